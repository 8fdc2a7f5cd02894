package com.prideren.shakesdk.job;

import com.prideren.shakesdk.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 有界队列加固定数量的工作线程，线程在第一个 item 到来时启动。
 * 队列满时新的 item 被丢弃并记录日志；shutdown 后不再接收 item。
 */
public class ProcessorThread<T extends Job> {
    private final T job;
    private final String name;
    private final BlockingQueue<Object> queue;
    private final Thread[] workers;
    private volatile boolean running = true;
    private boolean started = false;

    public ProcessorThread(T job, int threadSize, int maxQueueSize, String name) {
        this.job = job;
        this.name = name;
        this.queue = new LinkedBlockingQueue<>(maxQueueSize);
        this.workers = new Thread[Math.max(1, threadSize)];
    }

    public void addItem(Object item) {
        if (!running) {
            LogUtil.e("ProcessorThread " + name + " is shutdown, item dropped");
            return;
        }
        start();
        if (!queue.offer(item)) {
            LogUtil.e("ProcessorThread " + name + " queue is full, item dropped");
        }
    }

    private synchronized void start() {
        if (started || !running) {
            return;
        }
        started = true;
        for (int i = 0; i < workers.length; i++) {
            final Job worker = i == 0 ? job : job.getNewInstance();
            workers[i] = new Thread(() -> work(worker), "processor-" + name + "-" + i);
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    @SuppressWarnings("unchecked")
    private void work(Job worker) {
        while (running) {
            Object item;
            try {
                item = queue.take();
            } catch (InterruptedException e) {
                break;
            }
            try {
                worker.process(item);
            } catch (Exception e) {
                LogUtil.e("ProcessorThread " + name + " process error", e);
            }
        }
    }

    public synchronized void shutdown() {
        running = false;
        queue.clear();
        for (Thread worker : workers) {
            if (worker != null) {
                worker.interrupt();
            }
        }
    }
}
