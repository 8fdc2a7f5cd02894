/*
 * Starts a media pick from an Activity or a support Fragment. from() wraps the host, choose()
 * hands a SelectionCreator the types, and that creator's forResult launches MatisseActivity
 * through the host, so the result comes back to the host's onActivityResult. The static obtain
 * methods read that result Intent.
 */
package com.prideren.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.prideren.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry of the media picker: Matisse.from(activity or fragment).choose(types) gives the settings,
 * forResult(requestCode) opens the picker. The result (RESULT_OK) carries the chosen items'
 * content uris and file paths.
 */
public final class Matisse {

    /**
     * Weak references keep the builder from holding a finished host alive; once they are cleared,
     * forResult does nothing.
     */
    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        // An unattached fragment gives a null activity here, and then forResult starts nothing.
        return new Matisse(fragment.getActivity(), fragment);
    }

    public static List<Uri> obtainResult(Intent data) {
        // Never returns null: a null intent or a missing extra gives an empty list.
        List<Uri> uris = data == null ? null : data.<Uri>getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<Uri>() : uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
