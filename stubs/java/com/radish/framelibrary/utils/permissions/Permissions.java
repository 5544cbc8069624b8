package com.radish.framelibrary.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the radish framelibrary (not served by any registry): permission checks, requests through PermissionX. */
public class Permissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private Permissions(Activity activity) {
        this.activity = activity;
    }

    public static boolean isHasPermission(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Permissions with(Activity activity) {
        return new Permissions(activity);
    }

    public Permissions permission(String... perms) {
        permissions.addAll(Arrays.asList(perms));
        return this;
    }

    public void request(OnPermission listener) {
        PermissionX.init((FragmentActivity) activity).permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    if (!grantedList.isEmpty()) {
                        listener.hasPermission(grantedList, allGranted);
                    }
                    if (!deniedList.isEmpty()) {
                        listener.noPermission(deniedList, false);
                    }
                });
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
