/*
 * Batches BaseAdapter.notifyDataSetChanged calls on the main thread. refreshView and
 * shortDelayRefreshView do their work at once when called on the main thread, and otherwise post
 * it to a main-looper Handler. Each delayed request raises a shared counter, adds the adapter to a
 * pending set and schedules a decrement after 1000 ms or 500 ms. Only the decrement that brings
 * the counter to zero notifies every pending adapter once and empties the set. refreshView without
 * delay notifies its adapter at once and leaves the counter alone.
 */
package com.prideren.im.ui.serviceno;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.BaseAdapter;

import com.orhanobut.logger.Logger;

import java.util.HashSet;
import java.util.Set;

public class AdapterBean {
    /**
     * Single shared instance, built on the first getInstance call.
     */
    private static AdapterBean instance;




    private Handler handler_;
    private AdapterBean(){
        // Bound to the main looper, so every posted or delayed runnable runs on the UI thread
        // whatever thread posted it.
        handler_ = new Handler(Looper.getMainLooper());
    }

    public static AdapterBean getInstance() {
        if (instance == null){
            instance = new AdapterBean();
        }
        return instance;
    }

    /**
     * Number of delayed requests whose timed callback has not fired yet; the 500 ms and 1000 ms
     * paths share it.
     */
    private int refreshCount;
    /**
     * Adapters waiting for the next batch; a set, so an adapter requested several times is
     * notified once per batch.
     */
    private final Set<BaseAdapter> pendingAdapters = new HashSet<>();
    /**
     * Example with delay: requests for A at 0 ms and 300 ms leave count 2 and set {A}; the
     * callback at 1000 ms drops the count to 1 and does nothing, and the one at 1300 ms drops it
     * to 0 and notifies A once.
     */
    private void refreshViewOnUI(BaseAdapter adapter,boolean delay) {

        if (delay){
            refreshCount++;
            pendingAdapters.add(adapter);
            notifyDataSetChanged(adapter);
            Logger.d("%s refreshView for delay %d refreshCount %d",adapter.toString(), SystemClock.elapsedRealtime(),refreshCount);
        }else {
            adapter.notifyDataSetChanged();
        }
    }



    public void refreshView(final BaseAdapter adapter,final boolean delay){

        // A main-thread caller runs at once instead of waiting behind the queued post.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            refreshViewOnUI(adapter,delay);
        }else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    refreshViewOnUI(adapter,delay);
                }
            });
        }
    }

    void shortDelayRefreshViewOnUi(BaseAdapter adapter){
        refreshCount++;
        pendingAdapters.add(adapter);
        notifyDataSetChangedShort(adapter);
    }

    public void shortDelayRefreshView(final BaseAdapter adapter){
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            shortDelayRefreshViewOnUi(adapter);
        }else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    shortDelayRefreshViewOnUi(adapter);
                }
            });
        }
    }

    void notifyDataSetChangedShortOnUi(BaseAdapter adapter){
        refreshCount--;
        if (refreshCount <= 0) {
            Logger.d("%s notifyDataSetChanged %d refreshCount %d",adapter.toString(), SystemClock.elapsedRealtime(),refreshCount);
            // The adapter argument only appears in the log, and the batch notifies every pending
            // adapter. The set is copied and cleared before the loop, so requests raised while
            // notifying join the next batch rather than the one being iterated.
            BaseAdapter[] pending = pendingAdapters.toArray(new BaseAdapter[0]);
            pendingAdapters.clear();
            for (BaseAdapter pendingAdapter : pending) {
                pendingAdapter.notifyDataSetChanged();
            }
            // Puts the counter back to zero so a value pushed below zero does not hold back later
            // batches.
            refreshCount = 0;
        }
    }

    void notifyDataSetChangedShort(final BaseAdapter adapter){
        // Schedules the 500 ms decrement on the main handler.
        this.handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChangedShortOnUi(adapter);
            }
        },500);
    }

    /**
     * Because the counter is shared, a callback here can be skipped while refreshes for other
     * adapters are still pending; the last callback then notifies every adapter that asked.
     */
    void notifyDataSetChangedOnUI(BaseAdapter adapter){
        // Decrements the same counter as the 500 ms path, so a pending short refresh also holds
        // back a batch started here.
        refreshCount--;
        if (refreshCount <= 0) {
            Logger.d("%s notifyDataSetChanged %d refreshCount %d",adapter.toString(), SystemClock.elapsedRealtime(),refreshCount);
            BaseAdapter[] pending = pendingAdapters.toArray(new BaseAdapter[0]);
            pendingAdapters.clear();
            for (BaseAdapter pendingAdapter : pending) {
                pendingAdapter.notifyDataSetChanged();
            }
            refreshCount = 0;
        }
    }

    void notifyDataSetChanged(final BaseAdapter adapter){
        // Schedules the 1000 ms decrement used by refreshView with delay.
        this.handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChangedOnUI(adapter);
            }
        },1000);
    }
}
