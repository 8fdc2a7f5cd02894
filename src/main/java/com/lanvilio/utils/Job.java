package com.lanvilio.utils;

/**
 * 这个类作为ThreadPool的任务，抽象和简化任务流程
 *@see com.lanvilio.utils.ThreadPool
 */
public abstract class Job<Result> {
    private String mTag;

    /**
     * 执行一个任务：任务会在逻辑线程池中进行，完成后会回到主线程，再进行finish()
     * @param tag 日志标记
     */
    public Job(String tag){
        mTag = tag;
    }

    /**
     * 任务的日志标识
     */
    @Override
    public String toString(){
        return mTag;
    }

    /**
     * 要在另外线程进行的任务
     * @return 返回一个结果
     */
    public abstract Result run();

    /**
     * run()完成后，把结果带入
     * @param result run()的结果
     */
    public abstract void finish(Result result);

    /**
     * Called on the main thread in place of finish() when the task is cancelled. The default does
     * nothing.
     */
    public void onCancelled() {
    }
}
