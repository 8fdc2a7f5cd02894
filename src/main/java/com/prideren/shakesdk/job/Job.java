package com.prideren.shakesdk.job;

/**
 * ProcessorThread 的任务：每个工作线程用自己的实例处理队列里的 item
 */
public abstract class Job<T> {

    /** 给另一个工作线程用的新实例 */
    public abstract Job getNewInstance();

    public abstract void process(T item);
}
