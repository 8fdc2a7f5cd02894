/*
 * Runs queued packet work. Each item pairs a processor with its payload, and process hands the
 * payload to that processor. getNewInstance returns a fresh job.
 */
package com.prideren.shakesdk.job.packet;

import com.prideren.shakesdk.job.Job;
import com.prideren.shakesdk.util.LogUtil;

public class PacketProcessorJob extends Job<PacketProcessorJobItem> {

    @Override
    public Job getNewInstance() {
        PacketProcessorJob job = new PacketProcessorJob();
        return job;
    }

    @Override
    public void process(PacketProcessorJobItem item) {
        LogUtil.d("PacketProcessorJob 收到服务器响应");
        item.getProcessor().process(item.getJob());
    }
}
