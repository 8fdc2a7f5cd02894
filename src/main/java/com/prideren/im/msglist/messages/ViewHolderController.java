package com.prideren.im.msglist.messages;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of the voice rows on screen and which of them plays, so that only one voice message
 * plays at a time and the playing one can be restarted (for example when the sound moves to the
 * earpiece).
 */
public class ViewHolderController {

    private static ViewHolderController instance;

    private final Map<Integer, VoiceViewHolder> mHolders = new HashMap<>();
    private int mLastPlayPosition = -1;
    private VoiceViewHolder mPlayingHolder;

    private ViewHolderController() {
    }

    public static synchronized ViewHolderController getInstance() {
        if (instance == null) {
            instance = new ViewHolderController();
        }
        return instance;
    }

    public void addView(int position, VoiceViewHolder holder) {
        mHolders.put(position, holder);
    }

    /**
     * A row leaving the screen is forgotten; if it was playing, its playback stops with it.
     */
    public void remove(int position) {
        VoiceViewHolder holder = mHolders.remove(position);
        if (holder != null && holder == mPlayingHolder) {
            holder.stopPlay();
            mPlayingHolder = null;
            mLastPlayPosition = -1;
        }
    }

    /**
     * Called by a voice row that starts playing; the row playing before it is stopped.
     */
    public void setPlaying(int position, VoiceViewHolder holder) {
        if (mPlayingHolder != null && mPlayingHolder != holder) {
            mPlayingHolder.stopAnim();
        }
        mPlayingHolder = holder;
        mLastPlayPosition = position;
    }

    public void notifyStopped(VoiceViewHolder holder) {
        if (mPlayingHolder == holder) {
            mPlayingHolder = null;
            mLastPlayPosition = -1;
        }
    }

    public int getLastPlayPosition() {
        return mLastPlayPosition;
    }

    /**
     * Plays the current voice message again from its start.
     */
    public void replayVoice() {
        if (mPlayingHolder != null) {
            mPlayingHolder.replay();
        }
    }

    public void release() {
        if (mPlayingHolder != null) {
            mPlayingHolder.stopPlay();
        }
        mPlayingHolder = null;
        mLastPlayPosition = -1;
        mHolders.clear();
    }
}
