/*
 * Finds the Activity's fully qualified class name in activity_000_classes by a linear search and
 * returns its index. For example, the second listed class gives 1, an unlisted class gives -1, and
 * a name listed twice gives its first index.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.app.Activity;

import java.util.Arrays;

/**
 * Resolves the page key of an Activity: its index among the app's top level Activities.
 */
public final class PageKeyResolver {

    private PageKeyResolver() {
    }

    /**
     * @param activity Activity to resolve
     * @return index of the Activity's class in activity_000_classes, or -1 if it is not listed
     */
    public static int resolvePageKey(final Activity activity) {
        final String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classNames).indexOf(activity.getClass().getName());
    }
}
