package com.lanvilio.callscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lanvilio.utils.ActionLog;

/**
 * ImageView that logs each touch event and performs a click when a down is followed by an up with
 * no cancel in between.
 */
public class MinimizeBtn extends ImageView {

    private static final String TAG = "MinimizeBtn";
    private boolean isSingleTap;

    public MinimizeBtn(Context context) {
        super(context);
    }

    public MinimizeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinimizeBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ActionLog.logAction(ev,"MinimizeBtnonIntercept");
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:{
                // Claiming the down is required to receive the rest of the gesture.
                isSingleTap = true;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:{
                // After a cancel, a later up no longer clicks.
                isSingleTap = false;
                break;
            }
            case MotionEvent.ACTION_UP:{
                if (isSingleTap) {
                    performClick();
                    return true;
                }
            }
        }
        // Moves and unpaired ups are not consumed.
        return false;
    }
}
