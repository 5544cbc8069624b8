package com.radish.framelibrary.utils;

import android.content.Context;
import android.widget.Toast;

import com.radish.framelibrary.base.BaseApplication;

/** Stand-in for the radish framelibrary (not served by any registry): shows any value as a toast. */
public class ToastUtil {

    public static void showShort(Context context, Object msg) {
        Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Object msg) {
        showShort(BaseApplication.getInstance(), msg);
    }

    public static void showLong(Context context, Object msg) {
        Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_LONG).show();
    }
}
