/*
 * Base of the cloud-storage fragments. It injects a fragment on attach, runs initData and initView
 * while the view is created and initEvent and start once it exists, and provides a loading dialog
 * that is built lazily. These hooks run from onCreateView and onViewCreated, so they run again
 * each time the view is rebuilt, as when the fragment returns from the back stack. Subscriptions
 * added through addDisposable stay alive until the fragment itself is destroyed.
 */
package com.prideren.im.cloudstorage.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 网盘 Fragment 的基类：注入依赖，加载 getLayoutId() 的布局并调用 initData、initView，
 * 视图创建后调用 initEvent、start。addDisposable 加入的订阅在 Fragment 销毁时取消。
 */
public abstract class CloudStorageBaseFragment extends SupportFragment implements HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MaterialDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        // Injecting before super.onAttach gives the fragment its dependencies before any lifecycle
        // code runs; the injector is found on a parent fragment or on the host activity, such as
        // CloudStorageBaseActivity.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        initData(savedInstanceState);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
        start();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View root);

    protected abstract void initEvent();

    protected abstract void start();

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void showLodingDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once per fragment and reused. The user cannot cancel it, so each
        // show needs a matching dismissLodingDialog. Without an activity, nothing is shown.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(getActivity())
                    .content("请稍候...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLodingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing the dialog together with the view keeps a showing dialog from outliving its
        // window.
        dismissLodingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing here rather than in onDestroyView keeps requests running while the view is
        // rebuilt.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return childFragmentInjector;
    }
}
