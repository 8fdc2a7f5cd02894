/*
 * Base for floating call views. Each instance shares the CallManager singleton and has a Handler
 * that passes its messages to the subclass's handleMessage on the thread that created the view.
 * The listener slot lets a subclass report its new size after resize.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanvilio.common.CallManager;

abstract class BaseFloatView extends RelativeLayout implements Handler.Callback {
    protected CallManager mCallManager = CallManager.getInstance();
    /**
     * Handler(Callback) binds to the looper of the constructing thread, so a view built on the UI
     * thread gets its messages there.
     */
    protected Handler mHandler = new Handler(this);

    public BaseFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected OnFloatViewLsnr mLsnr;
    public void setOnFloatViewLsnr(OnFloatViewLsnr lsnr){
        mLsnr = lsnr;
    }

    public abstract void resize();

    public interface OnFloatViewLsnr{
        void onViewRestSize(int width, int height);
    }
}
