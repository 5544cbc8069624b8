/*
 * Wires VideoUpdateActivity's views to its fields and click handler. The constructor looks up each
 * view by id under a source view and assigns the three fields. It routes clicks on the thumbnail
 * and the release button to onViewClicked through debouncing listeners. unbind undoes all of this
 * and can run only once.
 */
package com.example.zxwfz.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zxwfz.R;

public class VideoUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw IllegalStateException.
   */
  private VideoUpdateActivity target;

  private View viewIvVideoUrl;

  private View viewBtnRelease;

  public VideoUpdateActivity_ViewBinding(VideoUpdateActivity target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoUpdateActivity_ViewBinding(final VideoUpdateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_iv_video_url, "field 'mIvVideoUrl' and method 'onViewClicked'");
    target.mIvVideoUrl = Utils.castView(view, R.id.id_iv_video_url, "field 'mIvVideoUrl'", ImageView.class);
    viewIvVideoUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.circle_release_content_et, "field 'mEditText'", EditText.class);
    target.mControlInputTv = Utils.findRequiredViewAsType(source, R.id.circle_release_input_num_tv, "field 'mControlInputTv'", TextView.class);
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
    VideoUpdateActivity target = this.target;
    // Reading the target and then clearing it guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvVideoUrl = null;
    target.mEditText = null;
    target.mControlInputTv = null;

    // Clears both listeners so the views stop calling onViewClicked on the unbound activity.
    viewIvVideoUrl.setOnClickListener(null);
    viewIvVideoUrl = null;
    viewBtnRelease.setOnClickListener(null);
    viewBtnRelease = null;
  }
}
