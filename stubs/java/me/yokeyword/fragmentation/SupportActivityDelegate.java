// Stand-in for Fragmentation 1.3.x (not served): the Activity side of the fragment stack. The Activity
// forwards onCreate, onBackPressed and the calls below to it. Fragments are shown without transition
// animations; the FragmentAnimator is kept and handed out.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new IllegalArgumentException("ISupportActivity must be a FragmentActivity");
        }
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = support.onCreateFragmentAnimator();
        }
        return fragmentAnimator.copy();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, true);
    }

    /**
     * Puts the first fragment into the container. On the back stack it counts as one entry, so a back
     * press at the root closes the Activity.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = FragmentStack.tagOf(toFragment);
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction()
                .add(containerId, (Fragment) toFragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        FragmentStack.commit(fm, ft);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        return fragmentClass.isInstance(fragment) ? (T) fragment : null;
    }

    public void pop() {
        FragmentStack.pop(activity.getSupportFragmentManager());
    }

    /**
     * The Activity's onBackPressed: the visible fragments (deepest first) may take it, else
     * ISupportActivity.onBackPressedSupport runs.
     */
    public void onBackPressed() {
        if (FragmentStack.dispatchBackPressed(FragmentStack.top(activity.getSupportFragmentManager()))) {
            return;
        }
        support.onBackPressedSupport();
    }

    /**
     * Default back handling: pop while more than the root is stacked, else close the Activity.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }
}
