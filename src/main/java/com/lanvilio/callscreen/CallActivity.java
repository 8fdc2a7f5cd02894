/*
 * Reports the call screen's existence through a static flag and its foreground state to
 * CallManager on resume and pause. It hands the CallParams of each launch or re-launch intent to
 * the one MainCallFragment. Creation returns early when the engine check fails, so the fragment
 * field stays null and later callbacks guard on that.
 */
package com.lanvilio.callscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanvilio.base.YlCompatActivity;
import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.callscreen.statistic.BaseTalkingStatisticsFragment;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.NativeInit;
import com.lanvilio.common.data.CallParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The call screen. It hosts MainCallFragment, which follows the call through ringing, talking and
 * hang-up; CallUtils starts it with the CallParams of a new call, or without any for an incoming
 * call; without the started engine it shows "呼叫失败" and closes. Key events go first to the panels registered with registerKeyListener, the latest first.
 */
public class CallActivity extends YlCompatActivity implements BaseTalkingStatisticsFragment.KeyRegister {
    private static final String TAG = "CallActivity";
    static final String KEY_CALL_PARAMS = "KEY_CALL_PARAMS";

    /**
     * Set only after the engine check passes in onCreateCustom and cleared in onDestroy. A screen
     * that closes at the engine check never sets it.
     */
    private static boolean sShowing;

    /**
     * Kept in registration order; registerKeyListener ignores duplicates. dispatchKeyEvent walks
     * the list from the end.
     */
    private final List<View.OnKeyListener> mKeyListeners = new ArrayList<>();
    private MainCallFragment mMainCallFragment;

    /**
     * True while a call screen exists.
     */
    public static boolean isShowing() {
        return sShowing;
    }

    @Override
    protected void onCreateCustom(Bundle savedInstanceState) {
        super.onCreateCustom(savedInstanceState);
        // Without the started engine there is no call to show: say so and close.
        if (!checkNativeInit()) {
            ToastUtil.toast(this, R.string.tk_call_failed);
            finish();
            return;
        }
        sShowing = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // After the activity is recreated, the fragment manager already holds the fragment under
        // its tag. Reusing it avoids stacking a second MainCallFragment over the first.
        Fragment f = getSupportFragmentManager().findFragmentByTag(MainCallFragment.TAG);
        if (f instanceof MainCallFragment) {
            mMainCallFragment = (MainCallFragment) f;
        } else {
            mMainCallFragment = new MainCallFragment();
            // commitNow adds the fragment synchronously, so the startCall just below can reach it
            // at once.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mMainCallFragment, MainCallFragment.TAG)
                    .commitNow();
        }
        startCall(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null fragment means onCreateCustom stopped at the engine check and is finishing, so
        // there is nothing to start the call on.
        if (mMainCallFragment == null) {
            return;
        }
        // Keeps getIntent in step with the newest call request.
        setIntent(intent);
        startCall(intent);
    }

    @Override
    protected boolean checkNativeInit() {
        return NativeInit.isInited();
    }

    private void startCall(Intent intent) {
        // An intent without KEY_CALL_PARAMS, such as the one CallUtils.incoming builds, starts
        // nothing here and leaves the fragment as it is.
        CallParams params = intent == null ? null : (CallParams) intent.getParcelableExtra(KEY_CALL_PARAMS);
        if (params != null) {
            mMainCallFragment.startCall(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same engine check as creation, so a screen that failed it reports nothing to
        // CallManager.
        if (NativeInit.isInited()) {
            CallManager.getInstance().setCallActivityForeground(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (NativeInit.isInited()) {
            CallManager.getInstance().setCallActivityForeground(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sShowing = false;
        mKeyListeners.clear();
    }

    @Override
    public void registerKeyListener(View.OnKeyListener listener) {
        if (!mKeyListeners.contains(listener)) {
            mKeyListeners.add(listener);
        }
    }

    @Override
    public void unregisterKeyListener(View.OnKeyListener listener) {
        mKeyListeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        // Example: listeners A then B are registered, so B sees the key first. If B returns true,
        // neither A nor the normal dispatch sees it.
        for (int i = mKeyListeners.size() - 1; i >= 0; i--) {
            // Listeners get the window's decor view as their view argument, since they are not
            // tied to any one view.
            if (mKeyListeners.get(i).onKey(decor, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void println(String text) {
        TalkManager.getInstance().print(Log.VERBOSE, TAG, text);
    }
}
