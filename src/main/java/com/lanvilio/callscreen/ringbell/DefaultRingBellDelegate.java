/*
 * Builds and drives the default incoming and outgoing call overlay. onCreateView inflates the
 * overlay and its button row into the given layout and wires the click and focus listeners. It
 * then picks the video look or the ringing-animation look from isNeedShowVideoLayer and the call
 * direction. showOrHideVideo turns the fragment's video surface on or off by the camera mute
 * state. The delegate registers as a CameraStateListener at construction and unregisters in
 * onDestory, and camera callbacks re-enable the switch-camera button that switchCamera disabled.
 */
package com.lanvilio.callscreen.ringbell;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;

import nortaDex.JavaInterface;

public class DefaultRingBellDelegate extends AbsRingBellDelegate implements
		View.OnClickListener, View.OnFocusChangeListener, CallManager.CameraStateListener {
	private ImageView mRingAnimImage;

	private TextView mNameText;
	private TextView mNumberText;
	private TextView mCallTypeText;
	private View mBtnSwitchCamera;
	private View mIconCamera;

	private View mButnHangup;
	private View mButnPickup;
	
	private View mButnAudioPickup;

	private View mButnSpace;
	private FrameLayout mButnContainer;
	private ViewGroup mLayout;
	private ViewGroup mIncomingOverlay;

	/**
	 * Limits resetCamera to one attempt per view build. onCreateView clears it, so each
	 * orientation rebuild allows one more reset.
	 */
	private boolean mCameraResetOnce;

	public DefaultRingBellDelegate(IncomeOutgoFragment fragment, boolean isVideo) {
		super(fragment, isVideo);
		// Registration happens before any view exists, which is why onCameraStateChanged checks
		// mLayout for null.
		mCallManager.registerCameraStateListener(this);
	}

	@Override
	public void onCreateView(ViewGroup layout) {

		mLayout = layout;
		
		// The overlay is attached straight into mLayout. onScreenOrientationChanged removes
		// mIncomingOverlay before calling this method again.
		mInflater.inflate(R.layout.tk_incoming_overlay, mLayout);
		mIncomingOverlay = (ViewGroup) mLayout
				.findViewById(R.id.incoming_overlay);
		mBtnSwitchCamera = mLayout.findViewById(R.id.switchCamera);

		mBtnSwitchCamera.setOnClickListener(this);

		mIconCamera = mLayout.findViewById(R.id.iv_camera);

		mCallTypeText = (TextView) mLayout.findViewById(R.id.callType);
		mNumberText = (TextView) mLayout.findViewById(R.id.num);
		mNameText = (TextView) mLayout.findViewById(R.id.name);
		mRingAnimImage = (ImageView) mLayout.findViewById(R.id.ringImage);

		mButnContainer = (FrameLayout) mLayout
				.findViewById(R.id.incoming_butns);

		mCameraResetOnce = false;

		mInflater.inflate(R.layout.tk_incoming_butns, mButnContainer);
		mButnPickup = mLayout.findViewById(R.id.pickup);
		// Only pickup is null-checked; hangup and audio pickup are used as if always present in
		// the button layout.
		if (mButnPickup != null) {
			mButnPickup.setOnClickListener(this);
			mButnPickup.setFocusable(true);
			mButnPickup.setOnFocusChangeListener(this);
		}

		mButnHangup = mLayout.findViewById(R.id.hangup);
		mButnSpace = mLayout.findViewById(R.id.space);
		mButnHangup.setOnClickListener(this);
		mButnHangup.setFocusable(true);
		mButnHangup.setOnFocusChangeListener(this);

		mButnAudioPickup = mLayout.findViewById(R.id.audio_pickup);
		mButnAudioPickup.setOnClickListener(this);
		mButnAudioPickup.setFocusable(true);
		mButnAudioPickup.setOnFocusChangeListener(this);
		
		// Audio-only answer shows for incoming SIP video calls. It also shows when no session is
		// cached, because isSipVideoIncoming returns true in that case.
		if (mCallManager.isIncoming() && isSipVideoIncoming()) {
			//SIP视频入会
			mButnAudioPickup.setVisibility(View.VISIBLE);
		} else {
			mButnAudioPickup.setVisibility(View.GONE);
		}
		
		if (isNeedShowVideoLayer()) {
			//视频界面
			showVideoLayout();

			if (mIsIncome) {
				mCallTypeText.setText(R.string.tk_incoming_call);
			} else {
				// An outgoing call hides pickup and its spacer, leaving only hangup.
				if (mButnPickup != null) {
					mButnPickup.setVisibility(View.GONE);
					mButnSpace.setVisibility(View.GONE);
				}
				mCallTypeText.setText(R.string.tk_outgoing_call);
			}
		} else {
			//非视频界面
			hideVideoLayout();

			if (mIsIncome) {
				// The type label is hidden for incoming ringing, after hideVideoLayout had just
				// made it visible. Its text is still set, though it stays hidden.
				mCallTypeText.setVisibility(View.GONE);
				mRingAnimImage.setImageResource(R.drawable.tk_incoming_ringing);
				mCallTypeText.setText(R.string.tk_incoming_call);
			} else {
				mCallTypeText.setText(R.string.tk_outgoing_call);
				if (mButnPickup != null) {
					mButnPickup.setVisibility(View.GONE);
					mButnSpace.setVisibility(View.GONE);
				}
				mRingAnimImage.setImageResource(R.drawable.tk_outgoing_ringing);
			}

			// The cast needs the ringing drawable set above to implement Animatable. The animation
			// only starts on this non-video path.
			Animatable frameAnimIncoming = (Animatable) mRingAnimImage
					.getDrawable();
			frameAnimIncoming.start();
		}
		
		// On TV the switch-camera button is hidden, whichever branch ran above.
		if(JavaInterface.isTv()){
			mBtnSwitchCamera.setVisibility(View.GONE);
		}
	}

	@Override
	public void setNameText(String name) {
		mNameText.setText(name);
	}

	@Override
	public void setNumberText(String number) {
		mNumberText.setText(number);
	}

	@Override
	public void onScreenOrientationChanged(int newConfig) {

		// Removing the overlay first keeps the rebuild from stacking a second copy.
		// showOrHideVideo then reapplies the surface and icon state, which onCreateView does not
		// set.
		mLayout.removeView(mIncomingOverlay);
		onCreateView(mLayout);

		showOrHideVideo();
	}
	@Override
	public void onDestory() {
		mCallManager.unregisterCameraStateListener(this);
	}

	public void showVideoLayout() {
		mLayout.setBackgroundResource(R.color.tk_default_camera_bg);
		mRingAnimImage.setVisibility(View.GONE);
		mBtnSwitchCamera.setVisibility(View.VISIBLE);
	}

	public void hideVideoLayout() {
		mLayout.setBackgroundResource(R.drawable.tk_default_bg);
		mCallTypeText.setVisibility(View.VISIBLE);
		mNumberText.setVisibility(View.VISIBLE);
		mNameText.setVisibility(View.VISIBLE);
		mRingAnimImage.setVisibility(View.VISIBLE);
		mBtnSwitchCamera.setVisibility(View.GONE);
		mIconCamera.setVisibility(View.GONE);
		mFragment.hideVideoSurface();
	}

	@Override
	public void showOrHideVideo() {

		// getCameraMute can also change the local video enable for call type 5, so this call has a
		// side effect.
		boolean cameraMute = getCameraMute();
		DebugLog.i(IncomeOutgoFragment.TAG, "cameraMute " + cameraMute + " isNeedShowVideoLayer " + isNeedShowVideoLayer());
		if (isNeedShowVideoLayer()) {
			// With the camera on, switching is enabled and the surface is shown. When muted,
			// switching is disabled and the camera icon shows instead.
			if (!cameraMute) {
				mBtnSwitchCamera.setEnabled(true);
				mIconCamera.setVisibility(View.GONE);
				mFragment.showVideoSurface();
			} else {
				mBtnSwitchCamera.setEnabled(false);
				mIconCamera.setVisibility(View.VISIBLE);
			}
		} else {
			mFragment.hideVideoSurface();
		}
	}

	private void switchCamera() {
		// The button stays unclickable until onCameraStateChanged makes it clickable again.
		mBtnSwitchCamera.setClickable(false);
		mCallManager.switchCamera();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pickup) {
			pickup();
		} else if (id == R.id.hangup) {
			hangup();
		} else if (id == R.id.switchCamera) {
			switchCamera();
		} else if (id == R.id.audio_pickup) {
			audioPickup();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The focus background is changed only on TV; elsewhere focus changes leave the background
		// untouched.
		if (JavaInterface.isTv()) {
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.tk_bg_focus);
			} else {
				v.setBackground(null);
			}
		}
	}

	@Override
	public void onCompleteLocalVideoEnable(boolean enable) {

	}

	@Override
	public void onCameraStateChanged(final boolean openSuccess) {

		DebugLog.i(IncomeOutgoFragment.TAG, "onCameraStateChanged " + openSuccess);
		if (mLayout != null) {
			// Posting runs the view work on the layout's UI thread. If mLayout is still null, the
			// event is dropped, including the camera reset.
			mLayout.post(new Runnable() {
				
				@Override
				public void run() {
					DebugLog.i(IncomeOutgoFragment.TAG, "onCameraStateChanged run " + openSuccess);
					
					// 打开摄像头失败，重启摄像头
					if (!openSuccess && !mCameraResetOnce) {
						CallManager.getInstance().resetCamera();
						mCameraResetOnce = true;
					}
					
					// If the views were never looked up, only the reset above runs.
					if(mBtnSwitchCamera == null){
						return;
					}
					// 摄像头打开后，开启view的转动
					mFragment.resetOrientation();
		
					// 摄像头打开后，开启view可点击
					mBtnSwitchCamera.setClickable(true);
				}
			});
		}
	}
}
