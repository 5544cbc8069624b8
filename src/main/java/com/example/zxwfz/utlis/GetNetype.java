/*
 * Looks up the active network afresh on each call and reports its type name.
 */
package com.example.zxwfz.utlis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GetNetype {

    /**
     * 当前网络类型名称（如 WIFI、MOBILE），无网络时为 ""
     */
    public static String getNetype(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both end in the empty string.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
