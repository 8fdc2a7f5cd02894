/*
 * Adapter for a list of meetings. Each row shows the organiser name, a status icon, the title, an
 * optional address and the start-to-end time. Meetings in progress get a join button, and meetings
 * not yet started get a button that opens details. Rows are bound from the adapter's own meetings
 * list, which updateMeetingsList replaces. Button clicks are forwarded to MeetingItemListener with
 * the row's Meeting.
 */
package com.prideren.im.ui.videomeeting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.common.data.Meeting;
import com.lanvilio.common.data.MeetingMember;
import com.prideren.im.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingListAdapter extends ArrayAdapter<Meeting> {

    /**
     * This is the same list handed to the superclass. getCount and getItem read it directly, and
     * updateMeetingsList refills it in place.
     */
    private List<Meeting> meetings;
    private Context context;
    private LayoutInflater layoutInflater;
    MeetingItemListener meetingItemListener;

    public MeetingListAdapter(@NonNull Context context, int resource, @NonNull List<Meeting> objects,MeetingItemListener meetingItemListener) {
        super(context, resource, objects);
        meetings = objects;
        if(meetings == null){
            meetings = new ArrayList<>();
        }
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.meetingItemListener = meetingItemListener;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        if(convertView == null){
            view = layoutInflater.inflate(R.layout.item_video_meeting,parent,false);
        }else {
            view = convertView;
        }
        // Child lookups are cached in the view tag so recycled rows skip findViewById.
        VideoMeetingViewHolder viewHolder = (VideoMeetingViewHolder) view.getTag();
        if(viewHolder==null){
            viewHolder = new VideoMeetingViewHolder();
            viewHolder.headImageView = view.findViewById(R.id.headImageView);
            viewHolder.createrNameTextView = view.findViewById(R.id.createrNameTextView);
            viewHolder.meetingStatusImageView = view.findViewById(R.id.meetingStatusImageView);
            viewHolder.meetingThemeTextView = view.findViewById(R.id.meetingThemeTextView);
            viewHolder.meetingTimeTextView = view.findViewById(R.id.meetingTimeTextView);
            viewHolder.meetingAddressTextView = view.findViewById(R.id.meetingAddressTextView);
            viewHolder.joinMeetingButton = view.findViewById(R.id.joinMeetingButton);
            viewHolder.meetingNotStartButton = view.findViewById(R.id.meetingNotStartButton);
        }

        Meeting meeting = getItem(position);
        long startTime = meeting.getStartTime();
        // Any meeting starting within five minutes, or already started, is forced to state 0 on
        // the Meeting object itself, so the join button shows. For example, a start 3 minutes away
        // gives 180000 < 300000 and becomes 0, while a start 10 minutes away keeps its own state.
        if(startTime - System.currentTimeMillis()<5 * 60 * 1000){
            meeting.setState(0);
        }

        // State 0 shows the in-progress icon and the join button, and state 1 shows the
        // not-started icon and the detail button. Other values change neither.
        switch (meeting.getState()){
            case 0:
                viewHolder.meetingStatusImageView.setImageResource(R.drawable.icon_meeting_talking);
                viewHolder.meetingNotStartButton.setVisibility(View.GONE);
                viewHolder.joinMeetingButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.meetingStatusImageView.setImageResource(R.drawable.icon_meeting_not_start);
                viewHolder.meetingNotStartButton.setVisibility(View.VISIBLE);
                viewHolder.joinMeetingButton.setVisibility(View.GONE);
                break;
        }
        // A null member list also leaves the organiser name blank.
        MeetingMember creater = null;
        if(meeting.getMemberList() != null){
            ArrayList<MeetingMember> members = meeting.getMemberList();
            for(MeetingMember member: members){
                // If several members are organizers, the last one found wins. If there is none,
                // the name text is cleared.
                if(TextUtils.equals(member.mRole,"organizer")){
                    creater = member;
                }
            }
        }
        if(creater!=null){
            viewHolder.createrNameTextView.setText(creater.mName);
        }else {
            viewHolder.createrNameTextView.setText("");
        }
        viewHolder.meetingThemeTextView.setText("主题："+meeting.getTitle());

        // The address row is hidden when empty and shown again when set, because a recycled row
        // may arrive hidden.
        if(TextUtils.isEmpty(meeting.getAddress())){
            viewHolder.meetingAddressTextView.setVisibility(View.GONE);
        }else {
            viewHolder.meetingAddressTextView.setText("地点："+meeting.getAddress());
            viewHolder.meetingAddressTextView.setVisibility(View.VISIBLE);
        }

        viewHolder.meetingTimeTextView.setText("时间："+formatTime(meeting));
        // Listeners are reattached on each bind, so a recycled row's buttons act on the meeting
        // now shown, not the one it last held.
        viewHolder.joinMeetingButton.setOnClickListener(v -> {
            if(meetingItemListener!=null){
                meetingItemListener.joinMeting(meeting);
            }
        });

        viewHolder.meetingNotStartButton.setOnClickListener(v -> {
            if(meetingItemListener!=null){
                meetingItemListener.showMeetingDetail(meeting);
            }
        });

        view.setTag(viewHolder);
        return view;
    }

    /**
     * Formats the start and end with the same month, day, hour and minute pattern in the device's
     * default time zone, joined by " ~ ". A new formatter is built on each call.
     */
    private String formatTime(Meeting meeting) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date(meeting.getStartTime());
        String startTime = sdf.format(date);
        return startTime+" ~ "+sdf.format(new Date(meeting.getEndTime()));
    }

    @Override
    public int getCount() {
        return meetings.size();
    }

    @Nullable
    @Override
    public Meeting getItem(int position) {
        return meetings.get(position);
    }

    /**
     * Replaces the contents in place and redraws; the caller's list is copied, not kept.
     */
    public void updateMeetingsList(List<Meeting> meetings) {
        this.meetings.clear();
        this.meetings.addAll(meetings);
        notifyDataSetChanged();
    }

    /**
     * joinMeting fires from the join button of in-progress rows, and showMeetingDetail fires from
     * the not-started button.
     */
    public interface MeetingItemListener{
        void joinMeting(Meeting meeting);
        void showMeetingDetail(Meeting meeting);
    }


    public static class VideoMeetingViewHolder {

        public ImageView headImageView;
        public TextView createrNameTextView;
        public ImageView meetingStatusImageView;
        public TextView meetingThemeTextView;
        public TextView meetingTimeTextView;
        public TextView meetingAddressTextView;
        public TextView joinMeetingButton;
        public TextView meetingNotStartButton;

    }
}
