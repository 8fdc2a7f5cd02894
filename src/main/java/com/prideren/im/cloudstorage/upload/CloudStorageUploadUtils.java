/*
 * Helpers for upload missions. One ends a subscription without disposing it twice. The other keeps
 * one shared event processor per mission id in a map the caller owns.
 */
package com.prideren.im.cloudstorage.upload;

import com.prideren.im.cloudstorage.event.UploadEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

import java.util.Map;

public class CloudStorageUploadUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 取出该任务的事件处理器，没有时新建并放入 processorMap。新订阅者会先收到最近一次事件。
     */
    public static FlowableProcessor<UploadEvent> createProcessor(String missionId,
                                                                 Map<String, FlowableProcessor<UploadEvent>> processorMap) {
        // Locking the map makes the get-then-put atomic, so two callers with the same id never
        // create two processors.
        synchronized (processorMap) {
            FlowableProcessor<UploadEvent> processor = processorMap.get(missionId);
            if (processor == null) {
                // toSerialized lets several threads emit into it.
                processor = BehaviorProcessor.<UploadEvent>create().toSerialized();
                processorMap.put(missionId, processor);
            }
            return processor;
        }
    }
}
