package com.radish.framelibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the radish framelibrary (not served by any registry): a prompt with title, content, a cancel
 * button ("取消") and a confirm button; the listeners receive the dialog.
 */
public class GeneralDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button cureButton;
    private final Button sureButton;
    private OnSureButtonClickListener sureListener;
    private OnCureButtonClickListener cureListener;

    public GeneralDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        cureButton = new Button(context);
        cureButton.setText("取消");
        cureButton.setOnClickListener(v -> {
            if (cureListener != null) {
                cureListener.onClick(this);
            } else {
                dismiss();
            }
        });
        buttons.addView(cureButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sureButton = new Button(context);
        sureButton.setText("确定");
        sureButton.setOnClickListener(v -> {
            if (sureListener != null) {
                sureListener.onClick(this);
            } else {
                dismiss();
            }
        });
        buttons.addView(sureButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleTxt(String title) {
        titleView.setText(title);
    }

    public void setContentTxt(String content) {
        contentView.setText(content);
    }

    public void setYesTxt(String text) {
        sureButton.setText(text);
    }

    /** Visibility of the cancel button. */
    public void setCure(int visibility) {
        cureButton.setVisibility(visibility);
    }

    public void setOnSureButtonClickListener(OnSureButtonClickListener listener) {
        sureListener = listener;
    }

    public void setOnCureButtonClickListener(OnCureButtonClickListener listener) {
        cureListener = listener;
    }

    public interface OnSureButtonClickListener {
        void onClick(GeneralDialog dialog);
    }

    public interface OnCureButtonClickListener {
        void onClick(GeneralDialog dialog);
    }
}
