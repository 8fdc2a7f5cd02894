/*
 * An event object that identifies, by id only, the message a media download event concerns.
 */
package com.prideren.im.msglist.media;

public class AudioVideoDownloadEvent {
    public long messageId;
    public AudioVideoDownloadEvent(long messageId){
        this.messageId = messageId;
    }

}
