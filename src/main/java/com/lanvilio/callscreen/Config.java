/*
 * Holds process-wide on/off switches for the call screen's audio and video layouts as public
 * static booleans, each with a static getter and setter, plus two compile-time constants. Nothing
 * here saves or checks values. A setter only overwrites the static field, and every field returns
 * to its initializer whenever the class is loaded in a new process. Because the fields are public,
 * code can also read or write them directly, so the getters and setters are not the only way to
 * reach a value.
 */
package com.lanvilio.callscreen;

/**
 * All members are static, so the class is used without an instance and every caller in the process
 * shares the same values.
 */
public class Config {
	////////////////////////////////////////////////////// --- audio ---//////////////////////////////////////////////////////
	//default: false
	public static boolean mIsEnableAudioProximitySpeakerOff = false;
	//default: true
	public static boolean mIsAllowAudioAutoScreenOrientation = true;

	////////////////////////////////////////////////////// --- video ---//////////////////////////////////////////////////////
	//default: true
	public static boolean mIsAllowVideoLandscapHideNavigationBar = true;
	//default: false
	public static boolean mIsAllowVideoPortraitHideSystem = false;
	//default: false
	public static boolean mIsAllowVideoPortraitHideTimer = false;
	//default: false
	public static boolean mIsAllowVideoPortraitHideName = false;
	//default: false
	public static boolean mIsAllowVideoPortraitHideCamera = false;
	//default: false
	public static boolean mIsAllowVideoPortraitHideToggleScreen = false;
	//default: true
	public static boolean mIsAllowVideoLandscapHideSystem = true;
	//default: true
	public static boolean mIsAllowVideoLandscapHideTimer = true;
	//default: true
	public static boolean mIsAllowVideoLandscapHideName = true;
	//default: true
	public static boolean mIsAllowVideoLandscapHideCamera = true;
	//default: true
	public static boolean mIsAllowVideoLandscapHideToggleScreen = true;
	//default: true
	public static boolean mIsAllowVideoLandscapHideLockScreen = true;

	////////////////////////////////////////////////////// --- audio ---//////////////////////////////////////////////////////
	public static boolean isEnableAudioProximitySpeakerOff()
	{
		// Returns the current static value, which stays false unless a setter or a direct field
		// write has changed it.
		return mIsEnableAudioProximitySpeakerOff;
	}

	/**
	 * Each setter's parameter has the same name as its field, which is why the body has to qualify
	 * the target with the class name.
	 */
	public static void setIsEnableAudioProximitySpeakerOff(boolean mIsEnableAudioProximitySpeakerOff)
	{
		// Without the Config. prefix this line would assign the parameter to itself and leave the
		// field unchanged.
		Config.mIsEnableAudioProximitySpeakerOff = mIsEnableAudioProximitySpeakerOff;
	}

	public static boolean isAllowAudioAutoScreenOrientation()
	{
		return mIsAllowAudioAutoScreenOrientation;
	}

	public static void setIsAllowAudioAutoScreenOrientation(boolean mIsAllowAudioAutoScreenOrientation)
	{
		Config.mIsAllowAudioAutoScreenOrientation = mIsAllowAudioAutoScreenOrientation;
	}

	////////////////////////////////////////////////////// --- video ---//////////////////////////////////////////////////////
	public static boolean isAllowVideoLandscapHideNavigationBar()
	{
		// Landscape flags default to true and the matching portrait flags (system, timer, name,
		// camera, toggle screen) default to false, so by default hiding those items is allowed
		// only in landscape.
		return mIsAllowVideoLandscapHideNavigationBar;
	}

	public static void setIsAllowVideoLandscapHideNavigationBar(boolean mIsAllowVideoLandscapHideNavigationBar)
	{
		Config.mIsAllowVideoLandscapHideNavigationBar = mIsAllowVideoLandscapHideNavigationBar;
	}

	/**
	 * Portrait and landscape keep separate flags for the same item, so changing one orientation's
	 * setting leaves the other untouched. The navigation bar and lock screen have only landscape
	 * flags.
	 */
	public static boolean isAllowVideoPortraitHideSystem()
	{
		return mIsAllowVideoPortraitHideSystem;
	}

	public static void setIsAllowVideoPortraitHideSystem(boolean mIsAllowVideoPortraitHideSystem)
	{
		Config.mIsAllowVideoPortraitHideSystem = mIsAllowVideoPortraitHideSystem;
	}

	public static boolean isAllowVideoPortraitHideTimer()
	{
		return mIsAllowVideoPortraitHideTimer;
	}

	public static void setIsAllowVideoPortraitHideTimer(boolean mIsAllowVideoPortraitHideTimer)
	{
		Config.mIsAllowVideoPortraitHideTimer = mIsAllowVideoPortraitHideTimer;
	}

	public static boolean isAllowVideoPortraitHideName()
	{
		return mIsAllowVideoPortraitHideName;
	}

	public static void setIsAllowVideoPortraitHideName(boolean mIsAllowVideoPortraitHideName)
	{
		Config.mIsAllowVideoPortraitHideName = mIsAllowVideoPortraitHideName;
	}

	public static boolean isAllowVideoPortraitHideCamera()
	{
		return mIsAllowVideoPortraitHideCamera;
	}

	public static void setIsAllowVideoPortraitHideCamera(boolean mIsAllowVideoPortraitHideCamera)
	{
		Config.mIsAllowVideoPortraitHideCamera = mIsAllowVideoPortraitHideCamera;
	}

	public static boolean isAllowVideoPortraitHideToggleScreen()
	{
		return mIsAllowVideoPortraitHideToggleScreen;
	}

	public static void setIsAllowVideoPortraitHideToggleScreen(boolean mIsAllowVideoPortraitHideToggleScreen)
	{
		Config.mIsAllowVideoPortraitHideToggleScreen = mIsAllowVideoPortraitHideToggleScreen;
	}

	public static boolean isAllowVideoLandscapHideSystem()
	{
		return mIsAllowVideoLandscapHideSystem;
	}

	public static void setIsAllowVideoLandscapHideSystem(boolean mIsAllowVideoLandscapHideSystem)
	{
		Config.mIsAllowVideoLandscapHideSystem = mIsAllowVideoLandscapHideSystem;
	}

	public static boolean isAllowVideoLandscapHideTimer()
	{
		return mIsAllowVideoLandscapHideTimer;
	}

	public static void setIsAllowVideoLandscapHideTimer(boolean mIsAllowVideoLandscapHideTimer)
	{
		Config.mIsAllowVideoLandscapHideTimer = mIsAllowVideoLandscapHideTimer;
	}

	public static boolean isAllowVideoLandscapHideName()
	{
		return mIsAllowVideoLandscapHideName;
	}

	public static void setIsAllowVideoLandscapHideName(boolean mIsAllowVideoLandscapHideName)
	{
		Config.mIsAllowVideoLandscapHideName = mIsAllowVideoLandscapHideName;
	}

	public static boolean isAllowVideoLandscapHideCamera()
	{
		return mIsAllowVideoLandscapHideCamera;
	}

	public static void setIsAllowVideoLandscapHideCamera(boolean mIsAllowVideoLandscapHideCamera)
	{
		Config.mIsAllowVideoLandscapHideCamera = mIsAllowVideoLandscapHideCamera;
	}

	public static boolean isAllowVideoLandscapHideToggleScreen()
	{
		return mIsAllowVideoLandscapHideToggleScreen;
	}

	public static void setIsAllowVideoLandscapHideToggleScreen(boolean mIsAllowVideoLandscapHideToggleScreen)
	{
		Config.mIsAllowVideoLandscapHideToggleScreen = mIsAllowVideoLandscapHideToggleScreen;
	}

	public static boolean isAllowVideoLandscapHideLockScreen()
	{
		return mIsAllowVideoLandscapHideLockScreen;
	}

	public static void setIsAllowVideoLandscapHideLockScreen(boolean mIsAllowVideoLandscapHideLockScreen)
	{
		Config.mIsAllowVideoLandscapHideLockScreen = mIsAllowVideoLandscapHideLockScreen;
	}

	/**
	 * A static final boolean with a constant initializer is a compile-time constant. The compiler
	 * inlines it into callers, so changing it requires recompiling the classes that use it.
	 */
	public static final boolean DEBUG_TOUCH_FLOW = true;

	/**
	 * Also a compile-time constant that callers inline. Its type is long, so it can be passed
	 * directly where a long delay is expected.
	 */
	public static final long VOLUMN_WINDOW_DISMISS_DELAY = 700;	
}
