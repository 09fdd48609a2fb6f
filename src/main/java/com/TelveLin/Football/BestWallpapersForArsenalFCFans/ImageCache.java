/*
 * Process-wide singleton LRU cache of decoded images, keyed by asset path. Sizes are counted in
 * kilobytes against a budget of an eighth of the VM's maximum heap. On a hit, loadImage returns
 * the image directly. On a miss, it starts the given ImageLoadTask on the shared thread pool and
 * returns null, and the task later stores its result through putImage. The cache holds the
 * application context, so the static instance keeps no Activity alive.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * Memory cache of the images decoded from the assets, shared by all screens.
 */
public final class ImageCache {

    private static ImageCache instance = null;

    private final Context context;
    private final LruCache<String, BitmapDrawable> memoryCache;

    private ImageCache(final Context context) {
        this.context = context;
        // Use an eighth of the available memory, counted in kilobytes
        memoryCache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(final String key, final BitmapDrawable value) {
                // The size must be in the same unit as the budget, kilobytes. A 1080x1920
                // ARGB_8888 bitmap is 8294400 bytes, which counts as 8100 KB. Division rounds
                // down, so a bitmap under 1 KB counts as 0.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * @param context any context of the app
     * @return the app's image cache
     */
    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    Context getContext() {
        return context;
    }

    /**
     * Gets an image from the cache, or starts the task that decodes it if it is not there.
     * @param imageName asset path of the image
     * @param task      task that decodes the image and shows it
     * @return the cached image, or null if the task was started
     */
    public BitmapDrawable loadImage(final String imageName, final ImageLoadTask task) {
        final BitmapDrawable image = memoryCache.get(imageName);
        if (image == null) {
            // Each miss starts its own task, even if a task for the same path is still running.
            task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR);
        }
        return image;
    }

    void putImage(final String imageName, final BitmapDrawable image) {
        // LruCache synchronizes its own methods, so this can be called from the task's worker
        // thread. Entries used least recently are evicted once the total size exceeds the budget.
        memoryCache.put(imageName, image);
    }
}
