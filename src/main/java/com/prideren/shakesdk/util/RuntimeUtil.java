/*
 * Sizes processor queues from the heap limit.
 */
package com.prideren.shakesdk.util;

public class RuntimeUtil {

    private RuntimeUtil() {
    }

    /**
     * 按最大堆估算一个处理队列的长度：每 MB 两个报文，最少 50，最多 1000
     */
    public static int getMaxProcessorQueueSize() {
        long maxMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        // A 256 MB heap gives 512; 16 MB gives 32, raised to 50; 1024 MB gives 2048, capped at
        // 1000.
        return (int) Math.max(50, Math.min(1000, maxMb * 2));
    }
}
