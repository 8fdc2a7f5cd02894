/*
 * Gathers the app's entry points into native code as static methods covering call control,
 * accounts and login, audio, video and configuration. Only UpdateCapturedOrientationAuto has a
 * Java body: it reads the current display rotation through the shared JavaInterface context and
 * forwards it in degrees to the native UpdateCapturedOrientation. The int constants name codes
 * that are passed to or returned by these calls.
 */
package nortaDex;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class LogicInterface {
	public static final int CKT_STR = 0;
	public static final int CKT_INT = 1;
	public static final int CKT_FLOAT = 2;
	
	public static final int VT_UNKNOW = 0;
	public static final int VT_LOCAL = 1;
	public static final int VT_REMOTE = 2;
	public static final int VT_SHARE_SEND = 3;
	public static final int VT_SHARE_RECV = 4;
	
	/**
	 * PROTOCOL_H323 and PROTOCOL_SIP hold 1 and 2, the same values TalkData lists for its
	 * m_iProtocol field.
	 */
	public static final int PROTOCOL_H323 = 1;
	public static final int PROTOCOL_SIP = 2;
	public static final int PROTOCOL_AUTO = 3;
	
	public static void UpdateCapturedOrientationAuto(){
		// Without a context there is no WindowManager to ask, so the method returns without
		// telling native code anything.
		Context context = JavaInterface.getInstance().getContext();
		if(context == null)
			return;
		WindowManager winManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int rotation = winManager.getDefaultDisplay().getRotation();
		int iOrientation = 0;
		// Surface.ROTATION_0 to ROTATION_270 are the indices 0 to 3, turned here into degrees; for
		// example, ROTATION_90 sends 90, and any other value leaves 0.
		switch (rotation){
		case Surface.ROTATION_0: iOrientation = 0;break;
		case Surface.ROTATION_90: iOrientation = 90;break;
		case Surface.ROTATION_180: iOrientation = 180;break;
		case Surface.ROTATION_270: iOrientation = 270;break;
		default:break;
		}
		// Logged at error level on every call, not only when something fails.
		YlLog.e("LogicInterface", "UpdateCapturedOrientationAuto iOrientation:" + iOrientation);
		UpdateCapturedOrientation(iOrientation);
	}
	
	/**
	 * Native methods are resolved by package, class and method name, so renaming one of them, this
	 * class or the package needs the matching change on the native side, and calling any of them
	 * before its library is loaded throws UnsatisfiedLinkError.
	 */
	public static native void UpdateCapturedOrientation(int nOrientation);

	public static native void stopRpcHttpServer();
	
	public static native void setVolumn(int iVolumn);
	
	public static native int getAudioMode();
	
	public static native void startRpcHttpServer();
	
	public static native void setAudioMode(int iMode);
	
	public static native String rpc_call( String strReq );
	
	public static native void notifyNetworkChanged();
	
	public static native void sendDTMF(int callID , int nKey);
	
	public static native void wakeUpThread();
	
	public static native void setApplicationForeground(boolean isForeground);
	
	public static native void cloudCancelLogin();
	
	public static native boolean isDndOn();
	
	public static native boolean setDNDOn();
	
	public static native boolean setDNDOff();
	
	public static native void playDTMF( int nKey );
	
	public static native String getTuneDeviceInfo(String strDev);
	
	public static native int sipRedial(boolean bVideo, int callID, String strName);
	
	public static native int h323Redial(boolean bVideo, String strIP, String strName);
	
	public static native int redial(boolean bVideo, String strAddress);
	
	public static native String getCloudOutboundServer(String strUserName, boolean bSameServer);
	
	public static native boolean cloudLoginByPincode(String strAuthCode, String strParams);
	
	public static native boolean cloudLoginByUserAndPassword(String strUserName, String strPassword, boolean bSameServer, String strAuthCode);
	
	public static native boolean premiseLoginByUserAndPassword(String strUserName, String strPassword, boolean bSameServer, String strServer, String strPort);
	
	public static native void cloudDeleteUser(String strUserName, boolean bSameServer);
	
	public static native String cloudGetPasswordByUser(String strUserName, boolean bSameServer);
	
	public static native String[] cloudGetHistroyUserList(boolean bSameServer);

	/**
	 * Native code has to build returned objects such as TalkStatistics through JNI lookups by
	 * class and member name, so those classes and fields must keep the names the native side
	 * expects.
	 */
	public static native TalkStatistics getCallStatistics(int callID);
	
	public static native int getSipAccountState(int iAccountIndex);
	
	public static native int getH323AccountState();
	
	public static native int getCloudErrorCode();
	
	public static native void upgradeConfig(String strPath, String strOldVersion);
	
	public static native void upgradeData(String strPath, String strData);
	
	public static native void videoEngineStatus(boolean isStart);

	public static native void disposeCrashReports();
	
	public static native boolean isExistCrashForReport();
	
	public static native void hold(int callID);
	
	public static native void unHold(int callID);
	
	public static native void mute(int callID);

	public static native void unMute(int callID);
	
	public static native void hangup(int callID);
	
	public static native void muteVideo(int callID);
	
	public static native void unMuteVideo(int callID);

	public static native void stopVideo(int callID);
	
	public static native void setNoiseBlock(boolean bEnable);
	
	public static native String getLocalIP();
	
	public static native String getCloudServer(String strUsername, boolean bSameServer);;
	
	public static native int makeCall(int accountIndex, boolean bVideo, String strNumber);
	
	/**
	 * oData is typed as Object, so the native side decides which class it accepts, and passing
	 * another class is not caught at compile time.
	 */
	public static native void setLayout(int callID, int nNum, Object oData);
	
	public static native boolean refuseCall(int callID);
	
	public static native void startVideo(int callID);
	
	public static native void resetCamera();
	
	/**
	 * Native code reads profile arguments through JNI by name in the same way, so the same naming
	 * rule holds for objects passed in.
	 */
	public static native void setSipProfile(int accountIndex, SipAccountProfile sipAccountProfile);
	
	public static native void setH323Profile(H323AccountProfile h323AccountProfile);
	
	public static native H323AccountProfile getH323Profile();
	
	public static native SipAccountProfile getSipProfile(int accountIndex);
	
	public static native CloudAccountProfile getCloudProfile();

	public static native void switchCamera(String strCamera);
	
	public static native boolean isUsingYMSAccount();

	public static native String getConfig(String strSection, String strKey, int vtType, String strVal);
	
	public static native boolean setConfig(String strSection, String strKey, int vtType, String strVal,String strRemark);
	
	public static native cameraDevice[] getCameraList();
	
	public static native boolean isEnableANS();

	public static native boolean isEnableAEC();
	
	public static native boolean isEnableAGC();
	
	public static native int getCameraState();

	public static native CallFeatures getCallFeatures();
	
	public static native boolean setCallFeatures(CallFeatures features);
	
	public static native TalkData getCallData(int callID);

	public static native boolean answer(int callID);
}
