/*
 * Serves a fake picture gallery to MediaStore queries inside the test host. add registers this
 * provider under the MediaStore authority on the first picture and appends each file to a static
 * list, and query turns that list into a cursor. The list is static, so every instance of the
 * provider reads the same pictures. Selection, arguments and sort order are not applied, and
 * insert, delete and update change nothing.
 */
package com.prideren.im.orggroup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's picture gallery as the picker reads it (MediaStore.Images), which this host has not: the pictures a
 * test puts in, newest last.
 */
public class FakeMediaStore extends ContentProvider {

    private static final List<File> PICTURES = new ArrayList<>();

    /** makes the gallery answer MediaStore queries and puts the picture (a PNG file) in it */
    public static void add(File picture) {
        // Registration happens only while the list is still empty, that is on the first add; later
        // pictures just join the same static list the provider already reads.
        if (PICTURES.isEmpty()) {
            Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        }
        PICTURES.add(picture);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks the list backwards so the newest picture comes first: with A then B added, the
        // rows are B, A.
        for (int i = PICTURES.size() - 1; i >= 0; i--) {
            File picture = PICTURES.get(i);
            // Each row holds exactly the requested columns, in the requested order.
            Object[] row = new Object[projection.length];
            for (int column = 0; column < projection.length; column++) {
                switch (projection[column]) {
                    case MediaStore.Images.Media.DISPLAY_NAME:
                        row[column] = picture.getName();
                        break;
                    case MediaStore.Images.Media.DATA:
                        row[column] = picture.getAbsolutePath();
                        break;
                    case MediaStore.Images.Media.SIZE:
                        row[column] = picture.length();
                        break;
                    case MediaStore.Images.Media.MIME_TYPE:
                        row[column] = "image/png";
                        break;
                    case MediaStore.Images.Media.DATE_ADDED:
                        // File times are in milliseconds and DATE_ADDED is in seconds, so 5_500 ms
                        // becomes 5.
                        row[column] = picture.lastModified() / 1000;
                        break;
                    default:
                        // Any other requested column answers 0.
                        row[column] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
