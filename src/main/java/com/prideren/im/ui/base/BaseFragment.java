/*
 * Base of the app's fragments: Dagger injects the view model factory, onCreateView inflates the
 * subclass's layout, and once the activity exists initViewModel and then init run. Each lifecycle
 * callback and back press is forwarded to one Fragmentation delegate, which drives lazy init,
 * enter animations and the fragment stack behind start and pop. View models come from the injected
 * factory, scoped to this fragment or to its activity. Runnables posted on baseFragmentHandler are
 * dropped when the view is destroyed.
 */
package com.prideren.im.ui.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;
import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;

/**
 * Base of the app's fragments. It injects the fragment (Dagger), inflates its data-binding layout
 * (bindingView, vRoot), calls initViewModel and init once the activity exists, and takes part in
 * Fragmentation's stack: onLazyInitView when first visible, onEnterAnimationEnd after entering,
 * start to open another fragment in its place.
 */
public abstract class BaseFragment<SV extends ViewDataBinding> extends DaggerFragment implements ISupportFragment {

    /**
     * Made once per fragment, it receives the lifecycle calls below and carries the stack state
     * that start, pop and back handling work on.
     */
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);

    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    protected SV bindingView;

    /**
     * Held weakly, so this reference alone does not keep a destroyed view hierarchy alive; get()
     * can return null after that.
     */
    protected WeakReference<View> vRoot;

    /**
     * Bound to the main looper, so posted work runs on the UI thread; onDestroyView clears it.
     */
    protected final Handler baseFragmentHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    protected abstract void init();

    protected void initViewModel() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DataBindingUtil.inflate gives null for a layout without a data-binding root, and the
        // next line then inflates the plain view instead.
        bindingView = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        View root = bindingView != null ? bindingView.getRoot() : inflater.inflate(getLayoutId(), container, false);
        vRoot = new WeakReference<>(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViewModel comes first so init can already use the view models it sets; the delegate
        // is told last, after the subclass has built its UI.
        initViewModel();
        init();
        mDelegate.onActivityCreated(savedInstanceState);
    }

    /**
     * The view model of this fragment, made by the app's view model factory.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return getViewModel(modelClass, false);
    }

    /**
     * @param shareWithActivity true for the activity's instance (shared by its fragments), false
     *                          for this fragment's own
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass, boolean shareWithActivity) {
        // For the activity scope, fragments of one activity asking for the same class get the same
        // instance; for the fragment scope, each fragment has its own.
        if (shareWithActivity) {
            return new ViewModelProvider(getActivity(), viewModelFactory).get(modelClass);
        }
        return new ViewModelProvider(this, viewModelFactory).get(modelClass);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Pending posts are removed before the view goes away, so none of them runs against views
        // that no longer exist.
        baseFragmentHandler.removeCallbacksAndMessages(null);
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return mDelegate.onBackPressedSupport();
    }

    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    public void pop() {
        mDelegate.pop();
    }
}
