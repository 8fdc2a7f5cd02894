package com.lanvilio.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Screen sizes, system bar sizes and dp conversion.
 */
public class DisplayUtils {

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * The size apps can use, system bars left out.
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        getDisplay(context).getSize(point);
        return point;
    }

    /**
     * The whole screen, system bars included.
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        getDisplay(context).getRealSize(point);
        return point;
    }

    /**
     * True when a navigation bar takes part of the screen.
     */
    public static boolean hasNavigationBar(Context context) {
        Point size = getScreenSize(context);
        Point real = getRealScreenSize(context);
        return real.x > size.x || real.y > size.y;
    }

    /**
     * True when the navigation bar is shown at the bottom of the screen.
     */
    public static boolean isNeedShowBottom(Context context) {
        return getRealScreenSize(context).y > getScreenSize(context).y;
    }

    /**
     * The navigation bar's height in portrait or landscape, 0 without one.
     */
    public static int getNavigationBarHeight(Context context, boolean isPortrait) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        return getSystemDimen(isPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen("status_bar_height");
    }

    private static int getSystemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when gravity holds the horizontal or vertical part given by target, for example
     * hasGravity(Gravity.LEFT | Gravity.TOP, Gravity.TOP).
     */
    public static boolean hasGravity(int gravity, int target) {
        int mask = (target & Gravity.VERTICAL_GRAVITY_MASK) != 0
                ? Gravity.VERTICAL_GRAVITY_MASK : Gravity.HORIZONTAL_GRAVITY_MASK;
        return (gravity & mask) == (target & mask);
    }
}
