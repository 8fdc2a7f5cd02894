package com.prideren.im.msglist.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.view.card.CardButton;
import com.prideren.im.msglist.view.card.CardMainImageView;
import com.prideren.im.msglist.view.card.CardSmallImageView;
import com.prideren.im.msglist.view.card.CardTextView;

/**
 * Renders a card message whose content is JSON for CardInfo. It stacks one child view per item
 * value and adds an optional button.
 */
public class CardViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> implements MsgListAdapter.DefaultMessageViewHolder {

    Context context;
    private LinearLayout cardContainer;
    private TextView mDateTv;

    public CardViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        cardContainer = itemView.findViewById(R.id.cardContainer);
    }

    @Override
    public void onBind(MESSAGE message) {
        String content = message.getContent();

        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setVisibility(View.VISIBLE);
            mDateTv.setText(message.getTime());
        } else {
            mDateTv.setVisibility(View.GONE);
        }

        // Cleared first because the holder is recycled; otherwise views from the previous card
        // would stack up.
        cardContainer.removeAllViews();
        CardInfo cardInfo = null;
        // Malformed or non-JSON content leaves cardInfo null, and the row then shows only the
        // date.
        try {
            Gson gson = new Gson();
            cardInfo = gson.fromJson(content, CardInfo.class);
        } catch (Throwable e) {

        }
        if(cardInfo == null){
            this.itemView.setOnClickListener(null);
            this.itemView.setOnLongClickListener(null);
            this.itemView.setTag(null);
            return;
        }

        int lastType = 0;
        CardSmallImageView lastCardSmallImageView = null;

        if (!CollectionUtils.isEmpty(cardInfo.items)) {
            for (int i = 0; i < cardInfo.items.size(); i++) {
                CardInfo.Item item = cardInfo.items.get(i);
                if (i == 0) {
                    lastType = item.type;
                }

                // Assigned before the empty check, so lastType follows the last item even when
                // that item has no values.
                lastType = item.type;

                if (CollectionUtils.isEmpty(item.value)) {
                    continue;
                }
                // Type 0 adds one large image per value, type 1 adds one small image per value,
                // and type 2 adds one text view for the whole item. Other types add nothing.
                switch (item.type) {
                    case 0:
                        // bottom arrives as a string; a missing or non-numeric value falls back to
                        // 0.
                        int bottom = 0;
                        try {
                            bottom = Integer.parseInt(item.bottom);
                        } catch (Throwable e) {

                        }
                        for (int index = 0; index < item.value.size(); index++) {
                            CardMainImageView bigImage = new CardMainImageView(context);
                            bigImage.fill(item.value.get(index), cardItemClickListener, cardImageViewLoader, cardInfo, bottom, false);
                            cardContainer.addView(bigImage);
                        }
                        break;
                    case 1:
                        for (int index = 0; index < item.value.size(); index++) {
                            CardSmallImageView card = new CardSmallImageView(context);
                            card.fill(item.value.get(index), cardImageViewLoader, cardItemClickListener, cardInfo);
                            // Keeps the last small image so its divider can be hidden after the
                            // loop.
                            lastCardSmallImageView = card;
                            cardContainer.addView(card);
                        }
                        break;
                    case 2:
                        CardTextView text = new CardTextView(context);
                        text.fill(item, cardItemClickListener, cardInfo, DisplayUtil.dp2px(22.5f), DisplayUtil.dp2px(22.5f), false);
                        cardContainer.addView(text);
                        break;
                    default:
                        break;

                }
            }
        }
        if (lastCardSmallImageView != null) {
            lastCardSmallImageView.hideDividerLine();
        }

        final CardInfo finalCardInfo = cardInfo;
        this.itemView.setClickable(true);
        // A tap on the row passes targetUrl to the app click listener, with an empty first
        // argument.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppClickListner != null) {
                    mAppClickListner.onAppClicked("", finalCardInfo.targetUrl);
                }
            }
        });

        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                }
                return true;
            }
        });

        this.itemView.setTag(cardInfo);

        if (cardInfo.btn != null && !CollectionUtils.isEmpty(cardInfo.btn.value)) {
            CardButton button = new CardButton(context);
            button.fill(cardInfo.btn, cardItemClickListener, cardInfo);
            cardContainer.addView(button);
        } else {
            // Padding is adjusted only when no button is added; chatType 3 takes the isFromH5
            // branch.
            changeCardPadding(lastType, lastCardSmallImageView, message.chatType() == 3 ? true : false);
        }


    }

    /**
     * 刷新
     *
     * @param message
     */
    @Override
    public void onRefresh(MESSAGE message) {

    }

    @Override
    public void applyStyle(MessageListStyle style) {
    }


    /**
     * Values are raw pixels. isFromH5 pads the top only. A card whose last item was type 1 with a
     * small image gets 10 px at the bottom (20 / 2). Everything else gets 20 px on all sides.
     */
    private void changeCardPadding(int lastCardType, CardSmallImageView cardSmallImageView, boolean isFromH5) {
        if (isFromH5) {
            cardContainer.setPadding(0, 20, 0, 0);
            return;
        }
        if (lastCardType == 1 && cardSmallImageView != null) {
            cardContainer.setPadding(20, 20, 20, 20 / 2);
        } else {
            cardContainer.setPadding(20, 20, 20, 20);
        }
    }


}
