/*
 * List adapter for the member picker. Each row shows the name, with a suffix for the local user,
 * the first department localized through ContactManager, a share-screen icon and a check mark. The
 * head icon is chosen by presenter, talking and lecturer state. The selected state lives on the
 * MeetMember objects, so flags set elsewhere, such as lecturers marked by the loader, also show as
 * checks. mLastSelectItem remembers the member this adapter marked, so the next select can clear
 * it.
 */
package com.lanvilio.callscreen.layerctrl;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.base.CommonAdapter;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.ContactManager;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.MeetMember;
import com.lanvilio.common.data.MeetingSession;

import java.util.List;

public class SelectMemberAdapter extends CommonAdapter<MeetMember> {
    /**
     * Member most recently marked by either select method; cleared on the next select.
     */
    private MeetMember mLastSelectItem;

    public SelectMemberAdapter(Context cx) {
        super(cx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.tk_layctrl_member_item, parent, false);
            holder = new ChildHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.member_icon);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.depart = (TextView) convertView.findViewById(R.id.member_depart);
            holder.select = (ImageView) convertView.findViewById(R.id.member_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        MeetMember meetMember = getItem(position);

        // The suffix is added when isMe matches the member's staffId to the current meeting's own
        // entry.
        if (isMe(meetMember)) {
            String suffix = mContext.getResources().getString(R.string.tk_layctrl_me);
            holder.name.setText(meetMember.name + suffix);
        } else {
            holder.name.setText(meetMember.name);
        }

        // Only the first department is shown. The text is set to empty otherwise so a recycled row
        // does not keep another member's department.
        if (meetMember.depart != null && meetMember.depart.size() > 0) {
            String departName = ContactManager.localizeDepartName(meetMember.depart.get(0).name, meetMember.depart.get(0).i18nKey);
            holder.depart.setText(departName);
        } else {
            holder.depart.setText("");
        }
        // The share icon appears only when both shareVideo and shareSend are set; otherwise it is
        // cleared for recycled rows.
        if (meetMember.shareVideo && meetMember.shareSend) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tk_item_share_screen, 0);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.select.setVisibility(meetMember.isSelected() ? View.VISIBLE : View.GONE);

        updateHeadIcon(holder, meetMember);
        return convertView;
    }

    /**
     * Clears only the member this adapter marked before, then marks the new one. The list
     * refreshes even when the position gives a null item.
     */
    public void select(int position) {
        MeetMember meetMember = getItem(position);
        if (meetMember != null) {

            if (mLastSelectItem != null) {
                mLastSelectItem.setSelected(false);
            }
            meetMember.setSelected(true);
            mLastSelectItem = meetMember;
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the first listed member with the same number and marks that list object instead of the
     * argument. If none matches, the marks stay as they are, but the list still refreshes.
     */
    public void select(MeetMember meetMember) {
        List<MeetMember> meetMembers = getDataList();
        for (MeetMember meetMember1 : meetMembers) {
            if (meetMember1 != null && meetMember1.number.equals(meetMember.number)) {

                if (mLastSelectItem != null) {
                    mLastSelectItem.setSelected(false);
                }
                meetMember1.setSelected(true);
                mLastSelectItem = meetMember1;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Presenter and guest each have a talking and an idle icon, and each has a lecturer variant.
     * The talking icons must be Animatable drawables, because they are cast and started.
     */
    private void updateHeadIcon(ChildHolder holder, MeetMember meetMember) {
        if (meetMember.isPresenter()) {
            if (meetMember.isTalking) {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_presenter_lecture_talking_bg : R.drawable.tk_member_presenter_talking_bg);
                ((Animatable) holder.icon.getDrawable()).start();
            } else {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_presenter_lecture_talking_1 : R.drawable.tk_member_presenter_talking_1);
            }
        } else {
            if (meetMember.isTalking) {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_guest_lecture_talking_bg : R.drawable.tk_member_guest_talking_bg);
                ((Animatable) holder.icon.getDrawable()).start();
            } else {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_guest_lecture_talking_1 : R.drawable.tk_member_guest_talking_1);
            }
        }
    }

    /**
     * Returns false when there is no cached call session or no meeting info. It returns true only
     * when the member has a staffId equal to that of the meeting's own entry.
     */
    private boolean isMe(MeetMember meetMember) {
        CallSession cs = CallManager.getInstance().getCacheSession();
        if (cs == null) {
            return false;
        }
        MeetingSession ms = cs.getMeetingInfo();
        if (ms == null) {
            return false;
        }

        if (meetMember.staffId != null && meetMember.staffId.equals(ms.me.staffId)) {
            return true;
        }
        return false;
    }

    protected class ChildHolder {
        ImageView icon; //头像
        TextView name; // 姓名
        TextView depart; // 部门
        ImageView select; //右边选择图标
    }
}
