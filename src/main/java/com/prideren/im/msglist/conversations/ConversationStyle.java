/*
 * Style subclass for the conversation list that adds nothing of its own; its protected constructor
 * passes the context and XML attributes to Style.
 */
package com.prideren.im.msglist.conversations;

import android.content.Context;
import android.util.AttributeSet;

import com.prideren.im.msglist.commons.Style;

/**
 * Parse styles for dialog list
 */
public class ConversationStyle extends Style {

    protected ConversationStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
