/*
 * Singleton list that BaseActivity fills in onCreate and empties in onDestroy; finishAll asks each
 * listed activity to finish.
 */
package com.evtelix.ximei.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Tracks the live activities so that they can all be finished at once. */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    void add(Activity activity) {
        activities.add(activity);
    }

    void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy so that add or remove calls made while the loop runs cannot change
        // the list under it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
