// Stand-in for Fragmentation 1.3.x (not served): shared helpers of the two delegates for the fragment
// stack kept in a support FragmentManager (tags are class names, back stack entries carry the same name).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.List;

final class FragmentStack {
    private static final String TAG = "Fragmentation";

    private FragmentStack() {
    }

    static String tagOf(ISupportFragment fragment) {
        return fragment.getClass().getName();
    }

    /**
     * Commits now if the state is not saved yet, else allowing state loss (the change would otherwise be
     * refused after onSaveInstanceState).
     */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved()) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        if (Fragmentation.getDefault().isDebug()) {
            Log.d(TAG, "commit, back stack " + fm.getBackStackEntryCount() + " (+ pending): " + describe(fm));
        }
    }

    static void pop(FragmentManager fm) {
        if (fm.isStateSaved()) {
            return;
        }
        fm.popBackStack();
    }

    /**
     * The support fragment the user sees on top: the last added one that is not hidden and is the
     * pager's selected page.
     */
    static ISupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /**
     * Offers the back press to the deepest visible child first, then to its parents.
     */
    static boolean dispatchBackPressed(ISupportFragment fragment) {
        if (fragment == null) {
            return false;
        }
        Fragment f = (Fragment) fragment;
        if (f.getHost() != null && dispatchBackPressed(top(f.getChildFragmentManager()))) {
            return true;
        }
        return fragment.onBackPressedSupport();
    }

    static String describe(FragmentManager fm) {
        StringBuilder sb = new StringBuilder("[");
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ISupportFragment) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(f.getClass().getSimpleName()).append(f.isHidden() ? "(hidden)" : "");
            }
        }
        return sb.append("]").toString();
    }
}
