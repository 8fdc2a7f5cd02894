package com.prideren.im.host;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the main looper run (and its clock advance) while the app's background work and the servers answer. */
public final class Wait {

    /** real time any wait of the tests allows, far beyond what a busy machine needs (a limit, not a pace) */
    public static final long LIMIT_MILLIS = 120_000;

    private Wait() {
    }

    /** runs the main looper until the condition holds; fails after LIMIT_MILLIS of real time */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** lets the main looper's clock run forward (delayed posts such as countdowns) */
    public static void forward(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
