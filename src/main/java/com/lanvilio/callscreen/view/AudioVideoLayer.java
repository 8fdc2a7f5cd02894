/*
 * Main call-screen layer. It shows either an audio layer (caller name, number and mute icons) or a
 * video pager, depending on the call type. It turns vertical scrolls into volume steps shown in a
 * popup window, and turns single taps into performClick. Views registered through addClickableView
 * are kept out of its tap detection and out of the blanket interception while locked.
 * onFinishInflate wires the child views and CallManager, so the setters that touch mVideoLayer or
 * the audio views need it to have run. A volume gesture runs onVerticalScrollBegin, then
 * onVerticalScroll, which calls adjustVolumn, then onVerticalScrollEnd, which schedules the
 * popup's dismissal. updateIcons merges the mute, volume, encryption and remote hold/mute state,
 * and the video layer gets the same updates.
 */
package com.lanvilio.callscreen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.base.view.VerticalScrollDetector;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.utils.ActionLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioVideoLayer extends RelativeLayout implements VerticalScrollDetector.VerticalScrollListener{
    public static final String TAG = AudioVideoLayer.class.getSimpleName();
    /**
     * Weak references, so registering a view here does not keep it alive. Cleared entries are
     * skipped when hit-testing and pruned in addClickableView.
     */
    private List<WeakReference<View>> mClickableViewList = new ArrayList<>();

    private ViewGroup mAudioLayerContainer;
    private View mAudioLayer;
    private VideoPagerView mVideoLayer;
    private View mMuteIcon;
    private View mVolumnMuteIcon;
    /**
     * Local mute flag. It drives the mute icon only outside meetings, where updateIcons uses the
     * server and meeting mute state instead.
     */
    private boolean mMute;
    private boolean mVolumnMute;

    private TextView mCallerTV;
    private TextView mCallNumberTV;
    // 0: 音频通话，显示音频层；其他值显示视频层
    private int mCallType = 1;

    private VerticalScrollDetector mVerticalScrollDetector;
    private GestureDetector mGestureDetector;

    private CallManager mCallManager;
    private int mScreenOrientation;
    private int mMaxVolumn;
    private int mVolumnAdjustScale;// Pixels of vertical scroll per volumn step
    private boolean mIsLock = false;

    public AudioVideoLayer(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    /**
     * Adds a step delta to CallManager's current volume and clamps it to 0..mMaxVolumn. For
     * example, volume 5 plus 4 with a maximum of 7 is set to 7, and the popup shows the clamped
     * value.
     */
    public void adjustVolumn(int adjustValue){
        int value = mCallManager.getVolumn() + adjustValue;

        if (value < 0) {
            value = 0;
        }
        if (value > mMaxVolumn) {
            value = mMaxVolumn;
        }

        setVolumn(value);
        showVolumn(value);
    }

    public void lockLayer(boolean isLock){
        mIsLock = isLock;
        mVideoLayer.lockLayer(mIsLock);
    }

    public void setVolumn(int value){
        mCallManager.setVolumn(value);
        // Volume mute means a volume of exactly 0. It is recomputed on every set, so any step
        // above 0 clears it.
        mVolumnMute = value == 0;
        mVideoLayer.setVolumnMute(mVolumnMute);
    }

    public void adjustVolumnFinish(){
        DebugLog.i(TAG, "adjustVolumnFinish");
        // Hides the popup 700 ms after the gesture ends. showVolumn cancels this runnable, so a
        // new scroll within that time keeps the same window open.
        postDelayed(mDismissVolumnRunnable, 700);
        // Integer percent check. Volume 1 of a maximum of 15 gives 100/15 = 6, which is below 10,
        // so the low-volume toast is shown.
        if (mCallManager.getVolumn() * 100 / mCallManager.getMaxVolumn() < 10) {
            ToastUtil.toast(getContext(), R.string.tk_toast_volumn_low);
        }
    }

    public void setSmallVideoMargin(int marginLeft, int marginTop, int marginRight , int marginBottom){
        mVideoLayer.setVideoMarginBottom(marginLeft, marginTop, marginRight, marginBottom);
    }

    private void init(){
        mGestureDetector = new GestureDetector(getContext(), mGestureLsnr);
        mVerticalScrollDetector = new VerticalScrollDetector(getContext());
        mVerticalScrollDetector.setListener(this);
    }

    public void setMute(boolean mute){
        mMute = mute;
        updateIcons();
        mVideoLayer.setMute(mute);
    }

    public void setStopMyVideo(boolean stopMyVideo) {
        mVideoLayer.setStopMyVideo(stopMyVideo);
    }

    public void setCallType(int callType){
        mCallType = callType;
        updateLayoutType();
    }

    /**
     * 登记一个可点击的view：落在其区域内的触摸不会交给本层的手势检测，
     * 也不会在锁定时被本层拦截。id相同的旧项会被替换。
     */
    public void addClickableView(View clickableView){
        if(clickableView == null){
            return;
        }
        List<WeakReference<View>> removeListView = new ArrayList<>();
        // Cleared references are collected along the way, and the loop stops at the first id
        // match, so at most one old entry with the same id is removed per call.
        for ( WeakReference<View> weekViewRef : mClickableViewList ){
            View weekView = weekViewRef.get();
            if(weekView == null){
                removeListView.add(weekViewRef);
                continue;
            }

            if(clickableView.getId() == weekView.getId()){
                removeListView.add(weekViewRef);
                break;
            }
        }

        // Entries are removed after the loop because removing them from the list while iterating
        // over it would throw ConcurrentModificationException.
        mClickableViewList.removeAll(removeListView);
        mClickableViewList.add(new WeakReference<View>(clickableView));
    }

    private void updateLayoutType(){
        DebugLog.i(TAG, "updateLayoutType " + mCallType);
        if(mCallType == 0){
            mAudioLayer.setVisibility(VISIBLE);
            mVideoLayer.setVisibility(GONE);
        }else{
            mAudioLayer.setVisibility(GONE);
            mVideoLayer.setVisibility(VISIBLE);
        }

        updateIcons();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview, nothing touches CallManager or the child views.
        if(isInEditMode()){
            return;
        }

        mVolumnAdjustScale = getResources().getDimensionPixelSize(R.dimen.tk_volumn_adjust_scale_talking);
        mAudioLayerContainer = findViewById(R.id.audioLayerContainer);
        // The audio views must exist before setVolumn and updateLayoutType run below, because both
        // end in updateIcons, which reads them.
        initAudioLayer();

        mVideoLayer = findViewById(R.id.videoPager);

        // CallManager is fetched before setVolumn. setVolumn also pushes the current volume back
        // and sets the initial volume-mute state of both layers.
        mCallManager = CallManager.getInstance();
        mMaxVolumn = mCallManager.getMaxVolumn();
        setVolumn(mCallManager.getVolumn());
        DebugLog.i(TAG, "mMaxVolumn " + mMaxVolumn);
        updateLayoutType();
        setFocusable(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // mScreenOrientation starts at 0, so the first change with a defined orientation takes
        // this path. Later calls take it only when the orientation actually flips.
        if (mScreenOrientation != newConfig.orientation) {
            mScreenOrientation = newConfig.orientation;
            CharSequence callerText = mCallerTV.getText();
            CharSequence callNumberText = mCallNumberTV.getText();
            // The old audio layer is removed before re-inflating. The lookups in initAudioLayer
            // search the whole layer by id, and with the old layer still attached they could
            // return its views. The fresh views start empty, so the saved caller texts are copied
            // back.
            mAudioLayerContainer.removeView(mAudioLayer);
            initAudioLayer();
            mCallerTV.setText(callerText);
            mCallNumberTV.setText(callNumberText);
            updateLayoutType();
            updateIcons();
        }
    }

    private void initAudioLayer(){
        // The layout is inflated into the container. The lookups then use this view's
        // findViewById, which also reaches the container's children.
        LayoutInflater.from(getContext()).inflate(R.layout.tk_audio_layer, mAudioLayerContainer);
        mAudioLayer = findViewById(R.id.audioLayer);
        mCallerTV = findViewById(R.id.caller);
        mCallNumberTV = findViewById(R.id.call_number);
        mMuteIcon = findViewById(R.id.muteIcon);
        mVolumnMuteIcon = findViewById(R.id.volumnMuteIcon);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ActionLog.logAction(ev, TAG + "onIntercept");
        // Volume scrolling is fed only while no drag is in progress on the video layer's drag
        // target, volume adjusting is enabled there, and the layer is not locked.
        if (!mVideoLayer.isDragTargetTouchDown() && mVideoLayer.isVolumnAdjustEnabled() && !mIsLock) {
            mVerticalScrollDetector.onTouchEvent(ev);
        }

        // While locked, every touch outside a registered clickable view is intercepted. Children
        // then get nothing, and onTouchEvent handles only taps.
        if (!isInOtherClickableViewRect(ev) && mIsLock) {
            return true;
        }

        // Taps on the drag target or on registered clickable views are left to those views, so
        // they do not also trigger this layer's performClick.
        if(!mVideoLayer.isInDragTargetRect(ev) && !isInOtherClickableViewRect(ev)){
            DebugLog.i(TAG, "isDragTargetTouchDown");
            mGestureDetector.onTouchEvent(ev);
        }

        // Once a vertical scroll is recognised, the rest of the gesture is taken from the children
        // and goes to onTouchEvent.
        if (mVerticalScrollDetector.isVerticalScrollStarted()) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ActionLog.logAction(event, TAG + "onTouchEvent");

        if(!mIsLock) {
            mVerticalScrollDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event so that later events of the same gesture keep arriving here
        // for both detectors.
        return true;
    }

    /**
     * Hit-tests in screen coordinates. The view's on-screen origin plus its measured size is
     * compared with the event's raw x and y, so the result does not depend on where each view sits
     * in the hierarchy.
     */
    public boolean isInOtherClickableViewRect(MotionEvent ev){
        for ( WeakReference<View> weekViewRef : mClickableViewList ){
            View weekView = weekViewRef.get();
            if(weekView == null){
                continue;
            }

            int location[] = new int[2];
            weekView.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + weekView.getMeasuredWidth(), location[1] + weekView.getMeasuredHeight());
            if(rect.contains((int) ev.getRawX(), (int) ev.getRawY())){
                DebugLog.i(TAG, "click isInOtherClickableViewRect");
                return true;
            }
        }

        return false;
    }

    /**
     * 只处理单击事件，单击时触发本层的performClick
     */
    private GestureDetector.OnGestureListener mGestureLsnr = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e){
            DebugLog.i(TAG,"onSingleTapConfirmed");
            performClick();
            return false;
        }

    };

    /**
     * Closes the popup and clears the field, so the next showVolumn creates a new window.
     * updateIcons then re-shows the mute icons that were hidden while the popup was visible.
     */
    private Runnable mDismissVolumnRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.i(TAG, "DismissVolumnWindow");
            if (mVolumnWindow != null){
                mVolumnWindow.dismiss();
            }
            mVolumnWindow = null;
            mVideoLayer.setAdjustingVolumn(false);
            updateIcons();
        }
    };

    @Override
    public boolean onVerticalScrollBegin(int vy) {
        DebugLog.i(TAG, "onVerticalScrollBegin " + vy);
        showVolumn(mCallManager.getVolumn());
        return true;
    }

    @Override
    public boolean onVerticalScroll(int vy) {
        DebugLog.i(TAG, "onVerticalScroll " + vy);
        // Converts scrolled pixels into whole volume steps, with the sign flipped. With a scale of
        // 30, a vy of -65 gives +2 steps. Any vy from -29 to 29 gives 0, and the volume does not
        // change.
        int adjustValue = -vy / mVolumnAdjustScale;
        if(adjustValue == 0){
            return false;
        }
        adjustVolumn(adjustValue);
        return true;
    }

    @Override
    public void onVerticalScrollEnd() {
        DebugLog.i(TAG, "onVerticalScrollEnd");
        adjustVolumnFinish();
    }

    private VolumnWindow mVolumnWindow;
    /**
     * Creates and shows the popup only once per gesture, then updates it with a percentage. For
     * example, volume 7 of a maximum of 15 shows 700/15 = 46.
     */
    private synchronized void showVolumn(int value){
        DebugLog.i(TAG, "showVolumn " + value);
        removeCallbacks(mDismissVolumnRunnable);
        if(mVolumnWindow == null){
            mVolumnWindow = new VolumnWindow(getContext());
            mVolumnWindow.show(this);
        }
        mVolumnWindow.setVolumn(value * 100 / mMaxVolumn);
        mVideoLayer.setAdjustingVolumn(true);
        updateIcons();
    }

    private boolean mHoldByHim;
    private boolean mMuteByHim;
    private View mHoldByHimIcon;
    private View mMuteByHimIcon;
    private ValueAnimator mObjectAnimator;
    public void onHoldByHim(boolean hold){
        mHoldByHim = hold;
        updateIcons();
        mVideoLayer.onHoldByHim(hold);
    }

    public void onMuteByHim(boolean muteByHim){
        mMuteByHim = muteByHim;
        updateIcons();
        mVideoLayer.onMuteByHim(muteByHim);
    }
    public void initVideoPageIndicator(VidePageIndicatorCreator creator){
        if(creator == null){
            return;
        }

        // 通过回调初始化指示器界面
        mVideoLayer.setVidePageIndicatorCreator(creator);
        mVideoLayer.initIndicator();
    }


    public void updateIcons(){
        // While the volume popup is showing, the meeting mute icon and the volume-mute icon are
        // hidden.
        boolean isVolumnShowing = mVolumnWindow != null && mVolumnWindow.isShowing();
        boolean muteVisible;
        if(mCallManager.isMeeting()){
            muteVisible = (mCallManager.isMuteByServer() || mCallManager.isMuteInMeeting()) && !isVolumnShowing;
        } else {
            muteVisible = mMute;
        }
        mMuteIcon.setVisibility(muteVisible ? VISIBLE : GONE);
        mVolumnMuteIcon.setVisibility(mVolumnMute && !isVolumnShowing ? VISIBLE : GONE);

        CallSession cacheSession = mCallManager.getCacheSession();
        if (cacheSession != null && cacheSession.isEncrypt) {
            mCallerTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tk_encrypt, 0);
        } else {
            mCallerTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The remote hold and remote mute icons are handled only after setIcons has supplied them.
        // The animator is optional: it is started while the call is held and cancelled otherwise.
        if(mHoldByHimIcon != null && mMuteByHimIcon != null){
            if(mHoldByHim){
                if(mObjectAnimator != null){
                    mObjectAnimator.start();
                }

                mHoldByHimIcon.setVisibility(View.VISIBLE);
            } else {
                if(mObjectAnimator != null){
                    mObjectAnimator.cancel();
                }

                mHoldByHimIcon.setVisibility(View.GONE);
            }

            // The remote-mute icon is shown only for an audio call (type 0) that the other side
            // has muted.
            mMuteByHimIcon.setVisibility(!mMuteByHim || mCallType != 0 ? View.GONE : View.VISIBLE);
        }

        mVideoLayer.updateIcons();
    }

    public void setIcons(View muteByHimIcon, View holdByHimIcon, ValueAnimator objectAnimator){
        // Both icons are required, and missing ones fail here rather than being skipped later. The
        // animator may be null, because updateIcons checks it before each use.
        if(muteByHimIcon == null || holdByHimIcon == null){
            throw new NullPointerException("iconMuteByHim == null || iconHoldByHim == null");
        }

        mObjectAnimator = objectAnimator;
        mMuteByHimIcon = muteByHimIcon;
        mHoldByHimIcon = holdByHimIcon;
    }

    /**
     * 直接设置名称和号码，空值不覆盖当前显示
     */
    public void setCallerInfo(String name, String number){
        DebugLog.i(TAG, "name:" +  (name == null ? "" : name) + ",number:" + (number == null ? "" : number));
        if(!TextUtils.isEmpty(name)){
            mCallerTV.setText(name);
        }

        if(!TextUtils.isEmpty(number)){
            mCallNumberTV.setText(number);
        }
    }

    /**
     * In single-meeting mode the small video is switched to non-local and hidden. Otherwise it is
     * switched back to local and shown. Each switch happens only when the current state differs.
     */
    public void setSingleMeetingMode(boolean isInSingleMeetingMode){
        DebugLog.e(TAG, "setSingleMeetingMode : " + isInSingleMeetingMode);
        if(isInSingleMeetingMode){
            if(isSmallVideoLocal()){
                mVideoLayer.setSmallVideoLocal(false);
            }

            mVideoLayer.setSmallVideoVisible(false);
        }else{
            if(!isSmallVideoLocal()){
                DebugLog.e(TAG, "setSmallVideoLocal : true");
                mVideoLayer.setSmallVideoLocal(true);
            }

            mVideoLayer.setSmallVideoVisible(true);
        }
    }

    public void setSmallVideoMinimize(boolean needMinimize){
        mVideoLayer.setSmallVideoMinimize(needMinimize);
    }

    public boolean isSmallVideoLocal(){
        return mVideoLayer.isSmallVideoLocal();
    }

    public void setSmallVideoLocal(boolean value){
        mVideoLayer.setSmallVideoLocal(value);
    }

    public boolean isVolumnMute(){
        return mVolumnMute;
    }

    public interface VidePageIndicatorCreator{
        void onVidePageIndicatorCreate(ViewPager viewPager, boolean showHDInfo);
        void onVidePageIndicatorUpdate(ViewPager viewPager, int currentPage, boolean hasHD);
    }

    public void changeRemoteScreen(){
        mVideoLayer.changeScreen();
    }

    public interface SmallVideoCallback {
        void setVideoMarginBottom(int left, int top, int right, int bottom);
        void setMute(boolean value);
        void setVolumnMute(boolean value);
        void setStopMyVideo(boolean value);
        void setSmallVideoMinizimeLsnr(OnSmallVideoHiddenListner lsnr);
    }

    public interface OnSmallVideoHiddenListner{
        void onSmallVideoMinimizeChange(boolean isHidden);
    }

    public void setOnSmallVideoMinimizeLsnr(OnSmallVideoHiddenListner lsnr){
        mVideoLayer.setSmallVideoMinizimeLsnr(lsnr);
    }

    public void resetVideoType() {
        mVideoLayer.resetVideoType();
    }
}
