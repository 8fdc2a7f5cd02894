package com.prideren.im.ui.base;

import android.app.Dialog;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.event.ExitAppEvent;
import com.prideren.im.R;
import com.prideren.im.api.entity.CheckAppUpgradeResult;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.repository.push.PushRepository;
import com.prideren.im.shake.ShakeUtil;
import com.prideren.im.util.ApkDownloadUtil;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.StatusBarUtil;
import com.prideren.im.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Base of the app's screens. It injects the screen (Dagger), sets its data-binding layout
 * (bindingView), lets the content reach under a transparent status bar (with a top padding of the
 * bar's height unless needAddTopPadding says no), and then calls initViewModel and init. It fills
 * the screen's ARouter extras and registers it with EventBus while it lives. It also
 * hosts support fragments (Fragmentation), and offers the loading dialog, toasts, view models and
 * the check for a new app version.
 */
public abstract class BaseActivity<SV extends ViewDataBinding> extends DaggerAppCompatActivity
        implements ISupportActivity {

    final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    @Inject
    public ViewModelProvider.Factory viewModelFactory;
    @Inject
    protected MineRepository mineRepository;
    @Inject
    protected PushRepository pushRepository;
    @Inject
    protected ShakeUtil shakeUtil;

    protected SV bindingView;

    protected final Handler baseActivityHandler = new Handler(Looper.getMainLooper());

    private Dialog loadingDialog;
    private Dialog upgradeDialog;
    private Disposable upgradeDisposable;

    protected abstract int getLayoutId();

    protected abstract void initViewModel();

    protected abstract void init();

    /**
     * Whether the content gets a top padding of the status bar's height; screens that draw under
     * the status bar themselves say no.
     */
    protected boolean needAddTopPadding() {
        return true;
    }

    /**
     * Sets a theme of the screen's own; runs before the screen is created.
     */
    protected void setCustomTheme() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setCustomTheme();
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        bindingView = DataBindingUtil.setContentView(this, getLayoutId());
        StatusBarUtil.immersive(this);
        if (needAddTopPadding()) {
            ViewGroup content = findViewById(android.R.id.content);
            View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + StatusBarUtil.getStatusBarHeight(this),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
        initViewModel();
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        baseActivityHandler.removeCallbacksAndMessages(null);
        if (upgradeDisposable != null) {
            upgradeDisposable.dispose();
        }
        dismiss(loadingDialog);
        dismiss(upgradeDialog);
        super.onDestroy();
    }

    /**
     * Every screen closes when the app exits (MainActivity posts this without the phone-state permission).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitApp(ExitAppEvent event) {
        finish();
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The view model of this screen, made by the app's view model factory.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this, viewModelFactory).get(modelClass);
    }

    public void showToast(@StringRes int resId) {
        ToastUtil.show(resId);
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Shows the loading dialog; the back key closes it.
     */
    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(final boolean cancelable) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = DialogUtil.showDialog(this);
                if (loadingDialog == null) {
                    return;
                }
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.setCancelable(cancelable);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> dismiss(loadingDialog));
    }

    /**
     * Asks the server for the newest version. When it is another build than this one and has a
     * download, the update dialog offers it (a forced update cannot be declined).
     */
    public void checkForUpgrade() {
        if (mineRepository == null) {
            return;
        }
        if (upgradeDisposable != null) {
            upgradeDisposable.dispose();
        }
        upgradeDisposable = mineRepository.checkUpgrade()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showUpgrade, throwable -> {
                });
    }

    private void showUpgrade(CheckAppUpgradeResult result) {
        if (isFinishing() || result == null || TextUtils.isEmpty(result.bundleUrl)
                || result.buildNo == SystemUtil.getVersionCode(this)) {
            return;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            return;
        }
        upgradeDialog = DialogUtil.getUpdateDialog(this, result.forceUpdate,
                String.format(getString(R.string.tv_title_update_dialog), result.version),
                result.releaseNote, v -> {
                    new ApkDownloadUtil(this, result).startDownload();
                    dismiss(upgradeDialog);
                }, v -> dismiss(upgradeDialog));
        upgradeDialog.show();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        mDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return mDelegate.findFragment(fragmentClass);
    }

    public void pop() {
        mDelegate.pop();
    }
}
