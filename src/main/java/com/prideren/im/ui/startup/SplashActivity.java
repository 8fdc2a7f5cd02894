/*
 * Launch screen that leaves login, ad and routing to SplashViewModel and only draws the ad skip
 * ring and closes itself. It sets HAS_SHOW_SPLASH to 1, starts the model, then watches two fields.
 * A non-empty img starts a progress countdown on the base handler, and startActivitySuccess
 * turning true finishes the activity. The countdown reports its end back to the model through
 * adLoadCountDownFinished.
 */
package com.prideren.im.ui.startup;

import android.databinding.Observable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prideren.im.R;
import com.prideren.im.common.Constant;
import com.prideren.im.databinding.ActivitySplashBinding;
import com.prideren.im.ui.base.BaseActivity;

/**
 * 启动页（launcher）。SplashViewModel 负责静默登录、广告和跳转；这里显示广告倒计时，
 * 跳转成功（startActivitySuccess）后关闭自己。
 */
@Route(path = "/startup/splash")
public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    /**
     * 启动页显示期间为 1，SplashViewModel 离开启动页时置回 0。
     */
    public static int HAS_SHOW_SPLASH = 0;

    /**
     * Interval between redraws of the skip ring, in milliseconds.
     */
    private static final long COUNT_DOWN_STEP = 100;

    SplashViewModel splashViewModel;
    /**
     * Set each time a countdown starts; progress is measured from it rather than by counting
     * ticks, so a late tick still shows the real elapsed share.
     */
    private long countDownStartTime;

    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - countDownStartTime;
            // Progress is the elapsed share of Constant.AD_COUNT_DOWN in percent, capped at 100;
            // if that constant were 3000, 1500 ms elapsed would give 50.
            int progress = (int) Math.min(100, elapsed * 100 / Constant.AD_COUNT_DOWN);
            bindingView.tvSkip.setProgress(progress);
            // Ticks stop once the activity is finishing; the model is told only when progress
            // reaches 100.
            if (progress < 100 && !isFinishing()) {
                baseActivityHandler.postDelayed(this, COUNT_DOWN_STEP);
            } else if (progress >= 100) {
                // once the ad picture has loaded, the model waits for this (or, when logged in, a tap on the ring)
                splashViewModel.adLoadCountDownFinished.set(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewModel() {
        splashViewModel = getViewModel(SplashViewModel.class);
        bindingView.setModel(splashViewModel);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    @Override
    protected void init() {
        HAS_SHOW_SPLASH = 1;
        splashViewModel.init();
        splashViewModel.startActivitySuccess.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (splashViewModel.startActivitySuccess.get()) {
                    finish();
                }
            }
        });
        // 有可显示的广告时 img 被设为广告地址，此时显示跳过按钮和倒计时
        splashViewModel.img.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (!TextUtils.isEmpty(splashViewModel.img.get())) {
                    // Each new ad address restarts the countdown, and startCountDown first drops
                    // any pending tick.
                    baseActivityHandler.post(() -> startCountDown());
                }
            }
        });
        // The ad check runs after both callbacks are registered, so an img set during it still
        // starts the countdown.
        splashViewModel.checkAd();
    }

    private void startCountDown() {
        bindingView.tvSkip.setVisibility(View.VISIBLE);
        bindingView.tvSkip.setProgress(0);
        countDownStartTime = System.currentTimeMillis();
        // Removing first keeps a single chain of ticks running when the countdown restarts.
        baseActivityHandler.removeCallbacks(countDownRunnable);
        baseActivityHandler.post(countDownRunnable);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick so none touches the binding after the activity is gone.
        baseActivityHandler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}
