/*
 * Binds CardInfo messages to the item_card layout for a service-number history list. Each bind
 * first decides whether to show a date header by comparing this item's createTime with the
 * previous item's, then rebuilds the card body from scratch out of the item's sub-items, choosing
 * a main-image, small-image or text view by each sub-item's type. A button row is appended when
 * the card has button values. The click listeners and image loaders given to the constructor are
 * passed into every card view built, so all cards share them.
 */
package com.prideren.im.ui.serviceno;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.view.card.CardButton;
import com.prideren.im.msglist.view.card.CardMainImageView;
import com.prideren.im.msglist.view.card.CardSmallImageView;
import com.prideren.im.msglist.view.card.CardTextView;
import com.prideren.im.msglist.view.card.CardTitleView;
import com.prideren.im.util.TimeUtil;

import java.util.List;

/**
 * * 描述：聊天消息列表的adapter
 */
public class ServiceNumberHistoryMessageAdapter extends BaseMultiItemQuickAdapter<CardInfo, BaseViewHolder> {
    private final Context context;
    private final ServiceNumberBean serviceNumberBean;
    /**
     * Shared across every card view created in convert; the adapter does not call them itself, it
     * only forwards them.
     */
    CardMainImageView.CardItemClickListener cardItemClickListener;
    CardMainImageView.CardImageViewLoader cardImageViewLoader;
    CardTitleView.CardTitleImageLoader cardTitleImageLoader;
    CardTitleView.CardTitleClickListener cardTitleClickListener;
    int screenWidth;

    public ServiceNumberHistoryMessageAdapter(ServiceNumberBean serviceNumberBean, List<CardInfo> data,
                                              Context context,
                                              CardMainImageView.CardItemClickListener cardItemClickListener,
                                              CardTitleView.CardTitleClickListener cardTitleClickListener,
                                              CardMainImageView.CardImageViewLoader cardImageViewLoader,
                                              CardTitleView.CardTitleImageLoader cardTitleImageLoader) {
        super(data);
        this.context = context;
        this.serviceNumberBean = serviceNumberBean;
        this.cardItemClickListener = cardItemClickListener;
        this.cardImageViewLoader = cardImageViewLoader;
        this.cardTitleClickListener = cardTitleClickListener;
        this.cardTitleImageLoader = cardTitleImageLoader;
        screenWidth = DisplayUtil.getDisplayMetrics().widthPixels - DisplayUtil.dp2px(40);

        // The layout is chosen by each CardInfo's item type, and only type 1 is mapped to
        // item_card here.
        addItemType(1, R.layout.item_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfo item) {
        TextView mDateTv = helper.getView(R.id.aurora_tv_msgitem_date);
        int position = helper.getAdapterPosition();
        // createTime is read as decimal milliseconds; a null value leaves timestamp at 0, which
        // marks it as missing, while non-numeric text makes parseLong throw.
        long timestamp = 0;
        if (item.createTime != null) {
            timestamp = Long.parseLong(item.createTime);
        }
        // The first row and rows with no timestamp always show the header; only later rows with a
        // time are compared against their neighbour.
        if (position != 0 && timestamp != 0) {
            long preTimestamp = 0;
            // A previous item without createTime leaves preTimestamp at 0, so the gap equals the
            // full timestamp and the header is shown.
            if (getItem(position - 1).createTime != null) {
                preTimestamp = Long.parseLong(getItem(position - 1).createTime);
            }

            // show the time again only when messages are at least five minutes apart
            if (Math.abs(timestamp - preTimestamp) >= 5 * 60 * 1000) {
                // Reached when the gap is at least 300,000 ms; for example a previous time of
                // 1,000,000 and this one at 1,400,000 gives 400,000 and shows the header, whereas
                // 1,200,000 gives 200,000 and goes to the else branch.
                mDateTv.setVisibility(View.VISIBLE);
                mDateTv.setText(timestamp == 0 ? item.createTime : TimeUtil.getMessageTimeStr(timestamp));
            } else {
                mDateTv.setVisibility(View.GONE);
            }
        } else {
            mDateTv.setVisibility(View.VISIBLE);
            // With timestamp 0 the raw createTime text is shown instead of a formatted time.
            mDateTv.setText(timestamp == 0 ? item.createTime : TimeUtil.getMessageTimeStr(timestamp));
        }

        LinearLayout cardContainer = helper.getView(R.id.cardContainer);
        // Holders are recycled, so the container is emptied first; without this, views from an
        // earlier bind would pile up under the new card.
        cardContainer.removeAllViews();
        // Tracks the last small-image view added anywhere in this card so its divider can be
        // hidden after the loop.
        CardSmallImageView lastCardSmallImageView = null;
        if (!CollectionUtils.isEmpty(item.items)) {
            for (int i = 0; i < item.items.size(); i++) {
                CardInfo.Item singleItem = item.items.get(i);
                int currentCardItemType = singleItem.type;
                switch (singleItem.type) {
                    // Type 0: one main-image view per value, each given the parsed bottom setting.
                    case 0:
                        int bottom = 0;
                        // A null or non-numeric bottom string throws inside parseInt and is
                        // swallowed here, leaving bottom at 0.
                        try {
                            bottom = Integer.parseInt(singleItem.bottom);
                        } catch (Throwable t) {

                        }
                        for (int j = 0; j < singleItem.value.size(); j++) {
                            CardMainImageView cardMainImageView = new CardMainImageView(context);
                            cardMainImageView.fill(singleItem.value.get(j), cardItemClickListener, cardImageViewLoader, item, bottom, false);
                            cardContainer.addView(cardMainImageView);
                            // Layout params are read after addView, because LinearLayout supplies
                            // LinearLayout.LayoutParams when a child is added without its own,
                            // which makes the cast valid.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardMainImageView.getLayoutParams();
                            // The first image sits flush at the top; every later one gets a 10dp
                            // gap above it.
                            if (j > 0) {
                                params.setMargins(0, DisplayUtil.dp2px(10), 0, 0);
                            } else {
                                params.setMargins(0, 0, 0, 0);
                            }
                            cardMainImageView.setLayoutParams(params);
                        }
                        break;
                    // Type 1: one small-image view per value, each overwriting
                    // lastCardSmallImageView so it ends on the final one.
                    case 1:
                        for (int j = 0; j < singleItem.value.size(); j++) {
                            CardSmallImageView cardSmallImageView = new CardSmallImageView(context);
                            cardSmallImageView.fill(singleItem.value.get(j), cardImageViewLoader, cardItemClickListener, item);
                            lastCardSmallImageView = cardSmallImageView;
                            cardContainer.addView(cardSmallImageView);
                        }
                        break;
                    // Type 2: a single text view per sub-item, given 22.5dp for both spacing
                    // arguments.
                    case 2:
                        CardTextView cardTextView = new CardTextView(context);
                        cardTextView.fill(singleItem, cardItemClickListener, item, DisplayUtil.dp2px(22.5f), DisplayUtil.dp2px(22.5f), false);
                        cardContainer.addView(cardTextView);
                        break;
                    // Sub-item types other than 0, 1 and 2 add nothing to the card.
                    default:
                        break;
                }
            }
        }
        // Hides the divider only on the last small image of the whole card, even when text or main
        // images follow it.
        if (lastCardSmallImageView != null) {
            lastCardSmallImageView.hideDividerLine();
        }
        // The button is added last and only when it has values; the item is stored as a tag on the
        // holder under service_no_his so it can be fetched from the row later.
        if (item.btn != null && !CollectionUtils.isEmpty(item.btn.value)) {
            CardButton cardButton = new CardButton(context);
            cardButton.fill(item.btn, cardItemClickListener, item);
            cardContainer.addView(cardButton);
            helper.setTag(R.id.service_no_his, item);
        }
    }

    /**
     * @param cardContainer             卡片的容器
     * @param lastCardType              卡片类型
     * @param lastCardSmallImageView    最后的小图卡片
     */
    private void changeCardPadding(LinearLayout cardContainer, int lastCardType, CardSmallImageView lastCardSmallImageView) {
        int padding = DisplayUtil.dp2px(10);
        if (lastCardType == 1 && lastCardSmallImageView != null) {
            cardContainer.setPadding(padding, padding, padding, 0);
        } else {
            cardContainer.setPadding(padding, padding, padding, padding);
        }
    }

}
