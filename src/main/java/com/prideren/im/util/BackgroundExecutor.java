package com.prideren.im.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread. A task may wait a delay before it starts; tasks that name the
 * same serial run one after another in the order given; tasks can be cancelled by their id.
 */
public class BackgroundExecutor {

    private static final String TAG = "BackgroundExecutor";

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(
            2 * Runtime.getRuntime().availableProcessors());

    private static final List<Task> TASKS = new ArrayList<>();

    private BackgroundExecutor() {
    }

    public static synchronized void execute(Task task) {
        Future<?> future = null;
        if (task.serial == null || !hasSerialRunning(task.serial)) {
            task.executionAsked = true;
            future = directExecute(task, task.remainingDelay);
        }
        if (future != null) {
            task.future = future;
        }
        if ((task.id != null || task.serial != null) && !task.managed) {
            task.managed = true;
            TASKS.add(task);
        }
    }

    private static Future<?> directExecute(Runnable runnable, long delay) {
        if (delay > 0) {
            return EXECUTOR.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
        return EXECUTOR.submit(runnable);
    }

    private static boolean hasSerialRunning(String serial) {
        for (Task task : TASKS) {
            if (task.executionAsked && serial.equals(task.serial)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the tasks with this id: the ones not started yet are dropped; running ones are
     * interrupted when mayInterruptIfRunning is true.
     */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        for (int i = TASKS.size() - 1; i >= 0; i--) {
            Task task = TASKS.get(i);
            if (id.equals(task.id)) {
                if (task.future != null) {
                    task.future.cancel(mayInterruptIfRunning);
                    if (!task.started) {
                        task.postExecute();
                    }
                    continue;
                } else if (task.executionAsked) {
                    continue;
                }
                task.managed = false;
                TASKS.remove(i);
            }
        }
    }

    private static synchronized Task take(String serial) {
        for (int i = 0; i < TASKS.size(); i++) {
            Task task = TASKS.get(i);
            if (serial.equals(task.serial) && !task.executionAsked) {
                return task;
            }
        }
        return null;
    }

    public abstract static class Task implements Runnable {
        private final String id;
        private long remainingDelay;
        private long targetTimeMillis;
        private final String serial;
        private boolean executionAsked;
        private Future<?> future;
        private boolean managed;
        private boolean started;

        /**
         * @param id     an id to cancel the task by; "" for none
         * @param delay  milliseconds to wait before starting
         * @param serial tasks with the same serial run one after another; "" for none
         */
        public Task(String id, long delay, String serial) {
            if (!"".equals(id)) {
                this.id = id;
            } else {
                this.id = null;
            }
            if (delay > 0) {
                remainingDelay = delay;
                targetTimeMillis = System.currentTimeMillis() + delay;
            }
            if (!"".equals(serial)) {
                this.serial = serial;
            } else {
                this.serial = null;
            }
        }

        @Override
        public void run() {
            synchronized (BackgroundExecutor.class) {
                if (future != null && future.isCancelled()) {
                    return;
                }
                started = true;
            }
            try {
                execute();
            } catch (Throwable t) {
                Log.e(TAG, "task failed", t);
            } finally {
                postExecute();
            }
        }

        public abstract void execute();

        private void postExecute() {
            if (id == null && serial == null) {
                return;
            }
            synchronized (BackgroundExecutor.class) {
                TASKS.remove(this);
                managed = false;
                if (serial != null) {
                    Task next = take(serial);
                    if (next != null) {
                        if (next.remainingDelay != 0) {
                            next.remainingDelay = Math.max(0L, next.targetTimeMillis - System.currentTimeMillis());
                        }
                        BackgroundExecutor.execute(next);
                    }
                }
            }
        }
    }
}
