package com.prideren.im.msglist.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.msglist.keyboard.interfaces.PageViewInstantiateListener;

/**
 * One page of the emoticon panel. Its view is made by the instantiate listener, or is the fixed
 * root view when no listener is set.
 */
public class PageEntity<T extends PageEntity> {

    protected View mRootView;
    protected PageViewInstantiateListener<T> mPageViewInstantiateListener;

    public PageEntity() {
    }

    public PageEntity(View view) {
        this.mRootView = view;
    }

    public void setIPageViewInstantiateItem(PageViewInstantiateListener<T> listener) {
        this.mPageViewInstantiateListener = listener;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        if (mPageViewInstantiateListener != null) {
            return mPageViewInstantiateListener.instantiateItem(container, position, (T) this);
        }
        return getRootView();
    }
}
