/*
 * Runs Job instances through AsyncTask. The job's run() executes on a background thread, and its
 * finish() receives the result on the main thread; cancellation is forwarded to the job's
 * onCancelled(). The one-argument post uses a shared static cached executor whose threads come
 * from a PriorityThreadFactory labelled "Logic-Job", and the two-argument post lets the caller
 * choose the executor. Both return the AsyncTask so that callers can cancel it.
 */
package com.lanvilio.utils;

import android.os.AsyncTask;

import com.lanvilio.common.DebugLog;
import com.lanvilio.common.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**逻辑线程池帮助类，用于将耗时的任务放到异步线程池执行
 * 实现耗时操作和主线程的分离(UI更新代码需在主线程中执行完成)
 */
public class ThreadPool {

    private static final String TAG="ThreadPool";

    private static final int COMMON_CORE_POOL_SIZE = 10;
    private static final int COMMON_KEEP_ALIVE_TIME = 20;
    private static final int COMMON_MAX_POOL_SIZE = Integer.MAX_VALUE;

    private static LinkedBlockingQueue<Runnable> mCommonJobQueue = new LinkedBlockingQueue<Runnable>(COMMON_KEEP_ALIVE_TIME);

    /**
     * A cached pool creates threads as needed and reuses idle ones, so jobs posted at the same
     * time are not queued behind each other.
     */
    private static Executor mCommonExecutor = Executors.newCachedThreadPool(new PriorityThreadFactory("Logic-Job", COMMON_CORE_POOL_SIZE));

    private ThreadPool() {
    	
    }

    /**
     *@param job 需要异步执行的操作
    */
    @SuppressWarnings("unchecked")
    public static <Result> AsyncTask<Void, Integer, Result> post(final Job<Result> job) {
        DebugLog.i(TAG, "logic start : " + job.toString());
        AsyncTask<Void, Integer, Result> task = new AsyncTask<Void, Integer, Result>() {

            // 该方法会在后台线程执行，该方法可以调用publishProgress()更新进度信息。
            @Override
            protected Result doInBackground(Void[] paramArrayOfParams) {
                DebugLog.i(TAG, job.toString() + " doInBackground");
                // A task cancelled before its background step starts skips run() and yields null.
                if(isCancelled()){
                    DebugLog.i(TAG, job.toString() + " doInBackground " + "---logic task had cancel !" + job.hashCode());
                    return null;
                }
                else{
                	return job.run();
                }
            }

            // 该方法在主线程执行
            @Override
            protected void onPostExecute(Result result) {
                DebugLog.i(TAG, job.toString() + " onPostExecute");
                // AsyncTask sends a cancelled task to onCancelled() instead of here, and this
                // check also keeps finish() from being called once the task is cancelled.
                if(!isCancelled()){
                    DebugLog.i(TAG, job.toString() + " " + "finish");
                    job.finish(result);
                }else{
                    DebugLog.i(TAG, job.toString() + " " + "Cancel logic job!");
                }
            }

            @Override
            protected void onCancelled(){
                DebugLog.i(TAG, job.toString() + " onCancelled " + "--- logic task had cancel !" + job.hashCode());
                // Called on the main thread after a cancel. A run() already under way is not
                // stopped by this callback, and its result does not reach finish().
                job.onCancelled();
            }

        };

        // AsyncTask requires the execute call on the main thread and lets each instance run only
        // once, so every post builds a new task.
        task.executeOnExecutor(mCommonExecutor);
        return task;
    }
    
    /**
     *@param job 需要异步执行的操作
     *@param executor 指定线程池，可自行设置线程池
    */
    @SuppressWarnings("unchecked")
    public static <Result> AsyncTask<Void, Integer, Result> post(final Job<Result> job, Executor executor) {
        DebugLog.i(TAG, "logic start : " + job.toString());
        AsyncTask<Void, Integer, Result> task = new AsyncTask<Void, Integer, Result>() {

            // 该方法会在后台线程执行，该方法可以调用publishProgress()更新进度信息。
            @Override
            protected Result doInBackground(Void[] paramArrayOfParams) {
                DebugLog.i(TAG, job.toString() + " doInBackground");
                if(isCancelled()){
                    DebugLog.i(TAG, job.toString() + " doInBackground " + "---logic task had cancel !" + job.hashCode());
                    return null;
                }
                else{
                	return job.run();
                } 
            }

            // 该方法在主线程执行
            @Override
            protected void onPostExecute(Result result) {
                DebugLog.i(TAG, job.toString() + " onPostExecute");
                if(!isCancelled()){
                    DebugLog.i(TAG, job.toString() + " " + "finish");
                    job.finish(result);
                }else{
                    DebugLog.i(TAG, job.toString() + " " + "Cancel logic job!");
                }
            }

            @Override
            protected void onCancelled(){
                DebugLog.i(TAG, job.toString() + " onCancelled " + "--- logic task had cancel !" + job.hashCode());
                job.onCancelled();
            }

        };

        // A null executor falls back to execute(), which uses AsyncTask's default executor instead
        // of the shared pool.
        if(executor == null){
        	task.execute();
        }else{
        	task.executeOnExecutor(executor);
        }
        
        return task;
    }
}
