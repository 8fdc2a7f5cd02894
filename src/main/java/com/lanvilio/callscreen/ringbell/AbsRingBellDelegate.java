/*
 * Holds the state and call actions that ring-bell screen delegates share. The constructor reads
 * the singleton CallManager once to decide whether the video layer should show. The protected
 * helpers pass hangup, answer and audio-only answer to the CallManager. Subclasses read the video
 * decision through isNeedShowVideoLayer and may override it.
 */
package com.lanvilio.callscreen.ringbell;

import android.view.LayoutInflater;

import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.data.CallParams;
import com.lanvilio.common.data.CallSession;

public abstract class AbsRingBellDelegate implements IRingBellDelegate{
	
	protected IncomeOutgoFragment mFragment;
	protected LayoutInflater mInflater;
	protected CallManager mCallManager;
	protected boolean mIsIncome;
	protected boolean mIsVideo;
	/**
	 * This is set only in the constructor, so later changes to the call direction or the cached
	 * session are not reflected.
	 */
	private boolean mIsNeedShowVideo;

	public AbsRingBellDelegate(IncomeOutgoFragment fragment, boolean isVideo) {
		this.mFragment = fragment;
		mInflater = LayoutInflater.from(fragment.getActivity());
		
		mCallManager = CallManager.getInstance();
		mIsIncome = mCallManager.isIncoming();
		mIsVideo = isVideo;
		
		boolean isVideoIncoming = false;
		// An incoming call shows video for H.323 or SIP video. When no session is cached, both
		// helpers return true, so an incoming call with no session shows video.
		if (mIsIncome && (isH323() || isSipVideoIncoming())) {
			isVideoIncoming = true;
		}
		boolean isVideoOutGoing = false;
		// An outgoing call follows only the isVideo flag passed in by the caller.
		if (!mIsIncome && mIsVideo) {
			isVideoOutGoing = true;
		}
		
		//有些入会需要显示视频界面，有些入会不需要显示视频界面
		mIsNeedShowVideo = isVideoIncoming || isVideoOutGoing;
	}

	protected boolean isSipVideoIncoming(){
		//判断是否是视频
		boolean isVideoIncoming = false;
		CallSession cs = mCallManager.getCacheSession();
		if(cs == null){
			return true;
		}
		
		// protocol 2 为 SIP
		boolean isSip = cs.protocol == 2;
		isVideoIncoming = mCallManager.isVideoIncoming() && isSip; //只有H323不判断isVideoIncoming

		return isVideoIncoming;
	}
	
	protected boolean isH323(){
		CallSession cs = mCallManager.getCacheSession();
		if(cs == null){
			return true;
		}
		// protocol 1 为 H323
		return cs.protocol == 1;
	}
	
	/**
	 * 是否需要显示视频界面，子类可复写该方法改变视频是否显示，
	 */
	public boolean isNeedShowVideoLayer(){
		return mIsNeedShowVideo;
	}

	protected void hangup() {
		DebugLog.i(IncomeOutgoFragment.TAG, "hangup");
		// Feedback on the fragment is stopped first, then the CallManager ends the call.
		mFragment.stopFeedback();
		mCallManager.hangUp();
	}

	protected void pickup() {
		DebugLog.i(IncomeOutgoFragment.TAG, "pickup");
		mFragment.stopFeedback();
		mCallManager.answer();
	}

	protected void audioPickup() {
		
		// Unlike pickup and hangup, this does not call stopFeedback on the fragment.
		mCallManager.audioPickup();
	}

    /**
     * 通话类型为 5 时，按通话参数的 isOpenCamera 决定摄像头是否静音，
     * 并调用 setLocalVideoEnabled2 同步本地视频状态；否则取 getCameraMuteState
     */
	protected boolean getCameraMute(){
		boolean cameraMute = false;
		CallParams cp = mCallManager.getCacheParams();
		if(cp != null && cp.getCallType() == 5){
			cameraMute = !cp.isOpenCamera();
			mCallManager.setLocalVideoEnabled2(cp.isOpenCamera()); 
		}else {
			cameraMute = mCallManager.getCameraMuteState();
		}
		DebugLog.i(IncomeOutgoFragment.TAG, "getCameraMute " + cameraMute);
		return cameraMute;
	}
}
