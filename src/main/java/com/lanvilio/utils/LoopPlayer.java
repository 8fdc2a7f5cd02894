/*
 * Loops one raw resource on a chosen audio stream with a single MediaPlayer that start creates and
 * stop releases; both hold the instance lock, so they can't interleave.
 */
package com.lanvilio.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.lanvilio.common.DebugLog;

/**
 * Plays one raw sound over and over on the given audio stream until stop().
 */
public class LoopPlayer {
    private static final String TAG = "LoopPlayer";
    private final Context mContext;
    private final int mResId;
    private final int mStreamType;
    private MediaPlayer mPlayer;

    public LoopPlayer(Context context, int resId, int streamType) {
        mContext = context.getApplicationContext();
        mResId = resId;
        mStreamType = streamType;
    }

    public synchronized void start() {
        // Releases any player from an earlier start first, so calling start twice restarts the
        // sound instead of leaving a second player running.
        stop();
        try {
            AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(mResId);
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(mStreamType);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.setLooping(true);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            DebugLog.e(TAG, "start failed: " + e.getLocalizedMessage());
            // A failure at any step releases the partly set-up player and leaves mPlayer null.
            stop();
        }
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                DebugLog.e(TAG, "stop: " + e.getLocalizedMessage());
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
