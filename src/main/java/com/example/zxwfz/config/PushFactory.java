/*
 * Thin static wrapper over JPushInterface. Apart from init, the calls take their Context from
 * JGApplication.context, so callers pass none.
 */
package com.example.zxwfz.config;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送：初始化、绑定别名、免打扰
 */
public class PushFactory {

    /**
     * Incremented on each setAlias call, so every alias request carries a distinct sequence
     * number.
     */
    private static int sequence = 1;

    public static void init(Context context) {
        JPushInterface.init(context);
    }

    public static void bindAccount(String alias) {
        JPushInterface.setAlias(JGApplication.context, sequence++, alias);
    }

    /**
     * 全天免打扰
     */
    public static void setDoNotDisturb() {
        JPushInterface.setSilenceTime(JGApplication.context, 0, 0, 23, 59);
    }

    public static void closeDoNotDisturbMode() {
        JPushInterface.clearSilenceTime(JGApplication.context);
    }
}
