/*
 * Holds a media url with its int duration value.
 */
package com.prideren.im.ui.chat.entity.message;

public class MediaData {
    public String url;
    public int duration;
}
