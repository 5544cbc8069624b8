/*
 * Reads and writes app flags in one private SharedPreferences file through static getters and
 * setters. The file is opened in the static initializer from JGApplication.context, which must
 * already be set when this class is first used. Writes use apply(): the new value is visible at
 * once in memory and saved to disk in the background.
 */
package com.example.zxwfz.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.zxwfz.config.JGApplication;

public class SharedPreferencesHelper {

    private static final String KEY_SPS_NAME = "SharedPreferences_name"; //存储文件
    private static final SharedPreferences sp = JGApplication.context.getSharedPreferences(KEY_SPS_NAME, Context.MODE_PRIVATE);
    private static final String KEY_REGISTRATION_ID = "key_registration_id"; //推送设备id

    private static final String KEY_OLD_AND_NEW = "key_old_and_new";

    /**
     * The trailing space is part of the stored key; changing it would stop reading values saved
     * under the old key.
     */
    private static final String KEY_AUTHORITY = "key_authority ";

    private static final String KEY_POWER_PERMISSION = "key_Power_permission"; //权限

    private static final String KEY_PRIVACY_AGREEMENT_CODE = "key_privacy_Agreement_Code";

    /**
     * Uses a caller-supplied key rather than a fixed constant; unread keys default to false.
     */
    public static void saveBannerView(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static Boolean getBannerView(String key) {
        return sp.getBoolean(key, false);
    }

    public static void saveBannerViewTime(String key, Long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when no time was ever saved under the key.
     */
    public static Long getBannerViewTime(String key) {
        return sp.getLong(key, 0);
    }

    /**
     * Stores a boolean under KEY_REGISTRATION_ID; getRegistrationID returns false until it is
     * saved.
     */
    public static void saveRegistrationId(boolean openOrClose) {
        sp.edit().putBoolean(KEY_REGISTRATION_ID, openOrClose).apply();
    }

    public static Boolean getRegistrationID() {
        return sp.getBoolean(KEY_REGISTRATION_ID, false);
    }


    public static void saveOldAndNew(boolean openOrClose) {
        sp.edit().putBoolean(KEY_OLD_AND_NEW, openOrClose).apply();
    }

    public static Boolean getOldAndNew() {
        return sp.getBoolean(KEY_OLD_AND_NEW, false);
    }

    public static void saveAuthority(boolean openOrClose) {
        sp.edit().putBoolean(KEY_AUTHORITY, openOrClose).apply();
    }

    public static Boolean getAuthority() {
        return sp.getBoolean(KEY_AUTHORITY, false);
    }

    /**
     * 存放权限盒子已弹窗
     */
    public static void savePowerPermission(boolean openOrClose) {
        sp.edit().putBoolean(KEY_POWER_PERMISSION, openOrClose).apply();
    }

    /**
     * Defaults to true, unlike the other boolean flags here.
     */
    public static Boolean getPowerPermission() {
        return sp.getBoolean(KEY_POWER_PERMISSION, true);
    }


    //改变弹窗code
    public static void savePrivacyAgreementCode(int code) {
        sp.edit().putInt(KEY_PRIVACY_AGREEMENT_CODE, code).apply();
    }

    /**
     * Returns 0 until savePrivacyAgreementCode has stored a code.
     */
    public static int getPrivacyAgreementCode() {
        return sp.getInt(KEY_PRIVACY_AGREEMENT_CODE, 0);
    }

}
