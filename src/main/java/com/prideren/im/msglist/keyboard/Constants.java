/*
 * Shared integer codes that tell text emoticon clicks from big-image clicks.
 */
package com.prideren.im.msglist.keyboard;

public class Constants {
    public static int EMOTICON_CLICK_TEXT = 1;
    public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
