/*
 * A horizontally scrolling row of text buttons, one per PageSetEntity added. Each button is
 * labeled with the set's icon text and carries the set as its tag. A tap passes that set to the
 * click listener. setToolBtnSelect repaints every button and highlights only the ones whose set
 * uuid matches. Buttons are only appended, so their order follows the order of the addToolItemView
 * calls.
 */
package com.prideren.im.msglist.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.msglist.keyboard.data.PageSetEntity;
import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar under the emoticon pages with one button per emoticon set; the button of the shown set
 * is highlighted, and a tap reports its set.
 */
public class EmoticonsToolBarView extends HorizontalScrollView {

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }

    private final LinearLayout lyTool;
    private final List<View> mToolBtnList = new ArrayList<>();
    private OnToolBarItemClickListener mItemClickListeners;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView holds a single direct child, so all buttons go into this inner
        // row, which grows with its content.
        lyTool = new LinearLayout(context);
        lyTool.setOrientation(LinearLayout.HORIZONTAL);
        addView(lyTool, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        TextView button = new TextView(getContext());
        button.setText(pageSetEntity.getIconUri());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setGravity(Gravity.CENTER);
        // The tag is how setToolBtnSelect finds each button's set later.
        button.setTag(pageSetEntity);
        // Fixed width of 50 dp per button; at density 3.0 each is 150 px, and the row scrolls once
        // their sum exceeds the view's width.
        int width = EmoticonsKeyboardUtils.dip2px(getContext(), 50);
        lyTool.addView(button, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        mToolBtnList.add(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListeners != null) {
                    mItemClickListeners.onToolBarItemClick(pageSetEntity);
                }
            }
        });
    }

    public void setToolBtnSelect(String uuid) {
        for (View button : mToolBtnList) {
            PageSetEntity entity = (PageSetEntity) button.getTag();
            // The uuid is random per PageSetEntity, so two sets with the same name still highlight
            // separately. A uuid that matches no button clears every highlight.
            button.setBackgroundColor(entity.getUuid().equals(uuid) ? Color.parseColor("#E0E0E0") : Color.TRANSPARENT);
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.mItemClickListeners = listener;
    }
}
