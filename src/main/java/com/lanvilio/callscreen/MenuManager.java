/*
 * Builds the in-call button menu and decides which buttons are shown. A caller gets an instance
 * from create(), sets flags and listeners through the chained setters, and then calls inflateMenu.
 * inflateMenu adds one of three layouts to the parent (TV, two-row portrait or landscape) and
 * binds the buttons and their containers. updateMenu then runs one of eight visibility routines,
 * chosen by the portrait, video and meeting flags. Set the listeners before inflateMenu, because
 * bindView attaches them only once. The account id and the configuration are read a single time,
 * in the constructor.
 */
package com.lanvilio.callscreen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.CallSession;

import nortaDex.JavaInterface;

public class MenuManager {
    /**
     * Set to the parent passed to inflateMenu. Every findViewById in bindView searches this whole
     * parent, not just the menu view that was inflated into it.
     */
    public ViewGroup mMenuLayer;

    /**
     * Stays null until inflateMenu runs. bindView dereferences hangup, handsup, invite and
     * memberList without a null check, so each layout must contain them. The routines also use
     * most of the other buttons without checks.
     */
    public Button handsup;
    public Button hangup;
    public Button memberList;
    public Button invite;
    public Button more;
    public ToggleButton stopMyVideo;
    public ToggleButton mute;
    public Button hideSmallVideo;
    public Button minimize;
    public Button dtmf;
    public ToggleButton switchSpeaker;
    public Button signal;

    /**
     * Each button sits in its own container. The routines set visibility on both, so a container
     * left VISIBLE with its button GONE is a different state from hiding the whole container.
     * Several routines use that state on purpose.
     */
    public ViewGroup containerHandsup;
    public ViewGroup containerHangup;
    public ViewGroup containerMemberList;
    public ViewGroup containerInvite;
    public ViewGroup containerMore;
    public ViewGroup containerStopMyVideo;
    public ViewGroup containerMute;
    public ViewGroup containerHideSmallVideo;
    public ViewGroup containerMinimize;
    public ViewGroup containerSwitchSpeaker;
    public ViewGroup containerDtmf;
    public ViewGroup containerSignal;

    private boolean mIsPortrait;
    private boolean mIsMeeting;
    private boolean mIsVideo;
    private boolean mIsSdk;
    private boolean mIsTv;
    /**
     * Stays 0 when there is no cached session. In the meeting routines, the value 1 shows the
     * hands-up button in place of mute. In the normal routines, it is one of the conditions for
     * showing invite.
     */
    private int mAccountId;
    private TalkConfigure mCfg;
    private CallManager mCallManager;

    //会议模式
    private int mConferencePattern;
    private Activity mActivity;

    /**
     * Both listeners are attached only inside bindView, so setting them after inflateMenu does not
     * reach buttons that are already bound.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnClickListener mOnClickListener;
   

    /**
     * Creating an instance reads the configuration and the cached call session, so create it while
     * the session it should reflect is cached.
     */
    public static MenuManager create() {
        return new MenuManager();
    }

    /**
     * If getCacheSession() returns null, mAccountId keeps its default of 0, which takes the "not
     * 1" branches in every routine.
     */
    private MenuManager() {
        mCfg = TalkManager.getCfg();
        mCallManager = CallManager.getInstance();
        CallSession cs = mCallManager.getCacheSession();
        if (cs != null) {
            mAccountId = cs.accountId;
        }
    }

    /**
     * Read twice: by inflateMenu to choose the two-row or the single-row layout, and by updateMenu
     * to choose the portrait or landscape routine. Keep the two in step by calling both after
     * changing this flag.
     */
    public MenuManager setPortrait(boolean portrait) {
        mIsPortrait = portrait;
        return this;
    }

    public MenuManager setMeeting(boolean isMeeting) {
        mIsMeeting = isMeeting;
        return this;
    }

    public MenuManager setVideo(boolean video) {
        mIsVideo = video;
        return this;
    }

    /**
     * In SDK mode the minimize button is hidden in the video routines. The landscape video
     * routines also hide its container.
     */
    public MenuManager setSdk(boolean sdk) {
        mIsSdk = sdk;
        return this;
    }

    /**
     * Only affects the layout chosen in inflateMenu. The visibility routines check
     * JavaInterface.isTv() instead of this flag.
     */
    public MenuManager setTv(boolean isTv) {
        mIsTv = isTv;
        return this;
    }

    /**
     * Only appears in toString; no other shown method reads it.
     */
    public MenuManager setConferencePattern(int conferencePattern) {
        mConferencePattern = conferencePattern;
        return this;
    }

    public MenuManager setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
        return this;
    }

    public MenuManager setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }
    
    /**
     * Inflates the layout with attachToRoot false so that its FrameLayout params can be adjusted
     * before addView. This means parent must give FrameLayout params. bindView then runs, so it
     * needs the listeners already set.
     */
    public MenuManager inflateMenu(ViewGroup parent,Activity activity) {
        DebugLog.i("TalkingFragment", "initMenuOverlay " + toString());
        LayoutInflater mInflater = LayoutInflater.from(activity);
        mMenuLayer = parent;
        mActivity = activity;
        // The TV layout keeps a right margin equal to the navigation bar height so the menu clears
        // the bar. It drops to 0 when the configuration hides the bar in landscape; the default of
        // true gives 0.
        if (mIsTv) {
            View v = mInflater.inflate(R.layout.tk_menu_tv, parent, false);
            FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (!mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAVIGATION_BAR) {
                ps.rightMargin = DisplayUtils.getNavigationBarHeight(activity, false);
            } else {
                ps.rightMargin = 0;
            }
            parent.addView(v, ps);
        } else {
            if (mIsPortrait) {
                //竖屏按钮要换成两行
                View v = LayoutInflater.from(activity).inflate(R.layout.tk_menu_double_line, parent, false);
                FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) v.getLayoutParams();
                // In portrait the bar is at the bottom. Video calls reserve its height as a bottom
                // margin, and audio calls use 0, for example a bar height of 48 pixels for video
                // and 0 for audio.
                ps.bottomMargin = mIsVideo ? DisplayUtils.getNavigationBarHeight(activity, mIsPortrait) : 0;
                parent.addView(v, ps);
            } else {
                View v = mInflater.inflate(R.layout.tk_menu, parent, false);
                FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) v.getLayoutParams();
                // Same rule as the TV branch, passing mIsPortrait, which is false on this path.
                if (!mCfg.IS_ALLOW_VIDEO_LANDSCAP_HIDE_NAVIGATION_BAR) {
                    ps.rightMargin = DisplayUtils.getNavigationBarHeight(activity, mIsPortrait);
                } else {
                    ps.rightMargin = 0;
                }
                parent.addView(v, ps);
            }
        }
        // Must follow addView, since bindView finds the views by searching mMenuLayer. Running it
        // first would leave every field null.
        bindView();
        return this;
    }

    /**
     * Must run after inflateMenu, because the routines dereference the bound fields. Example:
     * portrait false, video true and meeting true go through the else, then mIsVideo, then
     * mIsMeeting, and reach initLandscapeVideoMeetingMenu.
     */
    public void updateMenu(){
        if (mIsPortrait) {
            if (mIsVideo) {
                if (mIsMeeting) {
                    initPortaitVideoMeetingMenu();
                } else {
                    initPortaitVideoNormalMenu();
                }
            } else {
                if (mIsMeeting) {
                    initPortaitAudioMeetingMenu();
                } else {
                    initPortaitAudioNormalMenu();
                }

            }
        } else {
            if (mIsVideo) {
                if (mIsMeeting) {
                    initLandscapeVideoMeetingMenu();
                } else {
                    initLandscapeVideoNormalMenu();
                }

            } else {
                if (mIsMeeting) {
                    initLandscapeAudioMeetingMenu();
                } else {
                    initLandscapeAudioNormalMenu();
                }
            }
        }
    }
    
    //将一些常用的控件赋值给成员变量
    private void bindView() {

        // The null checks cover buttons that a given layout may leave out. Those fields stay null.
        mute = (ToggleButton) mMenuLayer.findViewById(R.id.mute);
        if (mute != null) {
            mute.setOnClickListener(mOnClickListener);
            mute.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        stopMyVideo = (ToggleButton) mMenuLayer.findViewById(R.id.mute_video);
        if (stopMyVideo != null) {
            // Seeds the toggle from the camera mute state kept by CallManager, so a freshly
            // inflated menu shows the current state and not the default.
            stopMyVideo.setChecked(mCallManager.getCameraMuteState());
            stopMyVideo.setOnClickListener(mOnClickListener);
            stopMyVideo.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        switchSpeaker = (ToggleButton) mMenuLayer.findViewById(R.id.switchSpeaker);
        if (switchSpeaker != null) {
            switchSpeaker.setOnClickListener(mOnClickListener);
            switchSpeaker.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        dtmf = (Button) mMenuLayer.findViewById(R.id.dtmf);
        if (dtmf != null) {
            dtmf.setOnClickListener(mOnClickListener);
            dtmf.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        more = (Button) mMenuLayer.findViewById(R.id.more);
        if (more != null) {
            more.setOnClickListener(mOnClickListener);
            more.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        minimize = (Button) mMenuLayer.findViewById(R.id.minimize);
        if (minimize != null) {
            minimize.setOnClickListener(mOnClickListener);
            minimize.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        // No null check here, so a layout without hangup or handup fails at once with a
        // NullPointerException.
        hangup = (Button) mMenuLayer.findViewById(R.id.hangup);
        hangup.setOnClickListener(mOnClickListener);
        hangup.setOnFocusChangeListener(mOnFocusChangeListener);

        handsup = (Button) mMenuLayer.findViewById(R.id.handup);
        handsup.setOnClickListener(mOnClickListener);
        handsup.setOnFocusChangeListener(mOnFocusChangeListener);

        //隐藏小窗按钮
        hideSmallVideo = (Button) mMenuLayer.findViewById(R.id.hideSmallVideo);
        if (hideSmallVideo != null) {
            hideSmallVideo.setOnClickListener(mOnClickListener);
            hideSmallVideo.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        //信令按钮
        signal = (Button) mMenuLayer.findViewById(R.id.btn_statistic);
        if (signal != null) {
            signal.setOnClickListener(mOnClickListener);
            signal.setOnFocusChangeListener(mOnFocusChangeListener);
        }

        // invite and memberList receive only the click listener. Focus changes on them are not
        // reported.
        invite = (Button) mMenuLayer.findViewById(R.id.invite);
        invite.setOnClickListener(mOnClickListener);

        memberList = (Button) mMenuLayer.findViewById(R.id.members);
        memberList.setOnClickListener(mOnClickListener);

        //------------------容器------------------------------------

        containerDtmf = (ViewGroup) mMenuLayer.findViewById(R.id.dtmf_container);
        // The containers are not null-checked. Every routine uses them directly except
        // containerHideSmallVideo, which is guarded.
        containerHandsup = (ViewGroup) mMenuLayer.findViewById(R.id.handup_container);
        containerHangup = (ViewGroup) mMenuLayer.findViewById(R.id.hangup_container);
        containerInvite = (ViewGroup) mMenuLayer.findViewById(R.id.invite_container);
        containerMemberList = (ViewGroup) mMenuLayer.findViewById(R.id.members_container);
        containerMute = (ViewGroup) mMenuLayer.findViewById(R.id.mute_container);
        containerStopMyVideo = (ViewGroup) mMenuLayer.findViewById(R.id.stopVideo_container);
        containerSwitchSpeaker = (ViewGroup) mMenuLayer.findViewById(R.id.switchSpeaker_container);
        containerMore = (ViewGroup) mMenuLayer.findViewById(R.id.more_container);
        containerHideSmallVideo = (ViewGroup) mMenuLayer.findViewById(R.id.hideSmallVideo_container);
        containerSignal = (ViewGroup) mMenuLayer.findViewById(R.id.btn_statistic_container);
        containerMinimize = (ViewGroup) mMenuLayer.findViewById(R.id.minimize_container);

    }

    /**
     * Audio meeting in portrait shows mute or hands-up by account, the speaker toggle, DTMF,
     * hang-up and the member list. It hides the camera toggle, more and minimize.
     */
    private void initPortaitAudioMeetingMenu() {

        //账号类型为1时显示举手,否则显示话筒
        if (mAccountId != 1) {
            containerMute.setVisibility(View.VISIBLE);
            mute.setVisibility(View.VISIBLE);
            containerHandsup.setVisibility(View.GONE);
            handsup.setVisibility(View.GONE);
        } else {
            containerMute.setVisibility(View.GONE);
            mute.setVisibility(View.GONE);
            containerHandsup.setVisibility(View.VISIBLE);
            handsup.setVisibility(View.VISIBLE);
        }

        //屏蔽摄像头
        containerStopMyVideo.setVisibility(View.GONE);
        stopMyVideo.setVisibility(View.GONE);

        //显示免提
        containerSwitchSpeaker.setVisibility(View.VISIBLE);
        switchSpeaker.setVisibility(View.VISIBLE);

        //显示DTMF
        containerDtmf.setVisibility(View.VISIBLE);
        dtmf.setVisibility(View.VISIBLE);


        //显示挂断按钮
        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        //音频模式,不显示更多
        containerMore.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        //按配置显示邀请按钮
        if (mCfg.MENU_INVITE_VISIBLE) {
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.VISIBLE);
        } else {
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.GONE);
        }

        containerMemberList.setVisibility(View.VISIBLE);
        memberList.setVisibility(View.VISIBLE);

        // Runs only when the layout has the hide-small-video container and JavaInterface.isTv() is
        // true. Outside this block those buttons and signal keep whatever visibility the layout
        // gave them.
        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //屏蔽TV的隐藏小窗按钮
            containerHideSmallVideo.setVisibility(View.GONE);
            hideSmallVideo.setVisibility(View.GONE);
            containerSignal.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
        }

        //隐藏最小化按钮
        containerMinimize.setVisibility(View.GONE);
        minimize.setVisibility(View.GONE);
    }
    
    /**
     * Video meeting in portrait shows the camera toggle and more. It hides the speaker toggle,
     * DTMF and the member list. Minimize follows the SDK flag.
     */
    private void initPortaitVideoMeetingMenu() {

        //账号类型为1时显示举手,否则显示话筒
        if (mAccountId != 1) {
            containerMute.setVisibility(View.VISIBLE);
            mute.setVisibility(View.VISIBLE);
            containerHandsup.setVisibility(View.GONE);
            handsup.setVisibility(View.GONE);
        } else {
            containerMute.setVisibility(View.GONE);
            mute.setVisibility(View.GONE);
            containerHandsup.setVisibility(View.VISIBLE);
            handsup.setVisibility(View.VISIBLE);
        }

        //显示摄像头
        containerStopMyVideo.setVisibility(View.VISIBLE);
        stopMyVideo.setVisibility(View.VISIBLE);

        //隐藏免提
        containerSwitchSpeaker.setVisibility(View.GONE);
        switchSpeaker.setVisibility(View.GONE);

        //隐藏DTMF
        containerDtmf.setVisibility(View.GONE);
        dtmf.setVisibility(View.GONE);

        //显示挂断按钮
        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        //显示更多按钮
        containerMore.setVisibility(View.VISIBLE);
        more.setVisibility(View.VISIBLE);

        //按配置显示邀请按钮
        containerInvite.setVisibility(View.VISIBLE);
        if (mCfg.MENU_INVITE_VISIBLE) {
            invite.setVisibility(View.VISIBLE);
        } else {
            invite.setVisibility(View.GONE);
        }

        containerMemberList.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);

        //SDK模式下隐藏最小化按钮
        containerMinimize.setVisibility(View.VISIBLE);
        // The container stays VISIBLE. In SDK mode only the button goes GONE.
        minimize.setVisibility(mIsSdk ? View.GONE : View.VISIBLE);

        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //屏蔽TV的隐藏小窗按钮
            containerHideSmallVideo.setVisibility(View.GONE);
            hideSmallVideo.setVisibility(View.GONE);
            containerSignal.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
            // On TV, minimize is hidden whatever the SDK flag says.
            minimize.setVisibility(View.GONE);
        }

    }

    /**
     * 常规音频竖屏模式菜单布局
     */
    private void initPortaitAudioNormalMenu() {
        containerMute.setVisibility(View.VISIBLE);
        mute.setVisibility(View.VISIBLE);

        containerStopMyVideo.setVisibility(View.GONE);
        stopMyVideo.setVisibility(View.GONE);

        containerSwitchSpeaker.setVisibility(View.VISIBLE);
        switchSpeaker.setVisibility(View.VISIBLE);

        containerDtmf.setVisibility(View.VISIBLE);
        dtmf.setVisibility(View.VISIBLE);

        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        containerMore.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        containerHandsup.setVisibility(View.GONE);
        handsup.setVisibility(View.GONE);

        // All three must hold for invite to show: account 1, meeting support, then the
        // configuration flag. Example: account 0 gives a visible container and a GONE button
        // whatever the configuration says.
        if (mAccountId == 1 && YmsConferenceManager.getInstance().isSupportMeeting()) {
            containerInvite.setVisibility(View.VISIBLE);
            if (mCfg.MENU_UPGRADE_MEETING_VISIBLE) {
                invite.setVisibility(View.VISIBLE);
            } else {
                invite.setVisibility(View.GONE);
            }
        } else {
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.GONE);
        }

        containerMemberList.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);

        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //屏蔽TV的隐藏小窗按钮
            containerHideSmallVideo.setVisibility(View.GONE);
            hideSmallVideo.setVisibility(View.GONE);
            containerSignal.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
        }

        //隐藏最小化按钮
        containerMinimize.setVisibility(View.VISIBLE);
        // Minimize is hidden for audio, but its container is left VISIBLE.
        minimize.setVisibility(View.GONE);
    }

    /**
     * 常规视频竖屏模式菜单布局
     */
    private void initPortaitVideoNormalMenu() {
        containerMute.setVisibility(View.VISIBLE);
        mute.setVisibility(View.VISIBLE);

        containerStopMyVideo.setVisibility(View.VISIBLE);
        stopMyVideo.setVisibility(View.VISIBLE);

        containerSwitchSpeaker.setVisibility(View.GONE);
        switchSpeaker.setVisibility(View.GONE);

        containerDtmf.setVisibility(View.VISIBLE);
        dtmf.setVisibility(View.VISIBLE);

        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        containerMore.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        containerHandsup.setVisibility(View.GONE);
        handsup.setVisibility(View.GONE);

        if (mAccountId == 1 && YmsConferenceManager.getInstance().isSupportMeeting()) {
            containerInvite.setVisibility(View.VISIBLE);
            if (mCfg.MENU_UPGRADE_MEETING_VISIBLE) {
                invite.setVisibility(View.VISIBLE);
            } else {
                invite.setVisibility(View.GONE);
            }
        } else {
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.GONE);
        }
        containerMemberList.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);

        containerMinimize.setVisibility(View.VISIBLE);
        minimize.setVisibility(mIsSdk ? View.GONE : View.VISIBLE);

        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //屏蔽TV的隐藏小窗按钮
            containerHideSmallVideo.setVisibility(View.GONE);
            hideSmallVideo.setVisibility(View.GONE);
            containerSignal.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
            minimize.setVisibility(View.GONE);
        }
    }

    /**
     * 常规视频横屏菜单布局
     */
    private void initLandscapeVideoNormalMenu() {
        containerMute.setVisibility(View.VISIBLE);
        mute.setVisibility(View.VISIBLE);

        containerStopMyVideo.setVisibility(View.VISIBLE);
        stopMyVideo.setVisibility(View.VISIBLE);

        containerSwitchSpeaker.setVisibility(View.GONE);
        switchSpeaker.setVisibility(View.GONE);

        containerDtmf.setVisibility(View.VISIBLE);
        dtmf.setVisibility(View.VISIBLE);

        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        containerMore.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        containerHandsup.setVisibility(View.GONE);
        handsup.setVisibility(View.GONE);

        if(mCfg.MENU_UPGRADE_MEETING_VISIBLE && mAccountId == 1 && YmsConferenceManager.getInstance().isSupportMeeting()){
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.VISIBLE);
        }else{
            containerInvite.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
        }

        containerMemberList.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);

        // Unlike portrait, the container follows the SDK flag as well, so in SDK mode the whole
        // slot is removed.
        containerMinimize.setVisibility(mIsSdk ? View.GONE : View.VISIBLE);
        minimize.setVisibility(mIsSdk ? View.GONE : View.VISIBLE);

        // The only routine where TV turns the hide-small-video and signal buttons on. It also
        // removes the minimize slot.
        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //TV显示隐藏小窗和信令按钮,隐藏最小化按钮
            containerHideSmallVideo.setVisibility(View.VISIBLE);
            hideSmallVideo.setVisibility(View.VISIBLE);
            containerSignal.setVisibility(View.VISIBLE);
            signal.setVisibility(View.VISIBLE);
            containerMinimize.setVisibility(View.GONE);
            minimize.setVisibility(View.GONE);
        }
    }

    /**
     * 音频会议普通横屏菜单布局
     */
    private void initLandscapeAudioMeetingMenu() {

        //账号类型为1时显示举手,否则显示话筒
        if (mAccountId != 1) {
            containerMute.setVisibility(View.VISIBLE);
            mute.setVisibility(View.VISIBLE);
            containerHandsup.setVisibility(View.GONE);
            handsup.setVisibility(View.GONE);
        } else {
            containerMute.setVisibility(View.GONE);
            mute.setVisibility(View.GONE);
            containerHandsup.setVisibility(View.VISIBLE);
            handsup.setVisibility(View.VISIBLE);
        }

        containerStopMyVideo.setVisibility(View.GONE);
        stopMyVideo.setVisibility(View.GONE);

        containerSwitchSpeaker.setVisibility(View.VISIBLE);
        switchSpeaker.setVisibility(View.VISIBLE);

        containerDtmf.setVisibility(View.VISIBLE);
        dtmf.setVisibility(View.VISIBLE);

        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        containerMore.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        if (mCfg.MENU_INVITE_VISIBLE) {
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.VISIBLE);
        } else {
            containerInvite.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
        }

        containerMemberList.setVisibility(View.VISIBLE);
        memberList.setVisibility(View.VISIBLE);

        containerMinimize.setVisibility(View.GONE);
        minimize.setVisibility(View.GONE);


        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //屏蔽TV的隐藏小窗按钮
            containerHideSmallVideo.setVisibility(View.GONE);
            hideSmallVideo.setVisibility(View.GONE);
            containerSignal.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
        }
    }

    /**
     * 视频会议普通横屏菜单布局
     */
    private void initLandscapeVideoMeetingMenu() {

        //账号类型为1时显示举手,否则显示话筒
        if (mAccountId != 1) {
            containerMute.setVisibility(View.VISIBLE);
            mute.setVisibility(View.VISIBLE);
            containerHandsup.setVisibility(View.GONE);
            handsup.setVisibility(View.GONE);
        } else {
            containerMute.setVisibility(View.GONE);
            mute.setVisibility(View.GONE);
            containerHandsup.setVisibility(View.VISIBLE);
            handsup.setVisibility(View.VISIBLE);
        }

        //显示摄像头
        containerStopMyVideo.setVisibility(View.VISIBLE);
        stopMyVideo.setVisibility(View.VISIBLE);

        //隐藏免提
        containerSwitchSpeaker.setVisibility(View.GONE);
        switchSpeaker.setVisibility(View.GONE);

        //隐藏DTMF
        containerDtmf.setVisibility(View.GONE);
        dtmf.setVisibility(View.GONE);

        //显示挂断通话
        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        //显示更多
        containerMore.setVisibility(View.VISIBLE);
        more.setVisibility(View.VISIBLE);

        //按配置显示邀请按钮
        if (mCfg.MENU_INVITE_VISIBLE) {
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.VISIBLE);
        } else {
            containerInvite.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
        }

        containerMemberList.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);

        //非SDK模式下显示最小化按钮
        containerMinimize.setVisibility(mIsSdk ? View.GONE : View.VISIBLE);
        minimize.setVisibility(mIsSdk ? View.GONE : View.VISIBLE);

        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //屏蔽TV的隐藏小窗按钮
            containerHideSmallVideo.setVisibility(View.GONE);
            hideSmallVideo.setVisibility(View.GONE);
            containerSignal.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
            // On TV the minimize container is forced VISIBLE while the button is hidden,
            // overriding the SDK-based values set just above.
            containerMinimize.setVisibility(View.VISIBLE);
            minimize.setVisibility(View.GONE);
        }
    }

    /**
     * 常规音频横屏菜单布局
     */
    private void initLandscapeAudioNormalMenu() {
        containerMute.setVisibility(View.VISIBLE);
        mute.setVisibility(View.VISIBLE);

        containerStopMyVideo.setVisibility(View.GONE);
        stopMyVideo.setVisibility(View.GONE);

        containerSwitchSpeaker.setVisibility(View.VISIBLE);
        switchSpeaker.setVisibility(View.VISIBLE);

        containerDtmf.setVisibility(View.VISIBLE);
        dtmf.setVisibility(View.VISIBLE);

        containerHangup.setVisibility(View.VISIBLE);
        hangup.setVisibility(View.VISIBLE);

        containerMore.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        containerHandsup.setVisibility(View.GONE);
        handsup.setVisibility(View.GONE);

        if(mCfg.MENU_UPGRADE_MEETING_VISIBLE && mAccountId == 1 && YmsConferenceManager.getInstance().isSupportMeeting()){
            containerInvite.setVisibility(View.VISIBLE);
            invite.setVisibility(View.VISIBLE);
        }else{
            containerInvite.setVisibility(View.GONE);
            invite.setVisibility(View.GONE);
        }

        containerMemberList.setVisibility(View.GONE);
        memberList.setVisibility(View.GONE);

        //隐藏最小化按钮
        containerMinimize.setVisibility(View.GONE);
        minimize.setVisibility(View.GONE);


        if (containerHideSmallVideo != null && JavaInterface.isTv()) {
            //屏蔽TV的隐藏小窗按钮
            containerHideSmallVideo.setVisibility(View.GONE);
            hideSmallVideo.setVisibility(View.GONE);
            containerSignal.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
        }
    }

    @Override
    public String toString() {
        return "MenuManager{" +
                "isPortrait=" + mIsPortrait +
                ", isMeeting=" + mIsMeeting +
                ", isVideo=" + mIsVideo +
                ", isSdk=" + mIsSdk +
                ", isTv=" + mIsTv +
                ", mAccountId=" + mAccountId +
                ", mConferencePattern=" + mConferencePattern +
                '}';
    }
}
