/*
 * Builds a fixed-height white row in code, with a name that takes the free width and a switch at
 * the end. init() rebinds it, so one instance can be reused for different apps. The listener is
 * fixed at construction, but pluginId is a field read when the switch is toggled, so each toggle
 * reports the id from the latest init().
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * “消息卡片提示”页的一行：应用名和一个开关。拨动开关时把应用的 pluginId 和新状态交给 AppMessageOpenListener。
 */
public class AppMessageItem extends LinearLayout {

    public interface AppMessageOpenListener {
        void appOpened(String pluginId, boolean opened);
    }

    private final AppMessageOpenListener listener;
    private final TextView nameTextView;
    private final SwitchButton switchButton;
    private String pluginId;

    public AppMessageItem(Context context, AppMessageOpenListener listener) {
        super(context);
        this.listener = listener;
        // Sizes are dp multiplied by density and truncated; for example 52 dp at density 2.5 gives
        // a 130 px row.
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * density);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * density)));

        nameTextView = new TextView(context);
        nameTextView.setTextColor(Color.parseColor("#FF333333"));
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(nameTextView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        switchButton = new SwitchButton(context);
        addView(switchButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void init(String pluginId, String name, boolean open) {
        this.pluginId = pluginId;
        nameTextView.setText(name);
        // The listener is removed before setChecked, so restoring the stored state is not reported
        // back as if the user had toggled the switch.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(open);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.appOpened(AppMessageItem.this.pluginId, isChecked);
            }
        });
    }
}
