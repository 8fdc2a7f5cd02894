// Stand-in for RxPermissions 0.9.x (not served): the headless platform fragment that asks for permissions
// in an Activity that is not a FragmentActivity and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;

@SuppressWarnings("deprecation")
public class RxPermissionsFrameworkFragment extends Fragment {
    private final SparseArray<RxPermissions.PermissionCallback> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    static RxPermissionsFrameworkFragment of(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFrameworkFragment fragment = (RxPermissionsFrameworkFragment) fm.findFragmentByTag(RxPermissions.TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFrameworkFragment();
            fm.beginTransaction().add(fragment, RxPermissions.TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    void ask(String[] permissions, RxPermissions.PermissionCallback callback) {
        int requestCode = nextRequestCode;
        // As in the support fragment, codes run 1, 2, …, 255 and then wrap to 1, unlike
        // RxPermissions, which uses one fixed request code for every request.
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
