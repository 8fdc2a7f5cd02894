// Replaces the app server's group video-meeting endpoints (Api.createVideoMeeting, getAllVideoMeeting): one meeting
// at a time per group, started by a member with the attendees chosen; every member of the group hears of its start and
// end over the IM server (packet 33). The meeting engine itself (the vendor's conference server) is not replaced.
package com.prideren.stub.endpoints;

import com.prideren.im.model.GroupVideoMeetingInfo;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MeetingEndpoints {

    /** the running meetings by group id, of the servers started last */
    private static volatile Map<String, GroupVideoMeetingInfo> meetings = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_NUMBER = new AtomicLong(9100001);

    private MeetingEndpoints() {
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        Map<String, GroupVideoMeetingInfo> running = new ConcurrentHashMap<>();
        meetings = running;
        servers.api.register("createVideoMeeting", request -> {
            StubStore.User user = request.requireUser();
            String gid = request.param("sessionId");
            StubStore.Group group = gid == null ? null : store.group(gid);
            if (group == null || !group.members.contains(user.uid)) {
                throw new ApiServer.ApiError("1101", "您不在该群组中");
            }
            // the app sends the meeting type ("0" video, "1" voice) in the field roomName
            return start(servers, gid, request.param("creatorName"), request.param("roomName"),
                    request.param("members"));
        });
        servers.api.register("getAllVideoMeeting", request -> {
            String uid = request.requireUser().uid;
            List<GroupVideoMeetingInfo> mine = new ArrayList<>();
            for (GroupVideoMeetingInfo info : running.values()) {
                StubStore.Group group = store.group(info.groupId);
                if (group != null && group.members.contains(uid)) {
                    mine.add(info);
                }
            }
            return mine;
        });
    }

    /**
     * A member starts a meeting of the group with the attendees (uids joined by commas): the members hear of it. When
     * one runs already, it is answered with status "already exists" instead.
     */
    public static GroupVideoMeetingInfo start(StubServers servers, String gid, String creatorName, String type,
                                              String uids) {
        Map<String, GroupVideoMeetingInfo> running = meetings;
        GroupVideoMeetingInfo info;
        synchronized (running) {
            GroupVideoMeetingInfo existing = running.get(gid);
            if (existing != null) {
                return copy(existing, GroupVideoMeetingInfo.VIDEO_MEETING_CREATE_STATUS_ALREADY_EXISTS);
            }
            info = new GroupVideoMeetingInfo();
            info.groupId = gid;
            info.uids = uids;
            info.meetingId = String.valueOf(NEXT_NUMBER.getAndIncrement());
            info.meetingName = creatorName + "的视频会议";
            info.type = type;
            info.status = GroupVideoMeetingInfo.VIDEO_MEETING_CREATE_STATUS_OK;
            running.put(gid, info);
        }
        servers.im.pushMeeting(gid, info.meetingId, info.uids, info.type, false);
        return info;
    }

    /** the group's meeting ends (the last attendee left): the members hear of it; false when none was running */
    public static boolean end(StubServers servers, String gid) {
        GroupVideoMeetingInfo info = meetings.remove(gid);
        if (info == null) {
            return false;
        }
        servers.im.pushMeeting(gid, info.meetingId, info.uids, info.type, true);
        return true;
    }

    /** the running meeting of the group, null when none */
    public static GroupVideoMeetingInfo running(String gid) {
        return meetings.get(gid);
    }

    private static GroupVideoMeetingInfo copy(GroupVideoMeetingInfo info, int status) {
        GroupVideoMeetingInfo copy = new GroupVideoMeetingInfo();
        copy.groupId = info.groupId;
        copy.uids = info.uids;
        copy.meetingId = info.meetingId;
        copy.meetingName = info.meetingName;
        copy.type = info.type;
        copy.status = status;
        return copy;
    }
}
