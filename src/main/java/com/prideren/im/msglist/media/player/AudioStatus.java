/*
 * An immutable wrapper for one playback state code. The factories create a new instance on every
 * call, so states must be compared through getStatus, not by reference. The codes are prepare 0,
 * check local file 1, download file 2, playing 3, pause 4, complete 5 and fail 6, declared out of
 * numeric order.
 */
package com.prideren.im.msglist.media.player;

public class AudioStatus {
    public static final int STATUS_PREPARE = 0;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_CHECK_LOCAL_FILE = 1;
    public static final int STATUS_DOWNLOAD_FILE = 2;
    public static final int STATUS_PAUSE = 4;
    public static final int STATUS_PLAY_FAIL = 6;
    public static final int STATUS_COMPLETE = 5;
    private int status;

    public AudioStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static AudioStatus prepare() {
        return new AudioStatus(STATUS_PREPARE);
    }

    public static AudioStatus checkFile() {
        return new AudioStatus(STATUS_CHECK_LOCAL_FILE);
    }
    public static AudioStatus downloadFile() {
        return new AudioStatus(STATUS_DOWNLOAD_FILE);
    }

    public static AudioStatus paly() {
        return new AudioStatus(STATUS_PLAYING);
    }

    public static AudioStatus pause() {
        return new AudioStatus(STATUS_PAUSE);
    }

    public static AudioStatus complete() {
        return new AudioStatus(STATUS_COMPLETE);
    }
    public static AudioStatus fail() {
        return new AudioStatus(STATUS_PLAY_FAIL);
    }
}
