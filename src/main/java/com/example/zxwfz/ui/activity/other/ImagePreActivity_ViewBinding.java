/*
 * Wires ImagePreActivity's views and one click handler. The constructor looks up the required
 * views under a root view and stores them in the activity's fields. It also hooks the return
 * view's click to the activity's onViewClicked. unbind undoes all of this once, clearing the
 * fields and the listener. A second call throws.
 */
package com.example.zxwfz.ui.activity.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zxwfz.R;
import com.radish.framelibrary.widget.HackyViewPager;

public class ImagePreActivity_ViewBinding implements Unbinder {
  private ImagePreActivity target;

  private View view7f0801eb;

  @UiThread
  public ImagePreActivity_ViewBinding(ImagePreActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreActivity_ViewBinding(final ImagePreActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_actionBar_title, "field 'tvActionBarTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'mTvTitle'", TextView.class);
    target.mMainPreImage = Utils.findRequiredViewAsType(source, R.id.vp_main_preImage, "field 'mMainPreImage'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.id_iv_return, "method 'onViewClicked'");
    // Kept so unbind can detach the listener later.
    view7f0801eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreActivity target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActionBarTitle = null;
    target.mTvTitle = null;
    target.mMainPreImage = null;

    // Detaching the listener drops the view's reference back to the activity.
    view7f0801eb.setOnClickListener(null);
    view7f0801eb = null;
  }
}
