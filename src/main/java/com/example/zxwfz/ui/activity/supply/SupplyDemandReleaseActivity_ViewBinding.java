/*
 * Wires the supply/demand release form to its activity. Each view is looked up in the given root
 * and stored in the activity's field. Each clickable view also gets a debounced listener that
 * forwards the click to target.onViewClicked, which tells the views apart by the one passed in.
 * Those clickable views are kept in this object's own fields as well, because unbind() needs them
 * to detach the listeners after the activity's references are cleared. Binding needs the
 * activity's content to exist already, and unbind() may run only once.
 */
package com.example.zxwfz.ui.activity.supply;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zxwfz.R;

/**
 * Binds the supply/demand form's views and routes the area, class, unit, video and release clicks to
 * onViewClicked; unbind() releases them again.
 */
public class SupplyDemandReleaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private SupplyDemandReleaseActivity target;

  /**
   * Each View field here holds a view that has a click listener, so unbind() can remove it later;
   * only the release button has no matching field on the activity.
   */
  private View viewTvProvince;

  private View viewTvCity;

  private View viewTvDistrict;

  private View viewTvClassification;

  private View viewNumUnitTv;

  private View viewIvVideoUrl;

  private View viewBtnRelease;

  /**
   * Searches the window's decor view, so every id must be inside the activity's window; call it
   * after the content view has been set.
   */
  public SupplyDemandReleaseActivity_ViewBinding(SupplyDemandReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup goes through findRequiredView or findRequiredViewAsType, which throw with the
   * quoted field description when an id is missing or has the wrong view type, so the layout and
   * the field types must stay in step.
   */
  public SupplyDemandReleaseActivity_ViewBinding(final SupplyDemandReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.mRbSupply = Utils.findRequiredViewAsType(source, R.id.id_rb_supply, "field 'mRbSupply'", RadioButton.class);
    target.mRbDemand = Utils.findRequiredViewAsType(source, R.id.id_rb_demand, "field 'mRbDemand'", RadioButton.class);
    target.mRgSupplyDemand = Utils.findRequiredViewAsType(source, R.id.id_rg_supply_demand, "field 'mRgSupplyDemand'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.id_tv_province, "field 'mTvProvince' and method 'onViewClicked'");
    target.mTvProvince = Utils.castView(view, R.id.id_tv_province, "field 'mTvProvince'", TextView.class);
    viewTvProvince = view;
    // DebouncingOnClickListener drops clicks that follow an accepted one until the main thread
    // runs the re-enable it posts, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_city, "field 'mTvCity' and method 'onViewClicked'");
    target.mTvCity = Utils.castView(view, R.id.id_tv_city, "field 'mTvCity'", TextView.class);
    viewTvCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_district, "field 'mTvDistrict' and method 'onViewClicked'");
    target.mTvDistrict = Utils.castView(view, R.id.id_tv_district, "field 'mTvDistrict'", TextView.class);
    viewTvDistrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_classification, "field 'mTvClassification' and method 'onViewClicked'");
    target.mTvClassification = Utils.castView(view, R.id.id_tv_classification, "field 'mTvClassification'", TextView.class);
    viewTvClassification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain input fields get no listener, so they need no view field here for unbind().
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.id_et_title, "field 'mEtTitle'", EditText.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.id_et_number, "field 'mEtNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_tv_release_number_unit, "field 'mNumUnitTv' and method 'onViewClicked'");
    target.mNumUnitTv = Utils.castView(view, R.id.id_tv_release_number_unit, "field 'mNumUnitTv'", TextView.class);
    viewNumUnitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtSupplyDemandDetails = Utils.findRequiredViewAsType(source, R.id.id_et_supply_demand_details, "field 'mEtSupplyDemandDetails'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mEtContacts = Utils.findRequiredViewAsType(source, R.id.id_et_contacts, "field 'mEtContacts'", EditText.class);
    target.mEtContactNumber = Utils.findRequiredViewAsType(source, R.id.id_et_contact_number, "field 'mEtContactNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_iv_video_url, "field 'mIvVideoUrl' and method 'onViewClicked'");
    target.mIvVideoUrl = Utils.castView(view, R.id.id_iv_video_url, "field 'mIvVideoUrl'", ImageView.class);
    viewIvVideoUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The release button is looked up only for its click; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.id_btn_release, "method 'onViewClicked'");
    viewBtnRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SupplyDemandReleaseActivity target = this.target;
    // A second unbind() throws here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so even if a later step fails the binding already
    // counts as unbound.
    this.target = null;

    target.mRbSupply = null;
    target.mRbDemand = null;
    target.mRgSupplyDemand = null;
    target.mTvProvince = null;
    target.mTvCity = null;
    target.mTvDistrict = null;
    target.mTvClassification = null;
    target.mEtTitle = null;
    target.mEtNumber = null;
    target.mNumUnitTv = null;
    target.mEtSupplyDemandDetails = null;
    target.recyclerView = null;
    target.mEtContacts = null;
    target.mEtContactNumber = null;
    target.mIvVideoUrl = null;

    // Removing each listener drops the anonymous listener's hold on the activity through target,
    // so views that outlive the activity do not keep it reachable.
    viewTvProvince.setOnClickListener(null);
    viewTvProvince = null;
    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
    viewTvDistrict.setOnClickListener(null);
    viewTvDistrict = null;
    viewTvClassification.setOnClickListener(null);
    viewTvClassification = null;
    viewNumUnitTv.setOnClickListener(null);
    viewNumUnitTv = null;
    viewIvVideoUrl.setOnClickListener(null);
    viewIvVideoUrl = null;
    viewBtnRelease.setOnClickListener(null);
    viewBtnRelease = null;
  }
}
