/*
 * Shows a grid of photos bundled as assets and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. onCreate sizes square thumbnails from the display and
 * attaches a PhotoAdapter, whose view holders load thumbnails through an image cache and put the
 * adapter position into each context menu item's id. onContextItemSelected dispatches on the menu
 * group: the wallpaper action stores the position in pendingItemId and secures
 * write-external-storage permission first, resuming through onRequestPermissionsResult when
 * needed. applyWallpaper then either streams the asset straight into WallpaperManager or copies it
 * to public Pictures storage and offers an ATTACH_DATA chooser. The wallpaperPending flag, shared
 * with WallpaperReceiver, turns the next wallpaper-changed broadcast into a success toast.
 */
package com.mivorio.dev649829.app721395;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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

public class Gallery119128 extends MivorioActivity {

    /**
     * Static, so one helper serves every instance of this activity; only isParentReachable uses it
     * here.
     */
    private static MivorioActivity.ParentReachabilityHelper parentChecker = new MivorioActivity.ParentReachabilityHelper();
    /**
     * -1 means the theme is not yet resolved; onCreate fills it from ThemeHelper only when it is
     * still -1.
     */
    int themeId = -1;
    private int lastPosition = -1;
    /**
     * Evaluated once when the activity is constructed; when false, no wallpaper menu entry is
     * added and both the context handler and applyWallpaper do nothing for wallpaper.
     */
    private boolean canSetWallpaper = !DeviceUtils.isRestricted();
    private boolean canShare = true;
    /**
     * Set true just before a direct WallpaperManager write, cleared when that write fails or when
     * WallpaperReceiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    PhotoAdapter adapter;
    /**
     * Both stay zero until onCreate computes them from the display; PhotoViewHolder reads
     * thumbnailSize, so holders must only be created after onCreate has run.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager plus spacing decoration, 0 a LinearLayoutManager; any other
     * value also falls back to linear.
     */
    private int layoutType = 1;
    /**
     * Adapter position of the photo awaiting wallpaper, kept across the asynchronous permission
     * request.
     */
    private int pendingItemId;
    /**
     * Request code handed on to WritePermissionListener; onContextItemSelected sets it to 2,
     * matching case 2 in onRequestPermissionsResult.
     */
    int storagePermissionRequest;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fullName = baseName + extension;
        File fileCheck = new File(directory, fullName);
        int index = 0;
        while (fileCheck.exists()) {
            ++index;
            fullName = baseName + index + extension;
            fileCheck = new File(directory, fullName);
        }

        // Returned as a URI string so the caller can Uri.parse it and take getPath back as a
        // filesystem path.
        String directoryPrefix = "file://" + directory + File.separator;
        return directoryPrefix + fullName;
    }

    /**
     * Copies the asset's bytes into file in 8 KB chunks, overwriting any content. IOExceptions are
     * printed and rethrown, letting the caller delete the partial file; the streams are closed in
     * finally on both success and failure.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        byte[] buffer = new byte[8192];
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead;
            // read returns -1 at end of stream, and only bytesRead bytes are written, so a short
            // final chunk copies no stale buffer data.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {

            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to the full-size asset path by indexing
     * R.array.Gallery119128_photo_files directly, so position must be below that array's length;
     * the folder prefix matches the one the adapter uses for thumbnails.
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery119128_photo_files);
        String result = "";
        if(photoFiles[position] != "")
            result = "Gallery119128/gallery_721395_649829_119128/" + photoFiles[position];
        return result;
    }

    private Uri exportPhotoToGallery(int position, boolean isWallpaper) {
        Uri fileUri = null;
        File file = null;
        String assetPath = getPhotoPath(position);
        String fileName;
        String extension;

        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                fileName = assetUri.getLastPathSegment();
                extension = fileName.substring(fileName.lastIndexOf("."));
                if(isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File directory;
                // getExternalStoragePublicDirectory arrived in API 8 (FROYO); older releases build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Kratos Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Kratos Wallpaper");
                }
                // The mkdirs result is not checked; if the folder cannot be created, the later
                // FileOutputStream throws an IOException and the method returns null.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String directoryPath = directory.getAbsolutePath();
                String uniqueUri = null;
                if (directoryPath != null) {
                    uniqueUri = uniqueFileUri(directoryPath, fileName, extension);
                }

                if (uniqueUri != null) {
                    fileUri = Uri.parse(uniqueUri);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }

                if (file != null) {
                    try {

                        Resources resources = getResources();
                        AssetManager assets = resources.getAssets();
                        // openFd throws for assets stored compressed in the package, which lands
                        // in the catch below and yields null.
                        AssetFileDescriptor fd = assets.openFd(assetPath);
                        copyAsset(fd, file);
                        // The media-scan broadcast asks MediaStore to index the copy;
                        // applyWallpaper then looks the file up by its _data path, and inserts the
                        // row itself if scanning has not finished.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deletes the partially written copy so a failed export leaves no file
                        // behind.
                        file.delete();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Takes one of two routes. Before Gingerbread, when WallpaperSupport reports no set-as
     * support, the asset is streamed directly into WallpaperManager. Otherwise the photo is
     * exported, resolved to a MediaStore content URI and offered through an ATTACH_DATA chooser;
     * when no activity handles that, it falls back to WallpaperSupport's chooser or to the direct
     * stream.
     */
    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAs()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so WallpaperReceiver already sees it
                        // when the resulting change broadcast arrives; the catch lowers it again.
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }else {
                if(canSetWallpaper){
                    String photoPath = getPhotoPath(position);
                    if(photoPath != "") {
                        // canSetWallpaper is known true here, so the export always uses the
                        // wallpaper file name.
                        Uri contentUri = exportPhotoToGallery(position, canSetWallpaper);
                        if (contentUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Uri resultUri = null;
                        File f = new File(contentUri.getPath());
                        String absolutePath = f.getAbsolutePath();
                        // Looks for an existing MediaStore image row whose _data column equals the
                        // exported file's absolute path, to obtain a content URI instead of a file
                        // URI.
                        Cursor c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex("_id"));
                            resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if(f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", absolutePath);
                            resultUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whichever branch ran; a null resultUri after this
                        // skips the chooser silently.
                        if (c != null) c.close();

                        if (resultUri != null) {
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(resultUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            }catch (ActivityNotFoundException e)
                            {
                                // Reached only when no installed activity handles the ATTACH_DATA
                                // chooser.
                                if (WallpaperSupport.hasWallpaperChooser()) {
                                    WallpaperSupport.openWallpaperChooser(this);
                                } else {
                                    try {
                                        if(photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                }
                                                this.getActivityTitleForAnalytics();
                                            } catch (IOException secondE) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }catch(NullPointerException ne){}
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code 2 is the wallpaper storage request from onContextItemSelected or
     * WritePermissionListener; on a grant it resumes with pendingItemId. A denial or an empty
     * result array, as for a cancelled request, just breaks and does nothing; other codes go to
     * the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    applyWallpaper(pendingItemId);
                    return;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return this.parentChecker.isReachable(this,"material");
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery119128_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The receiver registered here is unregistered in onDestroy; the two must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        if(this.themeId == -1) {
            this.themeId = ThemeHelper.getThemeId(this);
        }
        this.setToolbarTitle(R.string.Gallery119128_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if(recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Round the column count up, then shrink the thumbnails to fill the width exactly
            if(columnCount < (double) display.getWidth() / thumbnailSize)
                ++columnCount;
            // Example: a 1920x1080 display gives min(640, 360) = 360, then 1920 / 360 = 5 columns;
            // 5 < 5.33 so columns become 6 and the size 1920 / 6 = 320. On 1080x1920 the columns
            // are exactly 3 and the size stays 360.
            this.thumbnailSize = display.getWidth() / columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (layoutType)
            {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter reads its photo list when constructed, so it reflects the resources at
            // creation time.
            this.adapter = new PhotoAdapter(this);
            if(layoutType == 1)
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * The market entry added here is handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.market, Menu.NONE, R.string.options_menu_market);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true once an action is consumed. Group 2 is accepted and ignored; the view holders
     * never add items in that group.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The menu item id carries the adapter position, and the group id carries the action (1
        // wallpaper, 3 share). NO_POSITION comes from a holder no longer bound.
        final int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1:
                    if(canSetWallpaper) {
                        // Set before any branch so both the rationale dialog's listener and the
                        // direct request use the same code 2.
                        storagePermissionRequest = 2;
                        this.pendingItemId = position;
                        // When permission is already granted the wallpaper is applied at once;
                        // otherwise a rationale dialog, whose OK button requests through
                        // WritePermissionListener, or a direct request leads into
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                            if (showRationale) {
                                String rationale = getString(R.string.file_save_permission_request);
                                WritePermissionListener listener = new WritePermissionListener(this);
                                new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                        } else {
                            this.applyWallpaper(this.pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(canShare) {
                        Intent intent = null;
                        if(canShare) {
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "")
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app721395.provider.FileAssetProvider/" + photoPath));
                            else
                                intent = null;
                            if (intent != null) {
                                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
                            }
                        }
                        if(intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * The market item launches Market204798; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.market:
                new Market204798().runIntent(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * This layout must contain the recycler and contentAdLayout views that onCreate looks up.
     */
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Matches the registerReceiver call in onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Lists thumbnails named in R.array.Gallery119128_photo_index_files; the item count is that
     * array's length. Its fields read the outer activity's resources during construction, so it is
     * created only in onCreate.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        /**
         * Positions from this array are passed to getPhotoPath, which indexes photo_files, so both
         * arrays are read in the same order by position.
         */
        int photoArrayId = R.array.Gallery119128_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = this.resources.getStringArray(this.photoArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * The thumbnail is tagged with its requested path before the cache lookup; a non-null
         * cache result is shown at once and the tag is cleared.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if(photoHolder != null && photoHolder.thumbnail != null) {
                String fullPath = "Gallery119128/gallery_721395_649829_119128/" + this.photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, fullPath);
                photoHolder.thumbnail.setTag(fullPath);
                BitmapDrawable cachedBitmap = this.imageLoader.get(fullPath, task);
                if (cachedBitmap != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedBitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflated with attachToRoot false because RecyclerView attaches item views itself.
         */
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu listener is only attached when at least one action can be
                // offered.
                if(canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                // Each thumbnail is forced to the square size computed in onCreate.
                if(thumbnail != null)
                    this.thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(Gallery119128.this.thumbnailSize, Gallery119128.this.thumbnailSize));
            }

            /**
             * Opens the content activity resolved by class name, passing the position as
             * index_position; CLEAR_TOP reuses an existing instance by finishing activities above
             * it. A missing class is caught and the click does nothing.
             */
            public final void onClick(View view) {
                // getAdapterPosition returns NO_POSITION (-1) for a holder no longer bound, and
                // that value is passed on unchanged.
                int position = this.getAdapterPosition();
                Intent intent;
                try {
                    Class contentClass = Class.forName("com.mivorio.dev649829.app721395.Gallery119128_Content");
                    intent = new Intent(Gallery119128.this, contentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery119128.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            /**
             * Rebuilt on every long press; only the allowed actions are added, and NO_POSITION
             * items are filtered later in onContextItemSelected.
             */
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Any WALLPAPER_CHANGED broadcast while wallpaperPending is set shows the success toast once
     * and clears the flag; broadcasts arriving while it is clear are ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        public final void onReceive(Context contextReceiver, Intent wallpaperIntent) {
            if(wallpaperPending) {
                Toast.makeText(contextReceiver, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }
}
