/*
 * Backs a timeline list of conference messages, where each row shows a time label, a dot, lines
 * above and below, and text built from the message type. getView reuses rows through a holder
 * stored in the row's tag, and initViewHolder binds one message. The time and dot appear only for
 * header-time messages, and the lines are trimmed at both ends of the list. The type string is
 * mapped to a localized resource, with the member name and, for failed invitations, a reason for
 * the error code formatted in.
 */
package com.lanvilio.callscreen.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilio.callscreen.R;
import com.lanvilio.common.data.ConferenceMessage;
import com.lanvilio.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingMessageListAdapter extends BaseAdapter {

    /**
     * Owned list that is never null after construction; setData copies into it, so later changes
     * to the caller's list do not reach the adapter.
     */
    private List<ConferenceMessage> mMessageDatas;
    private Context mContext;

    public MeetingMessageListAdapter(Context context) {
        mContext = context;
        mMessageDatas = new ArrayList<>();
    }

    /**
     * A null list is ignored and leaves the current rows in place; otherwise the contents are
     * replaced and the list is notified.
     */
    public void setData(List<ConferenceMessage> dataList) {
        if (dataList != null) {
            mMessageDatas.clear();
            mMessageDatas.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (mMessageDatas != null) {
            mMessageDatas.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        if (mMessageDatas != null) {
            return mMessageDatas.size();
        }
        return 0;
    }

    @Override
    public ConferenceMessage getItem(int position) {
        if (mMessageDatas != null) {
            return mMessageDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as its tag, so the findViewById lookups run
        // only when a row is first inflated.
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // attachToRoot is false because the list attaches the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tk_adapter_message_alarm, parent, false);
            mViewHolder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
            mViewHolder.message = (TextView) convertView.findViewById(R.id.tv_message_content);
            mViewHolder.dot = (TextView) convertView.findViewById(R.id.tv_time_dot);
            mViewHolder.upline = convertView.findViewById(R.id.up_line);
            mViewHolder.downline = convertView.findViewById(R.id.down_line);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        initViewHolder(mViewHolder, position);
        return convertView;
    }

    private void initViewHolder(ViewHolder holder, int position) {
        ConferenceMessage messageObj = mMessageDatas.get(position);

        // The time text is set even on rows that hide it; INVISIBLE still reserves the label's
        // space, whereas GONE on the dot frees its space.
        holder.time.setText(TimeUtils.getTime(messageObj.getBornTime()));

        if (messageObj.isHeaderTime()) {
            holder.time.setVisibility(View.VISIBLE);
            holder.dot.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.INVISIBLE);
            holder.dot.setVisibility(View.GONE);
        }
        // The first row hides its upper line and the last row its lower line. With three rows: row
        // 0 hides the upper line, row 1 shows both, row 2 hides the lower line. A single row takes
        // the first branch, so its lower line stays visible.
        if (position == 0) {
            holder.upline.setVisibility(View.INVISIBLE);
            holder.downline.setVisibility(View.VISIBLE);
        } else if (position == mMessageDatas.size() - 1) {
            holder.upline.setVisibility(View.VISIBLE);
            holder.downline.setVisibility(View.INVISIBLE);
        } else {
            holder.upline.setVisibility(View.VISIBLE);
            holder.downline.setVisibility(View.VISIBLE);
        }

        // Message types not listed below leave the text empty.
        String content = "";
        switch (messageObj.getMsgType()) {
            case "removedFromConf":
                content = mContext.getString(R.string.tk_message_type_remove_from_conf);
                break;
            case "confEndedByModerator":
                content = mContext.getString(R.string.tk_message_type_conf_end_by_moderator);
                break;
            case "sendingSpeaking":
                content = mContext.getString(R.string.tk_message_type_sending_speaking);
                break;
            case "cancelledSpeaking":
                content = mContext.getString(R.string.tk_message_type_cancel_speaking);
                break;
            case "speakingBeRefused":
                content = mContext.getString(R.string.tk_message_type_speaking_refused);
                break;
            case "speakingBeAllowed":
                content = mContext.getString(R.string.tk_message_type_speaking_allowed);
                break;
            case "mutedByModerator":
                content = mContext.getString(R.string.tk_message_type_muted_by_moderator);
                break;
            case "unmutedByModerator":
                content = mContext.getString(R.string.tk_message_type_unmuted_by_moderator);
                break;
            case "blockedByModerator":
                content = mContext.getString(R.string.tk_message_type_block_by_moderator);
                break;
            case "unblockedByModerator":
                content = mContext.getString(R.string.tk_message_type_unblock_by_moderator);
                break;
            case "setAsModerator":
                content = mContext.getString(R.string.tk_message_type_set_as_moderator);
                break;
            case "setAsGuest":
                content = mContext.getString(R.string.tk_message_type_set_as_guest);
                break;
            case "setAsLecturer":
                content = mContext.getString(R.string.tk_message_type_set_as_lecturer);
                break;
            case "lecturerBeCancelled":
                content = mContext.getString(R.string.tk_message_type_lecturer_cancel);
                break;
            case "invitedToConf":
                // The member name fills the format argument of this text and of the invite-failed,
                // join and leave texts.
                content = mContext.getString(R.string.tk_message_type_invited_to_conf, messageObj.getName());
                break;
            case "inviteFailed":
                // Each listed code appends its own reason after a comma, e.g. 40007 gives the
                // invite-failed text, then ", ", then the timeout reason; any other code shows the
                // invite-failed text alone.
                switch (Integer.valueOf(messageObj.getErrorCode())) {
                    case 40001:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName())
                                + ", " + mContext.getString(R.string.tk_inivite_error_40001, messageObj.getName());
                        break;
                    case 40004:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName())
                                + ", " + mContext.getString(R.string.tk_inivite_error_40004, messageObj.getName());
                        break;
                    case 40006:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName())
                                + ", " + mContext.getString(R.string.tk_inivite_error_40006, messageObj.getName());
                        break;
                    case 40007:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName())
                                + ", " + mContext.getString(R.string.tk_inivite_error_timeout, messageObj.getName());
                        break;
                    case 400091:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName())
                                + ", " + mContext.getString(R.string.tk_inivite_error_400091, messageObj.getName());
                        break;
                    case 400092:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName())
                                + ", " + mContext.getString(R.string.tk_inivite_error_400092, messageObj.getName());
                        break;
                    case 400093:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName())
                                + ", " + mContext.getString(R.string.tk_inivite_error_400093, messageObj.getName());
                        break;
                    default:
                        content = mContext.getString(R.string.tk_message_type_invite_failed, messageObj.getName());
                        break;
                }
                break;
            case "joinConf":
                content = mContext.getString(R.string.tk_message_type_join_conf, messageObj.getName());
                break;
            case "leaveConf":
                content = mContext.getString(R.string.tk_message_type_leave_conf, messageObj.getName());
                break;
            default:
                break;
        }
        holder.message.setText(content);
    }

    /**
     * Child views of one row, found once when the row is inflated and then rebound for whatever
     * position the row is reused at.
     */
    private static class ViewHolder {
        TextView time;
        TextView message;
        TextView dot;
        View upline;
        View downline;
    }

}
