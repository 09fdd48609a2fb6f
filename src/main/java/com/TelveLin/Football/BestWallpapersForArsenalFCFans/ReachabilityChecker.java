/*
 * Compares the requested navigation style with the navigation_style string resource. The
 * comparison is exact and case-sensitive, so only an identical name counts as reachable.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.content.Context;

/**
 * Tells whether parent screens can be reached with UP in a given navigation style.
 */
public class ReachabilityChecker {

    /**
     * @param context         context for loading resources
     * @param navigationStyle navigation style the parent is reached in
     * @return 'true' if the app navigates in that style
     */
    public boolean isReachable(final Context context, final String navigationStyle) {
        return navigationStyle.equals(context.getString(R.string.navigation_style));
    }
}
