/*
 * Wraps the title bar inside an activity's layout: the constructor finds the two views, and each
 * setter returns this so calls can chain.
 */
package com.example.zxwfz.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zxwfz.R;

/**
 * 标题栏（layout_title_bar）：左侧返回图标和中间标题
 */
public class TitleBuilderView {

    private final ImageView mLeftImage;
    private final TextView mMiddleTitle;

    /**
     * Both views must already be in the activity's content; otherwise findViewById gives null and
     * the setters throw.
     */
    public TitleBuilderView(Activity activity) {
        mLeftImage = activity.findViewById(R.id.title_left_imageview);
        mMiddleTitle = activity.findViewById(R.id.title_middle_textview);
    }

    public TitleBuilderView setLeftImageRes(int resId) {
        mLeftImage.setImageResource(resId);
        mLeftImage.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilderView setMiddleTitleText(String text) {
        mMiddleTitle.setText(text);
        mMiddleTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilderView setLeftTextOrImageListener(View.OnClickListener listener) {
        // Only the image receives the listener, so a click elsewhere on the bar does nothing here.
        mLeftImage.setOnClickListener(listener);
        return this;
    }
}
