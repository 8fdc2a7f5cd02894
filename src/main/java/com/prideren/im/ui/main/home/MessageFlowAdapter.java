/*
 * Feeds a home-screen RecyclerView with a list of HomeCard entries. Each entry is drawn as a
 * banner carousel, a plugin card assembled from card views, a summary of up to four chat sessions,
 * an empty filler or a list end. The view type each card reports picks the holder built in
 * onCreateViewHolder, and onBindViewHolder passes the card to that holder's bindCardInfo. The
 * adapter passes itself into the card views' fill calls as image loader and click handler, so taps
 * return to onCardItemClick and open pages through ARouter or EventBus. State shared across calls
 * is the card list, the sessions of the last bound chat card and the last bound banner, which
 * startBanner and updateChatInfo act on.
 */
package com.prideren.im.ui.main.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.baselibrary.widget.ShapeImageView;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.HomeCard;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.event.GoToChatEvent;
import com.prideren.im.event.NoAppModuleEvent;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.view.card.CardButton;
import com.prideren.im.msglist.view.card.CardMainImageView;
import com.prideren.im.msglist.view.card.CardSmallImageView;
import com.prideren.im.msglist.view.card.CardTextView;
import com.prideren.im.msglist.view.card.CardTitleView;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.im.ui.widget.ScaleCircleNavigator;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.BannerGlideImageLoader;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the image loader for card title and main-image views and as their click listener. Every
 * CardMainImageView, CardSmallImageView, CardTextView, CardButton and CardTitleView created during
 * binding gets this instance.
 */
public class MessageFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardTitleView.CardTitleImageLoader, CardMainImageView.CardImageViewLoader, CardMainImageView.CardItemClickListener {

    private final String TAG = MessageFlowAdapter.class.getSimpleName();

    private Context context;
    /**
     * Backing list for every position. updateCardList refills this list in place, while
     * setCardList replaces the reference with the caller's list.
     */
    private List<HomeCard> cardList;
    private GoToMessageTabListener goToMessageTabListener;
    /**
     * Sessions of the chat card bound most recently. ChatItemView.bindCardInfo overwrites this on
     * each bind, and updateChatInfo searches it.
     */
    private List<Conversation> msgList;
    /**
     * Banner of the banner holder bound most recently, or null before the first bind.
     * onBindViewHolder stops and clears it before a banner rebind, so startBanner only ever drives
     * one banner.
     */
    private Banner mBanner;

    ServiceNoRepository serviceNoRepository;
    AppExecutors appExecutors;

    ItemClickListener itemClickListener;
    CardTitleView.CardTitleClickListener cardTitleClickListener;

    public interface GoToMessageTabListener {
        void gotoMessageTab();
    }

    public interface ItemClickListener {
        void onItemClicked(HomeCard card);
        void contentClicked(HomeCard card);
        void clickBanner(SplashAdEntity adEntity);
    }

    /**
     * View-type codes returned by HomeCard.getItemViewType and dispatched on in
     * onCreateViewHolder. Only the card type is positive.
     */
    public static final int MESSAGE_FLOW_BANNER = -4; // banner信息
    public static final int MESSAGE_FLOW_CARD = 1; // 卡片式消息
    public static final int MESSAGE_FLOW_TYPE_CHAT = -2; // 聊天会话
    public static final int MESSAGE_FLOW_TYPE_EMPTY = -1; // 空白部分
    public static final int MESSAGE_FLOW_TYPE_END = -3; // 列表尾部
    public MessageFlowAdapter(Context context, GoToMessageTabListener goToMessageTabListener,
                              CardTitleView.CardTitleClickListener cardTitleClickListener,
                              ItemClickListener itemClickListener,
                              ServiceNoRepository serviceNoRepository,
                              AppExecutors appExecutors) {
        this.goToMessageTabListener = goToMessageTabListener;
        this.context = context;
        this.cardList = new ArrayList<>();
        this.cardTitleClickListener = cardTitleClickListener;
        this.itemClickListener = itemClickListener;
        this.serviceNoRepository = serviceNoRepository;
        this.appExecutors = appExecutors;
    }

    /**
     * Returns null for positions at or past the end of the list instead of throwing.
     */
    public HomeCard getItem(int position) {
        HomeCard card = null;
        if (position < cardList.size()) card = cardList.get(position);
        return card;
    }

    public void setCardList(List<HomeCard> cardList) {
        this.cardList = cardList;
    }

    public List<HomeCard> getCardList() {
        return cardList;
    }

    /**
     * The old size is read before the list is cleared, because the clear would otherwise make
     * every comparison see zero. When the count changes or notifyAll is set, the whole list is
     * redrawn. Otherwise position 0 is left untouched and positions 1 through size-1 are
     * refreshed, so with 5 cards in both lists, positions 1 to 4 rebind.
     */
    public void updateCardList(List<HomeCard> infos, boolean notifyAll) {
        Logger.d("显示消息流");
        int oldCount = this.cardList.size();
        int newCount = infos.size();
        boolean clearAll = oldCount != newCount || notifyAll;

        this.cardList.clear();
        this.cardList.addAll(infos);

        if (clearAll)
            this.notifyDataSetChanged();
        else
            this.notifyItemRangeChanged(1, infos.size() - 1);
    }

    /**
     * Does nothing until a banner holder has been bound, because mBanner is only set in
     * BannerItemView.bindCardInfo.
     */
    public void startBanner(boolean start) {
        if (mBanner != null) {
            if (start) mBanner.startAutoPlay();
            else mBanner.stopAutoPlay();
        }
    }

    /**
     * Holder for the carousel row. The page indicator is driven by hand from the banner's page
     * events instead of being attached to the ViewPager.
     */
    class BannerItemView extends RecyclerView.ViewHolder {
        Context context;
        Banner banner;
        ViewPager viewPager;
        MagicIndicator indicator;

        public BannerItemView(View itemView, Context context) {
            super(itemView);

            this.context = context;
            banner = itemView.findViewById(R.id.banner);
            viewPager = banner.findViewById(R.id.bannerViewPager);
            indicator = itemView.findViewById(R.id.indicator);
        }

        /**
         * Registers this holder's banner as the adapter's current one so that startBanner reaches
         * it. It then sizes the ad entries, sets the images and the click listener, and starts the
         * carousel.
         */
        public void bindCardInfo(HomeCard info) {
            mBanner = banner;
            banner.setImageLoader(new BannerGlideImageLoader());

            // Each ad entity gets the screen width minus 24dp and a fixed 110dp height. If dip2px
            // turns 24dp into 72 px on a 1080 px wide screen, entries are sized 1008 px wide.
            int width = ScreenUtil.getDisplayWidth(context);
            width = width - ScreenUtil.dip2px(context, 24);
            int height = ScreenUtil.dip2px(context, 110);
            for (SplashAdEntity entity : info.splashAdBeanList) {
                entity.width = width;
                entity.height = height;
            }
            banner.setImages(info.splashAdBeanList);

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position indexes the same list handed to setImages, so the ad
                    // reported to the listener matches the page shown.
                    SplashAdEntity adEntity = info.splashAdBeanList.get(position);

                    if (itemClickListener != null)
                        itemClickListener.clickBanner(adEntity);
                }
            });

            banner.setBannerStyle(0);
            banner.start();

            // A single image or an empty list hides the indicator. Two or more images show one
            // circle per image.
            if (info.splashAdBeanList.size() > 1) {
                ViewUtil.visiable(indicator);

                ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(context);
                scaleCircleNavigator.setCircleCount(info.splashAdBeanList.size());
                scaleCircleNavigator.setMaxRadius(UIUtil.dip2px(context, 4.5));
                scaleCircleNavigator.setMinRadius(UIUtil.dip2px(context, 3.5));
                scaleCircleNavigator.setCircleSpacing(UIUtil.dip2px(context, 16));
                scaleCircleNavigator.setNormalCircleColor(context.getResources().getColor(R.color.banner_indicator_nor));
                scaleCircleNavigator.setSelectedCircleColor(context.getResources().getColor(R.color.banner_indicator_select));

                // Tapping a circle moves the banner's inner ViewPager to that page. The page
                // listener below then echoes the move back to the indicator.
                scaleCircleNavigator.setCircleClickListener(index -> viewPager.setCurrentItem(index));
                indicator.setNavigator(scaleCircleNavigator);

                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        indicator.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        indicator.onPageScrollStateChanged(state);
                    }
                });
            } else {
                ViewUtil.gone(indicator);
            }
        }
    }

    /**
     * Holder for a plugin card. Its content is rebuilt from scratch on every bind, because the
     * number and kind of child views depend on the card.
     */
    class CardItemView extends RecyclerView.ViewHolder {

        Context context;
        LinearLayout cardContainer;

        public CardItemView(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        /**
         * Adds children in this order: title, items, then an optional button row. The
         * removeAllViews call comes first because recycled holders still carry the previous card's
         * views. A null card leaves the container empty with no listeners set.
         */
        public void bindCardInfo(final HomeCard cardInfo) {
            cardContainer = itemView.findViewById(R.id.cardContainer);
            cardContainer.removeAllViews();
            if (cardInfo == null) return;

            // One converted CardInfo is shared by all child views of this card, so their click and
            // image callbacks all report the same card.
            CardInfo showedCardInfo = cardInfo.toCardInf();

            CardSmallImageView lastCardSmallImageView = null;

            // 增加标题view
            CardInfo.TitleInfo titleInfo = cardInfo.getTitle();
            // The title row appears only with non-empty title text. The card's creation time is
            // copied into the title info before filling.
            if (titleInfo != null && !TextUtils.isEmpty(titleInfo.title)) {
                titleInfo.time = cardInfo.createTime;

                CardTitleView cardTitleView = new CardTitleView(context);

                // A missing or non-numeric bottom value falls back to 0, because the parse error
                // is swallowed.
                int show = 0;
                try {
                    // 是否显示底部三个分割线布局
                    show = Integer.parseInt(titleInfo.bottom);
                } catch (Throwable throwable) {
                }
                cardTitleView.fill(showedCardInfo, cardTitleClickListener, MessageFlowAdapter.this, cardInfo.pluginId, show);
                cardContainer.addView(cardTitleView);
            }

            ArrayList<CardInfo.Item> items = cardInfo.getItems();
            if (!CollectionUtils.isEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    CardInfo.Item item = items.get(i);
                    // Items with no values produce no view, whatever their type.
                    if (CollectionUtils.isEmpty(item.value)) continue;

                    // Type 0 adds one main-image view per value, type 1 adds one small-image view
                    // per value, and type 2 adds a single text view for the whole item. Any other
                    // type is skipped.
                    switch (item.type) {
                        case 0:
                            if (!CollectionUtils.isEmpty(item.value)) {
                                for (int j = 0; j < item.value.size(); j++) {
                                    CardMainImageView cardMainImageView = new CardMainImageView(context);
                                    cardMainImageView.fill(item.value.get(j), MessageFlowAdapter.this,
                                            MessageFlowAdapter.this, showedCardInfo, 0, true);
                                    cardContainer.addView(cardMainImageView);

                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardMainImageView.getLayoutParams();
                                    cardMainImageView.setLayoutParams(lp);
                                }
                            }
                            break;
                        case 1:
                            if (!CollectionUtils.isEmpty(item.value)) {
                                for (int j = 0; j < item.value.size(); j++) {
                                    CardSmallImageView cardSmallImageView = new CardSmallImageView(context);
                                    cardSmallImageView.fill(item.value.get(j),
                                            MessageFlowAdapter.this, MessageFlowAdapter.this, showedCardInfo);
                                    // Tracks the last small image added so that its divider can be
                                    // hidden after the loop, leaving no line below the final
                                    // small-image row.
                                    lastCardSmallImageView = cardSmallImageView;
                                    cardContainer.addView(cardSmallImageView);
                                }
                            }
                            break;
                        case 2:
                            CardTextView cardTextView = new CardTextView(context);
                            cardTextView.fill(item, MessageFlowAdapter.this, showedCardInfo,
                                    DisplayUtil.dp2px(22.5f), DisplayUtil.dp2px(22.5f), true);
                            cardContainer.addView(cardTextView);
                            break;

                    }
                }
            }

            if (lastCardSmallImageView != null) lastCardSmallImageView.hideDividerLine();

            // A tap on the row frame and a tap on the content container go to different listener
            // methods, onItemClicked and contentClicked.
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(cardInfo);
                    }
                }
            });

            cardContainer.setClickable(true);
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.contentClicked(cardInfo);
                    }
                }
            });
            itemView.setTag(cardInfo);

            // The button row is appended last so that it sits at the bottom. This early return
            // runs only after the listeners and tag are set, so cards without buttons stay
            // clickable.
            CardInfo.Item btn = cardInfo.getButtons();
            if (btn == null || CollectionUtils.isEmpty(btn.value)) return;

            CardButton cardButton = new CardButton(context);
            cardButton.fill(btn, MessageFlowAdapter.this, showedCardInfo);
            cardContainer.addView(cardButton);
        }
    }

    /**
     * Holder for the chat summary row. It has four fixed avatar-and-name slots, filled from the
     * card's sessions and padded with placeholders.
     */
    class ChatItemView extends RecyclerView.ViewHolder {
        private ImageView chatSmallImageView;//聊天小图标
        private TextView latestChatTimeTextView; //最后一次聊天时间
        private View emptyView;
        private View messageContainer;
        private LinearLayout headImageContainer1;//头像、名字布局1
        private LinearLayout headImageContainer2;//头像、名字布局2
        private LinearLayout headImageContainer3;//头像、名字布局3
        private LinearLayout headImageContainer4;//头像、名字布局4
        private ImageView headImageView1;// 发送者头像1
        private ImageView headImageView2;// 发送者头像2
        private ImageView headImageView3;// 发送者头像3
        private ImageView headImageView4;// 发送者头像4
        private TextView headNameTextView1; // 名字1
        private TextView headNameTextView2; // 名字2
        private TextView headNameTextView3; // 名字3
        private TextView headNameTextView4; // 名字4

        public ChatItemView(View itemView) {
            super(itemView);
            chatSmallImageView = (ImageView) itemView.findViewById(R.id.chatSmallImageView);
            headImageContainer1 = (LinearLayout) itemView.findViewById(R.id.headImageContainer1);
            headImageContainer2 = (LinearLayout) itemView.findViewById(R.id.headImageContainer2);
            headImageContainer3 = (LinearLayout) itemView.findViewById(R.id.headImageContainer3);
            headImageContainer4 = (LinearLayout) itemView.findViewById(R.id.headImageContainer4);
            latestChatTimeTextView = (TextView) itemView.findViewById(R.id.latestChatTimeTextView);
            messageContainer = itemView.findViewById(R.id.messageContainer);
            emptyView = itemView.findViewById(R.id.emptyContainer);
            headImageView1 = (ImageView) itemView.findViewById(R.id.headImageView1);
            headNameTextView1 = (TextView) itemView.findViewById(R.id.headNameTextView1);
            headImageView2 = (ImageView) itemView.findViewById(R.id.headImageView2);
            headNameTextView2 = (TextView) itemView.findViewById(R.id.headNameTextView2);
            headImageView3 = (ImageView) itemView.findViewById(R.id.headImageView3);
            headNameTextView3 = (TextView) itemView.findViewById(R.id.headNameTextView3);
            headImageView4 = (ImageView) itemView.findViewById(R.id.headImageView4);
            headNameTextView4 = (TextView) itemView.findViewById(R.id.headNameTextView4);
        }

        /**
         * Stores the sessions in the adapter-wide msgList, then shows either the empty view or the
         * four slots. Sessions beyond the fourth are not shown.
         */
        public void bindCardInfo(final HomeCard info) {

            msgList = info.sessions;

            // The pluginId picks the small icon. The empty URL means the icon comes from the
            // placeholder and error drawables given to loadMessageFlowImage.
            int imgResId = getSmallImageId(info.pluginId, false);
            loadMessageFlowImage(chatSmallImageView, "", imgResId);  //聊天小图标
            latestChatTimeTextView.setText(CardTitleView.parseTime(info.createTime));  //最新聊天

            //空
            if (msgList == null || msgList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setClickable(true);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 空点击事件
                        if (itemClickListener != null) {
                            itemClickListener.onItemClicked(info);
                        }
                    }
                });
                messageContainer.setVisibility(View.GONE);
                headImageContainer1.setVisibility(View.GONE);
                headImageContainer2.setVisibility(View.GONE);
                headImageContainer3.setVisibility(View.GONE);
                headImageContainer4.setVisibility(View.GONE);
                return;
            }

            //非空
            emptyView.setVisibility(View.GONE);
            messageContainer.setVisibility(View.VISIBLE);
            headImageContainer1.setVisibility(View.VISIBLE);
            headImageContainer2.setVisibility(View.VISIBLE);
            headImageContainer3.setVisibility(View.VISIBLE);
            headImageContainer4.setVisibility(View.VISIBLE);
            //具体聊天
            for (int i = 0; i < msgList.size(); i++) {
                Conversation sessionInfo = msgList.get(i);
                if (i == 0) {
                    bindSession(sessionInfo, headImageContainer1, headImageView1, headNameTextView1);
                }
                if (i == 1) {
                    bindSession(sessionInfo, headImageContainer2, headImageView2, headNameTextView2);
                }
                if (i == 2) {
                    bindSession(sessionInfo, headImageContainer3, headImageView3, headNameTextView3);
                }
                if (i == 3) {
                    bindSession(sessionInfo, headImageContainer4, headImageView4, headNameTextView4);
                }
            }
            //空位置
            for (int i = msgList.size(); i < 4; i++) {
                if (i == 1) {
                    bindEmptySession(headImageContainer2, headImageView2, headNameTextView2);
                }
                if (i == 2) {
                    bindEmptySession(headImageContainer3, headImageView3, headNameTextView3);
                }
                if (i == 3) {
                    bindEmptySession(headImageContainer4, headImageView4, headNameTextView4);
                }
            }
        }

        /**
         * A placeholder slot shows the chat placeholder icon with no name. Tapping the icon asks
         * the host to switch to the message tab.
         */
        public void bindEmptySession(LinearLayout headImageContainer, ImageView headImageView, TextView headNameTextView) {
            headImageContainer.setVisibility(View.VISIBLE);
            headNameTextView.setText("");
            headImageView.setImageResource(R.drawable.icon_chat_placeholder);
            headImageView.setClickable(true);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到消息列表Tab
                    goToMessageTabListener.gotoMessageTab();
                }
            });
        }

        //单个聊天
        public void bindSession(final Conversation session, LinearLayout headImageContainer, final ImageView headImageView, TextView headNameTextView) {

            headImageContainer.setVisibility(View.VISIBLE);
            int headImageResId;
            if (ChatType.G == session.getChatType()) {
                headImageResId = Constant.IMG_GROUP;
            } else {
                headImageResId = Constant.IMG_AVATAR;
            }

            RequestOptions requestOptions = RequestOptions.placeholderOf(headImageResId)   //加载成功之前占位图片
                    .error(headImageResId)     //加载错误之后的错误图片
                    .circleCrop(); //圆形裁剪
            Glide.with(context)
                    .load(session.getAvatar())
                    .apply(requestOptions)
                    .into(headImageView);
            headNameTextView.setText(session.getLinkerName());
            // Clears the icon listener that bindEmptySession may have left on this recycled slot,
            // so taps reach the container instead.
            headImageView.setOnClickListener(null);
            headImageView.setClickable(false);
            headImageContainer.setClickable(true);
            headImageContainer.setBackgroundResource(R.drawable.selector_setting_item);
            // Opening the chat goes through an EventBus GoToChatEvent carrying the session, not
            // through a direct call.
            headImageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击内容列表
                    EventBus.getDefault().post(new GoToChatEvent(session));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    /**
     * Positions past the list report the end type. Otherwise the card decides its own type.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = MESSAGE_FLOW_TYPE_END; // tail
        if (position < cardList.size()) {
            HomeCard info = cardList.get(position);
            viewType = info.getItemViewType();
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MESSAGE_FLOW_TYPE_EMPTY) { //空白填充项
            return new EmptyItemView(LayoutInflater.from(context).inflate(R.layout.view_common_listview_empty, parent, false));
        } else if (viewType == MESSAGE_FLOW_TYPE_CHAT) {
            View messageFlowView = LayoutInflater.from(context).inflate(R.layout.message_flow_chat_item, parent, false);
            return new ChatItemView(messageFlowView);
        } else if (viewType == MESSAGE_FLOW_TYPE_END) {
            View messageFlowView = LayoutInflater.from(context).inflate(R.layout.message_flow_end_item, parent, false);
            return new EndItemView(messageFlowView);
        } else if (viewType == MESSAGE_FLOW_BANNER) {
            View messageFlowView = LayoutInflater.from(context).inflate(R.layout.message_flow_banner, parent, false);
            return new BannerItemView(messageFlowView, context);
        } else if (viewType == MESSAGE_FLOW_CARD) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.message_flow_card_item, parent, false);
            return new CardItemView(itemView, context);
        }
        return null;
    }

    /**
     * Dispatches on holder class. The empty and end holders need no data, so they fall through
     * untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeCard homeCard = cardList.get(position);

        if (holder instanceof ChatItemView) {
            final ChatItemView chatItemView = (ChatItemView) holder;
            chatItemView.bindCardInfo(homeCard);
        }

        // Stops the previously bound banner before rebinding so that an old carousel does not keep
        // auto-playing once the adapter forgets it.
        if (holder instanceof BannerItemView) {
            if (mBanner != null) {
                mBanner.stopAutoPlay();
                mBanner = null;
            }

            BannerItemView bannerItemView = (BannerItemView) holder;
            bannerItemView.bindCardInfo(homeCard);
        }

        if (holder instanceof CardItemView) {
            CardItemView itemView = (CardItemView) holder;
            itemView.bindCardInfo(homeCard);
        }
    }

    /**
     * Maps a plugin identifier to the small home icon. Service numbers take priority over the
     * pluginId. An empty id, or one matching none of the checks, keeps the default icon. Plain and
     * ".new" identifiers of a plugin map to the same drawable.
     */
    public int getSmallImageId(String pluginId, boolean isServerNo) {
        if (isServerNo) return R.drawable.icon_home_service_number;

        int smallImageResId = R.drawable.icon_home_yuxintong;
        if (TextUtils.isEmpty(pluginId)) return smallImageResId;

        if (pluginId.equals("com.prideren.mail") || pluginId.equals("com.prideren.mail.new"))
            smallImageResId = R.drawable.icon_home_email;
        if (pluginId.equals("com.prideren.lcsp") || pluginId.equals("com.prideren.lcsp.new"))
            smallImageResId = R.drawable.icon_home_approval_process;
        if (pluginId.equals("com.prideren.news")) smallImageResId = R.drawable.icon_home_news;
        if (pluginId.equals("com.prideren.hr") || pluginId.equals("com.prideren.hr.new"))
            smallImageResId = R.drawable.icon_home_hr;
        if (pluginId.equals("com.prideren.ride") || pluginId.equals("com.prideren.ride.new"))
            smallImageResId = R.drawable.icon_home_free_ride;
        if (pluginId.equals("com.prideren.chat_List")) smallImageResId = R.drawable.icon_home_chat_msg;
        if (pluginId.equals("com.prideren.sven")) smallImageResId = R.drawable.icon_home_rwhb;
        if (pluginId.equals("com.prideren.wjdc")) smallImageResId = R.drawable.icon_home_wtfk;
        return smallImageResId;
    }

    /**
     * Loads a URL with the given drawable as both placeholder and error image, center-cropped.
     */
    public void loadMessageFlowImage(ImageView imageView, String url, int defaultSmallImage) {

        RequestOptions requestOptions = RequestOptions.placeholderOf(defaultSmallImage)
                .error(defaultSmallImage)
                .centerCrop();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Filler holder. It forces the empty layout visible, since nothing is bound later.
     */
    class EmptyItemView extends RecyclerView.ViewHolder {
        public EmptyItemView(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holder for the list end. Its image navigates to the close-app-card route when tapped.
     */
    class EndItemView extends RecyclerView.ViewHolder {

        ImageView custmImageView;

        public EndItemView(View itemView) {
            super(itemView);
            custmImageView = itemView.findViewById(R.id.custmImageView);
            custmImageView.setOnClickListener(v -> ARouter.getInstance().build("/app/closeappcard").navigation());
        }
    }


    /**
     * Redraws the whole list only when the given session is among the last bound chat card's
     * sessions, matched by chat type and session id. The first match stops the search, and a null
     * msgList does nothing.
     */
    public void updateChatInfo(String uid, ChatType chatType) {
        if (msgList != null) {
            for (Conversation item : msgList) {
                if (chatType == item.getChatType() && TextUtils.equals(uid, item.getSessionId())) {
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Service-number titles always use the fixed service icon with no network load. Other titles
     * load the URL with the plugin's icon as placeholder and error image.
     */
    @Override
    public void loadImage(ImageView imageView, String url, String pluginId, boolean isServiceNo) {
        int smallImageResId = getSmallImageId(pluginId, isServiceNo);
        if (isServiceNo) {
            imageView.setImageResource(smallImageResId);
            return;
        }

        RequestOptions requestOptions = RequestOptions.placeholderOf(smallImageResId)
                .error(smallImageResId)
                .centerCrop();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Requests an image sized to fit the screen width minus 30 raw pixels and 160dp in height,
     * using the URL that getFitImageUrl builds for those bounds. Glide is bound to the application
     * context, so the load is tied to the application's lifecycle rather than to a screen.
     */
    @Override
    public void loadCardMainImage(ImageView imageView, String url, boolean isBottomCornor) {
        int maxWidth = ScreenUtil.getDisplayWidth(context) - 30;
        int maxHeight = ScreenUtil.dip2px(context, 160);

        String imageUrl = CommonUtils.getFitImageUrl(url, maxWidth, maxHeight);

        RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.icon_ggw)
                .placeholder(R.drawable.icon_ggw)
                .centerCrop();
        // With bottom corners requested, the view must be a ShapeImageView, since it is cast
        // without a check. Both bottom corners are rounded by 3dp.
        if (isBottomCornor) {
            ShapeImageView rImageView = (ShapeImageView) imageView;
            rImageView.getHelper().setCornerBottomLeft(DisplayUtil.dp2px(3));
            rImageView.getHelper().setCornerBottomRight(DisplayUtil.dp2px(3));
        }

        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Small card images are requested at a 40dp square, with the default image as placeholder and
     * error.
     */
    @Override
    public void loadCardSmallImage(ImageView imageView, String url) {
        int wh = ScreenUtil.dip2px(context, 40);
        String imgUrl = CommonUtils.getFitImageUrl(url, wh, wh);

        RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.default_image)
                .placeholder(R.drawable.default_image)
                .centerCrop();
        Glide.with(context.getApplicationContext())
                .load(imgUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Button taps go to actionButtonClicked. Other taps open a service-number chat when serId is
     * non-empty and otherwise open the plugin's module. A non-numeric serId makes parseInt throw
     * NumberFormatException.
     */
    @Override
    public void onCardItemClick(CardInfo.CardContentInfo cardContentInfo, CardInfo info, boolean isButton) {
        if (isButton) {
            actionButtonClicked(cardContentInfo, info);
            return;
        }

        boolean isServiceNo = !TextUtils.isEmpty(info.serId);
        if (isServiceNo)
            clickSerNo(Integer.parseInt(info.serId));
        else {
            AppModule appModule = AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(info.pluginId);
            if (appModule  != null) {
                // openType "0" opens the module web page, and "1" opens an H5 message chat for the
                // plugin's template user. Any other openType value does nothing, even when the
                // module exists.
                if (TextUtils.equals(info.openType, "0")) {
                    IMApp.showModuleFromMain = true;
                    ARouter.getInstance().build("/app/moduleweb").withString("from", "main")
                            .withString("identifier", info.pluginId)
                            .navigation();
                }
                if (TextUtils.equals(info.openType, "1")) {
                    TemplateUserInfo t = Profile.getInstance().getTemplateUserInfoByPluginId(info.pluginId);
                    // Without a template uid there is no chat to open, so the same
                    // NoAppModuleEvent as a missing module is posted.
                    if (!TextUtils.isEmpty(t.uid)) {
                        ARouter.getInstance().build("/app/h5msg")
                                .withString("INTENT_EXTRA_APP_MODULE_MESSAGE_PLUGINID", info.pluginId)
                                .withString("INTENT_EXTRA_APP_MODULE_MESSAGE_UID", t.uid)
                                .withInt("INTENT_EXTRA_APP_MODULE_MESSAGE_CHAT_TYPE", ChatType.H5.getValue())
                                .navigation();
                    } else EventBus.getDefault().post(new NoAppModuleEvent(info.pluginId));
                }
            } else {
                EventBus.getDefault().post(new NoAppModuleEvent(info.pluginId));
            }
        }
    }

    /**
     * Builds a HomeCard from the card info only to learn its view type, and ignores buttons on
     * cards that resolve to the end type.
     */
    private void actionButtonClicked(CardInfo.CardContentInfo cardContentInfo, CardInfo info) {
        if (info == null)
            return;

        boolean isServiceNo = info.isServiceNo();
        HomeCard homeCard = new HomeCard(info);
        int viewType = homeCard.getItemViewType();
        if (viewType == MESSAGE_FLOW_TYPE_END) return;

        // Service status here comes from info.isServiceNo(), not from the serId check used in
        // onCardItemClick.
        if (!isServiceNo) {
            // A null target URL is passed as an empty web_param, so the module page always
            // receives the extra.
            String webParams = cardContentInfo.targetUrl != null ? cardContentInfo.targetUrl : "";
            AppModule appModule = AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(info.pluginId);
            if (appModule != null) {
                IMApp.showModuleFromMain = true;
                ARouter.getInstance().build("/app/moduleweb").withString("from", "main")
                        .withString("identifier", info.pluginId)
                        .withString("web_param", webParams)
                        .navigation();
            } else EventBus.getDefault().post(new NoAppModuleEvent(info.pluginId));
        } else {
            clickSerNo(Integer.parseInt(info.serId));
        }
    }

    /**
     * Fetches the service-number detail and handles the result on the main thread. A result with
     * an empty name is dropped without navigating.
     */
    private void clickSerNo(Integer serviceNo) {

        serviceNoRepository.getServiceNumberDetail(serviceNo, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_detail", "MessageFlowFragment", ""))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(serviceNumberBean -> {
            if (TextUtils.isEmpty(serviceNumberBean.getName())) return;

            // Marks the service number as focused and saves it on the database executor, keeping
            // disk work off the main thread. Navigation then proceeds at once without waiting for
            // the save.
            serviceNumberBean.setFocus(1);
                    appExecutors.dbIO().execute(() -> {
                        serviceNoRepository.saveServiceNo(serviceNumberBean);
                    });

                    ARouter.getInstance().build("/app/serchatnew")
                            .withBoolean("isFromNotify", false)
                            .withParcelable("serviceinfo", serviceNumberBean)
                            .navigation();
                }, throwable -> {
                    // A failed fetch is only logged, and the user sees no navigation.
                    Logger.e(throwable, "getServiceNumberDetail failed");
                }
        );


    }


}
