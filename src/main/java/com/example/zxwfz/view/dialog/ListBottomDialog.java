/*
 * A full-width dialog pinned to the bottom of the window, whose rows are plain text views built by
 * setList. Each row remembers its index and reports it through the single callback field. That
 * field is read at click time, so the callback may be set before or after setList.
 */
package com.example.zxwfz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部列表对话框：点击一项后回调其位置并关闭
 */
public class ListBottomDialog extends Dialog {

    public interface SelectedCallback {
        void selectedPosition(int position);
    }

    private final LinearLayout mListLayout;
    private SelectedCallback mCallback;

    public ListBottomDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        mListLayout.setBackgroundColor(Color.WHITE);
        setContentView(mListLayout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setList(List<String> list) {
        // Clearing first makes each call replace the rows; an empty list leaves a dialog with no
        // rows.
        mListLayout.removeAllViews();
        // 14 dp in pixels, e.g. 42 px at density 3.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(list.get(i));
            item.setTextSize(16);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(v -> {
                // The dialog is dismissed before the callback runs; with no callback set, a click
                // only dismisses.
                dismiss();
                if (mCallback != null) {
                    mCallback.selectedPosition(position);
                }
            });
            mListLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCallback(SelectedCallback callback) {
        mCallback = callback;
    }
}
