/*
 * Lays out one card item as a horizontal row of text columns built in code, without an inflated
 * layout. fill sets the row's padding from the item and the caller, then adds one TextView per
 * content entry. Each column's width share, placement, alignment, color, size, inner padding and
 * line limit come from its entry, and malformed values fall back to defaults. Columns whose entry
 * has a target URL report taps with isFromButton false.
 */
package com.prideren.im.msglist.view.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.msglist.commons.models.CardInfo;

import java.util.ArrayList;

public class CardTextView extends LinearLayout {

    Context context;
    ArrayList<CardInfo.CardContentInfo> infos;
    CardMainImageView.CardItemClickListener cardItemClickListener;

    public CardTextView(Context context) {
        super(context);
        init(context);
    }

    public CardTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Returns early on an empty item without storing the listener. Like CardButton, it appends
     * columns, so a second fill on the same instance adds more.
     */
    public void fill(CardInfo.Item item
            ,
                     CardMainImageView.CardItemClickListener cardItemClickListener
            ,
                     final CardInfo cardInfo
            , int leftPadding, int rightPadding
            , boolean homePage) {
        this.infos = item.value;
        if (CollectionUtils.isEmpty(infos)) {
            return;
        }
        this.cardItemClickListener = cardItemClickListener;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        setLayoutParams(lp);
        setGravity(Gravity.TOP);
        // With a weight sum of 100, each column's per value acts as a percentage; columns with per
        // 30 and 70 split the row 30/70.
        setWeightSum(100);
        float top = 0;
        float bottom = 0;
        // On the home page the item's top padding is skipped and stays 0, while bottom padding
        // always applies.
        if (!homePage) {
            try {
                top = Float.parseFloat(item.top);
            } catch (Throwable ignored) {
            }
        }
        try {
            bottom = Float.parseFloat(item.bottom);
        } catch (Throwable ignored) {
        }
        // The left and right padding are caller-supplied pixels, and top and bottom are truncated
        // from floats.
        setPadding(leftPadding, (int) top, rightPadding, (int) bottom);
        for (int i = 0; i < infos.size(); i++) {
            final CardInfo.CardContentInfo cardContentInfo = infos.get(i);
            TextView column = createColumn(cardContentInfo, i, cardInfo);
            addView(column);

        }
    }

    public TextView createColumn(final CardInfo.CardContentInfo info, int i, final CardInfo cardInfo) {
        TextView textView = new TextView(context);
        // A column with per 0 keeps zero width, no weight and wrap-content height. Otherwise per
        // becomes its weight and its height matches the row.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (info.per != 0) {
            lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, info.per);
        }

        int gravity = 0;
        try {
            gravity = Integer.parseInt(info.gravity);
        } catch (Throwable ignored) {
        }
        // "1" centers the column vertically and "2" puts it at the bottom. "0", any other number
        // or unparsable text puts it at the top.
        switch (gravity) {
            case 0:
                lp.gravity = Gravity.TOP;
                break;
            case 1:
                lp.gravity = Gravity.CENTER_VERTICAL;
                break;
            case 2:
                lp.gravity = Gravity.BOTTOM;
                break;
            default:
                lp.gravity = Gravity.TOP;
                lp.gravity = Gravity.TOP;
                break;
        }
        textView.setLayoutParams(lp);
        if (info.bold) {
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
        // align 1 centers the text horizontally, 2 right-aligns it, and any other value
        // left-aligns it. This is text gravity inside the column, separate from the layout gravity
        // above.
        int align = Gravity.LEFT;
        if (info.align == 1) {
            align = Gravity.CENTER_HORIZONTAL;
        }
        if (info.align == 2) {
            align = Gravity.RIGHT;
        }
        textView.setGravity(align);
        // Writes the "#"-prefixed form back into info.color, as CardButton does. Nothing overrides
        // this color later, and an unparsable value leaves the default text color.
        if (!TextUtils.isEmpty(info.color)) {
            if (!info.color.startsWith("#")) {
                info.color = "#" + info.color;
            }
            try {
                textView.setTextColor(Color.parseColor(info.color));
            } catch (Throwable ignored) {
            }
        }
        // size is given at twice the dp value
        float fontSize = info.size;
        // An unset size becomes 30, which the halving turns into 15 dp.
        if (fontSize < 1) {
            fontSize = 30;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize / 2f);
        // Inner left and right padding in pixels, truncated from floats; unparsable values stay 0.
        float left = 0;
        float right = 0;
        try {
            left = Float.parseFloat(info.left);
        } catch (Throwable ignored) {
        }
        try {
            right = Float.parseFloat(info.right);
        } catch (Throwable ignored) {
        }
        textView.setPadding((int) left, 0, (int) right, 0);
        try {
            int line = Integer.parseInt(info.line);
            if (line == 1) {
                textView.setSingleLine(true);
            } else if (line > 1) {
                textView.setMaxLines(line);
            }
        } catch (Throwable ignored) {

        }
        // Text cut off by the line limit ends with an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(info.str);
        if (!TextUtils.isEmpty(info.targetUrl)) {
            textView.setClickable(true);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cardItemClickListener != null) {
                        cardItemClickListener.onCardItemClick(info, cardInfo, false);
                    }
                }
            });
        }
        textView.setIncludeFontPadding(false);
        return textView;
    }
}
