/*
 * Holds two compile-time switches for the wallpaper flow and builds the dialog shown when a
 * wallpaper was not set. Both switches are false, so both getters always return false.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Switches for how a photo is set as wallpaper, and the dialog shown when no app can take it.
 */
public final class DialogHelper {

    /**
     * False means the direct wallpaper path is taken wherever it is possible, rather than always
     * offering the chooser.
     */
    private static final boolean USE_SET_AS_CHOOSER = false;
    private static final boolean SHOW_DIALOG = false;

    private DialogHelper() {
    }

    /**
     * @return 'true' if the "set as" chooser is used even where the wallpaper could be set directly.
     */
    public static boolean useSetAsChooser() {
        return USE_SET_AS_CHOOSER;
    }

    /**
     * @return 'true' if the dialog is shown instead of setting the wallpaper directly when no app takes the chooser.
     */
    public static boolean shouldShowDialog() {
        return SHOW_DIALOG;
    }

    /**
     * Shows a plain message dialog telling that the wallpaper was not set.
     * @param activity Activity to show the dialog on
     */
    public static void showDialog(final Activity activity) {
        // The OK button has a null listener, so it only dismisses the dialog. The dialog takes the
        // Activity's context, so it needs a live Activity.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.failed_to_set_wallpaper)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
