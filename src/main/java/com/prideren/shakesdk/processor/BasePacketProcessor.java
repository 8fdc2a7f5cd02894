/*
 * Default settings for packet processors. Pool size 0 sends work to ProcessorManager's shared
 * thread, the queue size comes from the runtime, the type doubles as the id, and there is no
 * response handling.
 */
package com.prideren.shakesdk.processor;

import com.prideren.shakesdk.util.RuntimeUtil;

public abstract class BasePacketProcessor implements IBasePacketProcessor {

    @Override
    public int getThreadPoolSize() {
        return 0;
    }

    @Override
    public int getMaxQueueSize() {
        return RuntimeUtil.getMaxProcessorQueueSize();
    }

    @Override
    public String getProcessorId() {
        return String.valueOf(getType());
    }

    @Override
    public boolean needProcessResponse() {
        return false;
    }
}
