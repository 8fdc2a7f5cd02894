/*
 * Gives every cloud-storage page the same startup sequence and supplies the injectors that the
 * fragments hosted in it use to inject themselves. Subclasses fill in only the layout id and the
 * four hooks, and they may override onBackClick to change what the toolbar's up arrow does.
 */
package com.prideren.im.cloudstorage.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prideren.im.R;
import com.prideren.im.repository.mine.MineRepository;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 网盘页面的基类：注入依赖，加载 getLayoutId() 的布局，布局中 id 为 toolbar 的 Toolbar 作为标题栏
 * （返回键调用 onBackClick），然后依次调用 initData、initView、initEvent、start。
 * addDisposable 加入的订阅在页面销毁时取消。
 */
public abstract class CloudStorageBaseActivity extends SupportActivity
        implements HasSupportFragmentInjector, HasFragmentInjector {

    /**
     * These are returned by supportFragmentInjector and fragmentInjector, so fragments hosted
     * here, such as CloudStorageBaseFragment, are injected from this activity's graph.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> supportFragmentInjector;
    @Inject
    DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector;
    @Inject
    MineRepository mineRepository;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate because the superclass may restore fragments, and
        // those fragments inject themselves on attach using these injectors.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional; without one, setToolbarTitle falls back to the window title.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Subclasses can rely on this order: values that initData reads from the intent are
        // already set when initView and start run, all within onCreate.
        initData(savedInstanceState);
        initView();
        initEvent();
        start();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void start();

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            setTitle(title);
        }
    }

    /**
     * 标题栏返回键，默认同系统返回键
     */
    protected void onBackClick() {
        onBackPressedSupport();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every subscription added so far and leaves the container usable.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    public AndroidInjector<android.app.Fragment> fragmentInjector() {
        return frameworkFragmentInjector;
    }
}
