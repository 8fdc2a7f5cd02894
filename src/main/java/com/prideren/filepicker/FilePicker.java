package com.prideren.filepicker;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Entry of the file picker: FilePicker.from(activity or fragment).chooseForBrowser() gives the
 * settings to fill before start(). The result (RESULT_OK) carries the chosen EssFiles under
 * EXTRA_RESULT_SELECTION.
 */
public class FilePicker {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final Activity mActivity;
    private final Fragment mFragment;

    private FilePicker(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity, null);
    }

    public static FilePicker from(Fragment fragment) {
        return new FilePicker(fragment.getActivity(), fragment);
    }

    /**
     * Choose by browsing the folders of the device's storage.
     */
    public SelectCreator chooseForBrowser() {
        return new SelectCreator(this);
    }

    Activity getActivity() {
        return mActivity;
    }

    Fragment getFragment() {
        return mFragment;
    }
}
