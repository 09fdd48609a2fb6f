/*
 * AsyncTask that opens the named asset, decodes it into a BitmapDrawable on a worker thread, and
 * stores it in ImageCache there. It then hands the image to onPostExecute on the main thread. The
 * ImageView is held only weakly, so a pending task does not keep a destroyed screen's views alive.
 * The view's tag acts as a claim check: the image is drawn only while the tag still equals this
 * task's path.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an image from the assets off the main thread, keeps it in the ImageCache and shows it.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final WeakReference<ImageView> imageViewReference;
    private final String imageName;
    private final ImageCache imageCache;

    /**
     * @param imageView view to show the image in, while its tag still names the image
     * @param imageName asset path of the image
     */
    public ImageLoadTask(final ImageView imageView, final String imageName) {
        imageViewReference = new WeakReference<ImageView>(imageView);
        this.imageName = imageName;
        // getInstance stores the application context, so this is the same singleton whichever
        // view's context is passed.
        imageCache = ImageCache.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        // try-with-resources closes the asset stream whether decoding succeeds or throws.
        try (InputStream in = imageCache.getContext().getAssets().open(imageName)) {
            final BitmapDrawable image = new BitmapDrawable(imageCache.getContext().getResources(), BitmapFactory.decodeStream(in));
            // The image is cached before it is returned, so later loadImage calls hit even if the
            // view is gone by the time the task ends.
            imageCache.putImage(imageName, image);
            return image;
        } catch (final IOException e) {
            e.printStackTrace();
            // For a missing or unreadable asset, null is returned and nothing is cached.
            // onPostExecute then leaves the view untouched.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable image) {
        final ImageView imageView = imageViewReference.get();
        // A recycled view names another image by now, and keeps it
        if (image != null && imageView != null && imageName.equals(imageView.getTag())) {
            imageView.setImageDrawable(image);
            // Clearing the tag marks the view as done, so no later task for this path draws into
            // it.
            imageView.setTag(null);
        }
    }
}
