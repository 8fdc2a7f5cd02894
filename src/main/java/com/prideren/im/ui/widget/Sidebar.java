/*
 * Draws the 27 index letters in equal vertical slots and maps each touch's y to a slot. A press or
 * move that reaches a new slot stores it in choose, highlights it on the next draw, reports the
 * letter to the listener and shows it in the optional dialog TextView. Lifting or cancelling
 * clears the highlight and hides the dialog.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：按下或滑动时回调当前触摸的字母，并在 dialog 中显示该字母
 */
public class Sidebar extends View {

    /**
     * Array order is the top-to-bottom draw order and also the index space shared by choose and
     * letterIndexAt, so its length sets every slot height.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingChangedListener {
        void onTouchingChanged(String s);
    }

    private OnTouchingChangedListener onTouchingChangedListener;
    private TextView dialog;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 当前选中的字母下标，-1 表示没有按下
    private int choose = -1;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels for the current display, so the letter size follows the density
        // and the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingChangedListener(OnTouchingChangedListener listener) {
        this.onTouchingChangedListener = listener;
    }

    public void setDialog(TextView dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height <= 0) {
            return;
        }
        // Each letter gets an equal slice: a 540px tall bar gives 540 / 27 = 20px per letter.
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            // Baseline that centres the glyph in its slice; ascent is negative, so subtracting
            // (descent + ascent) / 2 moves the baseline down by half the text height, putting slot
            // 0's visual centre at y = 10 on a 20px slice.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int index = letterIndexAt(event.getY());
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (dialog != null) {
                    dialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            // DOWN, MOVE and any other action land here; the index check means the listener and
            // dialog fire only when the finger crosses into a different letter, not on every move
            // event.
            default:
                if (index != choose) {
                    choose = index;
                    if (onTouchingChangedListener != null) {
                        onTouchingChangedListener.onTouchingChanged(LETTERS[index]);
                    }
                    if (dialog != null) {
                        dialog.setText(LETTERS[index]);
                        dialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * y 坐标对应的字母下标，超出上下边界时取第一个或最后一个
     */
    private int letterIndexAt(float y) {
        int height = getHeight();
        // Scales y into the array: y = 270 on a 540px bar gives 270 / 540 * 27 = 13.5, cast to 13,
        // which is "N". Touches above or below the bar are clamped to the first or last slot, and
        // a zero height maps to the first letter.
        int index = height > 0 ? (int) (y / height * LETTERS.length) : 0;
        if (index < 0) {
            index = 0;
        }
        if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        return index;
    }
}
