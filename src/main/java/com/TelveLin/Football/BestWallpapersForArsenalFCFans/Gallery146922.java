package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index Activity showing the gallery thumbnails in a RecyclerView.
 */
public class Gallery146922 extends AndromoActivity implements PhotoClickListener {

    // Context menu groups
    private static final int COMMAND_SET_WALLPAPER = 1;
    private static final int COMMAND_SHARE = 3;
    private static final int PERMISSIONS_REQUEST_WALLPAPER = 2;

    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    private static final String WALLPAPER_FILE_NAME = "wallpaper";
    private static final String DEFAULT_FILE_NAME = "image";
    private static final String DEFAULT_IMAGE_EXTENSION = ".jpg";
    private static final String EXTERNAL_FOLDER_NAME = "Best Wallpapers For Arsenal FC Fans";

    PhotoAdapter photoAdapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;


    /**
     * Evaluated once when the class loads. PhotoViewHolder reads the same static flag to decide
     * whether to attach a context menu.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private static ReachabilityChecker reachabilityChecker = new ReachabilityChecker();

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }


    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    // Page key, resolved on create
    int pageKey = -1;

    private int lastPosition = -1;
    /**
     * Set just before a direct wallpaper change, and cleared either by the receiver's success
     * toast or by a failed asset open.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = LAYOUT_TYPE_GRID;
    int pendingRequestCode;
    private int pendingPhotoIndex;
    /**
     * @return The "activity_title" string from res/strings.xml for Analytics.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146922_activity_title);
    }


    /**
     * @return The "activity_type" for Analytics.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    /**
     * Sets this Activity's layout.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }


    /**
     * @return 'true' if this activity is a 'Detail' Activity (Activity with top level UP caret on toolbar).
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    /**
     * Override super.getHandleCustomWindowColor
     *
     * @return 'false' if this Activity does NOT support custom status bar / window colors.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    /**
     * Override super.isToolbarEnabled
     *
     * @return 'true' if this Activity has toolbar, 'false' otherwise.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    /**
     * Android Methods.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register for wallpaper change notifications
        final IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered for the Activity's whole lifetime and must be unregistered
        // in onDestroy. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeIntentFilter);
        // Resolve page key
        if (pageKey == -1) {
            pageKey = PageKeyResolver.resolvePageKey(this);
        }
        // Set toolbar title
        setToolbarTitle(R.string.Gallery146922_activity_title);
        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // Calculate thumbnail size and span count
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Round the column count up, so thumbnails never get wider than the target and the row
            // still fills the width. For example, 1920x1080 gives 360, 1920/360 = 5, and 5 < 5.33
            // raises it to 6.
            if (spanCount < (display.getWidth() / (double) thumbnailSize)) {
                spanCount++;
            }
            // Recompute the size from the final column count so the columns fill the width, short
            // of the integer-division remainder. For 1920 wide and 6 columns that is 320 px;
            // 1080x1920 stays at 3 columns of 360 px.
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // Create layout manager based on layout type
            switch (layoutType) {
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            // Set layout manager and adapter
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            // Add gaps between recyclerview items
            if (layoutType == LAYOUT_TYPE_GRID) {
                // Spacing is added only for the grid. The list layout gets no decoration.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        // Load content ad
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister wallpaper change receiver
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }


    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int position = item.getItemId();
        // The item id carries the adapter position set in onCreateContextMenu. -1 is
        // RecyclerView.NO_POSITION, used when the holder had no position when the menu was built.
        if (position != RecyclerView.NO_POSITION) {
            // The group id picks the command. Groups 1 and 3 come from
            // PhotoViewHolder.onCreateContextMenu. These ids share no meaning with the permission
            // request code of the same value.
            switch (item.getGroupId()) {
                case COMMAND_SHARE:
                    if (shareEnabled) {
                        final Intent shareIntent = getShareIntent(position);
                        // Start sharing activity
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                case COMMAND_SET_WALLPAPER:
                    if (wallpaperEnabled) {
                        // The permission result arrives later in onRequestPermissionsResult, so
                        // the request code and the photo index are kept in fields until then.
                        pendingRequestCode = PERMISSIONS_REQUEST_WALLPAPER;
                        pendingPhotoIndex = position;
                        // Check if we have storage access permissions
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request permissions
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String fileSaveStr = getString(R.string.file_save_permission_request);
                                new AlertDialog.Builder(this)
                                        .setMessage(fileSaveStr)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(final DialogInterface dialog, final int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(Gallery146922.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(final DialogInterface dialog, final int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(Gallery146922.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                }
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WALLPAPER);
                            }
                            // The wallpaper is not set now. If the permission is granted,
                            // onRequestPermissionsResult calls setWallpaper with
                            // pendingPhotoIndex.
                            return true;
                        }
                        // The permission is already granted, so set the wallpaper immediately.
                        setWallpaper(position);
                    }
                    break;
                // Group 2 is never added by onCreateContextMenu. It is consumed here rather than
                // passed to super.
                case 2:
                    // Group 2 is consumed without any action
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds a chooser intent sharing the photo at the given position, or null if none.
     */
    private Intent getShareIntent(final int position) {
        if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            final String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // The stream URI is the provider authority followed by the asset path relative to
                // assets.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.TelveLin.Football.BestWallpapersForArsenalFCFans.provider.FileAssetProvider/"
                                .concat(assetPath)));
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WALLPAPER:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPhotoIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets asset path relative to assets directory, given resource index.
     */
    private String getAssetPath(final int position) {
        // The position is used directly as an index into photo_files, while thumbnails come from
        // photo_index_files. The two arrays must list the same photos in the same order, or the
        // wrong file is shared or set.
        final String[] assetNames = getResources().getStringArray(R.array.Gallery146922_photo_files);
        if (assetNames[position] != "") {
            return "Gallery146922/gallery_0/" + assetNames[position];
        }
        return "";
    }

    /**
     * Sets wallpaper for position in list.
     */
    private void setWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // On API 9 and above, or when DialogHelper asks for it, the picture goes through the "set
        // as" chooser. Otherwise the asset is streamed straight to WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DialogHelper.useSetAsChooser()) {
            setAsPicture(position);
        } else {
            final String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // NOTE Assume that setting the wallpaper will succeed - nothing more we can do here.
                    wallpaperPending = true;
                    final InputStream imageStream = getResources().getAssets().open(assetPath);
                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(imageStream);
                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
                } catch (final IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Offers the photo at the given position to a "set as" chooser.
     */
    private void setAsPicture(final int position) {
        if (!wallpaperEnabled) {
            return;
        }

        final String assetPath = getAssetPath(position);
        if (assetPath != "") {
            // Write asset to storage
            final Uri wallpaperUri = getWallpaperUri(position, wallpaperEnabled);
            final Uri mediaUri = wallpaperUri == null ? null : getMediaStoreUri(this, new File(wallpaperUri.getPath()));
            // Without a saved copy or a MediaStore URI nothing is shown and no analytics event is sent.
            if (mediaUri != null) {
                // Create intent
                final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                // Set data, type and extra
                attachIntent.setDataAndType(mediaUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                // Grant permissions
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Display chooser
                final Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Send analytics
                AnalyticsTracker.trackEvent("Photo", "Set picture as", assetPath);
                try {
                    // Start chooser
                    startActivity(chooserIntent);
                } catch (final ActivityNotFoundException ex) {
                    // If no activities were found that can handle the intent, set as wallpaper
                    if (DialogHelper.shouldShowDialog()) {
                        // No app handles ACTION_ATTACH_DATA. Either DialogHelper shows its dialog,
                        // or the wallpaper is set directly, the same way as the non-chooser branch
                        // of setWallpaper.
                        DialogHelper.showDialog(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    // NOTE Assume that setting the wallpaper will succeed - nothing more we can do here.
                                    wallpaperPending = true;
                                    final InputStream imageStream = getResources().getAssets().open(assetPath);
                                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(imageStream);
                                    } finally {
                                        imageStream.close();
                                    }
                                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
                                } catch (final IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (final NullPointerException nullEx) {
                            // We can just ignore this error
                        }
                    }
                }
            }
        }
    }

    private static Uri getMediaStoreUri(final Context context, final File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // An existing MediaStore row with the same DATA path is reused. A new row is inserted only
        // when the file exists on disk, and null is returned when neither applies.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            } else if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            // Close cursor
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes wallpaper to file so it can be sent.
     * @param position         index of the photo
     * @param useWallpaperName whether to save under the wallpaper file name
     * @return file URI of the saved image, or null
     */
    private Uri getWallpaperUri(final int position, final boolean useWallpaperName) {
        // Get image asset path from position. NOTE This does not sanitise the position parameter !
        final String assetPath = getAssetPath(position);
        if (assetPath != "") {
            final Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String imageName;
                String imageExtension;
                // Get local file name and extension and set destination file name and extension
                final String assetName = uri.getLastPathSegment();
                // The asset name must contain a '.'. Otherwise lastIndexOf returns -1 and
                // substring throws. The extension keeps the dot, e.g. ".jpg".
                imageExtension = assetName.substring(assetName.lastIndexOf("."));
                // With useWallpaperName true the base name is always "wallpaper" and only the
                // asset's extension is kept, so every saved copy is named wallpaper, wallpaper1,
                // wallpaper2 and so on.
                if (useWallpaperName) {
                    if (assetName == null || "".equals(assetName)) {
                        imageName = WALLPAPER_FILE_NAME;
                        imageExtension = DEFAULT_IMAGE_EXTENSION;
                    } else {
                        imageExtension = assetName.substring(assetName.lastIndexOf("."));
                        imageName = WALLPAPER_FILE_NAME;
                    }
                } else {
                    if (assetName == null || "".equals(assetName)) {
                        imageName = DEFAULT_FILE_NAME;
                        imageExtension = DEFAULT_IMAGE_EXTENSION;
                    } else {
                        imageName = assetName;
                    }
                }
                File sdCardRoot;
                // Get SD card root folder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    sdCardRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + EXTERNAL_FOLDER_NAME);
                } else {
                    sdCardRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + EXTERNAL_FOLDER_NAME);
                }
                // Create external storage folder if it doesn't exist
                if (!sdCardRoot.exists()) {
                    sdCardRoot.mkdirs();
                }
                String uriPath = sdCardRoot.getAbsolutePath();
                // Set the URI as the root path to the wallpaper directory
                if (uriPath != null) {
                    // Generate a unique file name by appending a number
                    uriPath = buildUniqueFileName(uriPath, imageName, imageExtension);
                }
                Uri wallpaperUri = null;
                // Parse wallpaper path as a URI
                if (uriPath != null) {
                    wallpaperUri = Uri.parse(uriPath);
                }
                // Write image from asset path to wallpaper path
                File imageFile = null;
                if (wallpaperUri != null) {
                    imageFile = new File(wallpaperUri.getPath());
                }
                if (imageFile != null) {
                    // NOTE we know the file doesn't exist already
                    try {
                        final AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        // Write asset to storage
                        copyAsset(assetFileDescriptor, imageFile);
                        // Save this image to MediaStore - makes it appear in the gallery
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                    } catch (final IOException e) {
                        e.printStackTrace();
                        // The copy failed, so there is no saved image to offer
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
                // Return saved wallpaper URI
                return wallpaperUri;
            }
        }
        return null;
    }

    /**
     * Creates a unique file name by appending a number until no such file exists.
     * @param path      path of file to create
     * @param name      name of file to create
     * @param extension extension of file
     * @return path, name and extension of unique file name
     */
    private static String buildUniqueFileName(final String path, final String name, final String extension) {
        // An existing file is never overwritten. Numbering starts at 1 after the bare name:
        // name.jpg, then name1.jpg, name2.jpg.
        int imageNumber = 0;
        String fileName = name + extension;
        File imageFile = new File(path, fileName);
        while (imageFile.exists()) {
            imageNumber++;
            fileName = name + imageNumber + extension;
            imageFile = new File(path, fileName);
        }
        // Return unique file name
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Write wallpaper from asset to external storage.
     * @param source    asset to copy
     * @param imageFile destination file
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAsset(final AssetFileDescriptor source, final File imageFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The copy runs in 8 KB chunks. Only the byte count actually read is written, so a
            // short final read is handled.
            final byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(imageFile));
            int bytesRead;
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging, so getWallpaperUri's catch sees the
            // failure.
            throw e;
        } finally {
            try {
                // Close streams
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Called when the user clicks a single photo.
     */
    @Override
    public final void openPhotoDetail(final int photoId) {
        // Open next Activity
        try {
            // The detail Activity is looked up by name at run time. If it is missing, the click
            // silently does nothing.
            final Class<?> nextActivity = Class.forName("com.TelveLin.Football.BestWallpapersForArsenalFCFans.Gallery146922_Content");
            final Intent intent = new Intent(this, nextActivity);
            // If the detail Activity is already in the back stack, CLEAR_TOP brings that instance
            // forward and drops the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoId);
            ActivityNavigator.navigate(this, intent);
        } catch (final ClassNotFoundException ex) {// Nothing we can do here
        }
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The toast appears only for a change this Activity started through WallpaperManager.
            // Other wallpaper changes, and changes made through the chooser, leave the flag
            // untouched and show nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Adapter for the photo thumbnails.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        /**
         * Thumbnails are read from photo_index_files. Positions here must match those in
         * photo_files used for sharing and wallpaper.
         */
        int photoIndexFilesResId = R.array.Gallery146922_photo_index_files;

        private final LayoutInflater inflater;
        Resources resources;// Resources object for getting asset file names
        String[] filePaths;// File paths array
        private int thumbnailSize;// Thumbnail size in pixels
        private PhotoClickListener clickListener;// Photo click interface

        /**
         * Initialises the adapter.
         * @param context       context for inflating and loading resources
         * @param thumbnailSize thumbnail size in pixels
         * @param clickListener listener notified of photo clicks
         */
        public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();// Get resources
            filePaths = resources.getStringArray(photoIndexFilesResId);// Get asset file names
            this.thumbnailSize = thumbnailSize;// Set thumbnail (image) size
            this.clickListener = clickListener;// Set photo click interface
        }

        @Override
        public final int getItemCount() {
            return filePaths.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder thumbnailHolder = (PhotoViewHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // This prefix must match the one in getAssetPath so that a thumbnail and its full
                // image come from the same folder.
                final String imageName = "Gallery146922/gallery_0/" + filePaths[position];
                final ImageLoadTask imageWorkerTask = new ImageLoadTask(thumbnailHolder.thumbnail, imageName);
                // The tag is set on every bind, so a recycled view always carries the name of its
                // latest image.
                thumbnailHolder.thumbnail.setTag(imageName);// Get image (bitmap drawable) from cache, start new task if required
                final BitmapDrawable image = imageCache.loadImage(imageName, imageWorkerTask);
                if (image != null) {// Load image into image view & remove tag to indicate thumbnail is loaded
                    thumbnailHolder.thumbnail.setImageDrawable(image);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * View holder for a single thumbnail.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(final View v, final int thumbnailSize, final PhotoClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;// Set up click listeners
                v.setOnClickListener(this);// Setup long click listener for context menu if wallpaper or sharing are enabled
                // Without either feature, long-press shows no menu at all.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                // Load thumbnail
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {// Square layout params of thumbnailSize pixels
                    // All thumbnails are square, sized to the value computed in onCreate.
                    final LinearLayout.LayoutParams dimensionsLayoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(dimensionsLayoutParams);// Set image view LayoutParams property
                }
            }

            @Override
            public final void onClick(final View anchorView) {
                if (clickListener != null) {
                    // This can be NO_POSITION (-1) during a layout change. It is passed through
                    // unchanged.
                    final int index = getAdapterPosition();
                    clickListener.openPhotoDetail(index);
                }
            }

            /**
             * Context menu on file long click item.
             */
            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View anchorView, final ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);// Add 'Set As Wallpaper' menu item, if wallpaper is enabled
                if (wallpaperEnabled) {
                    // The position is stored as the item id, which onContextItemSelected reads
                    // back to find the photo.
                    menu.add(COMMAND_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }// Add 'share' menu item, if sharing is enabled
                if (shareEnabled) {
                    menu.add(COMMAND_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
