/*
 * Robolectric tests that drive the app through its UI, starting from the launcher. They cover the
 * gallery's thumbnails and ad, the long-press photo menu, opening a photo and returning with UP,
 * sharing through FileAssetProvider, and setting a wallpaper with its permission flow. Static
 * helpers launch the launcher Activity, wait for background decodes by idling the main looper, and
 * pick context menu items by title, and the tests reuse them. Images are compared pixel by pixel
 * with bitmaps decoded from the assets, and shared or saved files byte by byte with the asset
 * bytes. Every test begins with a fresh launch.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery146922Test {

    /**
     * Must match the folder Gallery146922_Content builds its paths from; a change there needs a
     * change here.
     */
    static final String PHOTO_FOLDER = "Gallery146922/gallery_0/";

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Starts the app as the launcher does, from the manifest's launcher intent.
     */
    static Gallery146922 launch() throws ClassNotFoundException {
        final Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test uses whatever Activity the app
        // really launches with.
        final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher Activity is not a Gallery146922.
        // setup() drives the Activity through create, start, resume and visible, so its views are
        // laid out.
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Gallery146922.class), launcher)
                .setup().get();
    }

    /**
     * Waits for the image view's background decode, and returns its bitmap.
     */
    static Bitmap awaitBitmap(final ImageView view) throws InterruptedException {
        // This waits at most 500 rounds of 10 ms, about 5 seconds. Each round idles the main
        // looper so that a finished task's onPostExecute can run. If no BitmapDrawable appears in
        // time, the cast or getBitmap below throws and the test fails.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap assetBitmap(final String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO_FOLDER + name)) {
            // Bitmap.sameAs compares size, configuration and every pixel, so a scaled or
            // recompressed thumbnail would not match.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void startsFromLauncherWithTitleThumbnailsAndAd() throws Exception {
        final Gallery146922 activity = launch();
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.Gallery146922_activity_title), toolbar.getTitle().toString());
        final String[] names = activity.getResources().getStringArray(R.array.Gallery146922_photo_index_files);
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Counting laid-out children assumes every thumbnail fits on screen.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        assertEquals(names.length, recycler.getChildCount());
        for (int i = 0; i < names.length; i++) {
            final ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            assertTrue(names[i], awaitBitmap(thumbnail).sameAs(assetBitmap(names[i])));
        }
        final LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
        // Exactly one child shows that the ad area was filled once, with no leftover views.
        assertEquals(1, adLayout.getChildCount());
    }

    /**
     * Long presses the thumbnail at the given position and returns the context menu it shows.
     */
    static android.app.AlertDialog longPress(final Gallery146922 activity, final int position) {
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // performLongClick returns true only when a listener consumed the press. Idling lets the
        // context menu dialog appear.
        assertTrue(recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // A view's context menu is shown in a framework AlertDialog, not the support one. The cast
        // fails if some other dialog was shown last.
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Chooses an item of the thumbnail's context menu by its title.
     */
    static void choose(final Gallery146922 activity, final int position, final int titleResId) {
        final android.app.AlertDialog menu = longPress(activity, position);
        final ListView list = menu.getListView();
        // Every item whose title matches is clicked. If none matches, nothing is clicked, and the
        // caller's later assertions fail.
        for (int i = 0; i < list.getCount(); i++) {
            if (activity.getString(titleResId).equals(((MenuItem) list.getItemAtPosition(i)).getTitle().toString())) {
                // performItemClick is given position i and id i; no row view is needed.
                list.performItemClick(null, i, i);
            }
        }
        // Idling runs the work the click posted, such as the permission request or the chooser.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressShowsPhotoMenuForThatThumbnail() throws Exception {
        final Gallery146922 activity = launch();
        final android.app.AlertDialog menu = longPress(activity, 1);
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        final ListView list = menu.getListView();
        assertEquals(2, list.getCount());
        final MenuItem wallpaper = (MenuItem) list.getItemAtPosition(0);
        final MenuItem share = (MenuItem) list.getItemAtPosition(1);
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        // Both items report id 1, so they cannot be told apart by id; for that reason choose
        // matches titles instead.
        assertEquals(1, wallpaper.getItemId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void tapOpensPhotoWhoseUpReturnsToGallery() throws Exception {
        final Gallery146922 activity = launch();
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A plain tap must open the detail screen, not the menu.
        assertTrue(recycler.findViewHolderForAdapterPosition(1).itemView.performClick());
        final Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery146922_Content.class.getName(), detailIntent.getComponent().getClassName());
        // The default -1 makes a missing extra fail the check, whereas the detail screen itself
        // would fall back to 0.
        assertEquals(1, detailIntent.getIntExtra("index_position", -1));

        // Robolectric only records started intents, so the detail Activity is built by hand from
        // the captured intent.
        final Gallery146922_Content detail = Robolectric.buildActivity(Gallery146922_Content.class, detailIntent).setup().get();
        final String name = activity.getResources().getStringArray(R.array.Gallery146922_photo_files)[1];
        assertTrue(awaitBitmap(detail.findViewById(R.id.photo)).sameAs(assetBitmap(name)));
        assertEquals(detail.getString(R.string.Gallery146922_activity_title), ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());

        // DISPLAY_HOME_AS_UP is set because Gallery146922_Content is a detail Activity.
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem delivers the home item to onOptionsItemSelected, which returns true for
        // it.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        // The parent starts only when navigation_style equals "material" and activity_000_classes
        // lists Gallery146922 first.
        assertEquals(Gallery146922.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // finish() runs after the parent starts, so the detail screen does not stay in the back
        // stack.
        assertTrue(detail.isFinishing());
    }

    static byte[] read(final InputStream in) throws IOException {
        try (InputStream stream = in) {
            // try-with-resources closes the given stream after reading. readAllBytes needs Java 9
            // or later.
            return stream.readAllBytes();
        }
    }

    @Test
    public void shareStreamsThePhotoThroughTheAssetProvider() throws Exception {
        final Gallery146922 activity = launch();
        choose(activity, 1, R.string.photo_context_menu_share);
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped in a chooser, and the real ACTION_SEND intent travels in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        final String path = PHOTO_FOLDER + activity.getResources().getStringArray(R.array.Gallery146922_photo_files)[1];
        final Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the provider's class name, followed by the asset path, which
        // FileAssetProvider turns back into an asset path by dropping the leading slash.
        assertEquals("content://com.TelveLin.Football.BestWallpapersForArsenalFCFans.provider.FileAssetProvider/" + path, stream.toString());
        // Reading through the content resolver goes through openAssetFile, so the bytes must equal
        // the asset's own bytes.
        assertArrayEquals(read(application.getAssets().open(path)), read(application.getContentResolver().openInputStream(stream)));
        // getType is guessed from the .jpg extension of the path.
        assertEquals("image/jpeg", application.getContentResolver().getType(stream));
    }

    @Test(expected = FileNotFoundException.class)
    public void assetProviderRefusesMissingAsset() throws Exception {
        // openFd fails on the missing asset, and the provider turns that failure into the expected
        // FileNotFoundException.
        application.getContentResolver().openInputStream(
                Uri.parse("content://com.TelveLin.Football.BestWallpapersForArsenalFCFans.provider.FileAssetProvider/" + PHOTO_FOLDER + "missing.jpg"));
    }

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private File savedWallpaper(final String fileName) {
        // Saved wallpapers go into an app-named folder in the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Best Wallpapers For Arsenal FC Fans/" + fileName);
    }

    @Test
    public void setAsWallpaperAsksPermissionThenSavesPhotoAndOffersSetAs() throws Exception {
        final Gallery146922 activity = launch();
        choose(activity, 1, R.string.photo_context_menu_wallpaper);
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is the one the app's permission callback must receive back.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Only the permission request starts, no chooser yet
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grant is recorded in the shadow and the result delivered by hand, because
        // Robolectric does not call onRequestPermissionsResult itself.
        shadowOf(application).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        final String path = PHOTO_FOLDER + activity.getResources().getStringArray(R.array.Gallery146922_photo_files)[1];
        // The first save is named wallpaper.jpg and holds the asset's exact bytes.
        assertArrayEquals(read(application.getAssets().open(path)), read(new FileInputStream(savedWallpaper("wallpaper.jpg"))));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The photo is offered through a MediaStore images Uri rather than a file path.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // The permission is now granted, so the second choice goes straight to saving without a
        // new request.
        choose(activity, 1, R.string.photo_context_menu_wallpaper);
        // The existing wallpaper.jpg is kept, and the new file gets the suffix 1.
        assertTrue(savedWallpaper("wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogAsksPermissionOnOk() throws Exception {
        final Gallery146922 activity = launch();
        // This makes shouldShowRequestPermissionRationale return true for storage, which leads to
        // the rationale dialog.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        choose(activity, 0, R.string.photo_context_menu_wallpaper);
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No permission is requested until the user accepts the rationale.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK leads to the same request code 2 as the direct path.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void setsWallpaperDirectlyWhenNoAppTakesTheChooser() throws Exception {
        // Granting storage beforehand skips the permission request entirely.
        shadowOf(application).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, as on a device where no app takes the chooser.
        shadowOf(application).checkActivities(true);
        final Gallery146922 activity = launch();
        choose(activity, 2, R.string.photo_context_menu_wallpaper);
        final String name = activity.getResources().getStringArray(R.array.Gallery146922_photo_files)[2];
        // The direct path must set the full photo as the system wallpaper, pixel for pixel.
        assertTrue(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(assetBitmap(name)));
        // The system's broadcast shows the toast, once
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Broadcasts reach their receivers only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts but one toast: a repeated change is not reported twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
