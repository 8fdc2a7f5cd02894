package com.prideren.im.apps;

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

/** The device's picture gallery (MediaStore images) with the pictures a test puts in it, newest first. */
public class Gallery extends ContentProvider {

    private static final List<File> PICTURES = new ArrayList<>();

    /** puts the pictures in the gallery (the last one is the newest) */
    public static void show(File... pictures) {
        PICTURES.clear();
        for (File picture : pictures) {
            PICTURES.add(0, picture);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(projection);
        long added = PICTURES.size();
        for (File picture : PICTURES) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Images.Media.DISPLAY_NAME:
                        row[i] = picture.getName();
                        break;
                    case MediaStore.Images.Media.DATA:
                        row[i] = picture.getPath();
                        break;
                    case MediaStore.Images.Media.SIZE:
                        row[i] = picture.length();
                        break;
                    case MediaStore.Images.Media.MIME_TYPE:
                        row[i] = "image/png";
                        break;
                    case MediaStore.Images.Media.DATE_ADDED:
                        row[i] = added--;
                        break;
                    default:
                        row[i] = 0;
                }
            }
            rows.addRow(row);
        }
        return rows;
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
