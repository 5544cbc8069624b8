package com.radish.framelibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the radish framelibrary (not served by any registry): the app's version name. */
public class PackageUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
