// Stand-in for FloatMenu (com.noober.menu, not served): a popup list of texts shown at a point of the
// screen (moved inside the screen when it would cross an edge); a tap on an entry reports its position to
// the OnItemClickListener and closes the menu.
package com.noober.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of tappable rows. items() rebuilds one padded row per entry and must be called
 * before show(). show() measures the menu and keeps it on screen. For example, x 1000 on a
 * 1080-pixel-wide screen with a 300-pixel-wide menu becomes 780, and a menu that would pass the
 * bottom edge opens above the point.
 */
public class FloatMenu extends PopupWindow {
    private final Activity activity;
    private final LinearLayout menuLayout;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public FloatMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(Color.WHITE);
        setContentView(menuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public FloatMenu items(List<MenuItem> items) {
        menuItems.clear();
        menuItems.addAll(items);
        menuLayout.removeAllViews();
        float density = activity.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        for (int i = 0; i < menuItems.size(); i++) {
            final int position = i;
            TextView textView = new TextView(activity);
            textView.setText(menuItems.get(i).getItem());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(15);
            textView.setPadding(padH, padV, padH, padV);
            textView.setMinWidth((int) (120 * density));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
            menuLayout.addView(textView);
        }
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the menu with its top left corner at the point (screen coordinates).
     */
    public void show(Point point) {
        View anchor = activity.getWindow().getDecorView();
        menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int x = Math.max(0, Math.min(point.x, metrics.widthPixels - menuLayout.getMeasuredWidth()));
        int y = point.y;
        if (y + menuLayout.getMeasuredHeight() > metrics.heightPixels) {
            y = Math.max(0, y - menuLayout.getMeasuredHeight());
        }
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
