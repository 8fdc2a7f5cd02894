/*
 * Shows a local camera preview in a call screen fragment and keeps it in step with the CallManager
 * singleton's camera state. onCreate registers the fragment as a camera state listener and creates
 * a Handler. onCreateView inflates the layout, and onViewCreated passes it to initView, which
 * wires the title and bottom bars, tries to get the camera and sets the mute checkbox. Camera
 * callbacks are posted through the Handler and rerun showOrHideVideo, which adds or removes a
 * LocalVideoView at index 0 of the root. Lifecycle methods toggle CallManager's foreground flag
 * and enable or disable the preview.
 */
package com.lanvilio.callscreen;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.callscreen.view.LocalVideoView;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;

public class DefaultCallFragment extends BaseCallFragment implements
		CallManager.CameraStateListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final String TAG = DefaultCallFragment.class.getSimpleName();

	private ViewGroup mLayout;
	private LocalVideoView mVideoView;
	private View mMuteView;
	private View mLayoutBottom;
	private View mTitleView;
	private View mRightBtn;
	private CheckBox mBtnMute;

	private CallManager mCallManager;

	private Handler mHandler;

	/**
	 * Decides from isCameraAvailable alone; the openSuccess value of a callback does not reach
	 * this method.
	 */
	public void showOrHideVideo() {
		if (mCallManager.isCameraAvailable()) {
			showVideo();
		} else {
			hideVideo();
		}
	}

	public void showVideo() {
		if (mMuteView != null) {
			mMuteView.setVisibility(View.GONE);
		}
		// The null check stops a second preview from being added on repeated calls. No preview is
		// created while CallManager reports the camera muted, even when the camera is available.
		if (null == mVideoView && !CallManager.getInstance().getCameraMuteState()) {
			DebugLog.i(TAG, "showVideo");
			mVideoView = new LocalVideoView(getContext(), null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Index 0 makes the preview the first child of the root, so it is drawn beneath the
			// views the layout already placed in that group.
			mLayout.addView(mVideoView, 0, params);
		}
	}

	public void hideVideo() {
		if (mMuteView != null) {
			mMuteView.setVisibility(View.VISIBLE);
		}
		if (mVideoView != null) {
			DebugLog.i(TAG, "hideVideo");
			mLayout.removeView(mVideoView);
			// Clearing the reference lets a later showVideo build a fresh view. onResume and
			// onPause skip the preview while it is null.
			mVideoView = null;
		}
	}

	@Override
	protected void println(String log) {
		TalkManager.getInstance().print(Log.VERBOSE, TAG, log);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallManager = CallManager.getInstance();
		mCallManager.registerCameraStateListener(this);
		// The Handler binds to the Looper of the thread running onCreate, and posted camera
		// updates run there. onCameraStateChanged skips callbacks while the Handler is still null.
		mHandler = new Handler();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tk_default_call_screen_fragment,
				container, false);
	}

	@Override
	protected int getLayoutResID() {
		// Returning 0 leaves inflation to onCreateView, which inflates the call screen layout
		// itself.
		return 0;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	protected void initView(final View container) {
		mLayout = (ViewGroup) container;
		mMuteView = container.findViewById(R.id.iv_camera);

		mTitleView = container.findViewById(R.id.title_bar);
		mTitleView.findViewById(R.id.title_rl_left).setOnClickListener(this);
		ImageView rightImg = (ImageView) mTitleView.findViewById(R.id.right_btn);
		rightImg.setImageResource(R.drawable.tk_icon_camera_switch_selector);
		mRightBtn = mTitleView.findViewById(R.id.title_rl_right);
		mRightBtn.setOnClickListener(this);

		mLayoutBottom = container.findViewById(R.id.layout_bottom);
		mLayoutBottom.setOnClickListener(this);

		mBtnMute = (CheckBox) mLayoutBottom.findViewById(R.id.btn_camera_mute);
		mBtnMute.setOnCheckedChangeListener(this);
		mBtnMute.setText(R.string.tk_camera);

		// Marks the app as foreground before touching the camera. If the camera is unavailable,
		// resetCamera is tried once and availability is checked again.
		mCallManager.setApplicationForeground(true);
		if (!mCallManager.isCameraAvailable()) {
			mCallManager.resetCamera();
		}
		if (mCallManager.isCameraAvailable()) {
			showVideo();
		} else {
			// The toast is skipped when the camera is muted, so a deliberate mute does not produce
			// the camera-occupied message.
			if (!mCallManager.getCameraMuteState()) {
				ToastUtil.toast(getActivity(), R.string.tk_camera_occupy_error);
			}
		}
		// The checkbox listener is already attached, so setChecked here calls onCheckedChanged
		// whenever it changes the box's state. That call also passes the state on to
		// setLocalVideoEnabled2.
		if (mCallManager.getCameraMuteState()) {
			mRightBtn.setEnabled(false);
			mBtnMute.setChecked(true);
			mMuteView.setVisibility(View.VISIBLE);
		} else {
			mRightBtn.setEnabled(true);
			mBtnMute.setChecked(false);
			mMuteView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		mCallManager.setApplicationForeground(true);
		// resume
		if (null != mVideoView) {
			mVideoView.setEnabled(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Disabling rather than removing the preview keeps the view, so onResume can enable it
		// again.
		mCallManager.setApplicationForeground(false);
		// pause
		if (null != mVideoView) {
			mVideoView.setEnabled(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCallManager.unregisterCameraStateListener(this);
		mLayout.removeAllViews();
	}

	public void switchCamera() {
		DebugLog.i(TAG, "switchCamera");
		// The switch button stays unclickable until onCameraStateChanged makes it clickable again,
		// so taps cannot start a second switch while one is pending.
		mRightBtn.setClickable(false);
		mCallManager.switchCamera();
	}

	@Override
	public void onCameraStateChanged(final boolean openSuccess) {
		DebugLog.i(TAG, "onCameraStateChanged " + openSuccess);
		if (null != mHandler) {
			// Posting runs the UI update on the Handler's thread, whichever thread delivers the
			// callback.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DebugLog.i(TAG, "onCameraStateChanged run " + openSuccess);
					// The view may not exist yet if the callback arrives before initView, which
					// checks the camera itself.
					if (mRightBtn == null) {
						return;
					}
					// While CallManager reports busy, the preview is left as it is, but the
					// orientation is still updated and the switch button made clickable.
					if (!mCallManager.isBusy()) {
						showOrHideVideo();
					}
					CallManager.getInstance().updateCameraOrientation();
					mRightBtn.setClickable(true);
				}
			});
		}
	}

	@Override
	public void onCompleteLocalVideoEnable(boolean success) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_rl_left) {
			getActivity().finish();
		} else if (id == R.id.title_rl_right) {
			switchCamera();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means the camera is muted: the switch button is disabled and local video is
		// turned off. Unchecking reverses both.
		if(isChecked){
			mRightBtn.setEnabled(false);
			CallManager.getInstance().setLocalVideoEnabled2(false);
		} else {
			mRightBtn.setEnabled(true);
			CallManager.getInstance().setLocalVideoEnabled2(true);
		}
	}
}
