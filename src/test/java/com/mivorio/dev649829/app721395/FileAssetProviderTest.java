/*
 * Checks the asset content provider only through the ContentResolver calls a receiving app would
 * make: plain and typed opens, the MIME type and the query row. A present asset must give
 * identical bytes from both opens, plus a row with its name, size, type and _data. A missing one
 * must make both opens throw FileNotFoundException, yet still give a row without a _size column.
 */
package com.mivorio.dev649829.app721395;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FileAssetProvider as a receiving app reaches it, through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * This authority must match the provider's manifest entry; the asset path follows the slash
     * unchanged.
     */
    private static final String BASE = "content://com.mivorio.dev649829.app721395.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads exactly the declared length, so a descriptor reporting the wrong length fails the byte
     * comparison, and UNKNOWN_LENGTH (-1) makes readNBytes throw.
     */
    private static byte[] read(AssetFileDescriptor fd) throws Exception {
        try (InputStream in = fd.createInputStream()) {
            return in.readNBytes((int) fd.getLength());
        }
    }

    @Test
    public void servesTheAssetBytesAndItsRow() throws Exception {
        String path = TestSupport.PHOTOS + "photo_2.jpg";
        Uri uri = Uri.parse(BASE + path);
        // The expected bytes come straight from the assets, so the provider's output is compared
        // against the source file.
        byte[] expected = TestSupport.assetBytes(path);

        assertArrayEquals(expected, read(resolver.openAssetFileDescriptor(uri, "r")));
        assertArrayEquals(expected, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Both _display_name and _data hold only the file name, without the folder prefix that
            // the URI carries.
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
    }

    @Test
    public void unknownAssetFailsToOpenAndHasNoSize() throws Exception {
        Uri uri = Uri.parse(BASE + TestSupport.PHOTOS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is matched exactly, so any change to its wording breaks this check.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        // The query still succeeds for a missing asset. It returns one row naming the file, with
        // the _size column absent rather than null.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertFalse(cursor.getColumnIndex("_size") >= 0);
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        }
    }
}
