/*
 * Builds its whole layout in code: a bold title, the explanation text, and a row of two
 * equal-width buttons. Cancel only closes the dialog. Confirm runs the listener, if any, before
 * closing, so asking for the permissions is left to that listener. The window is sized after
 * setContentView, relative to the screen width.
 */
package com.example.zxwfz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 说明为何需要相机和存储权限；点击“确定”执行监听并关闭
 */
public class PermissionDialog extends Dialog {

    public interface OnPermissionClickListener {
        void onPermissionClick();
    }

    private OnPermissionClickListener mListener;

    public PermissionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 48 px at density 3; used for the sides and top of the card and
        // above and below the message and the buttons.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No bottom padding: the buttons' own vertical padding spaces the last row.
        root.setPadding(padding, padding, padding, 0);

        TextView title = new TextView(context);
        title.setText("权限申请");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(context);
        message.setText("拍摄和上传视频、图片需要使用相机，并读取和保存手机存储中的文件，请允许获取相机和存储权限。");
        message.setTextSize(15);
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, padding, 0, padding);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", Color.GRAY, padding);
        TextView confirm = button(context, "确定", Color.parseColor("#FE6735"), padding);
        // Width 0 with weight 1 on both buttons gives each one half of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPermissionClick();
            }
            dismiss();
        });
        setContentView(root);
        // 80% of the screen width, e.g. 864 px on a 1080-px-wide screen; the height follows the
        // content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes a centered 16sp text view to act as a button, with vertical padding that makes its
     * touch area taller.
     */
    private static TextView button(Context context, String text, int color, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PermissionDialog setOnPermissionClickListener(OnPermissionClickListener listener) {
        mListener = listener;
        return this;
    }
}
