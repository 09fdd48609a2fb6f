package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.util.Log;

/**
 * Stand-in for the analytics service: writes each event to the log instead of sending it.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    /**
     * @param category event category
     * @param action   event action
     * @param label    event label
     */
    public static void trackEvent(final String category, final String action, final String label) {
        Log.i("AnalyticsTracker", category + " / " + action + " / " + label);
    }
}
