package com.example.zxwfz.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.zxwfz.config.JGApplication;

public class SharedPreferencesHelper {

    private static final String KEY_SPS_NAME = "SharedPreferences_name"; //存储文件
    private static final SharedPreferences sp = JGApplication.context.getSharedPreferences(KEY_SPS_NAME, Context.MODE_PRIVATE);
    private static final String KEY_REGISTRATION_ID = "key_registration_id"; //推送设备id

    private static final String KEY_OLD_AND_NEW = "key_old_and_new";

    private static final String KEY_AUTHORITY = "key_authority ";

    private static final String KEY_POWER_PERMISSION = "key_Power_permission"; //权限

    private static final String KEY_PRIVACY_AGREEMENT_CODE = "key_privacy_Agreement_Code";

    public static void saveBannerView(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static Boolean getBannerView(String key) {
        boolean aBoolean = sp.getBoolean(key, false);
        return aBoolean;
    }

    public static void saveBannerViewTime(String key, Long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static Long getBannerViewTime(String key) {
        Long aLong = sp.getLong(key, 0);
        return aLong;
    }

    public static void saveRegistrationId(boolean openOrClose) {
        sp.edit().putBoolean(KEY_REGISTRATION_ID, openOrClose).apply();
    }

    public static Boolean getRegistrationID() {
        boolean rId = sp.getBoolean(KEY_REGISTRATION_ID, false);
        return rId;
    }


    public static void saveOldAndNew(boolean openOrClose) {
        sp.edit().putBoolean(KEY_OLD_AND_NEW, openOrClose).apply();
    }

    public static Boolean getOldAndNew() {
        boolean oldAndNew = sp.getBoolean(KEY_OLD_AND_NEW, false);
        return oldAndNew;
    }

    public static void saveAuthority(boolean openOrClose) {
        sp.edit().putBoolean(KEY_AUTHORITY, openOrClose).apply();
    }

    public static Boolean getAuthority() {
        boolean oldAndNew = sp.getBoolean(KEY_AUTHORITY, false);
        return oldAndNew;
    }

    /**
     * 存放权限盒子已弹窗
     */
    public static void savePowerPermission(boolean openOrClose) {
        sp.edit().putBoolean(KEY_POWER_PERMISSION, openOrClose).apply();
    }

    public static Boolean getPowerPermission() {
        boolean oldAndNew = sp.getBoolean(KEY_POWER_PERMISSION, true);
        return oldAndNew;
    }


    //改变弹窗code
    public static void savePrivacyAgreementCode(int openOrClose) {
        sp.edit().putInt(KEY_PRIVACY_AGREEMENT_CODE, openOrClose).apply();
    }

    public static int getPrivacyAgreementCode() {
        int oldAndNew = sp.getInt(KEY_PRIVACY_AGREEMENT_CODE, 0);
        return oldAndNew;
    }

}
