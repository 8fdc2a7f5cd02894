package com.prideren.im.msglist.media.player;

/**
 * Stages of one play mission, reported in order: start, each status, then complete or error.
 */
abstract class PlayMissionCallback {

    public abstract void start();

    public abstract void next(AudioStatus value);

    public abstract void error(Throwable throwable);

    public abstract void complete();
}
