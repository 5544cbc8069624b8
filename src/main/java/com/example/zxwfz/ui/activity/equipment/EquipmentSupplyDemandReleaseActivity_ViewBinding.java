/*
 * Each field is filled by a required lookup by id within one source view. The lookup throws if the
 * id is missing or the view has the wrong class, so the layout and the activity's field types must
 * match. Six views also get a debouncing listener that passes the clicked view to one shared
 * handler. Those six views are kept here so unbind can detach their listeners after the activity's
 * fields are cleared.
 */
package com.example.zxwfz.ui.activity.equipment;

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
 * Binds the equipment form's views and routes the area, condition, video and release clicks to
 * onViewClicked; unbind() releases them again.
 */
public class EquipmentSupplyDemandReleaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private EquipmentSupplyDemandReleaseActivity target;

  /**
   * Clickable views kept here only so unbind can remove their listeners.
   */
  private View viewTvProvince;

  private View viewTvCity;

  private View viewTvDistrict;

  private View viewTvOldNew;

  private View viewIvVideoUrl;

  /**
   * The release button has no matching field on the activity, so this is the only reference to it.
   */
  private View viewBtnRelease;

  public EquipmentSupplyDemandReleaseActivity_ViewBinding(EquipmentSupplyDemandReleaseActivity target) {
    // Binds against the window's decor view, which contains the activity's content layout, so
    // every id can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public EquipmentSupplyDemandReleaseActivity_ViewBinding(final EquipmentSupplyDemandReleaseActivity target, View source) {
    this.target = target;

    View view;
    // If a lookup throws, the fields assigned before it stay set on the activity.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRbSupply = Utils.findRequiredViewAsType(source, R.id.id_rb_supply, "field 'mRbSupply'", RadioButton.class);
    target.mRbDemand = Utils.findRequiredViewAsType(source, R.id.id_rb_demand, "field 'mRbDemand'", RadioButton.class);
    target.mRgSupplyDemand = Utils.findRequiredViewAsType(source, R.id.id_rg_supply_demand, "field 'mRgSupplyDemand'", RadioGroup.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.id_et_title, "field 'mEtTitle'", EditText.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.id_et_price, "field 'mEtPrice'", EditText.class);
    // A clickable view is found first and cast separately, so an error description names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.id_tv_province, "field 'mTvProvince' and method 'onViewClicked'");
    target.mTvProvince = Utils.castView(view, R.id.id_tv_province, "field 'mTvProvince'", TextView.class);
    viewTvProvince = view;
    // DebouncingOnClickListener ignores further clicks on this or any other debounced view until
    // the main thread re-enables them, so a fast double tap calls onViewClicked only once.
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
    target.mEtContacts = Utils.findRequiredViewAsType(source, R.id.id_et_contacts, "field 'mEtContacts'", EditText.class);
    target.mEtContactNumber = Utils.findRequiredViewAsType(source, R.id.id_et_contact_number, "field 'mEtContactNumber'", EditText.class);
    target.mEtEquipmentStatus = Utils.findRequiredViewAsType(source, R.id.id_et_equipment_status, "field 'mEtEquipmentStatus'", EditText.class);
    target.mEtManufacturer = Utils.findRequiredViewAsType(source, R.id.id_et_manufacturer, "field 'mEtManufacturer'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_tv_old_new, "field 'mTvOldNew' and method 'onViewClicked'");
    target.mTvOldNew = Utils.castView(view, R.id.id_tv_old_new, "field 'mTvOldNew'", TextView.class);
    viewTvOldNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtSupplyDemandDetails = Utils.findRequiredViewAsType(source, R.id.id_et_supply_demand_details, "field 'mEtSupplyDemandDetails'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_iv_video_url, "field 'mIvVideoUrl' and method 'onViewClicked'");
    target.mIvVideoUrl = Utils.castView(view, R.id.id_iv_video_url, "field 'mIvVideoUrl'", ImageView.class);
    viewIvVideoUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the method is bound here, so there is no cast and the view goes straight into
    // viewBtnRelease.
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
    EquipmentSupplyDemandReleaseActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, reading any of these fields on the activity gives null.
    target.recyclerView = null;
    target.mRbSupply = null;
    target.mRbDemand = null;
    target.mRgSupplyDemand = null;
    target.mEtTitle = null;
    target.mEtPrice = null;
    target.mTvProvince = null;
    target.mTvCity = null;
    target.mTvDistrict = null;
    target.mEtContacts = null;
    target.mEtContactNumber = null;
    target.mEtEquipmentStatus = null;
    target.mEtManufacturer = null;
    target.mTvOldNew = null;
    target.mEtSupplyDemandDetails = null;
    target.mIvVideoUrl = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that reach back to the activity.
    viewTvProvince.setOnClickListener(null);
    viewTvProvince = null;
    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
    viewTvDistrict.setOnClickListener(null);
    viewTvDistrict = null;
    viewTvOldNew.setOnClickListener(null);
    viewTvOldNew = null;
    viewIvVideoUrl.setOnClickListener(null);
    viewIvVideoUrl = null;
    viewBtnRelease.setOnClickListener(null);
    viewBtnRelease = null;
  }
}
