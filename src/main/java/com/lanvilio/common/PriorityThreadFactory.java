/*
 * Creates threads with numbered names that set their own Android scheduling priority when they
 * start running.
 */
package com.lanvilio.common;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    private final String mName;
    private AtomicInteger mNumber = new AtomicInteger();
    private final int mPriority;

    public PriorityThreadFactory(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    public String getName() {
        return mName;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter starts at 0, so a factory named "io" produces "io-0", then "io-1", and so
        // on.
        return new Thread(r, mName + "-" + mNumber.getAndIncrement()) {
            @Override
            public void run() {
                // Process.setThreadPriority affects the calling thread, so it must run here on the
                // new thread rather than in newThread.
                Process.setThreadPriority(mPriority);
                super.run();
            }
        };
    }
}
