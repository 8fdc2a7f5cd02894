/*
 * Handles a group video meeting packet: the body is parsed as YlMeeting.Info, the shared Profile
 * record for that group's meeting is kept in step, and a VideoMeetingEvent is posted on the
 * default EventBus. An OVER status deletes the group's record, and any other status replaces it
 * with one built from the packet. The event is posted in both cases and carries only the group id
 * and the raw status value.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.cache.Profile;
import com.prideren.im.event.VideoMeetingEvent;
import com.prideren.im.model.GroupVideoMeetingInfo;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.YlMeeting;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class VideoMeetingEventProcessor extends BasePacketProcessor {

    @Inject
    public VideoMeetingEventProcessor() {
    }

    @Override
    public byte getType() {
        return 33;
    }

    @Override
    public void process(Packet packet) {
        // Any failure, including a parse error, is caught and logged by the Throwable catch, and
        // then no event is posted.
        try {
            YlMeeting.Info meetingEvent = YlMeeting.Info.parseFrom(packet.getBody());

            if(meetingEvent.getStatus() == YlMeeting.Info.Type.OVER){
                //会议解散
                Profile.getInstance().deleteVideoMeetingInfo(meetingEvent.getGroupId());
            } else {
                //会议开始
                GroupVideoMeetingInfo videoMeetingInfo = new GroupVideoMeetingInfo();
                videoMeetingInfo.uids = meetingEvent.getUids();
                videoMeetingInfo.groupId=meetingEvent.getGroupId();
                videoMeetingInfo.meetingId=meetingEvent.getMeetingId();
                // The packet carries no meeting name, so the stored record always gets an empty
                // one.
                videoMeetingInfo.meetingName="";
                videoMeetingInfo.status=meetingEvent.getStatusValue();
                videoMeetingInfo.type=meetingEvent.getType();
                Profile.getInstance().replaceVideoMeetingInfo(videoMeetingInfo);
            }

            //发送event
            VideoMeetingEvent event = new VideoMeetingEvent();
            // Subscribers see only the group id and numeric status; for OVER, the Profile record
            // is already deleted before the event is posted.
            event.groupId = meetingEvent.getGroupId();
            event.status=meetingEvent.getStatusValue();
            EventBus.getDefault().post(event);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
