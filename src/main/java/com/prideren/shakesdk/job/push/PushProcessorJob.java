/*
 * Runs queued push items: each item's extras string goes to the processor stored with it, and
 * getNewInstance gives a fresh job of the same kind.
 */
package com.prideren.shakesdk.job.push;

import com.prideren.shakesdk.job.Job;

/**
 * 在 push 线程上把推送的 extras 交给按业务编号注册的处理器
 */
public class PushProcessorJob extends Job<PushProcessorJobItem> {

    @Override
    public Job getNewInstance() {
        return new PushProcessorJob();
    }

    @Override
    public void process(PushProcessorJobItem item) {
        item.getProcessor().process(item.getExtras());
    }
}
