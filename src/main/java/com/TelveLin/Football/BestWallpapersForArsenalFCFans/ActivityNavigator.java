/*
 * Static helper that starts the Activity an intent describes, from the given Activity. It holds no
 * state, and its private constructor prevents instances.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the next screen.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * @param activity Activity starting the next one
     * @param intent   intent of the next Activity
     */
    public static void navigate(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
