/*
 * Draws its check mark as an oval GradientDrawable on a plain View and restyles that one drawable
 * when the selection changes, without swapping images. A click does not toggle the item; it only
 * reports its position and id, and the new state arrives through changeChecked.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 意见反馈页的一个反馈类型选项：左边一个单选圆点，右边选项文字。点击时把自己的位置和 id 交给
 * FeedBackCheckListener，由页面调用每一项的 changeChecked 刷新选中状态。
 */
public class FeedBackItem extends LinearLayout {

    public interface FeedBackCheckListener {
        void checkItem(int position, String id);
    }

    private static final int CHECKED_COLOR = Color.parseColor("#FF2B7DE1");
    private static final int UNCHECKED_COLOR = Color.parseColor("#FFCCCCCC");

    /**
     * Fixed at construction; changeChecked compares it with the chosen position.
     */
    private final int position;
    private final View checkView;
    private final GradientDrawable checkDrawable = new GradientDrawable();

    public FeedBackItem(Context context, final FeedBackCheckListener listener, final int position, String text,
                        final String id, int selected) {
        super(context);
        this.position = position;
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * density);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        checkView = new View(context);
        checkDrawable.setShape(GradientDrawable.OVAL);
        checkView.setBackground(checkDrawable);
        int checkSize = (int) (18 * density);
        LayoutParams checkParams = new LayoutParams(checkSize, checkSize);
        checkParams.rightMargin = (int) (12 * density);
        addView(checkView, checkParams);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#FF333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(textView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // Only selected equal to 1 starts checked; any other value, such as 0 or 2, starts
        // unchecked.
        setChecked(selected == 1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.checkItem(position, id);
            }
        });
    }

    /**
     * position 是当前选中项的位置，与本项相同时本项选中，否则取消选中。
     */
    public void changeChecked(int position) {
        setChecked(this.position == position);
    }

    private void setChecked(boolean checked) {
        // Also sets the View's selected state, so any selector-based styling on this row follows
        // the check.
        setSelected(checked);
        if (checked) {
            checkDrawable.setColor(CHECKED_COLOR);
            // Checked is a filled blue dot with a zero-width stroke; unchecked is a clear centre
            // with a 1.5 dp grey ring, which is 3 px at density 2.0.
            checkDrawable.setStroke(0, CHECKED_COLOR);
        } else {
            checkDrawable.setColor(Color.TRANSPARENT);
            checkDrawable.setStroke((int) (getResources().getDisplayMetrics().density * 1.5f), UNCHECKED_COLOR);
        }
    }
}
