// Stand-in for RxPermissions 0.9.x (not served): the headless support fragment that asks for permissions
// in a FragmentActivity and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {
    private final SparseArray<RxPermissions.PermissionCallback> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    static RxPermissionsFragment of(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(RxPermissions.TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, RxPermissions.TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    void ask(String[] permissions, RxPermissions.PermissionCallback callback) {
        int requestCode = nextRequestCode;
        // Request codes here cycle through 1 to 255, so after 255 comes 255 % 255 + 1 = 1, with
        // one pending callback kept per code; RxPermissions itself asks with a single fixed
        // request code.
        nextRequestCode = nextRequestCode % 0xff + 1;
        pending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RxPermissions.PermissionCallback callback = pending.get(requestCode);
        pending.remove(requestCode);
        if (callback != null) {
            callback.onResult(RxPermissions.allGranted(permissions, grantResults));
        }
    }
}
