/*
 * Renders a card's action row: text buttons separated by one-pixel dividers, added into the
 * buttonContainer of an inflated layout. fill reads padding, weight, placement and size from the
 * item's fields. Unparsable values fall back to defaults. Each button reports its click to the
 * listener with isFromButton set to true. The final text color comes from
 * getActionTextViewTextColor, which prefers the action's own color and otherwise picks one from
 * the card's plugin id.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.msglist.BuildConfig;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.CardInfo;

import java.util.ArrayList;

public class CardButton extends LinearLayout {

    Context context;
    LinearLayout rootView;
    LinearLayout buttonContainer;
    ArrayList<CardInfo.CardContentInfo> infos;

    CardMainImageView.CardItemClickListener cardItemClickListener;

    public CardButton(Context context) {
        super(context);
        init(context);
    }

    public CardButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true returns this view itself as rootView, so buttonContainer is
     * looked up among this view's own children.
     */
    void init(Context context) {
        this.context = context;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_card_button, this, true);
        buttonContainer = rootView.findViewById(R.id.buttonContainer);
    }

    /**
     * Views are appended without clearing earlier ones, so a second fill on the same instance adds
     * a second set of buttons. The listener is stored even when btn is null or empty and nothing
     * is drawn.
     */
    public void fill(CardInfo.Item btn
            ,
                     CardMainImageView.CardItemClickListener cardItemClickListener
            ,
                     CardInfo cardInfo) {
        this.cardItemClickListener = cardItemClickListener;
        if (btn == null || CollectionUtils.isEmpty(btn.value)) {
            return;
        }
        this.infos = btn.value;


        // top and bottom arrive as strings. A null or unparsable value stays 0, and fractions are
        // truncated when cast, so "12.7" gives 12 px.
        float top = 0;
        float bottom = 0;
        try {
            top = Float.parseFloat(btn.top);
        } catch (Throwable ignored) {
        }
        try {
            bottom = Float.parseFloat(btn.bottom);
        } catch (Throwable ignored) {
        }
        buttonContainer.setPadding(0, (int) top, 0, (int) bottom);
        for (int i = 0; i < infos.size(); i++) {
            CardInfo.CardContentInfo cardContentInfo = infos.get(i);
            // A divider goes before every button except the first, so three actions give: button,
            // divider, button, divider, button.
            if (i > 0) {
                // add divider
                buttonContainer.addView(createDividerView());
            }
            buttonContainer.addView(createTextView(cardContentInfo, cardInfo));
        }
    }

    private View createDividerView() {
        View view = new View(context);
        // One pixel wide and stretched to the row's full height.
        LayoutParams lp = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setBackgroundColor(Color.parseColor("#e6e6e6"));
        return view;
    }

    private TextView createTextView(final CardInfo.CardContentInfo info , final CardInfo cardInfo) {
        TextView textView = new TextView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        // Every button gets the same weight of 1, so the buttons share the container's free space
        // equally.
        lp.weight = 1;

        textView.setLayoutParams(lp);
        if (info.bold) {
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
        // "0", "1" or "2" places the button at the top, vertical center or bottom of the row. Any
        // other value, including unparsable text, falls back to the top.
        int gravity = 0;
        try {
            gravity = Integer.parseInt(info.gravity);
        } catch (Throwable ignored) {
        }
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
                break;
        }
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        // Writes the "#"-prefixed form back into info.color, so "ff0000" is stored as "#ff0000" on
        // the model. A color that still fails to parse is ignored.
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
        // A size below 1, such as an unset 0, becomes 28, which the halving turns into 14 dp. A
        // size of 32 gives 16 dp.
        if (fontSize < 1) {
            fontSize = 28;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize / 2f);
        textView.setText(info.str);
        // Replaces any color set above with the result of getActionTextViewTextColor, which
        // re-reads the action color or falls back to a plugin-based default.
        textView.setTextColor(getActionTextViewTextColor(cardInfo, info));
        textView.setClickable(true);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardItemClickListener != null) {
                    cardItemClickListener.onCardItemClick(info, cardInfo, true);
                }
            }
        });
        textView.setIncludeFontPadding(false);
        return textView;
    }

    /**
     * Returns the action's own color when it parses, adding a "#" if missing; a parse failure is
     * printed only in debug builds and falls through. Otherwise, an empty plugin id gives the
     * neutral default, and each listed plugin id, plus its ".new" variant where one is listed,
     * maps to a fixed color. Any other id uses the service-number color when isServiceNo() is
     * true, else the neutral default.
     */
    public int getActionTextViewTextColor(CardInfo cardInfo, CardInfo.CardContentInfo action) {
        try {
            String strColor = action.color;
            if (!TextUtils.isEmpty(strColor)) {
                if (!strColor.startsWith("#")) {
                    strColor = "#" + strColor;
                }
                return Color.parseColor(strColor);
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        String pluginId = cardInfo.pluginId;
        if (TextUtils.isEmpty(pluginId)) {
            return Color.parseColor("#666666");
        }
        if ("com.prideren.lcsp".equals(pluginId) || "com.prideren.lcsp.new".equals(pluginId)) {
            return Color.parseColor("#73cdfb");
        } else if ("com.prideren.mail".equals(pluginId) || "com.prideren.mail.new".equals(pluginId)) {
            return Color.parseColor("#febc5d");
        } else if ("com.prideren.hr".equals(pluginId) || "com.prideren.hr.new".equals(pluginId)) {
            return Color.parseColor("#0389de");
        } else if ("com.prideren.news".equals(pluginId)) {
            return Color.parseColor("#ffc947");
        } else if ("com.prideren.ride".equals(pluginId) || "com.prideren.ride.new".equals(pluginId)) {
            return Color.parseColor("#f5a4b2");
        } else {
            if (cardInfo.isServiceNo()) {
                return Color.parseColor("#f5a4b2");
            } else {
                return Color.parseColor("#666666");
            }
        }
    }
}
