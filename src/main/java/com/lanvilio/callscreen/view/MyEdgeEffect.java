package com.lanvilio.callscreen.view;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * The over-scroll glow ZoomLayout draws on each of its four edges.
 */
class MyEdgeEffect extends EdgeEffect {
    MyEdgeEffect(Context context) {
        super(context);
    }
}
