/*
 * Collects timing diagnostics in static maps keyed by caller-chosen tags. startTrack records a
 * start time that endTrack or endTrackWithWarning consumes to log the elapsed milliseconds. Each
 * cost also feeds a per-tag maximum, which dumpMaxDelayList prints from slowest to fastest.
 * tractFrameRate counts calls per tag and logs an average rate once its window passes two seconds.
 * Start and end calls must pair on the same tag, and an end without a start logs nothing.
 */
package com.lanvilio.utils;

import com.lanvilio.common.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 性能日志插桩工具类
 */
public class PerformanceTrack {

    private static final String TAG = "PerformanceTrack";
    private static final boolean DEBUG = true;
    /**
     * Start times by tag. A second startTrack on the same tag overwrites the first, so only the
     * latest start is measured.
     */
    private static HashMap<String, Long> mMap = new HashMap<>();
    private static HashMap<String, FrameRate> mFrameRates = new HashMap<>();
    private static HashMap<String, MaxDelay> mMaxDelayMap = new HashMap<>();

    private static class MaxDelay {
        String tag;
        long delay;
    }

    private static class FrameRate {
        int frames;
        long startTime;

        public void reset() {
            startTime = System.currentTimeMillis();
            frames = 0;
        }
    }

    public static synchronized void startTrack(String tag) {
        if (!DEBUG)
            return;
        mMap.put(tag, System.currentTimeMillis());
    }

    public static synchronized void endTrack(String tag) {
        if (!DEBUG)
            return;
        if (mMap.containsKey(tag)) {
            long cost = System.currentTimeMillis() - mMap.get(tag);
            DebugLog.i(TAG, tag + " " + cost);
            // Removing the start makes a repeated end call a no-op until the tag is started again.
            mMap.remove(tag);
            trackMaxDelay(tag, cost);
        }
    }

    public static void endTrackWithWarning(String tag) {
        endTrackWithWarning(tag, 500);
    }

    public static synchronized void endTrackWithWarning(String tag, int delay) {
        if (!DEBUG)
            return;
        if (mMap.containsKey(tag)) {
            long cost = System.currentTimeMillis() - mMap.get(tag);
            // With the default of 500 ms, a cost of 501 is logged as an error and a cost of 500 as
            // info.
            if (cost > delay) {
                DebugLog.e(TAG, "detect performance bug:" + tag + " " + cost);
            } else {
                DebugLog.i(TAG, tag + " " + cost);
            }
            mMap.remove(tag);
            trackMaxDelay(tag, cost);
        }
    }

    private static void trackMaxDelay(String tag, long cost) {
        if (!DEBUG)
            return;
        // The map can reach 51 tags, since a put is still allowed at size 50. From then on this
        // returns at once, and no cost is recorded, even for tags already present.
        if (mMaxDelayMap.size() > 50) {
            return;
        }
        MaxDelay maxDelay = mMaxDelayMap.get(tag);
        if (maxDelay == null) {
            maxDelay = new MaxDelay();
            maxDelay.tag = tag;
            maxDelay.delay = cost;
            mMaxDelayMap.put(tag, maxDelay);
        }
        if (cost > maxDelay.delay) {
            maxDelay.delay = cost;
        }
    }

    public static synchronized void dumpMaxDelayList() {
        if (!DEBUG)
            return;
        DebugLog.i(TAG, "dumpMaxDelayList:");
        ArrayList<MaxDelay> delayList = new ArrayList<>(mMaxDelayMap.values());
        Collections.sort(delayList, new Comparator<MaxDelay>() {
            @Override
            public int compare(MaxDelay lhs, MaxDelay rhs) {
                // The comparison is reversed, so the list sorts in descending order and the
                // largest delay prints first.
                if (rhs.delay > lhs.delay) {
                    return 1;
                } else if (rhs.delay < lhs.delay) {
                    return -1;
                }
                return 0;
            }
        });
        for (MaxDelay maxDelay : delayList) {
            DebugLog.i(TAG, "maxDelay " + maxDelay.tag + ": " + maxDelay.delay);
        }
    }

    public static void tractFrameRate(String tag) {
        if (!DEBUG)
            return;
        FrameRate frameRate;
        if (mFrameRates.containsKey(tag)) {
            frameRate = mFrameRates.get(tag);
        } else {
            frameRate = new FrameRate();
            frameRate.reset();
            mFrameRates.put(tag, frameRate);
        }
        frameRate.frames++;

        long dur = System.currentTimeMillis() - frameRate.startTime;
        // Example: 90 calls over 2250 ms log 90 * 1000 / 2250 = 40 frames per second. Removing the
        // entry makes the next call start a fresh window.
        if (dur > 2000) {
            float frameRatePerSecond = frameRate.frames * 1000.0F / dur;
            DebugLog.i(TAG, tag + " frames per second:" + frameRatePerSecond);
            mFrameRates.remove(tag);
        }
    }
}
