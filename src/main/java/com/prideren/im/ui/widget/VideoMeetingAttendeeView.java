/*
 * Styles a text view as a centered, blue, 14 sp label on a fixed background, with a minimum width
 * so that four of them fit across the screen.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;

public class VideoMeetingAttendeeView extends TextView {

    public VideoMeetingAttendeeView(Context context) {
        super(context);
        init();
    }

    public VideoMeetingAttendeeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoMeetingAttendeeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.bg_join_meeting_button);
        setTextColor(Color.parseColor("#438AFF"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        int screenWidth = DisplayUtil.getDisplayMetrics().widthPixels;
        // Leaves 65 dp of the screen width for spacing; at 1080 px and density 3 that gives (1080
        // - 195) / 4 = 221 px.
        int minWidth = (screenWidth- DisplayUtil.dp2px(65))/4;
        setMinWidth(minWidth);
    }

}
