/*
 * Manages screen orientation for the call screen: two buttons let the user flip between portrait
 * and landscape or lock the orientation, and an OrientationEventListener rotates the activity when
 * the device is turned while unlocked. Sensor angles are bucketed into four positions, and only a
 * change of bucket can request a new orientation; each request also posts a talk event through
 * TalkManager. The elements must be set through BaseFunction before init wires the clicks, start
 * and stop enable and disable the sensor, and subclasses react to lock changes through
 * onScreenLockChange.
 */
package com.lanvilio.callscreen.function;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;

import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.common.DebugLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 屏幕锁定，横竖屏切换
 */
public abstract class OrientationFuction
        extends BaseFunction<OrientationFuction.Condition, OrientationFuction.Elements, OrientationFuction.Result>
        implements View.OnClickListener {

    private static final String TAG = "OrientationFuction";
    private OrientationEventListener mOrientationEventListener;
    private Activity mActivity;
    /**
     * Read by both the buttons and the sensor callback; while set, sensor changes and the change
     * button are ignored.
     */
    private AtomicBoolean mIsLock = new AtomicBoolean(false);
    /**
     * Starts false, so the code assumes the activity begins in portrait.
     */
    private boolean isLandscape;

    public OrientationFuction(Activity context) {
        this.mActivity = context;
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(mActivity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    orientationChange(orientation);
                }
            };
        }
    }

    /**
     * Nothing rotates automatically until this is called; pair it with stop when the screen goes
     * away.
     */
    public void start() {
        mOrientationEventListener.enable();
    }

    public void stop() {
        mOrientationEventListener.disable();
    }

    public Boolean getIsLock() {
        return mIsLock.get();
    }

    @Override
    public void init() {
        mElements.changeOrientationBtn.setOnClickListener(this);
        mElements.lockOrientationBtn.setOnClickListener(this);
    }

    @Override
    public void doJob(int jobType, Callback<Result> callBack) {
        Condition condition = getCondition();
        Result result = new Result();

        DebugLog.i(TAG, "doJob isLandscape : " + (condition.orientation == Configuration.ORIENTATION_LANDSCAPE));

        // While locked the result keeps needFreshMenu false, otherwise it asks for a menu refresh;
        // the result's orientation field stays at zero either way.
        if (true == mIsLock.get()) {
            callBack.onResult(result);
            return;
        }

        result.needFreshMenu = true;
        callBack.onResult(result);
    }

    @Override
    public void onClick(View v) {
        if (v == mElements.changeOrientationBtn) {
            // 横竖屏切换
            if (mIsLock.get()) {
                ToastUtil.toast(mActivity, R.string.tk_please_unlock);
                return;
            }

            // A manual flip changes isLandscape but not mOrientation, so the sensor only overrides
            // it once the device moves into a different bucket.
            isLandscape = !isLandscape;
            changeOrientation(isLandscape);

        } else if (v == mElements.lockOrientationBtn) {
            // 锁定屏幕
            toggleScreenLock();
        }
    }

    public void toggleScreenLock() {
        mIsLock.set(!mIsLock.get());
        if (mIsLock.get()) {
            mElements.lockOrientationBtn.setBackgroundResource(mElements.screenlockRes);
        } else {
            mElements.lockOrientationBtn.setBackgroundResource(mElements.screenUnlockRes);
        }
        // The subclass is told the new state after the button image has been swapped.
        onScreenLockChange(mIsLock.get());
    }

    /**
     * 自动旋屏
     */
    private final int ORIENTATION_0 = 0;
    private final int ORIENTATION_90 = 1;
    private final int ORIENTATION_180 = 2;
    private final int ORIENTATION_270 = 3;
    private int mOrientation = ORIENTATION_0;

    private void orientationChange(int screenOrientation) {

        // The listener reports ORIENTATION_UNKNOWN when the device is near flat, which gives no
        // usable angle.
        if (screenOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        if (mIsLock.get()) {
            return;
        }
        int curOrientation = ORIENTATION_0;
        // Only angles within 10 degrees of a right angle, bounds excluded, pick a bucket: 355 maps
        // to ORIENTATION_0 and 85 to ORIENTATION_90, while 45 or exactly 10 return early, so
        // tilting between positions does not flip the screen.
        if (screenOrientation > 350 || screenOrientation < 10) {
            //0度
            curOrientation = ORIENTATION_0;
        } else if (screenOrientation > 80 && screenOrientation < 100) {
            //90度
            curOrientation = ORIENTATION_90;
        } else if (screenOrientation > 170 && screenOrientation < 190) {
            //180度
            curOrientation = ORIENTATION_180;
        } else if (screenOrientation > 260 && screenOrientation < 280) {
            //270度
            curOrientation = ORIENTATION_270;
        } else {
            return;
        }
        // Acting only on a bucket change keeps the steady sensor stream from requesting the same
        // orientation again.
        if (mOrientation != curOrientation) {
            mOrientation = curOrientation;
            onScreenOrientationChange();
        }
    }

    private void onScreenOrientationChange() {
        // Both upright buckets map to portrait and both sideways buckets to landscape; a request
        // is made only when isLandscape disagrees, so moving from 180 to 0 does nothing.
        switch (mOrientation) {
            case ORIENTATION_0:
            case ORIENTATION_180:
                if (isLandscape) {
                    changeOrientation(false);
                    Log.i(TAG, "onScreenOrientationChange 0 / 180");
                }
                break;
            case ORIENTATION_90:
            case ORIENTATION_270:
                if (!isLandscape) {
                    changeOrientation(true);
                    Log.i(TAG, "onScreenOrientationChange 90 / 270");
                }
                break;
        }
    }

    private void changeOrientation(boolean isLandscape) {
        if (isLandscape) {
            // The sensor variants let the system pick between the two landscape or two portrait
            // directions; landscape posts talk event 15 and portrait posts 14.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            TalkManager.getInstance().postTalkEvent(15, null);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            TalkManager.getInstance().postTalkEvent(14, null);
        }
        // Updating the field here keeps the manual toggle and the sensor path in agreement.
        this.isLandscape = isLandscape;
        DebugLog.i(TAG, "changeOrientation isLandscape : " + isLandscape);

    }

    public abstract void onScreenLockChange(boolean isLock);

    /**
     * Inner classes, so instances need an enclosing OrientationFuction; doJob reads orientation
     * only for logging.
     */
    public class Condition {
        public int orientation;
    }

    public class Elements {
        public Activity context;
        public ImageView lockOrientationBtn;
        public ImageView changeOrientationBtn;

        public int screenlockRes;
        public int screenUnlockRes;

        public int jump2PortraitRes;
        public int jump2LandscapeRes;
    }

    public class Result {
        public boolean needFreshMenu = false;
        public int orientation;
    }

}
