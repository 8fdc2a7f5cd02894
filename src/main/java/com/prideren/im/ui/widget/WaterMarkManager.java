/*
 * Draws a full-width overlay view of type WM that shows the stored user id on top of the current
 * activity window, and removes it again. All state is static. setContext and setUID must run
 * before a show call, and needShow must be true, while isShowing stops the view from being added
 * twice. The two show methods share the cached view and WindowManager and differ only in their
 * layout params. removeWaterMark detaches the view and drops both caches, so the next show
 * rebuilds them. Exceptions inside the show methods are swallowed, leaving a failed call as a
 * silent no-op.
 */
package com.prideren.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.prideren.im.BuildConfig;
import com.prideren.im.util.ScreenUtil;

public class WaterMarkManager {

    private static WM                mWM;
    private static WaterMarkManager
                                     mWaterMarmManager;
    private static WindowManager     mWindowManager;
    private static Context           mContext;

    private static String            uid;

    public static boolean            isShowing;
    public static boolean            fullScreen;
    public static boolean            needShow;

    private WaterMarkManager () {

    }

    /**
     * Creates the single instance lazily; setUID and setContext return this field, so they give
     * back null until getInstance has run once.
     */
    public static WaterMarkManager getInstance () {
        if ( mWaterMarmManager == null ) {
            mWaterMarmManager = new WaterMarkManager();
        }
        return mWaterMarmManager;
    }

    public static WaterMarkManager setUID ( String userId ) {
        uid = userId;
        return mWaterMarmManager;
    }

    public static WaterMarkManager setContext ( Context context ) {
        mContext = context;
        return mWaterMarmManager;
    }

    public static String getUID () {
        return uid;
    }

    /**
     * Places the overlay below a reserved top strip and stretches it down to the bottom of the
     * display.
     */
    public static void showWaterMark () {
        try {
            if (! needShow ) {
                return;
            }
            if ( ! isShowing ) {
                Log.e("WaterMarkManager", "SHOW");
                if (mWM == null) {
                    mWM = new WM( mContext );
                }
                mWM.setText( uid );
                if ( mWindowManager == null ) {
                    mWindowManager = (WindowManager) mContext.getSystemService( Context.WINDOW_SERVICE );
                }

                // Pixels kept free at the top: twice the status bar height plus 44 dp. mContext
                // must be an Activity, or the cast throws and the catch ends the call. Example: a
                // 72 px status bar and 44 dp converting to 132 px give 72*2+132 = 276.
                int realControlHeight = ScreenUtil.getStatusBarHeight( (Activity)mContext ) * 2 + ScreenUtil.dip2px( mContext, 44 );

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams( mWindowManager.getDefaultDisplay().getWidth(),
                        mWindowManager.getDefaultDisplay().getHeight() );
                lp.width = mWindowManager.getDefaultDisplay().getWidth();
                lp.height = mWindowManager.getDefaultDisplay().getHeight() - realControlHeight;
                lp.gravity = Gravity.TOP;
                // verticalMargin is a fraction of the display height, so the shift in pixels
                // equals realControlHeight. With a 1920 px display and 276 px, the margin is
                // 276/1920 = 0.14375, the height is 1644 and the window spans rows 276 to 1920.
                lp.verticalMargin = (float) realControlHeight / mWindowManager.getDefaultDisplay().getHeight();
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                lp.format = 1;
                // The window takes neither focus nor touches, so taps pass through to the activity
                // beneath.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mWindowManager.addView( mWM, lp );
                // Set only after addView returns; if addView throws, the flag stays false and a
                // later call tries again.
                isShowing = true;
            }
        } catch (Exception e) {
        }
    }

    public static void showFullScreenWaterMark () {
        try {
            if (! needShow ) {
                return;
            }
            if ( ! isShowing ) {
                // Set before the view is added, so it stays true even if a later step throws.
                fullScreen = true;
                Log.e("WaterMarkManager", "SHOW");
                if (mWM == null) {
                    mWM = new WM( mContext );
                }
                mWM.setText( uid );

                if ( mWindowManager == null ) {
                    mWindowManager = (WindowManager) mContext.getSystemService( Context.WINDOW_SERVICE );
                }

                // Uses the display's full height with the default gravity, and adds
                // FLAG_FULLSCREEN to the same pass-through flags.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams( mWindowManager.getDefaultDisplay().getWidth(),
                        mWindowManager.getDefaultDisplay().getHeight() );
                lp.height = mWindowManager.getDefaultDisplay().getHeight();
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                lp.format = 1;
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mWindowManager.addView( mWM, lp );
                isShowing = true;
            }
        } catch ( Throwable e ) {
        }
    }

    public static void removeWaterMark () {
        try {
            // If the view was never added or is already detached, only the flag is reset and the
            // cached view is kept for reuse.
            if ( mWM == null ||
                    mWM.getParent() == null ) {
                isShowing = false;
                return;
            }

            if  ( mWindowManager == null ) {
                isShowing = false;
                return;
            }
            Log.e("WaterMarkManager", "REMOVE");
            mWindowManager.removeView( mWM );
            // With both caches cleared, the next show creates a fresh WM from whatever mContext is
            // set at that time and fetches that context's WindowManager.
            mWM				= null;
            mWindowManager	= null;
            isShowing = false;
        } catch ( Exception e ) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
