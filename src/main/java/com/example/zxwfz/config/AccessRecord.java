/*
 * Process-wide static string slots for network type, system version and phone model.
 */
package com.example.zxwfz.config;

/**
 * 设备信息，启动时由 WelcomeActivity 填写
 */
public class AccessRecord {
    public static String networkType;
    public static String systemVersion;
    public static String phonemodel;
}
