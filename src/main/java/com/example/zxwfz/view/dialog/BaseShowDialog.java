/*
 * Creates and shows a RadishDialog in one call; the returned reference is the caller's only handle
 * for dismissing it.
 */
package com.example.zxwfz.view.dialog;

import android.app.Activity;

import com.radish.framelibrary.dialog.RadishDialog;

public class BaseShowDialog {

    /**
     * 显示等待对话框，调用方负责关闭
     */
    public static RadishDialog showWaitForDialog(Activity activity, String message) {
        RadishDialog dialog = new RadishDialog(activity, message);
        dialog.show();
        return dialog;
    }
}
