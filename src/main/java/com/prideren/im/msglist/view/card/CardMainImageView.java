/*
 * Shows a card's large image with an optional title, filled from one content entry. fill sets the
 * title's line limit and visibility, the horizontal padding and one of two title backgrounds. It
 * makes the view clickable only when the entry has a target URL, and leaves image fetching to the
 * supplied CardImageViewLoader. The two nested interfaces are the click and image-loading
 * callbacks that this package's card views share.
 */
package com.prideren.im.msglist.view.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.baselibrary.widget.ShapeImageView;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.CardInfo;

public class CardMainImageView extends FrameLayout {

    FrameLayout rootView;
    ShapeImageView imageView;
    TextView titleTextView;
    private CardInfo.CardContentInfo cardContentInfo;

    public CardImageViewLoader cardImageViewLoader;

    public CardItemClickListener cardItemClickListener;

    public CardMainImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CardMainImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardMainImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated layout's views children of this frame, and the ids
        // are looked up inside it.
        rootView = (FrameLayout) layoutInflater.inflate(R.layout.view_card_main_image, this, true);
        imageView = (ShapeImageView) rootView.findViewById(R.id.workBigImageView);
        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
    }

    public void fill(CardInfo.CardContentInfo cardContentInfo
            ,
                     CardItemClickListener cardItemClickListener
            ,
                     CardImageViewLoader cardImageViewLoader
            ,
                     final CardInfo cardInfo
            ,
                     int bottomPadding, boolean bottomRadius) {
        this.cardContentInfo = cardContentInfo;
        try {
            // A line value of "1" forces a single line, and a larger number caps the title at that
            // many lines. Zero, negative or unparsable values leave the previous setting
            // untouched.
            int line = Integer.parseInt(cardContentInfo.line);
            if (line == 1) {
                titleTextView.setSingleLine(true);
            } else if (line > 1) {
                titleTextView.setMaxLines(line);
            }
        } catch (Throwable ignored) {

        }
        if (TextUtils.isEmpty(cardContentInfo.title)) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(cardContentInfo.title);
            titleTextView.setVisibility(VISIBLE);
        }
        // left and right must be integer pixel strings; "12.5" fails Integer.parseInt and leaves
        // 0, whereas CardButton and CardTextView parse floats.
        int left = 0;
        int right = 0;
        try {
            left = Integer.parseInt(cardContentInfo.left);
        } catch (Throwable ignored) {
        }
        try {
            right = Integer.parseInt(cardContentInfo.right);
        } catch (Throwable ignored) {
        }

        // Vertical padding is always set to zero; the bottomPadding argument is not applied
        // anywhere in this method.
        setPadding(left, 0, right, 0);


        this.cardItemClickListener = cardItemClickListener;
        this.cardImageViewLoader = cardImageViewLoader;

        // bottomRadius picks between the two title backgrounds and is also passed on to the loader
        // for the main image.
        if (!bottomRadius) {
            titleTextView.setBackgroundResource(R.drawable.bg_card_main_image_text);
        } else {
            titleTextView.setBackgroundResource(R.drawable.bg_card_main_image_text_radius);
        }
        // Only entries with a target URL get a click handler. It reads the stored entry and
        // listener at tap time and reports isFromButton as false.
        if (!TextUtils.isEmpty(cardContentInfo.targetUrl)) {
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CardMainImageView.this.cardItemClickListener != null) {
                        CardMainImageView.this.cardItemClickListener.onCardItemClick(CardMainImageView.this.cardContentInfo, cardInfo, false);
                    }
                }
            });
        }
        // With a null loader the image view is left as it was.
        if (this.cardImageViewLoader != null) {
            this.cardImageViewLoader.loadCardMainImage(imageView, cardContentInfo.img, bottomRadius);
        }
    }

    /**
     * Receives taps from all the card views here: CardButton passes true for isFromButton, and the
     * image and text views pass false.
     */
    public interface CardItemClickListener {
        void onCardItemClick(CardInfo.CardContentInfo info, CardInfo cardInfo, boolean isFromButton);
    }

    public interface CardImageViewLoader {
        void loadCardSmallImage(ImageView imageView, String url);

        /**
         * radius carries the bottomRadius flag that CardMainImageView.fill received.
         */
        void loadCardMainImage(ImageView imageView, String url, boolean radius);
    }

}
