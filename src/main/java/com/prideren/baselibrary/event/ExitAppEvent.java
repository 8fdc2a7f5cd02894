package com.prideren.baselibrary.event;

/**
 * Posted when the app is left for good; receivers let go of what they hold.
 */
public class ExitAppEvent {
}
