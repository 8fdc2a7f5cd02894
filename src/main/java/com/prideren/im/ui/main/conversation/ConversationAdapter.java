/*
 * Binds conversation rows and refreshes single on-screen rows when user or group details change.
 * onBindViewHolder sets the pinned or normal background and renders emoji in the content text. It
 * also stores each row's adapter position as a view tag under R.id.conversation_item. updateInfo
 * and updateCurrentInfo read that tag back from the visible child views to find the matching
 * Conversation, so they rely on every visible row having been bound. Only rows between the first
 * and last visible positions are searched; rows off screen pick up fresh data on their next bind.
 */
package com.prideren.im.ui.main.conversation;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.im.R;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.entity.Conversation;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.msglist.emoji.EmojiDisplay;
import com.prideren.im.msglist.keyboard.utils.EmoticonsKeyboardUtils;
import com.prideren.im.ui.widget.EmojiEndTextView;

import java.util.List;

public class ConversationAdapter extends BaseRecyclerViewAdapter<Conversation> {
    public void del(String sessionId, ChatType chatType) {
    }

    /**
     * Scans the visible rows for the one whose chat type and session id both match, notifies that
     * single row and stops at the first hit. For example, with positions 3 to 7 visible, child
     * views 0 to 4 are read, and a match on child 2 notifies position 4.
     */
    public void updateInfo(String sessionId, ChatType chatType) {
        if (getItemCount() <= 0) {
            return;
        }

        Logger.d("updateUserInfo : " + sessionId);
        // The cast requires the RecyclerView to use a LinearLayoutManager; any other layout
        // manager throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // A negative value means no item is currently laid out, so there is nothing on screen to
        // refresh.
        if (lastVisibleItem < 0) {
            return;
        }

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                //子视图下标从0开始，按第一个可见项偏移
                View view = getLayoutManager().getChildAt(i - firstVisibleItem);

                // Unboxes the position tag written in onBindViewHolder; a child that was never
                // bound has no tag, and unboxing it would fail.
                int position = (int) view.getTag(R.id.conversation_item);
                Conversation conversation = getItem(position);

                if (chatType  == conversation.getChatType() && sessionId.equals(conversation.getSessionId())) {
                    // Notifies the visible index i, not the tagged position read from the view.
                    notifyItemChanged(i);

                    Logger.d("updateUserInfo : " + sessionId + "命中");
                    break;
                }
            }
        }
    }

    /**
     * Refreshes at most one visible row for a changed user. G rows match when the user is the
     * conversation's fromId; P rows match when the user id equals the session id. A P match stops
     * the scan at once, while G matches keep scanning, so the last matching G row wins unless a P
     * match comes first.
     */
    public void updateCurrentInfo(UpdateUser updateUser) {
        if (getItemCount() <= 0) {
            return ;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItem < 0) {
            return ;
        }

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
            // -1 marks that no row matched; in that case nothing is notified.
            int updatePos = -1;

            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                //子视图下标从0开始，按第一个可见项偏移
                View view = getLayoutManager().getChildAt(i - firstVisibleItem);

                // Skips child indexes that the layout manager does not currently hold.
                if (view != null) {
                    int position = (int) view.getTag(R.id.conversation_item);
                    Conversation conversation = getItem(position);

                    //刷新群资料，只能刷新群成员
                    if (conversation.getChatType() == ChatType.G ) {
                        if (TextUtils.equals(updateUser.userInfo.getId(), conversation.getFromId())) {
                            updatePos = position;
                        }
                    } else if (conversation.getChatType() == ChatType.P) {
                        if (TextUtils.equals(conversation.getSessionId(), updateUser.userInfo.getId())) {
                            updatePos = position;
                            break;
                        }
                    }
                }
            }

            if (updatePos != -1) {
                notifyItemChanged(updatePos);
            }
        }
    }



    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        //置顶背景

        Conversation conversation = getItem(position);

        // A top value of 1 marks a pinned conversation; any other value gets the normal ripple
        // background. Both branches set a background because recycled views keep the previous
        // row's background otherwise.
        if (conversation.getTop() == 1) {
            holder.binding.getRoot().setBackgroundResource(R.drawable.bg_top_conversation);
        } else {
            holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        }

        //表情
        EmojiEndTextView emojiEndTextView = holder.binding.getRoot().findViewById(R.id.content);
        // Copies the content into a mutable builder so EmojiDisplay.filterFromResource can apply
        // emoji spans sized to the text view's font height.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(conversation.getSpannerContent());
        Spannable span = EmojiDisplay.filterFromResource(emojiEndTextView.getContext(),
                spannableStringBuilder,
                EmoticonsKeyboardUtils.getFontHeight(emojiEndTextView));
        emojiEndTextView.setText(span);

        // Re-tagged on every bind, so a recycled view always carries its current position for the
        // lookups in updateInfo and updateCurrentInfo.
        holder.itemView.setTag(R.id.conversation_item, position);
    }


    /**
     * Delegates to the base class updateData with false as its second argument.
     */
    public void updateConversations(List<Conversation> conversations) {
        updateData(conversations, false);
    }
}
