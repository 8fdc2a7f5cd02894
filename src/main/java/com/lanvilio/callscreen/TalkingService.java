/*
 * Runs a started, unbound service for the length of a call: on creation it builds a
 * FloatTalkingPanel and registers a CallManager listener, and when the call finishes or fails it
 * forwards a call-finish event through TalkManager and then shuts itself down. The listener hands
 * control to a Handler created in onCreate, which waits TIME_OUT milliseconds before stop destroys
 * the panel and stops the service. The service also acts as the panel's IContext, supplying
 * context, inflater and the stop action.
 */
package com.lanvilio.callscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.lanvilio.callscreen.view.FloatTalkingPanel;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.data.CallSession;

public class TalkingService extends Service implements Handler.Callback, FloatTalkingPanel.IContext {
    private static final String TAG = "TalkingService";
    private static final int MSG_TALK_END = 200;
    /**
     * Delay in milliseconds between the end-of-call message and stopping the service.
     */
    private static final int TIME_OUT = 500;
    private Handler mHandler;
    private FloatTalkingPanel mTalkingPanel;
    private CallManager mCallManager;

    public static void start(Context context) {
        DebugLog.i(TAG, "start");
        Intent it = new Intent(context, TalkingService.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startService(it);
    }

    public static void stop(Context context) {
        DebugLog.i(TAG, "stop");
        Intent it = new Intent(context, TalkingService.class);
        context.stopService(it);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start and stop this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.i(TAG, "onCreate");
        // Created in onCreate, which runs on the main thread, so message handling and the delayed
        // stop run there whatever thread the call callbacks arrive on.
        mHandler = new Handler(this);
        mCallManager = CallManager.getInstance();
        mCallManager.registerCallListener(mCallListener);
        mTalkingPanel = new FloatTalkingPanel(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.i(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.i(TAG, "onDestroy");
        mCallManager.unregisterCallListener(mCallListener);
        mTalkingPanel.destory();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TALK_END:
                // Waits TIME_OUT, 500 ms, before stopping instead of stopping inside the call
                // callback; returning false lets the Handler's own handleMessage run as well,
                // which for a plain Handler does nothing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                }, TIME_OUT);
                break;
        }
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this);
    }

    @Override
    public void stop() {
        // Destroys the panel before stopService, which leads to onDestroy unregistering the call
        // listener.
        mTalkingPanel.destory();
        TalkingService.stop(this);
    }

    private CallManager.CallAdapter mCallListener = new CallManager.CallAdapter() {

        @Override
        public void onCallFinished(CallSession callSession, int currCallType, int reason) {
            Bundle bundle = new Bundle();
            // For a finished call key_1 carries the call type and key_2 the reason.
            bundle.putInt("key_1", currCallType);
            bundle.putInt("key_2", reason);
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_CALL_FINISH, bundle);
            mHandler.sendEmptyMessage(MSG_TALK_END);
        }

        @Override
        public void onCallFailed(CallSession callSession, int result, int currCallType) {
            // A failed call also drops the cached UI state, so the next UiCache.instance() starts
            // from defaults.
            UiCache.release();
            Bundle bundle = new Bundle();
            // For a failed call key_1 carries the result and key_2 the call type, under the same
            // EVENT_CALL_FINISH code as onCallFinished.
            bundle.putInt("key_1", result);
            bundle.putInt("key_2", currCallType);
            TalkManager.getInstance().postTalkEvent(ExternalInterface.EVENT_CALL_FINISH, bundle);
            mHandler.sendEmptyMessage(MSG_TALK_END);
        }
    };



}
