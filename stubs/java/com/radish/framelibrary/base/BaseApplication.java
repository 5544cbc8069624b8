package com.radish.framelibrary.base;

import android.app.Application;

/** Stand-in for the radish framelibrary (not served by any registry): the application that keeps its instance. */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
