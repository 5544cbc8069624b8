package com.radish.framelibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the radish framelibrary (not served by any registry): keeps the screens that are alive. */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest live screen of that class, or null. */
    public static <T extends Activity> T getActivity(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(activities.get(i))) {
                return cls.cast(activities.get(i));
            }
        }
        return null;
    }
}
