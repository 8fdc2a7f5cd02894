/*
 * Drives a RecyclerView chat list: it keeps every row as a Wrapper in mItems, maps each message's
 * type and sender flag to a view-type constant, and builds the row by inflating a layout and
 * reflectively constructing the matching holder class from HoldersConfig. Binding copies the
 * adapter's listeners, loaders, timeout, scroll flag and the live item list into each
 * BaseMessageViewHolder before calling onBind. New messages go in at index 0 through addToStart,
 * while older pages go toward the end through addToEnd, in front of a trailing load-more
 * placeholder. Loading more runs startPullFresh, then a delayed doPullFresh, then the
 * PullFreshListener, and ends in pullFreshCompleted. These steps need recyclerView, which
 * onAttachedToRecyclerView sets, and several visibility methods need a layout manager passed to
 * setLayoutManager first.
 */
package com.prideren.im.msglist.messages;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.ImageLoader;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.msglist.commons.UnReadMsgShowed;
import com.prideren.im.msglist.commons.ViewHolder;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.MessageFileInfo;
import com.prideren.im.msglist.view.card.CardMainImageView;
import com.prideren.im.msglist.view.card.CardTitleView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表项加载管理类
 */
public class MsgListAdapter<MESSAGE extends IMessage>
        extends RecyclerView.Adapter<ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; only their
     * distinctness matters. Adding a type needs a constant, a branch in both methods and a
     * layout/holder pair in HoldersConfig.
     */
    private static final int SEND_TEXT = 0x01;
    private static final int RECV_TEXXT = 0x02;
    private static final int SEND_IMG = 0x03;
    private static final int RECV_IMG = 0x04;
    private static final int SEND_VOICE = 0x07;
    private static final int RECV_VOICE = 0x08;
    private static final int SEND_VIDEO = 0x09;
    private static final int RECV_VIDEO = 0x0a;
    private static final int SEND_LOCATION = 0x0b;
    private static final int RECV_LOCATION = 0x0c;
    private static final int SEND_FILE = 0x0d;
    private static final int RECV_FILE = 0x0e;
    private static final int NOTIFY = 0x10;
    private static final int SEND_ANNOUNCEMENT = 0x11;
    private static final int RECV_ANNOUNCEMENT = 0x12;
    private static final int SEND_VCARD = 0x13;
    private static final int RECV_VCARD = 0x14;
    /**
     * UNKNOWN shares its branch with default in onCreateViewHolder, so any unmapped id also gets
     * the unknown layout and holder.
     */
    private static final int UNKNOWN = 0x15;
    private static final int WITHDRAW = 0x16;
    private static final int SEND_AT = 0x17;
    private static final int RECV_AT = 0x18;
    private static final int SERVICE_NO_IMAGE = 0x19;
    private static final int SERVICE_NO_IMAGE_TEXT = 0x1a;
    private static final int SERVICE_NO_RECEIVED_TEXT = 0x1b;
    private static final int TEMPLATE_THREE_LINE_TEXT = 0x1c;
    private static final int TEMPLATE_FREE_RIDE = 0x1d;

    /**
     * These two types do not depend on isSender; getItemViewType returns them for any direction.
     */
    private static final int PUSH_CARD = 0x1e;
    private static final int PULL_REFRESH = 0x1f;

    /**
     * Split by direction like the other paired types, but both directions default to the same
     * holder class.
     */
    private static final int SEND_VIDEO_MEETING_EVENT = 0x20;
    private static final int RECV_VIDEO_MEETING_EVENT = 0x21;

    /**
     * Used for the audio service and display density during binding; setStyle can replace it after
     * construction.
     */
    private Context mContext;
    /**
     * Raw Wrapper list whose index is the adapter position; bind, the update methods and delete
     * all read or mutate it in place, and holders receive this same reference as mData.
     */
    private List<Wrapper> mItems;
    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnFileMsgClickListener<MESSAGE> mFileMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    private OnServiceNoClickListener<MESSAGE> mServiceNoClickListener;
    private OnAppClickListener<MESSAGE> mAppClickListener;
    private OnAvatarLongClickListener<MESSAGE> mAvatarLongClickListener;
    private OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    /**
     * Card loaders and listeners are stored here and copied onto every holder on each bind, so
     * replacing one affects rows only as they are rebound.
     */
    protected CardMainImageView.CardItemClickListener cardItemClickListener;
    protected CardMainImageView.CardImageViewLoader cardImageViewLoader;
    protected CardTitleView.CardTitleImageLoader cardTitleImageLoader;
    protected CardTitleView.CardTitleClickListener cardTitleClickListener;
    protected PullFreshListener pullFreshListener;
    private OnUnReadTextViewClickListener<MESSAGE> unReadTextViewClickListener;

    /**
     * Source of the layout id and holder class for every view type; onCreateViewHolder is its only
     * reader.
     */
    private HoldersConfig mHolders;
    /**
     * Set true by a long press when a SelectionListener is registered; reset when the selected
     * count drops to zero or deselectAllItems runs.
     */
    private boolean mIsSelectedMode;
    /**
     * Incremented and decremented by click toggles and reset to zero by deselectAllItems; the
     * value is what SelectionListener receives.
     */
    private int mSelectedItemCount;
    private String mSenderId;
    private ImageLoader mImageLoader;
    private MessageListStyle mStyle;
    /**
     * Must be set through setLayoutManager before updateCurrentInfo or updateMessageUnreadCount
     * run, because both call it without a null check.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * A non-null value means selection is enabled; clicks then toggle selection instead of
     * reaching the message click listener.
     */
    private SelectionListener mSelectionListener;
    //消息发送失败的超时时间
    private long sendFailTimeOut;
    /**
     * Copied onto each holder at bind time, so a change reaches a row only when it is bound again.
     */
    private boolean mScroll;
    /**
     * Placeholder wrapper taken from the end of a first page when more history exists;
     * setEnableLoadMore appends it again when the list no longer ends with a PULL_FRESH item.
     */
    Wrapper<MESSAGE> pullFreshItem;
    /**
     * Captured in onAttachedToRecyclerView; the delayed scroll, pull and visibility methods post
     * work or look up holders through it.
     */
    private RecyclerView recyclerView;
    /**
     * Guards against starting a second load while one is pending; set in startPullFresh and
     * cleared by doPullFresh when it aborts, or by pullFreshCompleted.
     */
    private boolean isPullFreshing = false;
    /**
     * Item count captured just before onPullFresh is invoked; pullFreshCompleted scrolls to
     * oldSize - 1. The local of the same name in addToEnd is a separate variable.
     */
    private int oldSize = 0;

    public interface SelectionListener {
        /**
         * Receives mSelectedItemCount after every toggle and after deselectAllItems, including
         * zero.
         */
        void onSelectionChanged(int count);
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    /**
     * 文件类消息的点击监听回调
     */
    public interface OnFileMsgClickListener<MESSAGE extends IMessage> {
        void onFileMessageClick(MESSAGE message, MessageFileInfo messageFileInfo);
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    public interface OnAvatarLongClickListener<MESSAGE extends IMessage> {
        void onAvatarLongClick(MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends IMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnServiceNoClickListener<MESSAGE extends IMessage> {
        /**
         * Receives only an id string, not the message, so the listener must resolve anything else
         * itself.
         */
        void onServiceNoClicked(String id);
    }

    public interface OnAppClickListener<MESSAGE extends IMessage> {
        /**
         * Receives a url and an app id rather than the message.
         */
        void onAppClicked(String url, String appId);
    }

    public interface OnMsgStatusViewClickListener<MESSAGE extends IMessage> {
        /**
         * Assigned to holders on bind; the holders decide when a status view click fires it.
         */
        void onStatusViewClick(MESSAGE message);
    }

    public interface OnUnReadTextViewClickListener<MESSAGE extends IMessage> {
        /**
         * Stored here and handed to holders on bind, like the other row listeners.
         */
        void onUnReadTextViewClicked(MESSAGE message);
    }

    public boolean getScrolling() {
        // Returns the flag last set by setScrolling; bound holders keep their own copy from bind
        // time.
        return this.mScroll;
    }

    /**
     * Takes effect per row only on its next onBindViewHolder, which copies the value into the
     * holder.
     */
    public void setScrolling(boolean scroll) {
        mScroll = scroll;
    }

    /**
     * @param pattern 0:扬声器  1:关闭扬声器  其他:通话模式(听筒)
     *                声音接听模式 需添加如下权限
     *                <uses-permission android:name="android.permission.MODIFY_AUDIO_SETTINGS"/>
     */
    public void setAudioPlayByEarPhone(int pattern) {
        // Pattern 0 switches to MODE_NORMAL with the speaker on. Pattern 1 only turns the speaker
        // off and leaves the mode as it was. Any other value, for example 2, turns the speaker
        // off, enters MODE_IN_COMMUNICATION and writes the voice-call stream volume back at its
        // own current level with no flags, so no volume UI is shown.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (pattern == 0) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else if (pattern == 1) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL); // Set the volume to the previous level.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
        }
    }


    /**
     * getHolder calls applyStyle with the current mStyle right after a holder implementing this is
     * constructed, so a style set later reaches only holders created afterwards.
     */
    public interface DefaultMessageViewHolder {
        void applyStyle(MessageListStyle style);
    }


    /**
     * Uses the default HoldersConfig, so every type gets the library's built-in layouts and
     * Default* holder classes.
     */
    public MsgListAdapter(Context sender, String senderId, ImageLoader imageLoader, long timeout) {
        this(sender, senderId, new HoldersConfig(), imageLoader, timeout);
    }

    /**
     * The timeout is not used here; it is forwarded to each holder on bind. The item list starts
     * empty.
     */
    public MsgListAdapter(Context sender, String senderId, HoldersConfig holders, ImageLoader imageLoader, long timeout) {
        mContext = sender;
        mSenderId = senderId;
        mHolders = holders;
        mImageLoader = imageLoader;
        sendFailTimeOut = timeout;

        mItems = new ArrayList<>();
    }

    /**
     * Each case pairs a layout with a holder class and a direction flag: true for the send types
     * and for NOTIFY, false for everything else, including the unknown fallback.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SEND_TEXT:
                return getHolder(parent, mHolders.mSendTxtLayout, mHolders.mSendTxtHolder, true);
            case RECV_TEXXT:
                return getHolder(parent, mHolders.mReceiveTxtLayout, mHolders.mReceiveTxtHolder, false);
            case SEND_IMG:
                return getHolder(parent, mHolders.mSendPhotoLayout, mHolders.mSendPhotoHolder, true);
            case RECV_IMG:
                return getHolder(parent, mHolders.mReceivePhotoLayout, mHolders.mReceivePhotoHolder, false);
            case SEND_VOICE:
                return getHolder(parent, mHolders.mSendVoiceLayout, mHolders.mSendVoiceHolder, true);
            case RECV_VOICE:
                return getHolder(parent, mHolders.mReceiveVoiceLayout, mHolders.mReceiveVoiceHolder, false);
            case SEND_VIDEO:
                return getHolder(parent, mHolders.mSendVideoLayout, mHolders.mSendVideoHolder, true);
            case RECV_VIDEO:
                return getHolder(parent, mHolders.mReceiveVideoLayout, mHolders.mReceiveVideoHolder, false);
            case SEND_LOCATION:
                return getHolder(parent, mHolders.mSendLocationLayout, mHolders.mSendLocationHolder, true);
            case RECV_LOCATION:
                return getHolder(parent, mHolders.mReceiveLocationLayout, mHolders.mReceiveLocationHolder, false);
            case SEND_FILE:
                return getHolder(parent, mHolders.mSendFileLayout, mHolders.mSendFileHolder, true);
            case RECV_FILE:
                return getHolder(parent, mHolders.mReceiveFileLayout, mHolders.mReceiveFileHolder, false);
            case SEND_ANNOUNCEMENT:
                return getHolder(parent, mHolders.mSendAnnouncementLayout, mHolders.mSendAnnouncementHolder, true);
            case RECV_ANNOUNCEMENT:
                return getHolder(parent, mHolders.mReceiveAnnouncementLayout, mHolders.mReceiveAnnouncementHolder,
                        false);
            case SEND_VCARD:
                return getHolder(parent, mHolders.mSendVcardLayout, mHolders.mSendVcardHolder, true);
            case RECV_VCARD:
                return getHolder(parent, mHolders.mReceiveVcardLayout, mHolders.mReceiveVcardHolder, false);
            case NOTIFY:
                return getHolder(parent, mHolders.mNoticeLayout, mHolders.mNoticeVideoHolder, true);
            case WITHDRAW:
                return getHolder(parent, mHolders.withdrawLayout, mHolders.withdrawHolder, false);
            case SEND_AT:
                return getHolder(parent, mHolders.mSendATLayout, mHolders.mSendATHolder, true);
            case RECV_AT:
                return getHolder(parent, mHolders.mReceiveATLayout, mHolders.mReceiveATHolder, false);
            case SERVICE_NO_IMAGE:
                return getHolder(parent, mHolders.mServiceNoSingleImageLayout, mHolders.mServiceNoSingleImageHolder, false);
            case SERVICE_NO_IMAGE_TEXT:
                return getHolder(parent, mHolders.mServicenoMultiImageLayout, mHolders.mServiceNoMultiImageHolder, false);
            case SERVICE_NO_RECEIVED_TEXT:
                return getHolder(parent, mHolders.mReceivedServiceNoTextLayout, mHolders.mReceivedServiceNoTextHolder, false);
            case TEMPLATE_THREE_LINE_TEXT:
                return getHolder(parent, mHolders.mTemplateTextLayout, mHolders.mTemplateTextHolder, false);
            case TEMPLATE_FREE_RIDE:
                return getHolder(parent, mHolders.mFreeRideLayout, mHolders.mFreeRideHolder, false);
            case PUSH_CARD:
                return getHolder(parent, mHolders.mPushCardLayout, mHolders.mPushCardHolder, false);
            case PULL_REFRESH:
                return getHolder(parent, mHolders.mPullFreshLayout, mHolders.mPullFreshHolder, false);
            case SEND_VIDEO_MEETING_EVENT:
                return getHolder(parent, mHolders.mSendVideoMeetingEventLayout, mHolders.mSendVideoMeetingEvent, true);
            case RECV_VIDEO_MEETING_EVENT:
                return getHolder(parent, mHolders.mReceiveVideoMeetingEventLayout, mHolders.mReceiveVideoMeetingEvent, false);
            case UNKNOWN:
            default:
                return getHolder(parent, mHolders.unKnownLayout, mHolders.unknownHolder, false);
        }
    }

    /**
     * Branch order matters: the withdrawn check runs first, so a withdrawn message of any type
     * becomes WITHDRAW, and the message's type is rewritten to WITHDRAW as a side effect. Each
     * later comparison calls getType().equals, so every IMessage row must have a non-null type.
     */
    @Override
    public int getItemViewType(int position) {
        Wrapper wrapper = mItems.get(position);
        if (wrapper.item instanceof IMessage) {
            IMessage message = (IMessage) wrapper.item;
            if (message == null) {
                return SEND_TEXT;
            }
            boolean isSent = message.isSender();
            if (message.getIsWithdraw() == 1) {
                message.setType(MessageType.WITHDRAW);
                return WITHDRAW;
            }
            if (message.getType().equals(MessageType.IMG)) {
                return isSent ? SEND_IMG : RECV_IMG;
            }
            if (message.getType().equals(MessageType.VOICE)) {
                return isSent ? SEND_VOICE : RECV_VOICE;
            }
            if (message.getType().equals(MessageType.VIDEO)) {
                return isSent ? SEND_VIDEO : RECV_VIDEO;
            }
            if (message.getType().equals(MessageType.LOCATION)) {
                return isSent ? SEND_LOCATION : RECV_LOCATION;
            }
            if (message.getType().equals(MessageType.FILE)) {
                return isSent ? SEND_FILE : RECV_FILE;
            }
            if (message.getType().equals(MessageType.TEXT)) {
                return isSent ? SEND_TEXT : RECV_TEXXT;
            }
            if (message.getType().equals(MessageType.NOTIFY)) {
                return NOTIFY;
            }
            if (message.getType().equals(MessageType.ANNOUNCEMENT)) {
                return isSent ? SEND_ANNOUNCEMENT : RECV_ANNOUNCEMENT;
            }
            if (message.getType().equals(MessageType.VCARD)) {
                return isSent ? SEND_VCARD : RECV_VCARD;
            }
            if (message.getType().equals(MessageType.AT)) {
                return isSent ? SEND_AT : RECV_AT;
            }
            if (message.getType().equals(MessageType.PUSH)) {
                return PUSH_CARD;
            }
            if (message.getType().equals(MessageType.PULL_FRESH)) {
                return PULL_REFRESH;
            }
            if (message.getType().equals(MessageType.VIDEO_MEETING_EVENT))
                return isSent ? SEND_VIDEO_MEETING_EVENT : RECV_VIDEO_MEETING_EVENT;
            // Any IMessage type without a branch here, including WITHDRAW when getIsWithdraw is
            // not 1, falls through to UNKNOWN.
            return UNKNOWN;
        }
        // Rows whose item is not an IMessage, including a null item, use the unknown layout.
        return UNKNOWN;
    }

    /**
     * Inflates with the parent only for layout params and does not attach the view, which
     * RecyclerView requires. The holder class must declare a (View, boolean) constructor;
     * setAccessible lets the private static Default* holders be built. Any reflection or
     * constructor failure is printed and the method returns null.
     */
    private <HOLDER extends ViewHolder> ViewHolder getHolder(ViewGroup parent, @LayoutRes int layout,
                                                             Class<HOLDER> holder,
                                                             boolean isSenderType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder h = null;
        try {
            Constructor<HOLDER> constructor = holder.getDeclaredConstructor(View.class, boolean.class);
            constructor.setAccessible(true);
            //采用构造函数的方式实例化BaseMessageViewHolder
            h = constructor.newInstance(v, isSenderType);
            if (h instanceof DefaultMessageViewHolder) {
                ((DefaultMessageViewHolder) h).applyStyle(mStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    /**
     * 给对应的item进行数据绑定，这里只是return 传入的参数item
     * 相当于是mItems[postion]
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int positionA) {
        // Reads the position from the holder rather than the parameter; the parameter positionA is
        // used only for the view tag at the end.
        int position = holder.getAdapterPosition();
        Wrapper wrapper = mItems.get(position);
        if (wrapper.item instanceof IMessage) {
            IMessage msg = (IMessage) wrapper.item;

            // Posts UnReadMsgShowed for received messages that are still unread, except voice,
            // video and file rows. The post repeats on every bind of such a row until its unread
            // count reaches zero.
            if (!msg.isSender() && msg.unRead() > 0) {//只上报对方发的消息
                if (msg.getType() != MessageType.VOICE && msg.getType() != MessageType.VIDEO && msg.getType() != MessageType.FILE) {
                    EventBus.getDefault().post(new UnReadMsgShowed(msg.getMsgId()));
                }
            }
            ((BaseMessageViewHolder) holder).setSendFailTimeout(sendFailTimeOut);
            ((BaseMessageViewHolder) holder).mPosition = holder.getAdapterPosition();
            ((BaseMessageViewHolder) holder).mContext = this.mContext;
            // Density is read on every bind and copied onto the holder along with the other
            // per-row settings below.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            ((BaseMessageViewHolder) holder).mDensity = dm.density;

            ((BaseMessageViewHolder) holder).mIsSelected = wrapper.isSelected;
            ((BaseMessageViewHolder) holder).mImageLoader = this.mImageLoader;
            ((BaseMessageViewHolder) holder).mMsgLongClickListener = this.mMsgLongClickListener;
            ((BaseMessageViewHolder) holder).mMsgClickListener = this.mMsgClickListener;
            ((BaseMessageViewHolder) holder).mFileMsgClickListener = this.mFileMsgClickListener;
            ((BaseMessageViewHolder) holder).mAvatarClickListener = this.mAvatarClickListener;
            ((BaseMessageViewHolder) holder).mServicenoClickListener = this.mServiceNoClickListener;
            ((BaseMessageViewHolder) holder).mAppClickListner = this.mAppClickListener;
            ((BaseMessageViewHolder) holder).mAvatarLongClickListener = this.mAvatarLongClickListener;
            ((BaseMessageViewHolder) holder).mMsgStatusViewClickListener = mMsgStatusViewClickListener;
            ((BaseMessageViewHolder) holder).cardImageViewLoader = cardImageViewLoader;
            ((BaseMessageViewHolder) holder).cardItemClickListener = cardItemClickListener;
            ((BaseMessageViewHolder) holder).cardTitleClickListener = cardTitleClickListener;
            ((BaseMessageViewHolder) holder).cardTitleImageLoader = cardTitleImageLoader;
            ((BaseMessageViewHolder) holder).unReadTextViewClickListener = unReadTextViewClickListener;
            ((BaseMessageViewHolder) holder).mScroll = mScroll;
            ((BaseMessageViewHolder) holder).mData = mItems;

            // The last row always shows its time. Any other row hides it when its timestamp is at
            // most 5 * 60 * 1000 = 300000 ms after the row at position + 1: 10:04:00 against
            // 10:00:00 gives 240000 and hides it, 10:06:00 gives 360000 and shows it. A failed
            // cast or a null timestamp is printed and leaves showTime unchanged.
            try {
                int size = getItemCount();
                if (position == size - 1) {
                    msg.setShowTime(true);
                } else if (position < getItemCount() - 1) {
                    IMessage IMessage = (IMessage) mItems.get(position + 1).item;
                    Long preTime = IMessage.getTimeStamp();
                    Long currentTime = msg.getTimeStamp();
                    if (currentTime - preTime <= 5 * 60 * 1000) {
                        msg.setShowTime(false);
                    } else {
                        msg.setShowTime(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every row, including non-IMessage ones that skipped the holder setup above.
        holder.onBind(wrapper.item);
        // Tags the row view with the position passed into this bind call.
        holder.itemView.setTag(R.id.msg_list_item, positionA);
    }

    @Override
    public int getItemCount() {
        // Counts every wrapper, so the trailing load-more placeholder is included.
        return mItems.size();
    }

    /**
     * Duplicates are detected through Wrapper.equals, which compares items with their own equals,
     * so an equal message is silently dropped. The scroll is posted 50 ms later so it runs after
     * the insertion is laid out, and only when a layout manager, the scroll flag and recyclerView
     * are all present.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        Wrapper<MESSAGE> element = new Wrapper<>(message);
        if (mItems.contains(element)) {
            //Message already in the list, so we don't need to add it
            return;
        }
        mItems.add(0, element);
        notifyItemRangeInserted(0, 1);
        if (mLayoutManager != null && scroll && recyclerView != null) {
            try {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutManager.scrollToPosition(0);
                    }
                }, 50);
            } catch (Exception e) {
            }
        }
    }
    /**
     * 把消息移动到表头
     */
    public void setMessageToStart(MESSAGE needChangPosMessage) {
        // The message must already be in the list: the search falls back to index 0. The existing
        // wrapper is removed and a new one inserted at 0, so its selection flag resets; a match at
        // 3 moves rows 0..2 down to 1..3.
        int oldPosition = 0;
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof IMessage) {
                MESSAGE todayMessage = (MESSAGE) wrapper.item;
                if (todayMessage.getId().contentEquals(needChangPosMessage.getId())) {
                    oldPosition = i;
                    break;
                }
            }
        }

        mItems.remove(oldPosition);
        notifyItemRemoved(oldPosition);

        Wrapper<MESSAGE> element = new Wrapper<>(needChangPosMessage);
        mItems.add(0, element);
        notifyItemRangeInserted(0, 1);
    }

    /**
     * The incoming list is edited in place and also supplies the placeholder on a first page. An
     * empty or null list changes nothing. Later pages are inserted in front of the current last
     * item, so that page needs a non-empty mItems.
     */
    public void addToEnd(List<MESSAGE> messages, boolean isFirstPage, boolean hasMore) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        //需要检测是否有重复的消息获取到了，如果有重复的消息，则把重复消息及其之前的消息删掉
        if (mItems.size() >= 1) {
            Wrapper<MESSAGE> firstMessageWrapper = mItems.get(mItems.size() - 1);
            MESSAGE firstMessage = firstMessageWrapper.item;
            if (firstMessage.getType() == MessageType.PULL_FRESH && mItems.size() >= 2) {
                firstMessageWrapper = mItems.get(mItems.size() - 2);
            }
            firstMessage = firstMessageWrapper.item;

            if (firstMessage.getType() != MessageType.PULL_FRESH) {
                int firstMessageIndex = -1;
                List<MESSAGE> needRemoveMessages = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    needRemoveMessages.add(messages.get(i));
                    MESSAGE message = messages.get(i);
                    if (TextUtils.equals(message.getId(), firstMessage.getId())) {
                        firstMessageIndex = i;
                        break;
                    }
                }
                if (firstMessageIndex != -1) {
                    messages.removeAll(needRemoveMessages);
                }
            }
        }
        int oldSize = mItems.size();
        ArrayList<Wrapper> needAddMessages = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            MESSAGE message = messages.get(i);
            needAddMessages.add(new Wrapper(message));
        }
        // The last wrapper of a first page is always dropped from the visible rows and kept as
        // pullFreshItem only when hasMore. For [m1, m2, m3, P] with hasMore, P is stored and
        // m1..m3 are appended.
        if (isFirstPage) {
            if (hasMore) {
                pullFreshItem = needAddMessages.get(needAddMessages.size() - 1);
            }

            needAddMessages.remove(needAddMessages.size() - 1);
            mItems.addAll(needAddMessages);
            notifyItemRangeInserted(oldSize, needAddMessages.size());
        } else {
            //插到"加载更多"项之前
            mItems.addAll(oldSize - 1, needAddMessages);
            notifyItemRangeInserted(oldSize - 1, needAddMessages.size());

            if (!hasMore) {
                pullFreshCompleted(MessageStatus.PULL_REFRESH_NO_MORE);
            }
        }

        // The 100 ms delay lets the new rows be laid out before the screen-filling check decides
        // whether load-more stays enabled.
        if (mLayoutManager != null && recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    disableLoadMoreIfNotFullPage();
                }
            }, 100);
        }
    }

    @Deprecated
    public void addToMiddle(List<MESSAGE> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        int pos = -1;
        MESSAGE firstMessage = list.get(0);
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper item = mItems.get(i);
            MESSAGE message = (MESSAGE) item.getItem();
            if (message.getTimeStamp() < firstMessage.getTimeStamp()) {
                pos = i;
                break;
            }
        }
        List<Wrapper> needAddMessages = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MESSAGE message = list.get(i);
            needAddMessages.add(new Wrapper(message));
        }
        if (pos == -1) {
            int oldSize = mItems.size();
            mItems.addAll(needAddMessages);
            notifyItemRangeInserted(oldSize, mItems.size() - oldSize);
        } else {
            mItems.addAll(pos, needAddMessages);
            notifyItemRangeInserted(pos, needAddMessages.size());
        }
    }

    /**
     * Returns the item at the end of the list, which can be the load-more placeholder; null when
     * the list is empty.
     */
    public IMessage getFirstMsg() {
        if (CollectionUtils.isEmpty(mItems)) {
            return null;
        }
        IMessage msg = (IMessage) mItems.get(mItems.size() - 1).getItem();
        return msg;
    }

    public IMessage getFirstSeqGtZeroMessage() {
        if (CollectionUtils.isEmpty(mItems)) {
            return null;
        }

        //mItems.size()-1代表最后一个message，而最后一个是"加载更多"消息
        for (int index = mItems.size() - 1; index > 0; index--) {
            IMessage msg = (IMessage) mItems.get(index).getItem();
            if (msg.getSeq() > 0) {
                return msg;
            }
        }

        return null;
    }

    /**
     * 遍历消息列表中所有，判断消息id相同的返回
     */
    public int getMessagePositionById(String id) {
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof IMessage) {
                MESSAGE message = (MESSAGE) wrapper.item;
                if (message.getId().contentEquals(id)) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * 获取对应的所有消息列表
     */
    public List<MESSAGE> getMessageList() {
        // Builds a new list in adapter order, so callers can modify it without touching mItems.
        List<MESSAGE> msgList = new ArrayList<>();
        for (Wrapper wrapper : mItems) {
            if (wrapper.item instanceof IMessage) {
                msgList.add((MESSAGE) wrapper.item);
            }

        }
        return msgList;
    }

    /**
     * Looks the row up by the message's current id; use the two-argument overload when the id
     * itself has changed.
     */
    public void updateMessage(MESSAGE message) {
        updateMessage(message.getId(), message);
    }

    /**
     * Finds the row by oldId and replaces its wrapper, so the new message may carry a different
     * id. The fresh wrapper clears the row's selection flag. An unknown oldId does nothing.
     */
    public void updateMessage(String oldId, MESSAGE message) {
        int position = getMessagePositionById(oldId);
        if (position >= 0) {
            Wrapper<MESSAGE> element = new Wrapper<>(message);
            mItems.set(position, element);
            notifyItemChanged(position);
        }
    }

    /**
     * Same replacement as updateMessage, but a message with no matching row is inserted at the
     * start through addToStart, including its duplicate check and optional scroll.
     */
    public void updateOrAddMessage(String oldId, MESSAGE message, boolean scroll) {
        int position = getMessagePositionById(oldId);
        if (position >= 0) {
            Wrapper<MESSAGE> element = new Wrapper<>(message);
            mItems.set(position, element);
            notifyItemChanged(position);
        } else {
            addToStart(message, scroll);
        }
    }

    /**
     * 更改列表中指定消息的发送状态
     */
    public void updateMessageStatus(String id, MessageStatus status) {
        // Mutates the existing message object rather than replacing the wrapper, so selection
        // survives; only the first matching row changes.
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof IMessage) {
                MESSAGE message = (MESSAGE) wrapper.item;
                if (message.getId().contentEquals(id)) {
                    Logger.d("updateMessageStatus " + id);
                    message.setStatus(status);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 更改列表中指定消息的msgId
     */
    public void updateMessageMsgId(String id, long msgId) {
        // Changes only the numeric msgId in place. withdrawMessage, updateMessageUnreadCount and
        // updateOtherMsgRead match rows on this value.
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof IMessage) {
                MESSAGE message = (MESSAGE) wrapper.item;
                if (message.getId().contentEquals(id)) {
                    Logger.d("updateMessageStatus " + id);
                    message.setMsgId(msgId);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void updateMessageMsgIdAndStatus(String id, long msgId, MessageStatus messageStatus, int unReadCount) {
        // Applies all three fields to the first row with this id and redraws it once.
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof IMessage) {
                MESSAGE message = (MESSAGE) wrapper.item;
                if (message.getId().contentEquals(id)) {
                    message.setMsgId(msgId);
                    message.setStatus(messageStatus);
                    message.setUnRead(unReadCount);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed ahead
        // of it.
        return position;
    }

    /**
     * Redraws visible rows sent by userId, after the user's info has changed. It needs
     * mLayoutManager and recyclerView set, and returns early on an empty list or with no visible
     * rows.
     */
    public void updateCurrentInfo(String userId) {
        Logger.d("updateCurrentInfo begin");
        if (getItemCount() <= 0) {
            return;
        }
        int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (lastItemPosition < 0) {
            return;
        }
        int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition < 0 || lastItemPosition < firstItemPosition) {
            return;
        }
        Logger.d("getItemCount():" + getItemCount() + "  " +
                "updateCurrentInfo firstItemPosition:" + firstItemPosition
                + " " + (lastItemPosition - firstItemPosition + 1));

        ArrayList<Integer> targetPositions = new ArrayList<>();

        // Positions without a bound holder are skipped; every visible row's item must be a MESSAGE
        // with a non-null getFromUser.
        for (int position = firstItemPosition; position <= lastItemPosition; position++) {
            //防止此方法与adapter中数据调整同时进行造成数据不一致产生的空指针异常
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                continue;
            }
            int viewPosition = position;
            Wrapper<MESSAGE> wrapper = mItems.get(viewPosition);
            MESSAGE message = wrapper.item;
            if (TextUtils.equals(message.getFromUser().getId(), userId)) {
                targetPositions.add(viewPosition);
            }
        }

        // With exactly one target, that row is redrawn. With zero to four, only entries 1 ..
        // size-2 are redrawn: targets [11, 13, 15] redraw only 13, and two targets redraw none.
        // With more than four, the whole visible range is redrawn.
        if (targetPositions.size() == 1) {
            //目标只有一个，更新目标
            notifyItemChanged(targetPositions.get(0));
        } else if (targetPositions.size() <= 4) {
            //如果目标不超过4个，只更新中间的
            for (int i = 1; i < targetPositions.size() - 1; i++) {
                notifyItemChanged(targetPositions.get(i));
            }
        } else if (targetPositions.size() > 4) {
            //如果目标超过4个，则更新整体
            notifyItemRangeChanged(firstItemPosition, lastItemPosition - firstItemPosition + 1);
        }

        Logger.d("updateCurrentInfo end");
    }

    public void delete(MESSAGE message) {
        deleteById(message.getId());
    }

    /**
     * Removes only the first row with this id; an unknown id is ignored.
     */
    public void deleteById(String id) {
        int index = getMessagePositionById(id);
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Each index is looked up again after the previous removal, so earlier deletions shifting
     * positions cannot target the wrong row.
     */
    public void delete(List<MESSAGE> messages) {
        for (MESSAGE message : messages) {
            int index = getMessagePositionById(message.getId());
            if (index >= 0) {
                mItems.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Same per-id lookup as the list overload; ids not found are skipped.
     */
    public void deleteByIds(String[] ids) {
        for (String id : ids) {
            int index = getMessagePositionById(id);
            if (index >= 0) {
                mItems.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Empties the rows only; pullFreshItem, the selection counters and the pull flags keep their
     * values.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Only registers the listener; selection mode itself starts on the next long press.
     */
    public void enableSelectionMode(SelectionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("SelectionListener must not be null.");
        }
        mSelectionListener = listener;
    }

    /**
     * Clears the listener first, so the count reset inside deselectAllItems is not reported.
     */
    public void disableSelectionMode() {
        mSelectionListener = null;
        deselectAllItems();
    }

    /**
     * Collects the wrappers whose isSelected is set, in adapter order.
     */
    public ArrayList<MESSAGE> getSelectedMessages() {
        ArrayList<MESSAGE> messages = new ArrayList<>();
        for (Wrapper wrapper : mItems) {
            if (wrapper.item instanceof IMessage && wrapper.isSelected) {
                messages.add((MESSAGE) wrapper.item);
            }
        }
        return messages;
    }

    /**
     * Deletes the selected rows, then resets the counters and reports a zero count to the listener
     * if one is set.
     */
    public void deleteSelectedMessages() {
        List<MESSAGE> messages = getSelectedMessages();
        delete(messages);
        deselectAllItems();
    }

    public void deselectAllItems() {
        // Redraws only rows that were selected, then resets mode and count and reports the change.
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.isSelected) {
                wrapper.isSelected = false;
                notifyItemChanged(i);
            }
        }
        mIsSelectedMode = false;
        mSelectedItemCount = 0;
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (mSelectionListener != null) {
            mSelectionListener.onSelectionChanged(mSelectedItemCount);
        }
    }

    //消息列表点击事件
    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    public void setmFileMsgClickListener(OnFileMsgClickListener<MESSAGE> mFileMsgClickListener) {
        this.mFileMsgClickListener = mFileMsgClickListener;
    }

    /**
     * In selection mode a click flips the wrapper's flag, adjusts the count and redraws the row
     * found by id. Otherwise the click is forwarded to the message click listener, if any.
     */
    private View.OnClickListener getMsgClickListener(final Wrapper<MESSAGE> wrapper) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectionListener != null && mIsSelectedMode) {
                    wrapper.isSelected = !wrapper.isSelected;
                    if (wrapper.isSelected) {
                        incrementSelectedItemsCount();
                    } else {
                        decrementSelectedItemsCount();
                    }
                    MESSAGE message = wrapper.item;
                    notifyItemChanged(getMessagePositionById(message.getId()));
                } else {
                    notifyMessageClicked(wrapper.item);
                }
            }
        };
    }

    private void incrementSelectedItemsCount() {
        mSelectedItemCount++;
        notifySelectionChanged();
    }

    /**
     * Leaving selection mode is automatic: when the count reaches zero the next click goes to the
     * message click listener again.
     */
    private void decrementSelectedItemsCount() {
        mSelectedItemCount--;
        mIsSelectedMode = mSelectedItemCount > 0;
        notifySelectionChanged();
    }

    private void notifyMessageClicked(MESSAGE message) {
        if (mMsgClickListener != null) {
            mMsgClickListener.onMessageClick(message);
        }
    }

    //消息列表长按事件
    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    public void setUnReadTextViewClickListener(final OnUnReadTextViewClickListener<MESSAGE> unReadTextViewClickListener) {
        this.unReadTextViewClickListener = unReadTextViewClickListener;
    }

    /**
     * Without a SelectionListener the long press is forwarded. With one, selection mode is
     * switched on and the view's own click is fired, so the same toggle path selects the row.
     * Returning true consumes the event either way.
     */
    private View.OnLongClickListener getMessageLongClickListener(final Wrapper<MESSAGE> wrapper) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mSelectionListener == null) {
                    notifyMessageLongClicked(wrapper.item);
                } else {
                    mIsSelectedMode = true;
                    v.callOnClick();
                }
                return true;
            }
        };
    }

    private void notifyMessageLongClicked(MESSAGE message) {
        if (mMsgLongClickListener != null) {
            mMsgLongClickListener.onMessageLongClick(message);
        }
    }

    //消息列表头像点击事件
    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        mAvatarClickListener = listener;
    }

    public void setmAvatarLongClickListener(OnAvatarLongClickListener<MESSAGE> mAvatarLongClickListener) {
        this.mAvatarLongClickListener = mAvatarLongClickListener;
    }

    public void setmServiceNoClickListener(OnServiceNoClickListener<MESSAGE> mServiceNoClickListener) {
        this.mServiceNoClickListener = mServiceNoClickListener;
    }

    public void setmAppClickListener(OnAppClickListener<MESSAGE> mAppClickListener) {
        this.mAppClickListener = mAppClickListener;
    }

    /**
     * Returns the manager passed to setLayoutManager, not the one RecyclerView is actually using.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Needed by updateCurrentInfo, updateMessageUnreadCount and the scroll in addToStart.
     */
    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    /**
     * The style is applied only in getHolder, so holders that already exist keep the previous one
     * until they are recreated.
     */
    public void setStyle(Context context, MessageListStyle style) {
        mContext = context;
        mStyle = style;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
        mMsgStatusViewClickListener = listener;
    }

    public void setCardItemClickListener(CardMainImageView.CardItemClickListener cardItemClickListener) {
        this.cardItemClickListener = cardItemClickListener;
    }

    public void setCardImageViewLoader(CardMainImageView.CardImageViewLoader cardImageViewLoader) {
        this.cardImageViewLoader = cardImageViewLoader;
    }

    public void setCardTitleImageLoader(CardTitleView.CardTitleImageLoader cardTitleImageLoader) {
        this.cardTitleImageLoader = cardTitleImageLoader;
    }

    public void setCardTitleClickListener(CardTitleView.CardTitleClickListener cardTitleClickListener) {
        this.cardTitleClickListener = cardTitleClickListener;
    }

    /**
     * Each Default* holder exposes the (View, boolean) constructor that getHolder looks up by
     * reflection, even where the superclass takes only the view.
     */
    private static class DefaultTxtViewHolder extends TxtViewHolder<IMessage> {

        public DefaultTxtViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    private static class DefaultATViewHolder extends AtViewHolder<IMessage> {

        public DefaultATViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    private static class DefaultVoiceViewHolder extends VoiceViewHolder<IMessage> {

        public DefaultVoiceViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    private static class DefaultPhotoViewHolder extends PhotoViewHolder<IMessage> {

        public DefaultPhotoViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    private static class DefaultVideoViewHolder extends VideoViewHolder<IMessage> {

        public DefaultVideoViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    private static class DefaultFileViewHolder extends FileViewHolder<IMessage> {

        public DefaultFileViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    /**
     * The direction flag is accepted to match the reflective signature but is not passed on.
     */
    private static class DefaultNotifyViewHolder extends NotifyViewHolder<IMessage> {

        public DefaultNotifyViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }


    private static class DefaultAnnouncementViewHolder extends AnnouncementViewHolder<IMessage> {

        public DefaultAnnouncementViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    private static class DefaultLocationViewHolder extends LocationViewHolder<IMessage> {
        public DefaultLocationViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    private static class DefaultVcardViewHolder extends VcardViewHolder<IMessage> {
        public DefaultVcardViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    /**
     * Built for view types with no branch in getItemViewType and for unmapped ids.
     */
    private static class DefaultUnknownViewHolder extends UnknownViewHolder<IMessage> {
        public DefaultUnknownViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    private static class DefaultWitdrawViewHolder extends WithdrawViewHolder<IMessage> {

        public DefaultWitdrawViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    private static class DefaultServiceNoReceivedTextViewHolder extends ServiceNoReceivedTxtViewHolder<IMessage> {
        public DefaultServiceNoReceivedTextViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    /**
     * Like the other single-argument holders below, this one discards isSenderType.
     */
    private static class DefaultServiceNoSingleImageViewHolder extends ServiceNoSingleImageViewHolder<IMessage> {
        public DefaultServiceNoSingleImageViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    private static class DefaultServiceNoMultiImageViewHolder extends ServiceNoMultiImageViewHolder<IMessage> {
        public DefaultServiceNoMultiImageViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    private static class DefaultTemplateTextViewHolder extends TemplateTextViewHolder<IMessage> {
        public DefaultTemplateTextViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    private static class DefaultFreeRideViewHolder extends FreeRideViewHolder<IMessage> {
        public DefaultFreeRideViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    private static class DefaultPushCardViewHolder extends CardViewHolder<IMessage> {
        public DefaultPushCardViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    /**
     * Renders the trailing load-more row; startPullFresh and pullFreshCompleted change its status.
     */
    private static class DefaultPullFreshViewHolder extends PullFreshViewHolder<IMessage> {
        public DefaultPullFreshViewHolder(View itemView, boolean isSenderType) {
            super(itemView);
        }
    }

    private static class DefaultVideoMeetingEventViewHolder extends VideoMeetingEventViewHolder<IMessage> {
        public DefaultVideoMeetingEventViewHolder(View itemView, boolean isSenderType) {
            super(itemView, isSenderType);
        }
    }

    /**
     * One layout id and one holder class per view type, read only by onCreateViewHolder; the
     * constructor fills in the library defaults.
     */
    public static class HoldersConfig {
        private int mSendTxtLayout;
        private int mReceiveTxtLayout;

        private int mSendVoiceLayout;
        private int mReceiveVoiceLayout;

        private int mSendPhotoLayout;
        private int mReceivePhotoLayout;

        private int mSendVideoLayout;
        private int mReceiveVideoLayout;

        private int mSendFileLayout;
        private int mReceiveFileLayout;

        private int mNoticeLayout;

        private int mReceiveAnnouncementLayout;
        private int mSendAnnouncementLayout;

        private int mReceiveLocationLayout;
        private int mSendLocationLayout;

        private int mReceiveVcardLayout;
        private int mSendVcardLayout;


        /**
         * Unknown and withdrawn rows both use the notice layout by default (see constructor),
         * differing only in holder class.
         */
        private int unKnownLayout;
        private int withdrawLayout;

        private int mSendATLayout;
        private int mReceiveATLayout;
        private int mReceivedServiceNoTextLayout;
        private int mServiceNoSingleImageLayout;
        private int mServicenoMultiImageLayout;
        private int mTemplateTextLayout;
        private int mFreeRideLayout;


        private int mPushCardLayout;
        private int mPullFreshLayout;
        private int mSendVideoMeetingEventLayout;
        private int mReceiveVideoMeetingEventLayout;


        /**
         * Holder classes must extend BaseMessageViewHolder, because onBindViewHolder casts every
         * IMessage row's holder to it.
         */
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendTxtHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveTxtHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendVoiceHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveVoiceHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendPhotoHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceivePhotoHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendVideoHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveVideoHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendFileHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveFileHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mNoticeVideoHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendAnnouncementHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveAnnouncementHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveLocationHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendLocationHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveVcardHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendVcardHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> unknownHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> withdrawHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendATHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveATHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceivedServiceNoTextHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mServiceNoSingleImageHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mServiceNoMultiImageHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mTemplateTextHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mFreeRideHolder;

        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mPushCardHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mPullFreshHolder;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendVideoMeetingEvent;
        private Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveVideoMeetingEvent;

        /**
         * Send and receive share one holder class per type; the direction reaches the holder
         * through the isSenderType constructor argument.
         */
        public HoldersConfig() {
            mSendTxtHolder = DefaultTxtViewHolder.class;
            mReceiveTxtHolder = DefaultTxtViewHolder.class;
            mSendVoiceHolder = DefaultVoiceViewHolder.class;
            mReceiveVoiceHolder = DefaultVoiceViewHolder.class;
            mSendPhotoHolder = DefaultPhotoViewHolder.class;
            mReceivePhotoHolder = DefaultPhotoViewHolder.class;
            mSendVideoHolder = DefaultVideoViewHolder.class;
            mReceiveVideoHolder = DefaultVideoViewHolder.class;
            mSendFileHolder = DefaultFileViewHolder.class;
            mReceiveFileHolder = DefaultFileViewHolder.class;
            mNoticeVideoHolder = DefaultNotifyViewHolder.class;
            mSendAnnouncementHolder = DefaultAnnouncementViewHolder.class;
            mReceiveAnnouncementHolder = DefaultAnnouncementViewHolder.class;
            mReceiveLocationHolder = DefaultLocationViewHolder.class;
            mSendLocationHolder = DefaultLocationViewHolder.class;
            mReceiveVcardHolder = DefaultVcardViewHolder.class;
            mSendVcardHolder = DefaultVcardViewHolder.class;
            unknownHolder = DefaultUnknownViewHolder.class;
            withdrawHolder = DefaultWitdrawViewHolder.class;
            mSendATHolder = DefaultATViewHolder.class;
            mReceiveATHolder = DefaultATViewHolder.class;
            mReceivedServiceNoTextHolder = DefaultServiceNoReceivedTextViewHolder.class;
            mServiceNoSingleImageHolder = DefaultServiceNoSingleImageViewHolder.class;
            mServiceNoMultiImageHolder = DefaultServiceNoMultiImageViewHolder.class;
            mTemplateTextHolder = DefaultTemplateTextViewHolder.class;
            mFreeRideHolder = DefaultFreeRideViewHolder.class;
            mPushCardHolder = DefaultPushCardViewHolder.class;
            mPullFreshHolder = DefaultPullFreshViewHolder.class;
            mReceiveVideoMeetingEvent = DefaultVideoMeetingEventViewHolder.class;
            mSendVideoMeetingEvent = DefaultVideoMeetingEventViewHolder.class;

            mSendTxtLayout = R.layout.item_send_text;
            mReceiveTxtLayout = R.layout.item_receive_txt;
            mSendVoiceLayout = R.layout.item_send_voice;
            mReceiveVoiceLayout = R.layout.item_receive_voice;
            mSendPhotoLayout = R.layout.item_send_photo;
            mReceivePhotoLayout = R.layout.item_receive_photo;
            mSendVideoLayout = R.layout.item_send_video;
            mReceiveVideoLayout = R.layout.item_receive_video;
            mSendFileLayout = R.layout.item_send_file;
            mReceiveFileLayout = R.layout.item_receive_file;
            mNoticeLayout = R.layout.item_notice_message;
            mReceiveAnnouncementLayout = R.layout.item_receive_announcement;
            mSendAnnouncementLayout = R.layout.item_send_announcement;
            mReceiveLocationLayout = R.layout.item_receive_location;
            mSendLocationLayout = R.layout.item_send_location;
            mReceiveVcardLayout = R.layout.item_receive_vcard;
            mSendVcardLayout = R.layout.item_send_vcard;
            unKnownLayout = R.layout.item_notice_message;
            withdrawLayout = R.layout.item_notice_message;
            // AT messages reuse the plain text layouts, and received service-number text reuses
            // the received text layout.
            mSendATLayout = R.layout.item_send_text;
            mReceiveATLayout = R.layout.item_receive_txt;
            mReceivedServiceNoTextLayout = R.layout.item_receive_txt;
            mServiceNoSingleImageLayout = R.layout.item_service_single_image;
            mServicenoMultiImageLayout = R.layout.item_service_multi_image;
            mTemplateTextLayout = R.layout.item_template_text;
            mFreeRideLayout = R.layout.item_free_ride;
            mPushCardLayout = R.layout.item_card;
            mPullFreshLayout = R.layout.item_pull_fresh;

            // Both video-meeting directions have their own layouts but the same holder class.
            mReceiveVideoMeetingEventLayout=R.layout.item_receive_video_meeting_event;
            mSendVideoMeetingEventLayout=R.layout.item_send_video_meeting_event;
        }
    }

    /**
     * Inner class tied to this adapter instance. isSelected lives on the wrapper, so any method
     * that replaces a wrapper also clears that row's selection.
     */
    public class Wrapper<DATA> {
        private DATA item;
        boolean isSelected;

        Wrapper(DATA item) {
            this.item = item;
        }

        public DATA getItem() {
            return item;
        }

        public void setItem(DATA item) {
            this.item = item;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Equality depends only on the wrapped items, which is what the duplicate check in
         * addToStart relies on; a wrapper around null throws here when compared.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof Wrapper) {
                return this.item.equals(((Wrapper) o).item);
            } else {
                return false;
            }
        }
    }

    /**
     * Removes the ViewHolderController entry keyed by the holder's current adapter position when
     * its view leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewHolderController.getInstance().remove(holder.getAdapterPosition());
    }

    /**
     * Stores the view so the delayed runnables and holder lookups have a target; pull and scroll
     * methods do nothing useful before this runs.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Releases ViewHolderController state once the adapter is removed from its RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        ViewHolderController.getInstance().release();
    }

    /**
     * Matches by numeric msgId; rows with a null msgId are skipped. The flag, type and text are
     * set in place, and getItemViewType then returns WITHDRAW for the redrawn row.
     */
    public void withdrawMessage(long msgId, String content) {
        for (int i = 0; i < mItems.size(); i++) {
            Wrapper wrapper = mItems.get(i);
            if (wrapper.item instanceof IMessage) {
                MESSAGE message = (MESSAGE) wrapper.item;
                if (message.getMsgId() != null && message.getMsgId() == msgId) {
                    message.setIsWithdraw(1);
                    message.setType(MessageType.WITHDRAW);
                    message.setWithdrawContent(content);
                    notifyItemChanged(i);

                    break;
                }
            }
        }
    }

    /**
     * Without a listener, startPullFresh returns before changing any state.
     */
    public void setPullFreshListener(PullFreshListener pullFreshListener) {
        this.pullFreshListener = pullFreshListener;
    }

    /**
     * Proceeds only for the last position, whose item is in PULL_READY_FRESH, with no load pending
     * and a listener set. In a list of 21, position 20 passes and 19 is ignored. The status
     * becomes PULL_REFRESHING at once, and doPullFresh runs 300 ms later.
     */
    public void startPullFresh(int position) {
        if (position != mItems.size() - 1) {
            return;
        }
        Wrapper wrapper = mItems.get(position);
        MESSAGE message = (MESSAGE) wrapper.item;

        if (message.getStatus() != MessageStatus.PULL_READY_FRESH) {
            return;
        }

        if (isPullFreshing) {
            return;
        }

        if (pullFreshListener != null) {
            isPullFreshing = true;
            message.setStatus(MessageStatus.PULL_REFRESHING);

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doPullFresh();
                }
            }, 300);
        }
    }

    /**
     * Runs after the 300 ms delay. It calls the listener only if the last item is still visible,
     * so scrolling away in the meantime skips the load and readies the placeholder for the next
     * pull. It records the current size so pullFreshCompleted can scroll back to it.
     */
    private void doPullFresh() {
        // A missing view or layout manager leaves isPullFreshing true and the placeholder in
        // PULL_REFRESHING.
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // The cast assumes the RecyclerView uses a LinearLayoutManager or a subclass.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        int newLastViewPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (newLastViewPosition == mItems.size() - 1) {//保证刷新前向下滑动了
            oldSize = mItems.size();
            pullFreshListener.onPullFresh();
        } else {
            isPullFreshing = false;
            MESSAGE last = (MESSAGE) mItems.get(mItems.size() - 1).item;
            if (last.getStatus() == MessageStatus.PULL_REFRESHING) {
                last.setStatus(MessageStatus.PULL_READY_FRESH);
            }
        }
    }

    /**
     * Clears the pending flag, gives the last row the final status and scrolls 5 ms later to
     * oldSize - 1. If 21 rows with the placeholder at 20 received 10 older ones at 20..29,
     * position 20 is the first new row. recyclerView must be set.
     */
    public void pullFreshCompleted(MessageStatus status) {
        isPullFreshing = false;
        if (mItems.size() < 1) {
            return;
        }
        Wrapper wrapper = mItems.get(mItems.size() - 1);
        MESSAGE message = (MESSAGE) wrapper.item;
        message.setStatus(status);

        notifyItemChanged(mItems.size() - 1);

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(oldSize - 1);
            }
        }, 5);
    }

    /**
     * Keeps load-more only when the rows overflow the viewport; otherwise the placeholder is
     * marked as having no more.
     */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }

        LinearLayoutManager llm = (LinearLayoutManager) manager;

        if (isFullScreen(llm)) {
            setEnableLoadMore(true);
        } else {
            setEnableLoadMore(false);
        }
    }

    /**
     * False only when both the first and the last rows are completely visible: five rows that all
     * fit give 4 + 1 == 5 and first == 0, so the result is false.
     */
    private boolean isFullScreen(LinearLayoutManager llm) {
        return (llm.findLastCompletelyVisibleItemPosition() + 1) != getItemCount()
                || (llm.findFirstCompletelyVisibleItemPosition() != 0);
    }

    /**
     * Does nothing until a first page with more history has set pullFreshItem. Enabling appends
     * the saved placeholder only if the last row is not already PULL_FRESH; disabling keeps the
     * row but marks it PULL_REFRESH_NO_MORE.
     */
    public void setEnableLoadMore(boolean enable) {
        if (mItems.size() < 1 || pullFreshItem == null) {
            return;
        }
        Wrapper wrapper = mItems.get(mItems.size() - 1);
        MESSAGE message = (MESSAGE) wrapper.item;
        if (message == null) {
            return;
        }
        if (enable) {
            if (message.getType() != MessageType.PULL_FRESH) {
                mItems.add(pullFreshItem);
                notifyItemInserted(mItems.size() - 1);
            }
        } else {
            if (message.getType() == MessageType.PULL_FRESH) {
                message.setStatus(MessageStatus.PULL_REFRESH_NO_MORE);
                notifyItemChanged(mItems.size() - 1);
            }
        }
    }

    /**
     * Matching uses the boxed msgId with List.contains. No notify is sent, so rows show the
     * cleared count only when they are next bound.
     */
    public void updateOtherMsgRead(ArrayList<Long> msgIds){
        for(Wrapper wrapper:mItems){
            MESSAGE message = (MESSAGE) wrapper.item;
            if(msgIds.contains(message.getMsgId())){
                message.setUnRead(0);
            }
        }
    }
    /**
     * Sets the count on the first row with this msgId, then redraws that row only if it is
     * currently visible and bound; off-screen rows pick it up on their next bind. Needs
     * mLayoutManager and recyclerView.
     */
    public void updateMessageUnreadCount(long msgId, int count) {
        if (getItemCount() <= 0 ) {
            return;
        }
        for (Wrapper wrapper : mItems) {
            MESSAGE message = (MESSAGE) wrapper.item;
            if (message.getMsgId() != null && message.getMsgId() == msgId) {
                message.setUnRead(count);
                break;
            }
        }
        int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (lastItemPosition < 0) {
            return;
        }
        int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition < 0 || lastItemPosition < firstItemPosition) {
            return;
        }

        ArrayList<Integer> targetPositions = new ArrayList<>();

        for (int position = firstItemPosition; position <= lastItemPosition; position++) {


            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                continue;
            }
            int viewPosition = position;
            Wrapper<MESSAGE> wrapper = mItems.get(viewPosition);
            MESSAGE message = wrapper.item;
            if (message.getMsgId() != null && message.getMsgId() == msgId) {
                targetPositions.add(viewPosition);
                break;
            }
        }

        if (!targetPositions.isEmpty()) {
            notifyItemChanged(targetPositions.get(0));
        }
    }

    /**
     * Called from doPullFresh when the last row is still visible after the delay; isPullFreshing
     * stays true until pullFreshCompleted runs, so further pulls are ignored meanwhile.
     */
    public interface PullFreshListener {
        void onPullFresh();
    }


}
