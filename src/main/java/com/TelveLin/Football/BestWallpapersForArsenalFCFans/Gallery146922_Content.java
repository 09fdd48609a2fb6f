/*
 * Detail screen that shows one full-size photo. The photo is chosen by the int extra
 * index_position, which indexes the Gallery146922_photo_files array. The asset path, built from a
 * fixed folder and that file name, is looked up in the shared ImageCache. On a hit the image is
 * shown at once; on a miss an ImageLoadTask decodes it and shows it later. The view's tag holds
 * the expected path, so the task draws only into a view that still waits for that image. UP leads
 * to the first class of activity_000_classes only when the app's navigation style is material.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo detail Activity showing the photo at the "index_position" extra.
 */
public class Gallery146922_Content extends AndromoActivity {

    /**
     * One checker is shared by all instances; it keeps no state.
     */
    private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146922_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery146922_activity_title);
        // A missing extra gives position 0, the first photo. A position outside the photo array
        // makes the lookup below throw ArrayIndexOutOfBoundsException.
        final int position = getIntent().getIntExtra("index_position", 0);
        // Same folder as the thumbnails, see Gallery146922.getAssetPath
        final String imageName = "Gallery146922/gallery_0/" + getResources().getStringArray(R.array.Gallery146922_photo_files)[position];
        final ImageView photo = findViewById(R.id.photo);
        // The tag is set before loadImage starts any task, so that onPostExecute finds the
        // matching path and shows the image.
        photo.setTag(imageName);
        final BitmapDrawable image = ImageCache.getInstance(this).loadImage(imageName, new ImageLoadTask(photo, imageName));
        if (image != null) {
            photo.setImageDrawable(image);
            // On a cache hit no task runs, so the tag is cleared here, just as the task clears it
            // after showing an image.
            photo.setTag(null);
        }
    }
}
