/*
 * Fetches the remote server configuration with timed retries on one single-thread scheduled pool,
 * using static state shared by all tasks. doConnect cancels any earlier schedule and runs a
 * ReConnectTask at once. The task asks RemoteConfigManager for config and passes a success to the
 * caller's listener. On an error it calls reConnect, which schedules the next try with a longer
 * delay until the delays run out. The status listener stops retries on LOGIN and restarts them on
 * CLOSE unless release was called.
 */
package com.prideren.shakesdk;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;
import com.prideren.shakesdk.http.HttpClient;
import com.prideren.shakesdk.http.api.ConfigInfo;
import com.prideren.shakesdk.http.api.ConfigInfoListener;
import com.prideren.shakesdk.http.api.RemoteConfigManager;
import com.prideren.shakesdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ConnectManager {

    /**
     * Set by release and cleared by init; while it is true, a CLOSE status does not restart
     * retries.
     */
    private boolean release = false;

    /**
     * The last listener given to doConnect, reused by the CLOSE handler.
     */
    private ConfigInfoListener configInfoListener;

    public IShake.OnStatusChangeListener getConnectionListener() {
        return connectionListener;
    }

    private IShake.OnStatusChangeListener connectionListener = status -> {
        switch (status) {
            case LOGIN:
                // On LOGIN, pending retries are cancelled and the singleton is cleared.
                stop();
                break;

            case CLOSE:
                LogUtil.d("ConnectManager 处理 close：release " + release + " configInfoListener is null :" + (configInfoListener != null));
                if (configInfoListener != null && !release) {
                    reConnect(configInfoListener);
                }
                break;
        }
    };

    /**
     * 重连
     */
    private static ThreadFactory namedThreadFactory;
    /**
     * 定长服务线程池
     */
    private static ScheduledExecutorService executorService;

    /**
     * The one current schedule; doConnect, reConnect and a successful fetch cancel or replace it,
     * so only the newest attempt stays active.
     */
    private static ScheduledFuture scheduledFuture;

    private static TreeSet<Integer> reConnTime;

    private static ConnectManager INSTANCE = null;

    // every new instance starts a fresh pool and a fresh reconnect schedule
    private ConnectManager() {
        // Statics are reassigned here, so after stop() clears INSTANCE the next getInstance starts
        // a new pool (the old one is shut down) and restores the full delay set.
        if (executorService != null) {
            executorService.shutdown();
        }
        namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("reConnect-pool-%d").build();
        executorService = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
        reConnTime = new TreeSet<>();
        // Retry delays in seconds, taken smallest first by reConnect.
        reConnTime.add(5);
        reConnTime.add(10);
        reConnTime.add(20);
        reConnTime.add(35);
        reConnTime.add(60);
    }

    public static final ConnectManager getInstance() {
        if (null == INSTANCE) {
            synchronized (RemoteConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConnectManager();
                }
            }
        }
        return INSTANCE;
    }

    public void stop() {
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            // cancel(true) may interrupt a task that is already running.
            scheduledFuture.cancel(true);
        }
        INSTANCE = null;
    }

    public void release(final ShakeContext shakeContext) {
        LogUtil.d("ConnectManager release");
        release = true;
        // Delay 0 sends the logout request right away on the pool thread, not on the caller's
        // thread.
        executorService.schedule(() -> {
            Map<String, String> params = new HashMap<>(3);
            params.put("aid", shakeContext.getId());
            params.put("platform", "2");
            params.put("deviceId", ShakeContext.deviceId);
            HttpClient.request(params, com.prideren.shakesdk.http.api.Api.LOGOUT, "get", shakeContext.getSessionId(), null);
        }, 0, TimeUnit.MILLISECONDS);
    }

    public void init(){
        release = false;
    }
    /**
     * 重置掉上个链接的定时器
     */
    public synchronized void reSet() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            LogUtil.d("==============  reSet ================");
        }
    }

    public synchronized void doConnect(ConfigInfoListener configInfoListener) {
        // 一直在重连
        reSet();
        this.configInfoListener = configInfoListener;
        // Delay 0 runs the first attempt at once on the pool thread.
        scheduledFuture = executorService.schedule(new ReConnectTask(configInfoListener), 0, TimeUnit.SECONDS);

    }

    private static void reConnect(ConfigInfoListener configInfoListener) {
        // Each call uses up the smallest delay. With {5,10,20,35,60}, the first call polls 5 and
        // schedules a task after 5s that repeats every 10s; the next calls use 10/20, then 20/35,
        // then 35/60. The fifth call polls 60, leaves the set empty and reports
        // NOT_GET_CONFIG_INFO instead of scheduling. After that, calls only cancel the current
        // schedule.
        scheduledFuture.cancel(false);
        if (reConnTime.size() > 0) {
            long time = reConnTime.pollFirst();
            if (reConnTime.size() > 0) {
                long nextTime = reConnTime.first();
                scheduledFuture = executorService.scheduleWithFixedDelay(new ReConnectTask(configInfoListener), time, nextTime, TimeUnit.SECONDS);
            } else {
                configInfoListener.onError("NOT_GET_CONFIG_INFO");
            }
        }
    }

    static class ReConnectTask implements Runnable {

        ConfigInfoListener configInfoListener;
        public ReConnectTask(ConfigInfoListener configInfoListener) {
            this.configInfoListener = configInfoListener;
        }

        /**
         * 定时任务
         */
        @Override
        public void run() {
            // get remote server info
            RemoteConfigManager.getInstance().init(new ConfigInfoListener() {
                @Override
                public void onError(String error) {
                    LogUtil.d("remote config manager error: " + error);
                    // Each failure moves retries to the next, longer delay.
                    reConnect(configInfoListener);
                }

                @Override
                public void onRevConfigInfo(ConfigInfo configInfo) {
                    LogUtil.d("remote config manager get configInfo: " + new Gson().toJson(configInfo));
                    // A reply that arrives after the current schedule was cancelled, for example
                    // by reSet or stop, is dropped.
                    if (scheduledFuture.isCancelled()) {
                        return;
                    }
                    // Stops the repeating task so that no further fetch runs after a success.
                    scheduledFuture.cancel(false);
                    if (reConnTime == null) {
                        reConnTime = configInfo.reconnTime;
                    }
                    configInfoListener.onRevConfigInfo(configInfo);

                }
            });
        }
    }
}
