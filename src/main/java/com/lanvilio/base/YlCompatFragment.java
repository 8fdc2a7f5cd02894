/*
 * Generic base fragment whose type parameter D is the interface the host activity must implement.
 * It logs each lifecycle step through the subclass's println, inflates the layout id the subclass
 * returns, and passes the new view to initView. The host is bound in onAttach(Activity) as both a
 * YlCompatActivity and the delegate. onViewCreated binds the delegate again and creates a keyboard
 * helper, and onDestroyView clears the delegate. Orientation is captured in onCreate and compared
 * on each configuration change, so onScreenOrientationChanged fires only on a real change.
 */
package com.lanvilio.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class YlCompatFragment<D> extends Fragment {
    private static final String TAG = "YlCompatFragment";
    protected YlCompatActivity mActivity;
    /**
     * Null from onDestroyView until the next onViewCreated, so code that uses it outside the
     * view's lifetime must check for null.
     */
    protected D mDelegate;
    protected AutoHideIMEHelper mAutoHideIMEHelper;
    /**
     * One of the Configuration.ORIENTATION_* values, as last seen by this fragment.
     */
    private int mScreenOrientation;
    private boolean isActive = false;

    @Override
    public void onAttach(Context context) {
        // The support library's onAttach(Context) calls onAttach(Activity) when the host is an
        // activity, so "onAttach activity" is logged before "onAttach context".
        super.onAttach(context);
        println("onAttach context");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        println("onAttach activity");
        onAttachActivity(activity);
    }

    /**
     * A null activity is ignored. A host that is not a YlCompatActivity fails the attachment with
     * a ClassCastException that names this fragment's class.
     */
    protected void onAttachActivity(Activity activity) {
        if (activity != null) {
            if (activity instanceof YlCompatActivity) {
                try {
                    mActivity = (YlCompatActivity) activity;
                    mDelegate = (D) activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException("activity must implements delegate of " + this.getClass().toString());
                }
            } else {
                throw new ClassCastException("activity must extends YlCompatActivity of " + this.getClass().toString());
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        println("onAttachFragment");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        println("onActivityCreated");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        println("onCreate");
        // Baseline for orientationChanged; after this, only onConfigurationChanged updates it.
        mScreenOrientation = getResources().getConfiguration().orientation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        println("onCreateView");
        // A return of 0 means no layout: super returns null, so no view is created and neither
        // onViewCreated nor initView runs. attachToRoot is false because the FragmentManager adds
        // the view to the container itself.
        if (getLayoutResID() != 0) {
            return inflater.inflate(getLayoutResID(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        println("onViewCreated");

        // A new helper is bound to the host each time the view is created. initView runs last,
        // after mDelegate is set, so subclasses can use the delegate inside it.
        mAutoHideIMEHelper = new AutoHideIMEHelper(getActivity());
        mAutoHideIMEHelper.setEnabled(true);
        mDelegate = (D) getActivity();
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        println("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        println("onResume");
        // isActive() is true only between onResume and onPause.
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        println("onPause");
        isActive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        println("onStop");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        println("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        println("onDestroyView");
        // onViewCreated sets this again from the attached activity when the view is recreated.
        mDelegate = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        println("onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        println("onHiddenChanged " + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        println("setUserVisibleHint " + isVisibleToUser);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        println("onLowMemory");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        println("onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        println("onSaveInstanceState");
    }


    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @LayoutRes
    protected abstract int getLayoutResID();

    protected abstract void initView(View view);

    /**
     * Fragments get no back callback from the framework, so a host must forward back presses here.
     * Returning false means the press was not handled; a subclass returns true when it consumes
     * it.
     */
    public boolean onBackPressed() {
        println("onBackPressed");
        return false;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public String toString() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    /**
     * The unchecked cast lets callers assign the result directly, e.g. TextView t =
     * findViewById(id); a wrong type fails with ClassCastException at that assignment. getView()
     * is null before onCreateView returns and after onDestroyView.
     */
    public <T extends View> T findViewById(int id) {
        return (T) getView().findViewById(id);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        orientationChanged(newConfig.orientation);
    }

    protected boolean isPortraitPhone() {
        return mScreenOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private final void orientationChanged(int orientation) {
        // For example, a stored PORTRAIT (1) and a new LANDSCAPE (2) store 2 and call the hook
        // once. A later change that still reports 2, such as a locale change, does nothing.
        if (mScreenOrientation != orientation) {
            mScreenOrientation = orientation;
            onScreenOrientationChanged(orientation);
        }
    }

    protected void onScreenOrientationChanged(int orientation) {

    }

    protected abstract void println(String text);

}
