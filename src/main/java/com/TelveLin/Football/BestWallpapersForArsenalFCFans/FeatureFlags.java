/*
 * Compile-time feature switches. The wallpaper switch is false, so isWallpaperDisabled always
 * returns false and wallpapers can always be set.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

/**
 * Features switched on or off for this app.
 */
public final class FeatureFlags {

    private static final boolean WALLPAPER_DISABLED = false;

    private FeatureFlags() {
    }

    /**
     * @return 'true' if photos may NOT be set as wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
