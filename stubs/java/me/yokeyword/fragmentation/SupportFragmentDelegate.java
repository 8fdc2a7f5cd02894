// Stand-in for Fragmentation 1.3.x (not served): the Fragment side. The Fragment forwards onActivityCreated,
// onResume, onPause, onHiddenChanged, setUserVisibleHint and onDestroyView to it; it works out when the
// fragment becomes visible (onLazyInitView once per view), reports the entry (onEnterAnimationEnd on the
// next main-loop turn) and starts further fragments into the same container.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportFragmentDelegate {
    private final ISupportFragment support;
    private final Fragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean visible;
    private boolean lazyInited;
    private Bundle savedInstanceState;
    private Runnable enterEnd;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new IllegalArgumentException("ISupportFragment must be a support Fragment");
        }
        this.support = support;
        this.fragment = (Fragment) support;
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        if (!visible && shouldBeVisible()) {
            dispatchVisible(true);
        }
        enterEnd = new Runnable() {
            @Override
            public void run() {
                enterEnd = null;
                if (fragment.isAdded() && fragment.getView() != null) {
                    support.onEnterAnimationEnd(savedInstanceState);
                }
            }
        };
        // The library calls onEnterAnimationEnd when the enter animation finishes; with no
        // animations here it waits only for this posted turn, and a fragment whose view is gone by
        // then gets no call.
        handler.post(enterEnd);
    }

    public void onResume() {
        if (!visible && shouldBeVisible()) {
            dispatchVisible(true);
        }
    }

    public void onPause() {
        if (visible) {
            dispatchVisible(false);
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (!fragment.isResumed()) {
            return;
        }
        if (hidden && visible) {
            dispatchVisible(false);
        } else if (!hidden && !visible && shouldBeVisible()) {
            dispatchVisible(true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        if (isVisibleToUser && !visible && shouldBeVisible()) {
            dispatchVisible(true);
        } else if (!isVisibleToUser && visible) {
            dispatchVisible(false);
        }
    }

    public void onDestroyView() {
        if (enterEnd != null) {
            handler.removeCallbacks(enterEnd);
            enterEnd = null;
        }
        visible = false;
        lazyInited = false;
    }

    public boolean isSupportVisible() {
        return visible;
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /**
     * Adds the fragment on top of this one in the same container and back stack, hiding this one.
     */
    public void start(ISupportFragment toFragment) {
        start(toFragment, true);
    }

    void start(ISupportFragment toFragment, boolean hideSelf) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        String tag = FragmentStack.tagOf(toFragment);
        // Each call adds a new instance, with no animation, unlike the library, whose start also
        // takes a launch mode (SINGLETOP, SINGLETASK) that can reuse a fragment already on the
        // stack.
        FragmentTransaction ft = fm.beginTransaction().add(fragment.getId(), (Fragment) toFragment, tag);
        if (hideSelf) {
            ft.hide(fragment);
        }
        ft.addToBackStack(tag);
        FragmentStack.commit(fm, ft);
    }

    public void pop() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            FragmentStack.pop(fm);
        }
    }

    boolean shouldBeVisible() {
        if (!fragment.isAdded() || fragment.getView() == null || fragment.isHidden() || !fragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).getSupportDelegate().isSupportVisible();
        }
        return !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void dispatchVisible(boolean visible) {
        this.visible = visible;
        if (visible && !lazyInited) {
            lazyInited = true;
            support.onLazyInitView(savedInstanceState);
        }
        if (fragment.getHost() == null) {
            return;
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment) {
                SupportFragmentDelegate delegate = ((ISupportFragment) child).getSupportDelegate();
                if (visible ? !delegate.visible && delegate.shouldBeVisible() : delegate.visible) {
                    delegate.dispatchVisible(visible);
                }
            }
        }
    }
}
