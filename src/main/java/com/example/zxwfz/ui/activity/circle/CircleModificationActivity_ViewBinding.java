/*
 * Connects CircleModificationActivity's bound fields and release and video-tile click handlers to
 * views in its layout, and undoes all of it in unbind. The activity must have set its content view
 * before the one-argument constructor runs. Both clickable views send their clicks to the
 * activity's onViewClicked, which picks the action by view id.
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

public class CircleModificationActivity_ViewBinding implements Unbinder {
    private CircleModificationActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View view2131231143;
    private View view2131231228;

    public CircleModificationActivity_ViewBinding(CircleModificationActivity target) {
        // Uses the window's decor view as the root in which every id is searched.
        this(target, target.getWindow().getDecorView());
    }

    public CircleModificationActivity_ViewBinding(final CircleModificationActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup here is required, so a layout without one of these ids makes binding fail
        // with an exception naming the field.
        target.mContentEt = Utils.findRequiredViewAsType(source, R.id.circle_release_content_et, "field 'mContentEt'", EditText.class);
        target.mControlInputTv = Utils.findRequiredViewAsType(source, R.id.circle_release_input_num_tv, "field 'mControlInputTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The video tile is both stored in mIvVideoUrl and wired for clicks. The release button
        // below gets only the click handler.
        view = Utils.findRequiredView(source, R.id.id_iv_video_url, "field 'mIvVideoUrl' and method 'onViewClicked'");
        target.mIvVideoUrl = Utils.castView(view, R.id.id_iv_video_url, "field 'mIvVideoUrl'", ImageView.class);
        view2131231228 = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // on top of the activity's own double-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                    target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_btn_release, "method 'onViewClicked'");
        view2131231143 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                    target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CircleModificationActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
throw new IllegalStateException("Bindings already cleared.");
}
        this.target = null;

        target.mContentEt = null;
        target.mControlInputTv = null;
        target.recyclerView = null;
        target.mIvVideoUrl = null;

        // Removing the listeners stops the views from holding the activity through the click
        // handlers after unbind.
        view2131231228.setOnClickListener(null);
        view2131231228 = null;
        view2131231143.setOnClickListener(null);
        view2131231143 = null;
    }
}
