/*
 * Turns an @-message's JSON content into styled text that TxtViewHolder shows. getShowedText
 * parses the parts with Gson, joins their text and colours each mention part, and falls back to
 * the raw content when parsing yields nothing.
 */
package com.prideren.im.msglist.messages;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.msglist.commons.models.IMessage;

import java.util.List;

/**
 * @-message: the content is a JSON list of AtMessageInfo parts. Plain parts are shown as they are
 * and mention parts are drawn in the link colour.
 */
public class AtViewHolder<MESSAGE extends IMessage> extends TxtViewHolder<MESSAGE> {

    public AtViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
    }

    @Override
    protected CharSequence getShowedText(MESSAGE message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<AtMessageInfo> parts = null;
        // Any parse failure, such as content that is not JSON, is caught and logged so the row
        // still renders, and parts stays null.
        try {
            parts = new Gson().fromJson(message.getContent(), new TypeToken<List<AtMessageInfo>>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Gson also returns null for null or empty content, so those cases end here too. Null
        // becomes "" because setText wraps the text in a SpannableStringBuilder.
        if (parts == null) {
            return message.getContent() == null ? "" : message.getContent();
        }
        for (AtMessageInfo part : parts) {
            // Null or empty parts are skipped and add no span.
            if (TextUtils.isEmpty(part.content)) {
                continue;
            }
            // The start is taken before appending so the span covers only this part: after "Hi "
            // (length 3), appending "@Ann" spans 3 to 7.
            int start = builder.length();
            builder.append(part.content);
            if (part.type != AtMessageInfo.AT_TYPE_NO) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#438AFF")), start,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
