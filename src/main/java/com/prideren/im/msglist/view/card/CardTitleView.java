/*
 * Renders the header row of a message card: an icon, a title written into two text views, a
 * formatted time and a pending-count badge. A constructor inflates the layout into this
 * LinearLayout and caches the child views. fill then binds one CardInfo, sets the bottom padding,
 * wires a click that reports the whole card, and asks an optional loader to draw the icon.
 * parseTime turns a millisecond timestamp string into a short label relative to today.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CardTitleView extends LinearLayout {
    public Context context;
    public LinearLayout rootView;
    private ImageView imageView;
    private CardTitleImageLoader cardTitleImageLoader;
    private TextView titleTextView;
    private TextView timeTextView;
    private TextView needCountTextView;
    private TextView titlePlaceHolderTextView;
    /**
     * Holds the title object of the last CardInfo passed to fill; it is the same object, so when
     * fill writes createTime into it the card's own title changes too.
     */
    private com.prideren.im.msglist.commons.models.CardInfo.TitleInfo titleInfo;
    private CardTitleClickListener cardTitleClickListener;

    public interface CardTitleImageLoader {
        /**
         * Receives the icon target, the icon URL from the title info, the appId given to fill and
         * the value of cardInfo.isServiceNo().
         */
        void loadImage(ImageView imageView, String imgUrl,String appId,boolean isMyDeviceModule);
    }

    public interface CardTitleClickListener {
        void onClickTitle(CardInfo cardInfo);
    }

    public CardTitleView(Context context) {
        super(context);
        init(context);
    }

    public CardTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        this.context = context;
        // With attachToRoot true, inflate adds the layout's views to this view and returns this
        // view, so rootView is this CardTitleView itself.
        rootView=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_card_title,this,true);
        imageView=(ImageView)rootView.findViewById(R.id.workSmallImageView);

        titleTextView=(TextView) rootView.findViewById(R.id.moduleTitleTextView);
        needCountTextView=(TextView) rootView.findViewById(R.id.needProcessCountTextView);
        timeTextView=(TextView) rootView.findViewById(R.id.latestWorkTimeTextView);
        titlePlaceHolderTextView=(TextView) rootView.findViewById(R.id.titlePlaceHolder);
    }

    public void fill(final CardInfo cardInfo, CardTitleClickListener cardTitleClickListener, CardTitleImageLoader cardTitleImageLoader,String appId,int paddingBottom){
        this.titleInfo = cardInfo.title;
        titleInfo.time = cardInfo.createTime;

        titleTextView.setText(titleInfo.title);
        titlePlaceHolderTextView.setText(titleInfo.title);
        timeTextView.setText(parseTime(titleInfo.time));

        setPadding(0,0,0,paddingBottom);

        // Null, empty or "0" hides the badge as INVISIBLE, so it keeps its space; for example "3"
        // shows 3 and "0" shows nothing.
        if(TextUtils.isEmpty(titleInfo.num) || TextUtils.equals(titleInfo.num,"0")){
            needCountTextView.setVisibility(INVISIBLE);
        }else{
            needCountTextView.setVisibility(VISIBLE);
            needCountTextView.setText(titleInfo.num);
        }

        this.cardTitleClickListener = cardTitleClickListener;
        this.setClickable(true);
        // The listener reads the field when clicked, so a later fill with a null listener leaves
        // the view clickable but silent; the card reported is the one from this fill.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CardTitleView.this.cardTitleClickListener != null){
                    CardTitleView.this.cardTitleClickListener.onClickTitle(cardInfo);
                }
            }
        });

        this.cardTitleImageLoader = cardTitleImageLoader;
        // With a null loader the icon is left as it was.
        if(this.cardTitleImageLoader != null){
            this.cardTitleImageLoader.loadImage(imageView,titleInfo.icon,appId, cardInfo.isServiceNo());
        }
    }

    /**
     * Parses t as epoch milliseconds and compares year, month and day with now in the default time
     * zone: the same day gives HH:mm (for example 09:05), the same year gives month and day, and
     * anything else adds the year. A null or non-numeric t, or any other failure, returns t
     * unchanged.
     */
    public static String parseTime(String t) {
        try {
            long time = Long.parseLong(t);
            Calendar curTime = Calendar.getInstance();
            Calendar messageTime = Calendar.getInstance();
            messageTime.setTimeInMillis(time);
            int curYear = curTime.get(Calendar.YEAR);
            int curMonth = curTime.get(Calendar.MONTH);
            int curDay = curTime.get(Calendar.DAY_OF_MONTH);
            int messageMonth = messageTime.get(Calendar.MONTH);
            int messageDay = messageTime.get(Calendar.DAY_OF_MONTH);
            int messageYear = messageTime.get(Calendar.YEAR);
            if (curYear == messageYear && curMonth == messageMonth && curDay == messageDay) {
                return new SimpleDateFormat("HH:mm").format(time);
            } else if (curYear == messageYear) {
                return new SimpleDateFormat("M月d日").format(time);
            } else {
                return new SimpleDateFormat("yyyy年M月d日").format(time);
            }
        } catch (Throwable e) {
        }
        return t;
    }
}
