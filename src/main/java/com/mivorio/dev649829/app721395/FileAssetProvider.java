/*
 * Serves files bundled in the app's assets through a read-only content provider, and reports every
 * entry as a JPEG image. onCreate caches the AssetManager that openAssetFile, openTypedAssetFile
 * and query use, so they rely on it having run first. A URI's path, minus its leading slash, is
 * the asset path. Any IOException from opening an asset becomes a FileNotFoundException carrying a
 * localized message. Insert, update, delete and openFile do nothing.
 */
package com.mivorio.dev649829.app721395;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Builds the error text from the unable_to_open_file string resource, with the URI as its
     * argument, through the application singleton.
     */
    private static String unableToOpenFileMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        // Gives the same type for every URI, whatever its path or extension, matching the
        // mime_type column that query reports.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileAssetPath = uri.getPath().substring(1);
        if (fileAssetPath == null) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileAssetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Ignores mimeTypeFilter and opts, and opens the same asset that openAssetFile would.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileAssetPath = uri.getPath().substring(1);
        if (fileAssetPath == null) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
        try {
            return assetManager.openFd(fileAssetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenFileMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AssetFileDescriptor assetFileDescriptor;
        String fileAssetPath = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, so a missing asset and an empty one get the
        // same three-column row below.
        long assetLength = 0;
        if (fileAssetPath != null) {
            try {
                assetFileDescriptor = this.assetManager.openFd(fileAssetPath);
                if (assetFileDescriptor != null) {
                    assetLength = assetFileDescriptor.getLength();
                    // Closed at once, because query needs only the length and hands no descriptor
                    // back.
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
            }
        }
        // The size column is only reported when the asset length is known
        String[] columns = assetLength == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (assetLength == 0) {
            // The _data column holds only the last path segment, for example a.jpg, not a path on
            // disk.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), assetLength, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
