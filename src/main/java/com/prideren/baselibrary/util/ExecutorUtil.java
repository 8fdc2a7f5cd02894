package com.prideren.baselibrary.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One single-thread executor per kind of work, so the tasks of one kind run in order.
 */
public class ExecutorUtil {

    public enum SingleExecutorType {
        DB
    }

    private static final Map<SingleExecutorType, Executor> EXECUTORS = new EnumMap<>(SingleExecutorType.class);

    private ExecutorUtil() {
    }

    public static synchronized Executor getSingleScheduler(SingleExecutorType type) {
        Executor executor = EXECUTORS.get(type);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            EXECUTORS.put(type, executor);
        }
        return executor;
    }
}
