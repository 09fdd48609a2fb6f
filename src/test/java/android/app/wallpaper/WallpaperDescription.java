package android.app.wallpaper;

/**
 * Empty stand-in for an API 36 class: Robolectric's WallpaperManager shadow names it, and
 * android-all 15 lacks it, so WallpaperManager.getInstance fails without it.
 */
public final class WallpaperDescription {
}
