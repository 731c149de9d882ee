package com.obdarex.qinjian.test;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media store for the tests: the pictures in {@link #paths} (ids from 1, all in
 * bucket 1), each row answering the query's columns by name; a query's selection by ids left out
 * ("_id NOT IN(…)") or by bucket ("bucket_id=?") is applied. It serves the pictures' files.
 */
public class DevicePictures extends QueryOnlyProvider {
    public static final List<String> paths = new ArrayList<>();

    /** Installs the media store with no pictures yet. */
    public static void install() {
        paths.clear();
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
    }

    /** A JPEG of the size and colour in the app's cache, listed in the media store; its path. */
    public static String add(String name, int width, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/" + name + ".jpg";
        FileOutputStream out = new FileOutputStream(path);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        paths.add(path);
        return path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String notIn = "_id NOT IN(";
        List<String> leftOut = selection != null && selection.startsWith(notIn)
                ? Arrays.asList(selection.substring(notIn.length(), selection.length() - 1).split(",")) : new ArrayList<String>();
        boolean otherBucket = selection != null && selection.startsWith("bucket_id") && !"1".equals(args[0]);
        for (int i = 0; i < paths.size() && !otherBucket; i++) {
            if (leftOut.contains(String.valueOf(i + 1))) continue;
            Object[] row = new Object[projection.length];
            for (int c = 0; c < row.length; c++) {
                String column = projection[c];
                row[c] = "_id".equals(column) ? (Object) (i + 1L) : "_data".equals(column) ? paths.get(i)
                        : "bucket_id".equals(column) ? (Object) 1L : "mime_type".equals(column) ? "image/jpeg" : (Object) 0;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
