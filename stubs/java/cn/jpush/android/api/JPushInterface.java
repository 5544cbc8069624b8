package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client (not served by any registry; the push service can't run here): keeps whether
 * it was started, the alias and whether a do-not-disturb (silence) window is set, in static fields.
 */
public class JPushInterface {

    private static boolean inited;
    private static String alias;
    private static boolean silent;

    public static void init(Context context) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static String getAlias() {
        return alias;
    }

    /**
     * Ignores the hours; JPush silences only within the given window.
     */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        silent = true;
    }

    public static void clearSilenceTime(Context context) {
        silent = false;
    }

    /** Whether a do-not-disturb window is set. */
    public static boolean isSilent() {
        return silent;
    }
}
