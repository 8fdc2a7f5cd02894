/*
 * Shows a two-window video call. One stream fills the view inside a zoomable container, and the
 * other sits in a small window pinned bottom-right. Tapping the small window swaps which stream is
 * full screen, and the small window can also be collapsed to a button-sized box. init builds the
 * whole child tree once; updateStyleDimens derives the small window's sizes from the CallManager
 * video ratios and the orientation, and resetSmallVideoContainerSize applies them, a pair that is
 * re-run on focus, rotation, swap and remote size change. The flags mSmallVideoLocal,
 * mIsSmallVideoMinimize, mMute, mVolumnMute, mStopVideo and mAdjustingVolumn feed updateIcons,
 * which decides the mute, silence, stop-video and no-video overlays and is re-run by every setter
 * of those flags. CallManager listeners are registered on attach and removed on detach.
 */
package com.lanvilio.callscreen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.base.view.DragLayout;
import com.lanvilio.callscreen.ExternalInterface;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;

import java.lang.reflect.Field;

/**
 * Children are added in a fixed order, so the small container, the last direct child, draws over
 * the big video, its no-video cover and its icons. mSmallVideo always holds the LocalVideoView and
 * mBigVideo the current RemoteVideoView. onClickSmallVideo moves these two views between
 * containers without reassigning mSmallVideo, so in these two field names "small" and "big" name
 * the stream, not the window it is in.
 */
@SuppressLint("NewApi")
public class DoubleVideoView extends DragLayout implements View.OnClickListener, AudioVideoLayer.SmallVideoCallback,
        ZoomLayout.ZoomListener, CallManager.CameraStateListener, View.OnLongClickListener {
    private final static String TAG = DoubleVideoView.class.getSimpleName();
    /**
     * Set by setVolumnMute; updateIcons shows the silence icon over whichever window holds the
     * local view, and only when that window is not minimized or, for the big window, while volume
     * is not being adjusted.
     */
    private boolean mVolumnMute;
    /**
     * Outside a meeting this flag alone decides the local mute indicator in updateIcons; in a
     * meeting CallManager's server and meeting mute state are used instead.
     */
    private boolean mMute;
    private ScalableLayout mSmallVideoContainer;
    private LocalVideoView mSmallVideo;//本地视频布局（如果大视频窗口为远端视频，则小视窗上的视频为本地视频）
    private ZoomLayout mBigVideoContainer;
    private RemoteVideoView mBigVideo;//远端视频
    private ImageView mMinimizeBtn;
    private LinearLayout mBigIconContainer;
    private ImageView mBigMuteIcon;
    private ImageView mBigStopVideoIcon;
    private NoVideoView mBigNoVideoView;// No video logo
    private ImageView mBigVolumnMuteIcon;

    private LinearLayout mSmallIconContainer;
    private ImageView mSmallMuteIcon;
    private ImageView mSmallVolumnMuteIcon;
    private ImageView mSmallStopVideoIcon;
    private NoVideoView mSmallNoVideoView;// No video logo
    /**
     * Set by setStopMyVideo; when true updateIcons hides or shrinks the local view and shows a
     * no-video cover in whichever window holds it.
     */
    private boolean mStopVideo;
    private BoarderView mSmallBoarderView;
    private int mSmallLocalVideoWidth;// 小视频窗口本地视频的宽
    private int mSmallLocalVideoHeight;// 小视频窗口本地视频的高
    private int mSmallRemoteVideoWidth;//小视频窗口远端视频的宽
    private int mSmallRemoteVideoHeight;//小视频窗口远端视频的高

    private int mFinalSmallVideoSize;

    private int mSmallVideoMarginRight; // 小视窗初始位置

    private int mSmallVideoMarginBottom; // 小视窗初始位置

    /**
     * 大的图标（静音，停止视频） margin_top
     */
    private int mBigIconMarginTop;

    /**
     * Recomputed per orientation in updateStyleDimens; in landscape it also includes the
     * navigation bar height.
     */
    private int mBigIconContainerMarginTop;

    private int mBigIconContainerMarginRight;

    /**
     * 小的图标（静音，停止视频） margin_left, margin_right
     */
    private int mSmallVideoIconMargin;

    /**
     * Cached orientation; onConfigurationChanged compares the new configuration against it so only
     * a real rotation triggers the relayout.
     */
    private int mScreenOrientation;
    /**
     * True while the small window is collapsed to the minimize-button size; read by
     * resetSmallVideoContainerSize and updateIcons.
     */
    private boolean mIsSmallVideoMinimize = false;
    /**
     * When false, onLayout places the small container wholly above and left of the origin, keeping
     * its measured size, so it is out of view.
     */
    private boolean mIsSmallVideoVisible = true;
    /**
     * The Big sizes are used for both the minimize button and the whole small container while
     * minimized; the Small sizes size the button when restored.
     */
    private int mMinimizeBigIconWidth;
    private int mMinimizeBigIconHeight;
    private int mMinimizeSmallIconWidth;
    private int mMinimizeSmallIconHeight;
    /**
     * True when the local view is in the small container and the remote view fills the screen;
     * flipped only by onClickSmallVideo.
     */
    private boolean mSmallVideoLocal;
    /**
     * While true, updateIcons hides the remote mute icon over the full-screen remote stream, the
     * in-meeting mute indicator and the big silence icon.
     */
    private boolean mAdjustingVolumn;

    /**
     * In the layout editor init is skipped and every child field stays null; only the methods that
     * null-check their views return early in that case.
     */
    public DoubleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        init();
    }

    /**
     * Builds the children in draw order: the zoom container with the remote view, a full-size
     * no-video cover, the big icon column, then the small container holding the local view, its
     * no-video cover, a border, the small icon column and the minimize button. updateStyleDimens
     * must run first because the small container's initial params use the local sizes and margins
     * it computes.
     */
    private void init() {
        mScreenOrientation = this.getResources().getConfiguration().orientation;
        DebugLog.i(TAG, "init mScreenOrientation : " + isPortrait());

        updateStyleDimens();

        mBigVideoContainer = new ZoomLayout(getContext(), null);
        mBigVideoContainer.setAlwaysCanScrollHorizontally(1);
        mBigVideoContainer.setZoomListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBigVideoContainer, params);
        mBigVideo = new RemoteVideoView(getContext(), null);
        mBigVideo.setVideoType(2);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBigVideoContainer.addZoomView(mBigVideo, params);

        mBigNoVideoView = new NoVideoView(getContext());
        mBigNoVideoView.setVisibility(View.GONE);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBigNoVideoView, params);

        mBigIconContainer = new LinearLayout(getContext());
        mBigIconContainer.setOrientation(LinearLayout.VERTICAL);
        mBigIconContainer.setGravity(Gravity.CENTER);
        addView(mBigIconContainer);
        mBigStopVideoIcon = new ImageView(getContext());
        mBigStopVideoIcon.setImageResource(R.drawable.tk_stop_video_big);
        mBigStopVideoIcon.setVisibility(View.GONE);
        mBigIconContainer.addView(mBigStopVideoIcon);
        mBigMuteIcon = new ImageView(getContext());
        mBigMuteIcon.setImageResource(R.drawable.tk_mute_big);
        mBigMuteIcon.setVisibility(View.GONE);
        mBigIconContainer.addView(mBigMuteIcon);
        mBigVolumnMuteIcon = new ImageView(getContext());
        mBigVolumnMuteIcon.setImageResource(R.drawable.tk_silence_big);
        mBigVolumnMuteIcon.setVisibility(View.GONE);
        mBigIconContainer.addView(mBigVolumnMuteIcon);
        // Runs only after the three icons are in mBigIconContainer, because updateBigIconLP casts
        // each icon's params to LinearLayout.LayoutParams, which LinearLayout assigns on addView.
        updateAllBigIconLP();

        mSmallVideoContainer = new ScalableLayout(getContext(), null);
        mSmallVideoContainer.setOnClickListener(this);
        mSmallVideoContainer.setOnLongClickListener(this);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.width = mSmallLocalVideoWidth;
        params.height = mSmallLocalVideoHeight;
        // Starts anchored bottom-right at the configured margins; setVideoMarginBottom later
        // rewrites these margins.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = mSmallVideoMarginBottom;
        params.rightMargin = mSmallVideoMarginRight;
        addView(mSmallVideoContainer, params);
        mSmallVideo = new LocalVideoView(getContext(), null);
        // Puts the local surface in the media overlay layer so it composites above the big remote
        // surface, which keeps the default layer.
        mSmallVideo.getSurface().setZOrderMediaOverlay(true);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSmallVideoContainer.addView(mSmallVideo, params);
        mSmallNoVideoView = new NoVideoView(getContext());
        mSmallNoVideoView.setVisibility(View.GONE);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSmallVideoContainer.addView(mSmallNoVideoView, params);

        mSmallBoarderView = new BoarderView(getContext());
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSmallVideoContainer.addView(mSmallBoarderView, params);

        mSmallIconContainer = new LinearLayout(getContext());
        mSmallIconContainer.setOrientation(LinearLayout.VERTICAL);
        mSmallIconContainer.setGravity(Gravity.CENTER);
        mSmallVideoContainer.addView(mSmallIconContainer);
        mSmallMuteIcon = new ImageView(getContext());
        mSmallMuteIcon.setImageResource(R.drawable.tk_mute_small);
        mSmallMuteIcon.setVisibility(View.GONE);
        mSmallIconContainer.addView(mSmallMuteIcon);
        mSmallVolumnMuteIcon = new ImageView(getContext());
        mSmallVolumnMuteIcon.setImageResource(R.drawable.tk_silence_small);
        mSmallVolumnMuteIcon.setVisibility(View.GONE);
        mSmallIconContainer.addView(mSmallVolumnMuteIcon);
        mSmallStopVideoIcon = new ImageView(getContext());
        mSmallStopVideoIcon.setImageResource(R.drawable.tk_stop_video_on_picture);
        mSmallStopVideoIcon.setVisibility(View.GONE);
        mSmallIconContainer.addView(mSmallStopVideoIcon);

        mMinimizeBtn = new MinimizeBtn(getContext());
        // On API 26 and later the button is hidden, so minimizing there happens only through the
        // public minimize, revert, toggle and setSmallVideoMinimize calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mMinimizeBtn.setVisibility(View.GONE);
        } else {
            mMinimizeBtn.setVisibility(View.VISIBLE);
        }

        mMinimizeBtn.setBackgroundResource(R.drawable.tk_local_minisize_close);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = mMinimizeSmallIconWidth;
        params.height = mMinimizeSmallIconHeight;
        mSmallVideoContainer.addView(mMinimizeBtn, params);
        // Only installs the click listener; the minimized state is unchanged here.
        onMinimizeClick();

        updateAllSmallIconLP();

        // Set last; the small container already holds the local view, which is what true means.
        mSmallVideoLocal = true;
    }

    /**
     * Pins the small icon column to the top-right corner of the small container and gives each
     * icon equal left and right margins; re-run on rotation.
     */
    private void updateAllSmallIconLP() {
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
        mSmallIconContainer.setLayoutParams(params);
        updateSmallIconLP(mSmallMuteIcon);
        updateSmallIconLP(mSmallStopVideoIcon);
        updateSmallIconLP(mSmallVolumnMuteIcon);
    }

    /**
     * Precondition: the icon must already belong to a LinearLayout, otherwise its params are null
     * or of another type and the cast or the writes fail.
     */
    private void updateSmallIconLP(ImageView icon) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.rightMargin = mSmallVideoIconMargin;
        params.leftMargin = mSmallVideoIconMargin;
        icon.setLayoutParams(params);
    }

    /**
     * Anchors the big icon column at the top right using the orientation-dependent container
     * margins and spaces the icons by mBigIconMarginTop each; onConfigurationChanged re-runs it
     * after updateStyleDimens so the landscape navigation-bar offset takes effect.
     */
    private void updateAllBigIconLP() {
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = mBigIconContainerMarginTop;
        params.rightMargin = mBigIconContainerMarginRight;
        mBigIconContainer.setLayoutParams(params);
        updateBigIconLP(mBigMuteIcon);
        updateBigIconLP(mBigStopVideoIcon);
        updateBigIconLP(mBigVolumnMuteIcon);
    }

    private void updateBigIconLP(ImageView icon) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.topMargin = mBigIconMarginTop;
        icon.setLayoutParams(params);
    }

    /**
     * Reloads every dimension resource and derives the small window sizes from the CallManager
     * ratios. The local size puts the configured size on one side: with 240 px and a ratio of
     * 1.333, portrait inverts the ratio to 0.75 and gives 240 wide by round(240 / 0.75) = 320
     * tall, while landscape gives 240 tall by round(240 × 1.333) = 320 wide.
     */
    private void updateStyleDimens() {
        mFinalSmallVideoSize = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_width);
        mSmallVideoMarginRight = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_margin_right);//小视窗初始位置
        mSmallVideoMarginBottom = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_margin_bottom);//小视窗初始位置
        mBigIconMarginTop = this.getResources().getDimensionPixelSize(R.dimen.tk_big_icon_margin_top);//大的图标（静音，停止视频） margin_top
        mSmallVideoIconMargin = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_icon_margin);//小的图标（静音，停止视频） margin_left, margin_right
        mMinimizeBigIconWidth = this.getResources().getDimensionPixelSize(R.dimen.tk_minizine_big_icon_width);
        mMinimizeBigIconHeight = this.getResources().getDimensionPixelSize(R.dimen.tk_minizine_big_icon_height);
        mMinimizeSmallIconWidth = this.getResources().getDimensionPixelSize(R.dimen.tk_minizine_small_icon_width);
        mMinimizeSmallIconHeight = this.getResources().getDimensionPixelSize(R.dimen.tk_minizine_small_icon_height);

        // Both ratios must be nonzero for the divisions and multiplications below to yield usable
        // pixel sizes.
        float localRatio = CallManager.getInstance().getVideoRatio(1);
        float remoteRatio = CallManager.getInstance().getVideoRatio(2);
        if (isPortrait()) {
            localRatio = 1 / localRatio;
            //更新大图标位置
            mBigIconContainerMarginTop = this.getResources().getDimensionPixelSize(R.dimen.tk_big_container_margin_top);//大的图标容器 margin_top
            mBigIconContainerMarginRight = this.getResources().getDimensionPixelSize(R.dimen.tk_big_container_margin_right);//大的图标容器 margin_right
            //更新小视频位置
            mSmallLocalVideoWidth = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_width);
            mSmallLocalVideoHeight = Math.round(mSmallLocalVideoWidth * 1.0f / localRatio);
        } else {
            //更新大图标位置
            mBigIconContainerMarginTop = this.getResources().getDimensionPixelSize(R.dimen.tk_big_container_margin_top);//大的图标容器 margin_top
            mBigIconContainerMarginRight = this.getResources().getDimensionPixelSize(R.dimen.tk_big_container_margin_right);//大的图标容器 margin_right
            // Only landscape adds the value from DisplayUtils.getNavigationBarHeight to the big
            // icons' right margin.
            mBigIconContainerMarginRight += DisplayUtils.getNavigationBarHeight(this.getContext(), false);

            //更新小视频位置
            mSmallLocalVideoHeight = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_width);
            mSmallLocalVideoWidth = Math.round(mSmallLocalVideoHeight * 1.0f * localRatio);
        }
        // The remote size ignores orientation. A ratio of 1.5 at 240 px gives 240 tall by 360
        // wide. A ratio of 0.5625 is inverted to about 1.778 and gives 240 wide by round(240 ×
        // 1.778) = 427 tall. A ratio of exactly 1 takes the else branch and gives 240 by 240.
        if (remoteRatio > 1) {
            mSmallRemoteVideoHeight = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_width);
            mSmallRemoteVideoWidth = Math.round(mSmallRemoteVideoHeight * 1.0f * remoteRatio);
        } else {
            remoteRatio = 1 / remoteRatio;
            mSmallRemoteVideoWidth = this.getResources().getDimensionPixelSize(R.dimen.tk_small_video_width);
            mSmallRemoteVideoHeight = Math.round(mSmallRemoteVideoWidth * 1.0f * remoteRatio);
        }
        DebugLog.e(TAG, "updateStyleDimens PORTRAIT :" + (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) + " ,mSmallLocalVideoWidth : " + mSmallLocalVideoWidth + ",mSmallLocalVideoHeight : " + mSmallLocalVideoHeight);
        DebugLog.e(TAG, "updateStyleDimens remoteRatio :" + remoteRatio + " ,mSmallRemoteVideoWidth :" + mSmallRemoteVideoWidth + ",mSmallRemoteVideoHeight:" + mSmallRemoteVideoHeight);
    }

    /**
     * 最小化
     */
    public void minimizeSmallWindow() {
        // Sets the flag without checking it first and always reruns updateSmalVideoSize, so a
        // repeat call reposts the hide event and notifies the listener again.
        mIsSmallVideoMinimize = true;
        updateSmalVideoSize();
    }

    /**
     * 恢复
     */
    public void revertSmallWindow() {
        // Like minimizeSmallWindow but restoring; repeat calls repost the show event.
        mIsSmallVideoMinimize = false;
        updateSmalVideoSize();
    }

    /**
     * 切换
     */
    public void toggleSizeSmallWindow() {
        // Flips the current state; this is what the minimize button's listener calls.
        mIsSmallVideoMinimize = !mIsSmallVideoMinimize;
        updateSmalVideoSize();
    }

    /**
     * Attaches the minimize button's listener, which alternates between minimized and restored on
     * each tap.
     */
    private void onMinimizeClick() {

        mMinimizeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DebugLog.i(TAG, "onMinimizeClick");
                toggleSizeSmallWindow();
            }
        });
    }

    /**
     * Applies mIsSmallVideoMinimize. It refreshes icons, posts a hide or show event, and tells
     * whichever view is in the small container to minimize or restore. It then swaps the button
     * drawable and size and resizes the container. Finally it requests layout of both videos and
     * reports the new state to the listener.
     */
    private void updateSmalVideoSize() {
        // Runs with the flag already changed, so the small-window icons that depend on minimize
        // state are updated before the container is resized.
        updateIcons();
        if (mIsSmallVideoMinimize) {
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_HIDE_SMALL_WINDOWN, null);
            // mSmallVideoLocal tells which view is inside the small container, so the minimize
            // call goes to that one.
            if (mSmallVideoLocal) {
                mSmallVideo.setMinimize(true);
            } else {
                mBigVideo.setMinimize(true);

            }

            mMinimizeBtn.setBackgroundResource(R.drawable.tk_local_minisize_open);

            //最小化时的按钮尺寸
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMinimizeBtn.getLayoutParams();
            params.width = mMinimizeBigIconWidth;
            params.height = mMinimizeBigIconHeight;
            mMinimizeBtn.setLayoutParams(params);

            //更新视频窗口尺寸
            params = (RelativeLayout.LayoutParams) mSmallVideoContainer.getLayoutParams();
            // Minimized, the whole container takes the button's size, so only the button remains
            // in the corner.
            params.width = mMinimizeBigIconWidth;
            params.height = mMinimizeBigIconHeight;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mSmallVideoContainer.setLayoutParams(params);

        } else {
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_SHOW_SMALL_WINDOWN, null);
            if (mSmallVideoLocal) {
                mSmallVideo.setMinimize(false);
            } else {
                // Restoring the remote view while it is in the small container re-applies type 2
                // and its media overlay Z order, matching what onClickSmallVideo set when it moved
                // there.
                mBigVideo.setMinimize(false);
                mBigVideo.setVideoType(2);
                mBigVideo.getSurface().setZOrderMediaOverlay(true);
            }
            mMinimizeBtn.setBackgroundResource(R.drawable.tk_local_minisize_close);

            LayoutParams params = (RelativeLayout.LayoutParams) mMinimizeBtn.getLayoutParams();
            params.width = mMinimizeSmallIconWidth;
            params.height = mMinimizeSmallIconHeight;
            mMinimizeBtn.setLayoutParams(params);

            //更新视频窗口尺寸
            resetSmallVideoContainerSize();
        }
        mSmallVideo.requestLayout();
        mBigVideo.requestLayout();

        // Optional listener, set through setSmallVideoMinizimeLsnr.
        if (mOnSmallVideoHiddenListner != null) {
            mOnSmallVideoHiddenListner.onSmallVideoMinimizeChange(mIsSmallVideoMinimize);
        }
    }

    /**
     * On regaining focus, recomputes sizes and, unless minimized, resizes the container and clamps
     * its margins so it stays inside this view. For example, a 320 px container with rightMargin
     * 900 in a 1080 px view sums to 1220, so rightMargin becomes 760.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateStyleDimens();
            if (!mIsSmallVideoMinimize) {
                DebugLog.i(TAG, "SmallVideoContainer setLayout");
                resetSmallVideoContainerSize();
                LayoutParams params = (RelativeLayout.LayoutParams) mSmallVideoContainer.getLayoutParams();
                if (params.width + params.rightMargin > getWidth()) {
                    params.rightMargin = getWidth() - params.width;
                }
                if (params.height + params.bottomMargin > getHeight()) {
                    params.bottomMargin = getHeight() - params.height;
                }
                mSmallVideoContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * Acts only when the orientation differs from the cached value. It reloads sizes, then resizes
     * and clamps the small container as onWindowFocusChanged does, then re-applies both icon
     * layouts. Unlike the focus path it resizes even when minimized, which
     * resetSmallVideoContainerSize handles by using the button size.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mScreenOrientation != newConfig.orientation) {
            mScreenOrientation = newConfig.orientation;
            updateStyleDimens(); //横竖屏切换
            resetSmallVideoContainerSize();
            LayoutParams params = (RelativeLayout.LayoutParams) mSmallVideoContainer.getLayoutParams();
            if (params.width + params.rightMargin > getWidth()) {
                params.rightMargin = getWidth() - params.width;
            }
            if (params.height + params.bottomMargin > getHeight()) {
                params.bottomMargin = getHeight() - params.height;
            }
            mSmallVideoContainer.setLayoutParams(params);
            updateAllBigIconLP();  //横竖屏切换
            updateAllSmallIconLP();//横竖屏切换
        }
    }

    /**
     * Paired with onDetachedFromWindow; the call listener is bound to this view's handler, and
     * updateIcons syncs the overlays with CallManager's current state.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CallManager.getInstance().registerCameraStateListener(this);
        CallManager.getInstance().registerCallListener(mCallLsnr, this.getHandler());
        updateIcons();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CallManager.getInstance().unregisterCameraStateListener(this);
        CallManager.getInstance().unregisterCallListener(mCallLsnr);
    }

    // 消费长按事件
    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so releasing it is not also delivered as a click
        // and does not swap the videos.
        return true;
    }

    /**
     * In init only the small container registers this listener; a tap on it swaps the streams.
     */
    @Override
    public void onClick(View v) {
        if (v == mSmallVideoContainer) {
            onClickSmallVideo();
        }
    }

    /**
     * Swaps the two streams between windows. It flips mSmallVideoLocal, resets zoom, detaches both
     * video views and replaces the remote view with a fresh RemoteVideoView. The view bound for
     * the small window goes in at index 0 of the small container, so the no-video cover, border,
     * icons and minimize button stay above it, and it gets the media overlay Z order while the
     * other view loses it. Sizes are recomputed last because the small container switches between
     * the local and remote size sets.
     */
    private void onClickSmallVideo() {
        DebugLog.i(TAG, "onClickSmallVideo " + mSmallVideoLocal);
        TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_CLICK_SMALL_WINDOW, null);
        mSmallVideoLocal = !mSmallVideoLocal;
        // updateIcons may have left the local view INVISIBLE after video was stopped; it is made
        // visible here and updateIcons at the end applies the current state again.
        mSmallVideo.setVisibility(View.VISIBLE);
        // The big container's zoom is reset to 0 before the views move between containers.
        mBigVideoContainer.scale(0);
        if (mSmallVideoLocal) {// Now small window should local video
            // ViewGroup.removeView does nothing for a view that is not its child, so each call
            // detaches only the view actually sitting in that container.
            mSmallVideoContainer.removeView(mBigVideo);
            mBigVideoContainer.removeView(mSmallVideo);

            mBigVideo = new RemoteVideoView(getContext(), null);  //重新创建一个VideoView
            mBigVideo.setVideoType(2);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mSmallVideo.getSurface().setZOrderMediaOverlay(true);
            mBigVideo.getSurface().setZOrderMediaOverlay(false);
            mSmallVideoContainer.addView(mSmallVideo, 0, params);
            mBigVideoContainer.addZoomView(mBigVideo);
        } else {
            mSmallVideoContainer.removeView(mSmallVideo);
            mBigVideoContainer.removeView(mBigVideo);

            mBigVideo = new RemoteVideoView(getContext(), null);  //重新创建一个VideoView
            mBigVideo.setVideoType(2);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mSmallVideo.getSurface().setZOrderMediaOverlay(false);
            mBigVideo.getSurface().setZOrderMediaOverlay(true);
            mSmallVideoContainer.addView(mBigVideo, 0, params); // 将大视频添加到SmallVideoContainer的第一个
            mBigVideoContainer.addZoomView(mSmallVideo); // 将小视频添加到BigVideoContainer
        }
        updateStyleDimens();
        resetSmallVideoContainerSize();
        updateIcons();
    }

    /**
     * Returns quietly when the container was never built.
     */
    public void resetBigVideoScale() {
        if (mBigVideoContainer != null) {
            mBigVideoContainer.scale(0);// reset
        }
    }

    private boolean isPortrait() {
        return mScreenOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Chooses the container size. Minimized, it takes the button size; with the remote stream
     * small, it takes the remote size set. Otherwise it takes the local set, with the longer side
     * vertical in portrait and horizontal in landscape: local sizes of 240 and 320 give 240 wide
     * by 320 tall in portrait and 320 by 240 in landscape. The bottom-right rules are re-added and
     * the margins are left as they are.
     */
    private void resetSmallVideoContainerSize() {
        int x;
        int y;
        if (mIsSmallVideoMinimize) {
            x = mMinimizeBigIconWidth;
            y = mMinimizeBigIconHeight;
        } else {
            if (mSmallVideoLocal) { //小尺寸恢复本地尺寸
                if (isPortrait()) {
                    x = Math.min(mSmallLocalVideoHeight, mSmallLocalVideoWidth);
                    y = Math.max(mSmallLocalVideoHeight, mSmallLocalVideoWidth);
                } else {
                    x = Math.max(mSmallLocalVideoHeight, mSmallLocalVideoWidth);
                    y = Math.min(mSmallLocalVideoHeight, mSmallLocalVideoWidth);
                }
            } else {
                x = mSmallRemoteVideoWidth;
                y = mSmallRemoteVideoHeight;
            }
        }
        // The size choice above needs no views; this check covers edit mode, where init never
        // created the container.
        if (mSmallVideoContainer == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSmallVideoContainer.getLayoutParams();
        params.width = x;
        params.height = y;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSmallVideoContainer.setLayoutParams(params);
    }

    /**
     * Stores the local mute flag, which affects the icons only outside meetings.
     */
    @Override
    public void setMute(boolean mute) {
        mMute = mute;
        updateIcons();
    }

    @Override
    public void setVolumnMute(boolean volumnMute) {
        mVolumnMute = volumnMute;
        updateIcons();
    }

    /**
     * Alternates between 0 and -1 on each setVideoMarginBottom call; starting at 0, the first call
     * stores -1.
     */
    private int lastChange = 0;

    /**
     * Replaces the small container's top, right and bottom margins and calls updateWindow on the
     * local view, whichever container currently holds it.
     */
    @Override
    public void setVideoMarginBottom(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSmallVideoContainer.getLayoutParams();
        params.bottomMargin = bottom;
        params.topMargin = top;
        params.rightMargin = right;
        // The left margin alternates between left - 1 and left on successive calls, so two calls
        // with identical arguments still set different params.
        if (lastChange == 0) {
            lastChange = -1;
        } else {
            lastChange = 0;
        }
        params.leftMargin = lastChange + left;
        mSmallVideoContainer.setLayoutParams(params);
        mSmallVideo.updateWindow();
    }

    /**
     * Receives each minimize state change from updateSmalVideoSize; null means no one is told.
     */
    private AudioVideoLayer.OnSmallVideoHiddenListner mOnSmallVideoHiddenListner = null;

    @Override
    public void setSmallVideoMinizimeLsnr(AudioVideoLayer.OnSmallVideoHiddenListner l) {
        this.mOnSmallVideoHiddenListner = l;
    }

    /**
     * The argument is stored unchanged, so passing true makes updateIcons treat the local video as
     * stopped.
     */
    @Override
    public void setStopMyVideo(boolean isSendVideo) {
        mStopVideo = isSendVideo;
        updateIcons();
    }

    /**
     * Reacts only to type 2 size changes; post runs the size recompute and container resize later
     * on this view's UI thread.
     */
    private CallManager.CallListener mCallLsnr = new CallManager.CallAdapter() {

        @Override
        public void onVideoSizeChanged(int type, double ratio) {
            if (type == 2) {
                DebugLog.i(TAG, "onVideoSizeChanged " + ratio + " type:" + type + ",ratio:" + ratio);
                post(new Runnable() {

                    @Override
                    public void run() {
                        updateStyleDimens(); //on size changed
                        resetSmallVideoContainerSize();
                    }
                });
            }
        }

    };

    /**
     * Called by ZoomLayout at its zoom limits; this and onZoomMin each show a toast.
     */
    @Override
    public void onZoomMax() {
        ToastUtil.toast(getContext(), R.string.tk_zoom_max);
    }

    @Override
    public void onZoomMin() {
        ToastUtil.toast(getContext(), R.string.tk_zoom_min);
    }

    /**
     * Volume adjustment is allowed only while the big video is not zoomed in, at scale 1 or less,
     * and the zoom container's isSingleFinger reports true.
     */
    public boolean isVolumnAdjustEnabled() {
        return mBigVideoContainer.getScale() <= 1.0f && mBigVideoContainer.isSingleFinger();
    }

    /**
     * Refreshes icons only on an actual change, so repeated calls with the same value do no work.
     */
    public void setAdjustingVolumn(boolean isAdjustingVolumn) {
        if (mAdjustingVolumn != isAdjustingVolumn) {
            mAdjustingVolumn = isAdjustingVolumn;
            updateIcons();
        }
    }

    public void resetBigVideoType() {
        if (mBigVideo != null) {
            mBigVideo.setVideoType(mBigVideo.getVideoType());
        }
    }

    public void resetLocalVideo() {
        if (mSmallVideo != null) {
            mSmallVideo.resetVideoType();
        }
    }

    public boolean isSingleFinger() {
        return mBigVideoContainer.isSingleFinger();
    }

    /**
     * Black cover that draws a placeholder head image centred and scaled to fit within half the
     * view's width and height, keeping its aspect ratio.
     */
    static class NoVideoView extends View {

        private static final float RATIO = 0.5f; // Occupy the proportion of the view  占视图的比例
        private static Bitmap mBitmap;

        public NoVideoView(Context context) {
            super(context);
            // The bitmap is static, so it is decoded by the first instance and reused by later
            // ones while the class stays loaded.
            if (mBitmap == null) {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tk_no_video_head);
            }
            setBackgroundColor(Color.BLACK);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int maxWidth = (int) (getWidth() * RATIO);
            int maxHeight = (int) (getHeight() * RATIO);
            int destWidth;
            int destHeight;
            // Fits by the tighter limit: for a 1080 x 1920 view and a 200 x 200 bitmap,
            // bitmapRatio 1 exceeds screenRatio 0.5625, so the width limit wins and the image is
            // drawn 540 x 540 at offset (270, 690).
            float bitmapRatio = mBitmap.getWidth() * 1.0f / mBitmap.getHeight();
            float screenRatio = getWidth() * 1.0f / getHeight();
            if (bitmapRatio > screenRatio) {// 宽
                destWidth = maxWidth;
                destHeight = (int) (maxWidth / bitmapRatio);
            } else { // Per high
                destHeight = maxHeight;
                destWidth = (int) (maxHeight * bitmapRatio);
            }
            int offsetX = (getWidth() - destWidth) / 2;
            int offsetY = (getHeight() - destHeight) / 2;
            Rect rect = new Rect(offsetX, offsetY, offsetX + destWidth, offsetY + destHeight);
            canvas.drawBitmap(mBitmap, null, rect, null);
        }
    }

    /**
     * The argument is ignored; updateIcons re-reads the state from CallManager.
     */
    public void onHoldByHim(boolean hold) {
        updateIcons();
    }

    /**
     * Same as onHoldByHim: the argument is ignored and the state comes from CallManager.
     */
    public void onMuteByHim(boolean mute) {
        updateIcons();
    }

    /**
     * Re-reads camera availability and isMuteByHim from CallManager, then sets each overlay's
     * visibility according to which stream is in which window.
     */
    public void updateIcons() {
        mCameraAvailable = CallManager.getInstance().isCameraAvailable();
        // This flag drives the mute icon over whichever window shows the remote stream.
        boolean hold = CallManager.getInstance().isMuteByHim();
        DebugLog.i(TAG, "updateIcons mCameraAvailable " + mCameraAvailable + " stopVideo " + mStopVideo);

        boolean muteShow;
        // In a meeting, the local mute indicator follows server or meeting mute and hides while
        // volume is being adjusted; otherwise it follows mMute only.
        if (CallManager.getInstance().isMeeting()) {
            muteShow = (CallManager.getInstance().isMuteByServer() || CallManager.getInstance().isMuteInMeeting()) && !mAdjustingVolumn;
        } else {
            muteShow = mMute;
        }
        if (mSmallVideoLocal) { // Remote video on full screen
            mBigMuteIcon.setVisibility(hold && !mAdjustingVolumn ? View.VISIBLE : View.GONE);
            mBigStopVideoIcon.setVisibility(View.GONE);
            mBigNoVideoView.setVisibility(View.GONE);
            mBigVideoContainer.setVisibility(View.VISIBLE);
            mBigVolumnMuteIcon.setVisibility(View.GONE);

            // Small-window icons hide while minimized because the container is then only the
            // button's size.
            mSmallMuteIcon.setVisibility(muteShow && !mIsSmallVideoMinimize ? View.VISIBLE : View.GONE);
            mSmallStopVideoIcon.setVisibility(mIsSmallVideoMinimize && false ? View.VISIBLE : View.GONE);
            // Reads as (!mStopVideo && mCameraAvailable) || minimized, so the cover shows only
            // when not minimized and video is either stopped or the camera is unavailable.
            mSmallNoVideoView.setVisibility(!mStopVideo && mCameraAvailable || mIsSmallVideoMinimize ? View.GONE : View.VISIBLE);
            // On API 26 and later a stopped local view is shrunk to 2 x 2 px instead of being made
            // invisible; restoring it to full size also reapplies the container size, which is the
            // button size when minimized.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mStopVideo && !mIsSmallVideoMinimize) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSmallVideo.getLayoutParams();
                    params.width = 2;
                    params.height = 2;
                    mSmallVideo.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSmallVideo.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    mSmallVideo.setLayoutParams(params);
                    resetSmallVideoContainerSize();
                }
            } else {
                mSmallVideo.setVisibility(mStopVideo && !mIsSmallVideoMinimize ? View.INVISIBLE : View.VISIBLE);
            }
            // Shown only when volume is muted and the window is not minimized.
            mSmallVolumnMuteIcon.setVisibility(mIsSmallVideoMinimize || !mVolumnMute ? View.GONE : View.VISIBLE);

        } else { // Local video on full screen
            // With the remote stream small, the remote mute flag moves to the small icons and the
            // local indicators move to the big ones.
            mSmallMuteIcon.setVisibility(hold && !mIsSmallVideoMinimize ? View.VISIBLE : View.GONE);
            mSmallStopVideoIcon.setVisibility(View.GONE);
            mSmallNoVideoView.setVisibility(View.GONE);
            // Here mSmallVideo sits in the big container, so stopping video hides the full-screen
            // local view unless minimized.
            mSmallVideo.setVisibility(mStopVideo && !mIsSmallVideoMinimize ? View.INVISIBLE : View.VISIBLE);
            mSmallVolumnMuteIcon.setVisibility(View.GONE);

            mBigMuteIcon.setVisibility(muteShow ? View.VISIBLE : View.GONE);
            // IS_SHOW_VIDEO_MUTE_ICON is false, so this icon stays GONE.
            mBigStopVideoIcon.setVisibility(mStopVideo && mAdjustingVolumn && IS_SHOW_VIDEO_MUTE_ICON ? View.VISIBLE : View.GONE);
            mBigNoVideoView.setVisibility(!mStopVideo && mCameraAvailable ? View.GONE : View.VISIBLE);
            // When video is stopped the whole zoom container goes invisible and the black no-video
            // cover set just above is visible in its place.
            mBigVideoContainer.setVisibility(mStopVideo ? View.INVISIBLE : View.VISIBLE);
            // Hidden while volume is being adjusted.
            mBigVolumnMuteIcon.setVisibility(!mVolumnMute || mAdjustingVolumn ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Overwritten from CallManager at the start of every updateIcons call.
     */
    private boolean mCameraAvailable;
    private static final boolean IS_SHOW_VIDEO_MUTE_ICON = false;

    /**
     * The update is posted to the UI thread. On KitKat and later it is dropped if the view is
     * detached when it runs; older versions, which lack isAttachedToWindow, apply it
     * unconditionally.
     */
    @Override
    public void onCameraStateChanged(final boolean isCameraAvailable) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (isAttachedToWindow()) {
                        setLocalVideoCameraException(isCameraAvailable);
                    }
                } else {
                    setLocalVideoCameraException(isCameraAvailable);
                }
            }
        });
    }

    @Override
    public void onCompleteLocalVideoEnable(boolean b) {
    }

    /**
     * The assignment is followed by updateIcons, which re-reads the field from CallManager before
     * using it.
     */
    protected void setLocalVideoCameraException(boolean isCameraAvailable) {
        DebugLog.i(TAG, "setLocalVideoCameraException " + isCameraAvailable);
        mCameraAvailable = isCameraAvailable;
        updateIcons();
    }

    /**
     * Positions children itself without calling super.onLayout, and skips GONE children. A hidden
     * small container is placed at (-width, -height, 0, 0), keeping its measured size. Every other
     * visible child goes to the bounds held in its LayoutParams fields named mLeft, mTop, mRight
     * and mBottom, read by reflection.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (!mIsSmallVideoVisible && child.equals(mSmallVideoContainer)) {
                //小视频区域
                this.mSmallVideoContainer.layout(
                    -this.mSmallVideoContainer.getMeasuredWidth(),
                    -this.mSmallVideoContainer.getMeasuredHeight(),
                    0,
                    0
                );
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
                // getDeclaredFields lists only fields declared on the params object's runtime
                // class, not its superclasses; any name not found leaves that coordinate at 0.
                Field[] fields = lp.getClass().getDeclaredFields();
                Field.setAccessible(fields, true);
                int mLeft = 0;
                int mTop = 0;
                int mRight = 0;
                int mBottom = 0;
                // A reflection failure is logged and the child is laid out with the values read
                // before it, zeros for the rest.
                try {
                    for (int j = 0; j < fields.length; j++) {
                        DebugLog.e(TAG, fields[j].getName());
                        if ("mLeft".equals(fields[j].getName())) {
                            mLeft = fields[j].getInt(lp);
                        } else if ("mTop".equals(fields[j].getName())) {
                            mTop = fields[j].getInt(lp);
                        } else if ("mRight".equals(fields[j].getName())) {
                            mRight = fields[j].getInt(lp);
                        }
                        if ("mBottom".equals(fields[j].getName())) {
                            mBottom = fields[j].getInt(lp);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.e(TAG, e.getMessage());
                }
                child.layout(mLeft, mTop, mRight, mBottom);
            }
        }
    }

    /**
     * Stores the opposite of its argument, so passing true restores the small window and false
     * minimizes it.
     */
    public void setSmallVideoMinimize(boolean b) {
        mIsSmallVideoMinimize = !b;
        updateSmalVideoSize();
    }

    /**
     * Only sets the flag and requests layout; onLayout then moves the container out of view or
     * back to its params bounds.
     */
    public void setSmallVideoVisible(boolean isSmallVideoVisible) {
        mIsSmallVideoVisible = isSmallVideoVisible;
        this.requestLayout();
    }

    public boolean isSmallVideoLocal() {
        return mSmallVideoLocal;
    }

    /**
     * Swaps through onClickSmallVideo only when the requested placement differs, so it also posts
     * the click-small-window event; an equal value does nothing.
     */
    public void setSmallVideoLocal(boolean isSmallVideoLocal) {
        if (mSmallVideoLocal != isSmallVideoLocal) {
            this.onClickSmallVideo();
        }
    }

    /**
     * Transparent overlay on the small window that draws a black frame 1 dp wide along its four
     * edges.
     */
    static class BoarderView extends View {
        private int mBoarderWidth;
        private Paint mPaint;

        public BoarderView(Context context) {
            super(context);
            mBoarderWidth = DisplayUtils.dip2px(getContext(), 1);
            mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(mBoarderWidth);
            setBackgroundColor(Color.TRANSPARENT);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Each line sits the integer half of the stroke width in from its edge, so the centred
            // stroke falls mostly inside the view; at 3 px the top line is at y = 1 and covers
            // about -0.5 to 2.5.
            canvas.drawLine(0, mBoarderWidth / 2, getWidth(), mBoarderWidth / 2, mPaint);
            canvas.drawLine(0, getHeight() - mBoarderWidth / 2, getWidth(), getHeight() - mBoarderWidth / 2, mPaint);
            canvas.drawLine(mBoarderWidth / 2, 0, mBoarderWidth / 2, getHeight(), mPaint);
            canvas.drawLine(getWidth() - mBoarderWidth / 2, 0, getWidth() - mBoarderWidth / 2, getHeight(), mPaint);

        }

    }

    /**
     * 判断触点是否为小窗口
     */
    public boolean isInDragTargetRect(MotionEvent ev) {
        // Tests the event's coordinates against the small container's current bounds in this view,
        // so the event must be in this view's coordinate space; returns false when the container
        // was never built.
        if (this.mSmallVideoContainer == null) return false;
        Rect rect = new Rect(
            this.mSmallVideoContainer.getLeft(),
            this.mSmallVideoContainer.getTop(),
            this.mSmallVideoContainer.getRight(),
            this.mSmallVideoContainer.getBottom()
        );
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Always forwards to the local view, whichever container it currently sits in.
     */
    public void lockLayer(boolean isLock) {
        this.mSmallVideo.lockLayer(isLock);
    }
}
