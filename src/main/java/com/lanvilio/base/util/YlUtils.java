package com.lanvilio.base.util;

import android.content.Context;

/**
 * Misc helpers of the base views.
 */
public class YlUtils {
    public static int getNavigationBarHeight(Context context, boolean isPortrait) {
        return DisplayUtils.getNavigationBarHeight(context, isPortrait);
    }
}
