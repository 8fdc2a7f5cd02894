/*
 * Data for one layout row: its tag for the conference manager, icon and text resources, selected
 * flag and arrow flag.
 */
package com.lanvilio.callscreen.layerctrl;

public class LayerType {
    public static String TAG_NONE = "";
    public static String TAG_1_AND_N = "SpeechExcitation";
    public static String TAG_AVERAGE = "Equality";
    public static String TAG_SINGLE_FULLSCREEN = "Exclusive";

    public String tag;
    public int iconDrawableRes;
    public boolean selected = false;
    public boolean arrowEnable = false;
    public int textRes;
}
