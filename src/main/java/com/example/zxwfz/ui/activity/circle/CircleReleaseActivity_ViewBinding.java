/*
 * Connects CircleReleaseActivity to its layout: it finds the four bound views under a root view,
 * assigns them to the activity's fields, and routes clicks on the video tile and the release
 * button to onViewClicked through debouncing listeners. unbind clears those fields and listeners,
 * and can run only once.
 */
package com.example.zxwfz.ui.activity.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zxwfz.R;

public class CircleReleaseActivity_ViewBinding implements Unbinder {
  private CircleReleaseActivity target;

  private View view7f0801fc;

  private View view7f0801a7;

  public CircleReleaseActivity_ViewBinding(CircleReleaseActivity target) {
    // The activity's window decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CircleReleaseActivity_ViewBinding(final CircleReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.circle_release_content_et, "field 'mContentEt'", EditText.class);
    target.mControlInputTv = Utils.findRequiredViewAsType(source, R.id.circle_release_input_num_tv, "field 'mControlInputTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_video_url, "field 'mIvVideoUrl' and method 'onViewClicked'");
    target.mIvVideoUrl = Utils.castView(view, R.id.id_iv_video_url, "field 'mIvVideoUrl'", ImageView.class);
    // Kept in a field so unbind can detach the listener later.
    view7f0801fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_release, "method 'onViewClicked'");
    view7f0801a7 = view;
    // The release button is looked up only to attach its click listener and is not assigned to any
    // activity field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleReleaseActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mControlInputTv = null;
    target.recyclerView = null;
    target.mIvVideoUrl = null;

    view7f0801fc.setOnClickListener(null);
    view7f0801fc = null;
    view7f0801a7.setOnClickListener(null);
    view7f0801a7 = null;
  }
}
