/*
 * Holds a push's extras string together with the IPushExtrasProcessor that should receive it, so
 * PushProcessorJob can later call that processor with exactly these extras.
 */
package com.prideren.shakesdk.job.push;

import com.prideren.shakesdk.processor.packet.request.IPushExtrasProcessor;

/**
 * 推送额外消息（json）和它的业务处理器
 */
public class PushProcessorJobItem {
    private final IPushExtrasProcessor processor;
    private final String extras;

    public PushProcessorJobItem(IPushExtrasProcessor processor, String extras) {
        this.processor = processor;
        this.extras = extras;
    }

    public IPushExtrasProcessor getProcessor() {
        return processor;
    }

    public String getExtras() {
        return extras;
    }
}
