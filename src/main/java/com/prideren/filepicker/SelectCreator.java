package com.prideren.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.prideren.filepicker.activity.SelectFileByBrowserActivity;

/**
 * Settings of one file pick: how many files, how large, which types, and the request code the
 * result comes back with.
 */
public class SelectCreator {

    private final FilePicker filePicker;
    private int maxCount = 10;
    private long maxFileSize = Long.MAX_VALUE;
    private String[] fileTypes;
    private int requestCode = 0;

    SelectCreator(FilePicker filePicker) {
        this.filePicker = filePicker;
    }

    public SelectCreator setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    /**
     * Largest file size in bytes.
     */
    public SelectCreator setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    /**
     * Extensions ("pdf") or MIME types ("audio/*") of the files that may be chosen.
     */
    public SelectCreator setFileTypes(String... fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public SelectCreator requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Activity activity = filePicker.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectFileByBrowserActivity.class);
        intent.putExtra(SelectFileByBrowserActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(SelectFileByBrowserActivity.EXTRA_MAX_SIZE, maxFileSize);
        intent.putExtra(SelectFileByBrowserActivity.EXTRA_FILE_TYPES, fileTypes);
        Fragment fragment = filePicker.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
