/*
 * Shows one secondary entry of a card as a text, a thumbnail and a divider line, inflated from its
 * own layout. fill makes the divider visible again, applies the text's line limit and sets the
 * text. It adds a click handler only when the entry has a target URL and asks the shared
 * CardImageViewLoader for the thumbnail. Because fill always shows the divider, hideDividerLine
 * must be called after fill to have any effect.
 */
package com.prideren.im.msglist.view.card;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.CardInfo;

public class CardSmallImageView extends LinearLayout {

    private Context context;
    private LinearLayout rootView;
    private TextView textView;
    private ImageView imageView;
    private View dividerLine;

    public CardMainImageView.CardItemClickListener cardItemClickListener;
    public CardMainImageView.CardImageViewLoader cardImageViewLoader;

    private CardInfo.CardContentInfo cardContentInfo;

    public CardSmallImageView(Context context) {
        super(context);
        init(context);
    }

    public CardSmallImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardSmallImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        rootView = (LinearLayout) layoutInflater.inflate(R.layout.view_card_small_image, this, true);
        imageView = (ImageView) rootView.findViewById(R.id.subImageView);
        textView = (TextView) rootView.findViewById(R.id.subTextview);
        dividerLine = rootView.findViewById(R.id.dividerLine);
    }

    public void fill(CardInfo.CardContentInfo cardContentInfo
            ,
                     CardMainImageView.CardImageViewLoader cardImageViewLoader
            ,
                     CardMainImageView.CardItemClickListener cardItemClickListener
            ,
                     final CardInfo cardInfo) {
        // Reset on every fill, so a reused view that had its divider hidden shows it again until
        // hideDividerLine is called once more.
        dividerLine.setVisibility(VISIBLE);
        this.cardContentInfo = cardContentInfo;
        try {
            // Same rule as the other card views: "1" means single line, a larger number is a line
            // cap, and anything else keeps the previous setting.
            int line = Integer.parseInt(cardContentInfo.line);
            if (line == 1) {
                textView.setSingleLine(true);
            } else if (line > 1) {
                textView.setMaxLines(line);
            }
        } catch (Throwable ignored) {

        }
        // Unlike the main image view, the text view is never hidden, even when the title is empty.
        textView.setText(cardContentInfo.title);

        this.cardItemClickListener = cardItemClickListener;
        this.cardImageViewLoader = cardImageViewLoader;

        // Only entries with a target URL get a click handler, which reports isFromButton as false.
        if (!TextUtils.isEmpty(cardContentInfo.targetUrl)) {
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CardSmallImageView.this.cardItemClickListener != null) {
                        CardSmallImageView.this.cardItemClickListener.onCardItemClick(CardSmallImageView.this.cardContentInfo, cardInfo, false);
                    }
                }
            });
        }
        // With a null loader the thumbnail view is left as it was.
        if (CardSmallImageView.this.cardImageViewLoader != null) {
            CardSmallImageView.this.cardImageViewLoader.loadCardSmallImage(imageView, cardContentInfo.img);
        }
    }

    /**
     * Lasts only until the next fill, which makes the divider visible again.
     */
    public void hideDividerLine() {
        dividerLine.setVisibility(GONE);
    }
}
