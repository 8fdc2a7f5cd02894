/*
 * Abstract click listener that also supplies a row's text, with tag and color both defaulting to
 * zero.
 */
package com.lanvilio.base.dialog;

import android.view.View;

public abstract class DialogItem implements View.OnClickListener {
   public abstract String getText();
    public int getTag() {
        return 0;
    }
    public int getColor() {
        return 0;
    }

}
