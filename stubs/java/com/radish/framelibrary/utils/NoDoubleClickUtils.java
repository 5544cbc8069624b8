package com.radish.framelibrary.utils;

/** Stand-in for the radish framelibrary (not served by any registry): spots a second tap within 500 ms. */
public class NoDoubleClickUtils {

    private static final long INTERVAL = 500;
    private static long lastTime;

    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean doubleClick = now - lastTime < INTERVAL;
        lastTime = now;
        return doubleClick;
    }
}
