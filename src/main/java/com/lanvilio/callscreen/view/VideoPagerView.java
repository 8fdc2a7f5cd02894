/*
 * Hosts a two-page pager for the call screen. Page 0 is a zoomable remote screen-share view and
 * page 1 is the double video view; both are built once in init and handed to the pager by
 * MyAdapter. A CallManager listener keeps mHasScreenShare current and, on the UI thread, shows or
 * hides a loading tip and calls updatePage to move between pages. If the window is hidden at that
 * moment, the page switch waits in mDelayChangePage until the window is visible again. The pager
 * takes swipes only while a share is active, and most video, mute and volume calls are passed
 * straight to the double video view.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.callscreen.ExternalInterface;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.utils.ActionLog;

public class VideoPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener,
        AudioVideoLayer.SmallVideoCallback , ZoomLayout.ZoomListener {

    protected final static String TAG = VideoPagerView.class.getSimpleName();
    private ViewPager mViewPager;
    private DoubleVideoView mDoubleVideoView;
    private ZoomLayout mShareScreenContainer;
    private RemoteVideoView mShareScreenView;
    private ImageView mLoadingImg;
    private ViewGroup mToastViewContainer;
    private TextView mToastView;
    private AudioVideoLayer.VidePageIndicatorCreator mVidePageIndicatorCreator;
    private boolean mHasScreenShare;
    /**
     * A value of -1 means no page change is pending. Any other value is the page index to show the
     * next time this view becomes visible; updatePage sets it when the window is not visible.
     */
    private int mDelayChangePage = -1;

    /**
     * These indices are the adapter positions: MyAdapter's switch maps 0 to the share container
     * and 1 to the double video view, so the two must stay in step.
     */
    public final static int INDEX_SHARE_SCREEN = 0;
    public final static int INDEX_DOUBEL_VIDEO_SCREEN = 1;

    public VideoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview init is skipped, so every view field stays null there.
        if (isInEditMode()) {
            return;
        }

        init();
    }

    /**
     * Applies a deferred page switch without animation, refreshes the indicator and resets the
     * field to -1, so the switch runs only once. onWindowVisibilityChanged also calls this when
     * the window turns VISIBLE.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        DebugLog.i(TAG, "onVisibilityChanged");
        if (mDelayChangePage != -1) {
            mViewPager.setCurrentItem(mDelayChangePage, false);
            updateIndicator(mViewPager.getCurrentItem());
            DebugLog.i(TAG, "pageIndex : " + mViewPager.getCurrentItem());
            mDelayChangePage = -1;
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only a change to VISIBLE is forwarded, so a pending page change is never used up while
        // the window is hidden.
        if (visibility == VISIBLE) {
            onVisibilityChanged(this, visibility);
        }
    }

    protected void init() {
        DebugLog.i(TAG, "init()");
        // The pager is created in code with no attributes and fills this layout. It is added
        // first, so views added later, such as the tip window, draw above it.
        mViewPager = new MyViewPager(getContext(), null);
        RelativeLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mViewPager, params);
        mViewPager.setFocusable(false);

        mDoubleVideoView = new DoubleVideoView(getContext(), null);
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDoubleVideoView.setLayoutParams(params);

        mShareScreenContainer = new ZoomLayout(getContext(), null);
        mShareScreenContainer.setAlwaysCanScrollHorizontally(-1);
        mShareScreenContainer.setZoomListener(this);
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mShareScreenContainer.setLayoutParams(params);

        // The tip layout is inflated into this view and starts hidden; onScreenShare shows it and
        // onScreenShareEstablish hides it.
        LayoutInflater.from(getContext()).inflate(R.layout.tk_sharescreen_tip, this);
        mToastViewContainer = (ViewGroup) findViewById(R.id.share_screen_tip_window);
        mToastViewContainer.setVisibility(View.GONE);
        mToastView = (TextView) findViewById(R.id.textView);
        mLoadingImg = (ImageView) findViewById(R.id.image);
        mLoadingImg.setImageDrawable(getResources().getDrawable(R.drawable.bg_dialog_loading));
        // The cast throws ClassCastException if the loading drawable is not Animatable; the
        // animation is started once and keeps running.
        Animatable animatable = (Animatable) mLoadingImg.getDrawable();
        animatable.start();
        mShareScreenView = new RemoteVideoView(getContext(), null);
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mShareScreenContainer.addZoomView(mShareScreenView, params);
        mShareScreenView.setVideoType(4);

        // Registered here and unregistered in onDetachedFromWindow. The starting share state is
        // read right after registering, so the adapter and initIndicator see the current value.
        CallManager.getInstance().registerCallListener(mCallListener);
        mHasScreenShare = CallManager.getInstance().hasScreenShare();
        DebugLog.i(TAG, "init : " + mHasScreenShare);

        // The adapter must be set before setCurrentItem. The pager opens on the double video page
        // even if a share is already active; initIndicator later moves it to page 0 in that case.
        mViewPager.setAdapter(new MyAdapter());

        mViewPager.setCurrentItem(INDEX_DOUBEL_VIDEO_SCREEN);

        // On API 26 and above, point is the real screen size in pixels. Both x and y are compared,
        // so the page width matches in either orientation. For example, on a 1080x1920 screen,
        // scrollX 1080 while on page 1 becomes 1079, and scrollX 0 while on page 0 becomes 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Point point = DisplayUtils.getRealScreenSize(getContext());
            mViewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Keep the pager from resting exactly on a page edge
                    if (scrollX == -point.x
                            || scrollX == -point.y
                            || scrollX == point.x
                            || scrollX == point.y
                            || scrollX == 0) {
                        if (mViewPager.getCurrentItem() == 0) {
                            mViewPager.scrollBy(1, 0);
                        } else {
                            mViewPager.scrollBy(-1, 0);
                        }
                    }
                    Log.i(TAG, "scrollX" + scrollX + ",scrollY" + scrollY + ",oldScrollX " + oldScrollX + ",oldScrollY" + oldScrollY);
                }
            });
        }
    }

    /**
     * CallAdapter lets only three callbacks be overridden. The field is set before posting and the
     * runnable reads it when it runs, so quick toggles act on the latest value.
     */
    private CallManager.CallListener mCallListener = new CallManager.CallAdapter() {

        @Override
        public void onScreenShare(boolean open) {
            DebugLog.i(TAG, "onScreenShare " + open);
            mHasScreenShare = open;
            VideoPagerView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (mHasScreenShare) {
                        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_OPEN_SHARE_SCREEN, null);
                        mToastViewContainer.setVisibility(View.VISIBLE);
                    } else {
                        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_CLOSE_SHARE_SCREEN, null);
                        mToastViewContainer.setVisibility(View.GONE);
                    }
                    updatePage();
                }
            });
        }

        // Hides the loading tip once the share stream is set up, and only if the tip is currently
        // shown.
        @Override
        public void onScreenShareEstablish() {
            VideoPagerView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (mToastViewContainer != null && mToastViewContainer.getVisibility() == View.VISIBLE) {
                        mToastViewContainer.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Resets the type on the current share view directly, without posting to the UI thread.
        @Override
        public void onScreenShareReset() {
            DebugLog.i(TAG, "onScreenShareReset " + mHasScreenShare);
            if (mShareScreenView != null) {
                mShareScreenView.setVideoType(4);
            }
        }
    };


    /**
     * When the share opens, this moves to page 0 with animation and swaps in a new RemoteVideoView
     * inside the zoom container. When the share closes, it removes the share view, leaving page 0
     * empty, then moves to page 1 either now or through mDelayChangePage.
     */
    private synchronized void updatePage() {
        DebugLog.i(TAG, "updatePage : " + mHasScreenShare);
        if (mHasScreenShare) {
            DebugLog.i(TAG, "show share Page ");
            mViewPager.setCurrentItem(INDEX_SHARE_SCREEN, true);
            if (mShareScreenView != null) {
                mShareScreenContainer.removeView(mShareScreenView);
            }
            mShareScreenView = new RemoteVideoView(getContext(), null);
            mShareScreenView.setVideoType(4);
            RelativeLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mShareScreenContainer.addZoomView(mShareScreenView, params);
        } else {
            DebugLog.i(TAG, "hide share Page ");
            if (mShareScreenView != null) {
                mShareScreenContainer.removeView(mShareScreenView);
            }
            // Switching pages in a hidden window is deferred: onVisibilityChanged applies it when
            // the window becomes VISIBLE again.
            if (getWindowVisibility() != VISIBLE) {
                // Switch the page later, in onVisibilityChanged
                mDelayChangePage = INDEX_DOUBEL_VIDEO_SCREEN;
                DebugLog.i(TAG, "delayChangePage : " + mDelayChangePage);
            } else {
                mViewPager.setCurrentItem(INDEX_DOUBEL_VIDEO_SCREEN, true);
                updateIndicator(mViewPager.getCurrentItem());
                DebugLog.i(TAG, "pageIndex : " + mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * The indicator is created only if setVidePageIndicatorCreator was called first. The page
     * listener is added on every call, so repeated calls add it again.
     */
    public void initIndicator() {
        if (mVidePageIndicatorCreator != null) {
            mVidePageIndicatorCreator.onVidePageIndicatorCreate(mViewPager, mHasScreenShare);
        }
        mViewPager.addOnPageChangeListener(this);
        if (mHasScreenShare) {
            mViewPager.setCurrentItem(INDEX_SHARE_SCREEN);
        }
    }

    /**
     * Does nothing without an active share. Either direction resets the zoom on both pages, so the
     * page the user returns to is never left zoomed.
     */
    public void changeScreen() {
        if (!mHasScreenShare) {
            return;
        }
        if (mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(INDEX_DOUBEL_VIDEO_SCREEN);
            mDoubleVideoView.resetBigVideoScale();
            mShareScreenContainer.scale(0);
        } else {
            mViewPager.setCurrentItem(INDEX_SHARE_SCREEN);
            mDoubleVideoView.resetBigVideoScale();
            mShareScreenContainer.scale(0);
        }
    }


    public void setVidePageIndicatorCreator(AudioVideoLayer.VidePageIndicatorCreator videPageIndicatorCreator) {
        mVidePageIndicatorCreator = videPageIndicatorCreator;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.i(TAG, "onDetachedFromWindow");
        CallManager.getInstance().unregisterCallListener(mCallListener);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Refreshes the indicator for each new page. On API 26 and above, selecting the double video
     * page also schedules a 1 pixel nudge after 200 ms.
     */
    @Override
    public void onPageSelected(int position) {
        DebugLog.i(TAG, "onPageSelected " + position + " hasScreenShare:" + mHasScreenShare);
        updateIndicator(position);
        if (position == INDEX_DOUBEL_VIDEO_SCREEN) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Nudge the pager off the exact page position
                        mViewPager.scrollBy(1, 0);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This is a no-op until an indicator creator has been set.
     */
    private void updateIndicator(int position) {
        if (mVidePageIndicatorCreator != null) {
            mVidePageIndicatorCreator.onVidePageIndicatorUpdate(mViewPager, position, mHasScreenShare);
        }
    }

    @Override
    public void setMute(boolean mute) {
        mDoubleVideoView.setMute(mute);
    }

    @Override
    public void setVolumnMute(boolean mute) {
        mDoubleVideoView.setVolumnMute(mute);
    }

    @Override
    public void setVideoMarginBottom(int left, int top, int right, int bottom) {
        mDoubleVideoView.setVideoMarginBottom(left, top, right, bottom);
    }

    @Override
    public void setSmallVideoMinizimeLsnr(AudioVideoLayer.OnSmallVideoHiddenListner l) {
        mDoubleVideoView.setSmallVideoMinizimeLsnr(l);
    }

    @Override
    public void setStopMyVideo(boolean stopMyVideo) {
        mDoubleVideoView.setStopMyVideo(stopMyVideo);
    }

    public boolean isDragTargetTouchDown() {
        return mDoubleVideoView.isDragTargetTouchDown();
    }

    public boolean isInDragTargetRect(MotionEvent ev) {
        return mDoubleVideoView.isInDragTargetRect(ev);
    }

    /**
     * On the share page, volume gestures are refused while zoomed in or while more than one finger
     * is down; for example, a scale of 1.5 returns false. On the double video page the decision is
     * left to that view, and any other index returns true.
     */
    public boolean isVolumnAdjustEnabled() {
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem == INDEX_SHARE_SCREEN) {
            if (mShareScreenContainer.getScale() > 1 || !mShareScreenContainer.isSingleFinger()) {
                return false;
            } else {
                return true;
            }
        } else if (currentItem == INDEX_DOUBEL_VIDEO_SCREEN) {
            return mDoubleVideoView.isVolumnAdjustEnabled();
        }
        return true;
    }

    /**
     * Returns true only when both pages report a single finger, so a pinch on either page blocks
     * pager swipes.
     */
    public boolean isSingleFinger() {
        return mShareScreenContainer.isSingleFinger() && mDoubleVideoView.isSingleFinger();
    }

    @Override
    public void onZoomMax() {
        ToastUtil.toast(getContext(), R.string.tk_zoom_max);
    }

    @Override
    public void onZoomMin() {
        ToastUtil.toast(getContext(), R.string.tk_zoom_min);
    }

    /**
     * This inner pager reads the outer view's fields, so touch handling follows the current share
     * state.
     */
    private class MyViewPager extends android.support.v4.view.ViewPager {

        /**
         * Captured at construction and compared on each configuration change.
         */
        private int mScreenOrientation = getResources().getConfiguration().orientation;


        public MyViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Only an orientation change resets zoom on both pages; other configuration changes
            // keep the current zoom.
            if (mScreenOrientation != newConfig.orientation) {
                mScreenOrientation = newConfig.orientation;
                if (mShareScreenContainer != null) {
                    mShareScreenContainer.scale(0);
                }
                if (mDoubleVideoView != null) {
                    mDoubleVideoView.resetBigVideoScale();
                }
            }
        }

        /**
         * Without a share there is one usable page, so swipes are refused. A drag that started on
         * the small video also wins over paging, and multi-finger gestures are left to the zoom
         * views.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            ActionLog.logAction(ev, TAG + "onIntercept");
            if (!mHasScreenShare) {
                return false;
            }
            if (isDragTargetTouchDown()) {
                return false;
            }
            if (!isSingleFinger()) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            ActionLog.logAction(ev, TAG + "onTouchEvent");
            if (!mHasScreenShare) {
                return false;
            }
            // Sends a cancel to the pager so it drops any drag in progress, then restores the
            // original action so the event object reaches other handlers unchanged.
            if (!isSingleFinger()) {
                int originAction = ev.getAction();
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                ev.setAction(originAction);
                return false;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Child drawing caches are turned off before every draw pass.
            setChildrenDrawingCacheEnabled(false);
            super.onDraw(canvas);
        }
    }


    /**
     * Always exposes two pages backed by the same two view instances. The parent check in
     * instantiateItem stops addView from throwing when a page is already attached, and destroyItem
     * detaches it so it can be added again later.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DebugLog.i(TAG, "instantiateItem " + position);
            switch (position) {
                case 0:
                    if (mShareScreenContainer.getParent() == null) {
                        container.addView(mShareScreenContainer);
                    }
                    return mShareScreenContainer;
                case 1:
                    if (mDoubleVideoView.getParent() == null) {
                        container.addView(mDoubleVideoView);
                    }
                    return mDoubleVideoView;
                default:
                    throw new IllegalArgumentException("position out of bound " + position);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            DebugLog.i(TAG, "destroyItem " + position);
            container.removeView((View) object);
        }

    }

    public void onHoldByHim(boolean hold) {
        mDoubleVideoView.onHoldByHim(hold);
    }

    public void onMuteByHim(boolean mute) {
        mDoubleVideoView.onMuteByHim(mute);
    }

    public void updateIcons() {
        mDoubleVideoView.updateIcons();
    }

    public void setAdjustingVolumn(boolean adjustingVolumn) {
        mDoubleVideoView.setAdjustingVolumn(adjustingVolumn);
    }

    public void setSmallVideoMinimize(boolean visible) {
        mDoubleVideoView.setSmallVideoMinimize(visible);
    }

    public boolean isSmallVideoLocal() {
        return mDoubleVideoView.isSmallVideoLocal();
    }

    public void setSmallVideoLocal(boolean smallVideoLocal) {
        mDoubleVideoView.setSmallVideoLocal(smallVideoLocal);
    }

    public void setSmallVideoVisible(boolean smallVideoVisible) {
        mDoubleVideoView.setSmallVideoVisible(smallVideoVisible);
    }

    public void lockLayer(boolean lock) {
        mDoubleVideoView.lockLayer(lock);
    }

    /**
     * Resets both the big video's type and the local video on the double video page.
     */
    public void resetVideoType() {
        mDoubleVideoView.resetBigVideoType();
        mDoubleVideoView.resetLocalVideo();
    }
}
