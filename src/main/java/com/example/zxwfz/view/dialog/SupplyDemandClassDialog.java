/*
 * Builds a list dialog from two parallel string arrays, where the i-th name is shown and paired
 * with the i-th id. A click on a row reports that pair to the listener, if one is set, and then
 * dismisses; ListBottomDialog does these in the opposite order. The layout is made in code, with a
 * bold title above the rows, and the window is 80% of the screen width.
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

import com.example.zxwfz.R;

/**
 * 供求分类选择（“全部”在最前）；点击一项回调其 id 和名称并关闭
 */
public class SupplyDemandClassDialog extends Dialog {

    public interface OfferClassDialogClickListener {
        void onClassClick(String id, String name);
    }

    private OfferClassDialogClickListener mListener;

    public SupplyDemandClassDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] names = context.getResources().getStringArray(R.array.supply_demand_class_names);
        // ids needs at least as many entries as names, or ids[i] throws; any extra ids are never
        // used.
        String[] ids = context.getResources().getStringArray(R.array.supply_demand_class_ids);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("选择分类");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, padding);
        root.addView(title);
        for (int i = 0; i < names.length; i++) {
            // Copied into final locals so each row's listener keeps its own id and name.
            final String id = ids[i];
            final String name = names[i];
            TextView item = new TextView(context);
            item.setText(name);
            item.setTextSize(16);
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClassClick(id, name);
                }
                dismiss();
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The listener is read at click time, so it can be set any time after construction.
     */
    public void setOfferClassDialogClickListener(OfferClassDialogClickListener listener) {
        mListener = listener;
    }
}
