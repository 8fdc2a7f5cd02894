/*
 * Builds request objects for conference, call, meeting-schedule and account operations and submits
 * each through LogicTask.query, returning the matching response object. Every method follows the
 * same path: create the request, attach a parameter object (or, for a few, a string or nothing),
 * copy the caller's arguments onto it, then pass the request with a response class to query. The
 * class keeps no state between calls, so the methods do not depend on each other's call order.
 * Arguments are copied as given, except for the null attendee list in disableMemberSpeaker and the
 * fixed values set in refuseIncomingCall and modifyConferenceLayout.
 */
package com.lanvilio.vcm.logic.util;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.request.AllowSpeakerRequestRequest;
import com.lanvilio.vcm.logic.request.AnswerChannelCallRequest;
import com.lanvilio.vcm.logic.request.CancelInviteRequest;
import com.lanvilio.vcm.logic.request.DelConfIDHistoryRequest;
import com.lanvilio.vcm.logic.request.DelayToRemindMeetingScheduleRequest;
import com.lanvilio.vcm.logic.request.DisableMemberSpeakerRequest;
import com.lanvilio.vcm.logic.request.GetAccountNatInfoRequest;
import com.lanvilio.vcm.logic.request.GetChangeMemberInfoRequest;
import com.lanvilio.vcm.logic.request.GetConfGlobalInfoRequest;
import com.lanvilio.vcm.logic.request.GetConfIDHistoryRequest;
import com.lanvilio.vcm.logic.request.GetConfMsgListRequest;
import com.lanvilio.vcm.logic.request.GetConfShareInfoRequest;
import com.lanvilio.vcm.logic.request.GetConfTimeInfoRequest;
import com.lanvilio.vcm.logic.request.GetDepartByNumberRequest;
import com.lanvilio.vcm.logic.request.GetEntityByMeetingIDRequest;
import com.lanvilio.vcm.logic.request.GetMeetingResourceInfoRequest;
import com.lanvilio.vcm.logic.request.GetMemberInfoListRequest;
import com.lanvilio.vcm.logic.request.GetOperateResultListRequest;
import com.lanvilio.vcm.logic.request.GetSipLineStateRequest;
import com.lanvilio.vcm.logic.request.GetTreeNodeInfoByIdsRequest;
import com.lanvilio.vcm.logic.request.IsMajorMeetingShceduleRequest;
import com.lanvilio.vcm.logic.request.IsSupportAddRtmpUserRequest;
import com.lanvilio.vcm.logic.request.IsSupportMeetNowRequest;
import com.lanvilio.vcm.logic.request.IsSupportShceduleRequest;
import com.lanvilio.vcm.logic.request.JoinConfByConfIDRequest;
import com.lanvilio.vcm.logic.request.JoinInConferenceRequest;
import com.lanvilio.vcm.logic.request.LockConferenceRequest;
import com.lanvilio.vcm.logic.request.LoginInCloudAuthRequest;
import com.lanvilio.vcm.logic.request.MediaDumpAudioRequest;
import com.lanvilio.vcm.logic.request.MemberSilenceRequest;
import com.lanvilio.vcm.logic.request.ModifyConfRoleRequest;
import com.lanvilio.vcm.logic.request.ModifyConferenceLayoutRequest;
import com.lanvilio.vcm.logic.request.MuteMemberVideoRequest;
import com.lanvilio.vcm.logic.request.RefuseIncomingCallRequest;
import com.lanvilio.vcm.logic.request.ReloadMeetingShceduleRequest;
import com.lanvilio.vcm.logic.request.RemoveConfMemberRequest;
import com.lanvilio.vcm.logic.request.SetMemberLecturerRequest;
import com.lanvilio.vcm.logic.request.UpgradeToConfRequest;
import com.lanvilio.vcm.logic.response.AllowSpeakerRequestResponse;
import com.lanvilio.vcm.logic.response.AnswerChannelCallResponse;
import com.lanvilio.vcm.logic.response.CancelInviteResponse;
import com.lanvilio.vcm.logic.response.DelayToRemindMeetingScheduleResponse;
import com.lanvilio.vcm.logic.response.DisableMemberSpeakerResponse;
import com.lanvilio.vcm.logic.response.GetAccountNatInfoResponse;
import com.lanvilio.vcm.logic.response.GetChangeMemberInfoResponse;
import com.lanvilio.vcm.logic.response.GetConfGlobalInfoResponse;
import com.lanvilio.vcm.logic.response.GetConfIDHistoryResponse;
import com.lanvilio.vcm.logic.response.GetConfMsgListResponse;
import com.lanvilio.vcm.logic.response.GetConfShareInfoResponse;
import com.lanvilio.vcm.logic.response.GetConfTimeInfoResponse;
import com.lanvilio.vcm.logic.response.GetDepartByNumberResponse;
import com.lanvilio.vcm.logic.response.GetEntityByMeetingIDResponse;
import com.lanvilio.vcm.logic.response.GetMeetingResourceInfoResponse;
import com.lanvilio.vcm.logic.response.GetMemberInfoListResponse;
import com.lanvilio.vcm.logic.response.GetOperateResultListResponse;
import com.lanvilio.vcm.logic.response.GetSipLineStateResponse;
import com.lanvilio.vcm.logic.response.GetTreeNodeInfoByIdsResponse;
import com.lanvilio.vcm.logic.response.IsMajorMeetingShceduleResponse;
import com.lanvilio.vcm.logic.response.IsSupportAddRtmpUserResponse;
import com.lanvilio.vcm.logic.response.IsSupportMeetNowResponse;
import com.lanvilio.vcm.logic.response.IsSupportShceduleResponse;
import com.lanvilio.vcm.logic.response.JoinConfByConfIDResponse;
import com.lanvilio.vcm.logic.response.JoinInConferenceResponse;
import com.lanvilio.vcm.logic.response.LockConferenceResponse;
import com.lanvilio.vcm.logic.response.LoginInCloudAuthResponse;
import com.lanvilio.vcm.logic.response.MediaDumpAudioResponse;
import com.lanvilio.vcm.logic.response.MemberSilenceResponse;
import com.lanvilio.vcm.logic.response.ModifyConfRoleResponse;
import com.lanvilio.vcm.logic.response.ModifyConferenceLayoutResponse;
import com.lanvilio.vcm.logic.response.MuteMemberVideoResponse;
import com.lanvilio.vcm.logic.response.RefuseIncomingCallResponse;
import com.lanvilio.vcm.logic.response.ReloadMeetingShceduleResponse;
import com.lanvilio.vcm.logic.response.RemoveConfMemberResponse;
import com.lanvilio.vcm.logic.response.SetMemberLecturerResponse;
import com.lanvilio.vcm.logic.response.UpgradeToConfResponse;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so every method is an independent request builder and
 * nothing carries over from one call to the next.
 */
public class LogicManager {

    /**
     * 获取最近加入成功会议历史
     */
    public static GetConfIDHistoryResponse getConfIDHistory() {
        GetConfIDHistoryRequest request = new GetConfIDHistoryRequest();
        // This request takes no inputs, so its param is set to a string rather than to a Param
        // object like most requests in this class.
        request.setParam("");
        // The class literal chooses the type that query returns, so each method's return type and
        // the class passed here must stay in step when either is changed.
        return LogicTask.query(request, GetConfIDHistoryResponse.class);
    }

    /**
     * 删除会议ID历史记录
     * @param strConfId
     */
    public static void deleteConfIDHistory(String strConfId) {
        DelConfIDHistoryRequest request = new DelConfIDHistoryRequest();
        DelConfIDHistoryRequest.Param param = new DelConfIDHistoryRequest.Param();
        // The Param is attached before it is filled, and the next line sets the conference id
        // through getParam(), relying on that call returning the object attached here.
        request.setParam(param);
        request.getParam().setStrConfId(strConfId);
        // The generic Model class is requested and the result is dropped, and the method returns
        // void, so callers cannot tell from here whether the history entry was deleted.
        LogicTask.query(request, Model.class);
    }

    /**
     * 使用ID加入会议
     *
     * @param strConfID
     *            会议号或会议URI
     * @param strPassword
     *            会议密码
     * @param strName
     *            用户显示名称
     * @param strServer
     *            服务器地址
     * @param bOpenCamera
     *            入会是否打开相机
     * @param bOpenMic
     *            入会是否打开麦克风
     * @param serverType
     *            服务器类型
     */
    public static JoinConfByConfIDResponse joinConfByConfID(String strConfID,
                                                            String strPassword, String strName, String strServer,
                                                            boolean bOpenCamera, boolean bOpenMic, String serverType) {
        // Unlike most methods here, the Param is filled as a local variable and attached only at
        // the end, so the setters act on it directly rather than through getParam().
        JoinConfByConfIDRequest request = new JoinConfByConfIDRequest();
        JoinConfByConfIDRequest.Param param = new JoinConfByConfIDRequest.Param();
        // Each argument maps one-to-one onto a Param field, with serverType landing in
        // strServerType; no argument is checked or replaced, so nulls reach the setters unchanged.
        param.setStrConfID(strConfID);
        param.setStrPassword(strPassword);
        param.setStrName(strName);
        param.setStrServer(strServer);
        param.setBOpenCamera(bOpenCamera);
        param.setBOpenMic(bOpenMic);
        param.setStrServerType(serverType);
        request.setParam(param);
        return LogicTask.query(request, JoinConfByConfIDResponse.class);
    }

    /**
     * 主持人同意与会者提交发言申请(同意/拒绝与会者申请发言)
     *
     * @param callId
     *            会议callID
     * @param allow
     *            是否允许同意还是拒绝
     * @param userId
     *            申请发言的与会者
     * @return
     */
    public static AllowSpeakerRequestResponse allowSpeak(final int callId,
                                                         boolean allow, ArrayList<String> userId) {
        AllowSpeakerRequestRequest request = new AllowSpeakerRequestRequest();
        // The Param must be attached before the getParam() setters below, which all act on the
        // object installed here; most methods in this class repeat this attach-then-fill order.
        request.setParam(new AllowSpeakerRequestRequest.Param());
        request.getParam().setBAllow(allow);
        request.getParam().setNCallId(callId);
        // The user list is passed as given, including null; compare disableMemberSpeaker, which
        // replaces a null list with an empty one before sending.
        request.getParam().setUsersId(userId);
        return LogicTask.query(request, AllowSpeakerRequestResponse.class);
    }

    /**
     * 主持人对于与会者发出的邀请点击取消
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static CancelInviteResponse cancelInvite(final int callId) {
        CancelInviteRequest request = new CancelInviteRequest();
        request.setParam(new CancelInviteRequest.Param());
        // Only the call id is sent; no member list is part of this request.
        request.getParam().setNCallId(callId);
        return LogicTask.query(request, CancelInviteResponse.class);
    }

    /**
     * 主持人对于与会者发出的静音请求
     *
     * @param callId
     *            会议callID
     * @param listAttendees
     *            所有的与会者,可以是一个与会者,也可以是多个,针对不同的需求选择
     * @param bMute
     *            是否是静音
     * @return
     */
    public static DisableMemberSpeakerResponse disableMemberSpeaker(
            final int callId, ArrayList<String> listAttendees, boolean bMute) {
        DisableMemberSpeakerRequest request = new DisableMemberSpeakerRequest();
        request.setParam(new DisableMemberSpeakerRequest.Param());
        request.getParam().setNCallId(callId);

        // A null attendee list becomes a fresh empty list so the Param never receives null; a
        // non-null list, even an empty one, is sent as is. For example, disableMemberSpeaker(5,
        // null, true) sends callId 5, usersId [] and bMute true.
        ArrayList<String> list = (listAttendees == null) ? new ArrayList<String>()
                : listAttendees;
        request.getParam().setUsersId(list);
        // Both values of bMute travel in this one request, so the same method serves muting and
        // unmuting.
        request.getParam().setBMute(bMute);
        return LogicTask.query(request, DisableMemberSpeakerResponse.class);
    }

    /**
     * 获取与会者列表发生改变的Idx列表
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static GetChangeMemberInfoResponse getChangeMemberInfo(final int callId) {
        GetChangeMemberInfoRequest request = new GetChangeMemberInfoRequest();
        request.setParam(new GetChangeMemberInfoRequest.Param());
        // The request is keyed only by call id; it carries no index or member filter.
        request.getParam().setNCallId(callId);
        return LogicTask.query(request, GetChangeMemberInfoResponse.class);
    }

    /**
     * 根据索引id获取消息列表
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static GetConfMsgListResponse getConfMsgList(final int callId,
                                                        int indexId) {
        GetConfMsgListRequest request = new GetConfMsgListRequest();
        request.setParam(new GetConfMsgListRequest.Param());
        request.getParam().setNCallId(callId);
        // The indexId argument becomes the start index (nStartIndex) of the list read; neither it
        // nor callId is range-checked here.
        request.getParam().setNStartIndex(indexId);
        return LogicTask.query(request, GetConfMsgListResponse.class);
    }

    /**
     * 根据电话号码，返回相关的屏显信息
     *
     * @param number
     *            号码
     * @return
     */
    public static GetDepartByNumberResponse getDepartByNumber(String number) {
        GetDepartByNumberRequest request = new GetDepartByNumberRequest();
        request.setParam(new GetDepartByNumberRequest.Param());
        // The number is forwarded as a string unchanged, with no formatting or trimming before the
        // lookup.
        request.getParam().setStrNumber(number);
        return LogicTask.query(request, GetDepartByNumberResponse.class);
    }

    /**
     * 获取指定与会者基本信息列表
     *
     * @param callId
     *            会议callID
     * @param listAttendees
     *            只返回需要的与会者
     * @return
     */
    public static GetMemberInfoListResponse getMemberInfoList(
            final int callId, ArrayList<String> listAttendees) {
        GetMemberInfoListRequest request = new GetMemberInfoListRequest();
        request.setParam(new GetMemberInfoListRequest.Param());
        request.getParam().setNCallId(callId);
        // Unlike disableMemberSpeaker, listAttendees is not null-checked here, so a null list
        // reaches setUsersId as null.
        request.getParam().setUsersId(listAttendees);
        return LogicTask.query(request, GetMemberInfoListResponse.class);
    }

    /**
     * 获取所有与会者基本信息列表
     *
     * @param callId
     *            会议callID
     * @return 列表为空代表获取所有的与会者
     */
    public static GetMemberInfoListResponse getMemberInfoList(final int callId) {
        GetMemberInfoListRequest request = new GetMemberInfoListRequest();
        request.setParam(new GetMemberInfoListRequest.Param());
        request.getParam().setNCallId(callId);
        // A fresh empty list is sent instead of null; an empty list is what asks for every
        // attendee, and that is the only difference from the two-argument overload.
        request.getParam().setUsersId(new ArrayList<String>());
        return LogicTask.query(request, GetMemberInfoListResponse.class);
    }
    /**
     * 获取ID与会者基本信息
     *
     * @param callId
     *            会议callID
     * @param userId
     *            列表应为空或是一个与会者个体的ID
     * @return
     */
    public static GetMemberInfoListResponse getMemberInfo(final int callId,
                                                          String userId) {
        GetMemberInfoListRequest request = new GetMemberInfoListRequest();
        request.setParam(new GetMemberInfoListRequest.Param());
        request.getParam().setNCallId(callId);
        // Wraps the single id in a one-element list so the member-list request can be reused; a
        // null userId yields a list holding one null, not an empty list, so it does not turn into
        // a request for all attendees.
        ArrayList<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);
        request.getParam().setUsersId(userIdList);
        return LogicTask.query(request, GetMemberInfoListResponse.class);
    }

    /**
     * 获取主持人对与会者的操作结果
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static GetOperateResultListResponse getOperateResultList(
            final int callId) {
        GetOperateResultListRequest request = new GetOperateResultListRequest();
        request.setParam(new GetOperateResultListRequest.Param());
        // Only the call id is sent, so the results cover the whole call rather than a chosen set
        // of members.
        request.getParam().setNCallId(callId);
        return LogicTask.query(request, GetOperateResultListResponse.class);
    }

    /**
     * 主持人锁定会议
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static LockConferenceResponse lockConference(final int callId,
                                                        final boolean isLock) {
        LockConferenceRequest request = new LockConferenceRequest();
        request.setParam(new LockConferenceRequest.Param());
        request.getParam().setNCallId(callId);
        // isLock false goes through the same request with bLockConf false, so this method both
        // locks and unlocks the conference.
        request.getParam().setBLockConf(isLock);
        return LogicTask.query(request, LockConferenceResponse.class);
    }

    /**
     * 主持人禁言
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static MemberSilenceResponse memberSilence(final int callId,
                                                      ArrayList<String> attendees, boolean bSilence) {
        MemberSilenceRequest request = new MemberSilenceRequest();
        request.setParam(new MemberSilenceRequest.Param());
        request.getParam().setNCallId(callId);
        // The attendee list is forwarded without a null check, and bSilence chooses between
        // silencing and lifting it within the same request.
        request.getParam().setUsersId(attendees);
        request.getParam().setBSilence(bSilence);
        return LogicTask.query(request, MemberSilenceResponse.class);
    }

    /**
     * 设置与会者角色
     *
     * @param callId
     *            会议callID
     * @param userRole
     *            host,guest
     * @return
     */
    public static ModifyConfRoleResponse modifyConfRole(final int callId,
                                                        ArrayList<String> attendees, String userRole) {
        ModifyConfRoleRequest request = new ModifyConfRoleRequest();
        request.setParam(new ModifyConfRoleRequest.Param());
        request.getParam().setNCallId(callId);
        request.getParam().setUsersId(attendees);
        // userRole is copied verbatim; nothing here limits it to the values listed in the Javadoc,
        // so any string reaches the Param.
        request.getParam().setUserRole(userRole);
        return LogicTask.query(request, ModifyConfRoleResponse.class);
    }

    /**
     * 主持人对使用者的屏幕disable
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static MuteMemberVideoResponse muteMemberVideo(final int callId,
                                                          ArrayList<String> attendees, boolean bMuteVideo) {
        MuteMemberVideoRequest request = new MuteMemberVideoRequest();
        request.setParam(new MuteMemberVideoRequest.Param());
        request.getParam().setNCallId(callId);
        request.getParam().setUsersId(attendees);
        // bMuteVideo true and false both use this request, and the attendee list is forwarded
        // without a null check.
        request.getParam().setBMuteVideo(bMuteVideo);
        return LogicTask.query(request, MuteMemberVideoResponse.class);
    }

    /**
     * 主持人把使用者踢出此会议
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static RemoveConfMemberResponse removeConfMember(final int callId,
                                                            ArrayList<String> attendees) {
        RemoveConfMemberRequest request = new RemoveConfMemberRequest();
        request.setParam(new RemoveConfMemberRequest.Param());
        request.getParam().setNCallId(callId);
        // The attendee list is forwarded unchanged, null included; the call id selects the
        // conference the members are removed from.
        request.getParam().setUsersId(attendees);
        return LogicTask.query(request, RemoveConfMemberResponse.class);
    }

    /**
     * 设置@与会者能够发言
     *
     * @param callId
     *            会议callID
     * @param listAttendees
     *            只对这些与会者发生作用
     * @param bAllow
     *            是否允许
     * @return
     */
    public static SetMemberLecturerResponse setMemberLecturer(
            final int callId, ArrayList<String> listAttendees, boolean bAllow) {
        SetMemberLecturerRequest request = new SetMemberLecturerRequest();
        request.setParam(new SetMemberLecturerRequest.Param());
        request.getParam().setNCallId(callId);
        request.getParam().setUsersId(listAttendees);
        // bAllow is stored as bLecturer, so the argument and field names differ; true and false
        // both go through this one request.
        request.getParam().setBLecturer(bAllow);
        return LogicTask.query(request, SetMemberLecturerResponse.class);
    }

    /**
     * 邀请与会者,升级到会议
     *
     * @param callId
     *            会议callID
     * @param isVideoConf
     *            是否视频会议
     * @param listInviteMember
     *            邀请的与会者
     * @return
     */
    public static UpgradeToConfResponse upgradeToConf(final int callId,
                                                      boolean isVideoConf, ArrayList<String> listInviteMember) {
        UpgradeToConfRequest request = new UpgradeToConfRequest();
        request.setParam(new UpgradeToConfRequest.Param());
        request.getParam().setNCallId(callId);
        // isVideoConf is stored as bVideoConf, and the invitee list is forwarded unchanged,
        // without a null or duplicate check.
        request.getParam().setBVideoConf(isVideoConf);
        request.getParam().setListInviteMember(listInviteMember);
        return LogicTask.query(request, UpgradeToConfResponse.class);
    }

    /**
     * 接听会议呼叫
     *
     * @param callId
     *            要接听的会议callID，呼入和好友呼叫时有效
     * @param isVideo
     *            接听是否打开视频
     * @return
     */
    public static AnswerChannelCallResponse answerChannelCall(final int callId,
                                                              boolean isVideo) {
        AnswerChannelCallRequest request = new AnswerChannelCallRequest();
        request.setParam(new AnswerChannelCallRequest.Param());
        request.getParam().setNCallId(callId);
        // isVideo is stored as bVideo; the same request serves audio-only and video answers.
        request.getParam().setBVideo(isVideo);
        return LogicTask.query(request, AnswerChannelCallResponse.class);
    }

    /**
     * 获取会议GlobalInfo,包括: 会议ID 会议密码 相对会议密码
     *
     * @param callId
     *            会议callID
     * @return
     */
    public static GetConfGlobalInfoResponse getConfGlobalInfo(final int callId) {
        GetConfGlobalInfoRequest request = new GetConfGlobalInfoRequest();
        request.setParam(new GetConfGlobalInfoRequest.Param());
        // Only the call id is sent; the conference id and passwords come back in the response.
        request.getParam().setNCallId(callId);
        return LogicTask.query(request, GetConfGlobalInfoResponse.class);
    }

    /**
     * 点击延迟提醒
     *
     * @param strMeeting
     *            会议号
     * @param strSchedule
     *            会议ID
     * @return
     */
    public static DelayToRemindMeetingScheduleResponse delayToRemindMeetingSchedule(
            String strMeeting, String strSchedule) {
        DelayToRemindMeetingScheduleRequest request = new DelayToRemindMeetingScheduleRequest();
        request.setParam(new DelayToRemindMeetingScheduleRequest.Param());
        // strMeeting goes to strMeetingId and strSchedule to strScheduleId; both are plain
        // Strings, so swapped arguments at a call site compile silently and send the ids in the
        // wrong fields.
        request.getParam().setStrMeetingId(strMeeting);
        request.getParam().setStrScheduleId(strSchedule);
        return LogicTask.query(request, DelayToRemindMeetingScheduleResponse.class);
    }

    /**
     * 是否是主要的会议提醒
     *
     * @param strMeeting
     *            会议号
     * @param strSchedule
     *            会议ID
     * @return
     */
    public static IsMajorMeetingShceduleResponse isMajorMeetingShcedule(
            String strMeeting, String strSchedule) {
        IsMajorMeetingShceduleRequest request = new IsMajorMeetingShceduleRequest();
        request.setParam(new IsMajorMeetingShceduleRequest.Param());
        // Uses the same meeting-id and schedule-id mapping as delayToRemindMeetingSchedule, so the
        // argument order must match there as well.
        request.getParam().setStrMeetingId(strMeeting);
        request.getParam().setStrScheduleId(strSchedule);
        return LogicTask.query(request, IsMajorMeetingShceduleResponse.class);
    }

    /**
     * 是否支持即时会议
     *
     * @return
     */
    public static IsSupportMeetNowResponse isSupportMeetNow() {
        IsSupportMeetNowRequest request = new IsSupportMeetNowRequest();
        // Like getConfIDHistory, this no-input request gets a string param instead of a Param
        // object.
        request.setParam("");
        return LogicTask.query(request, IsSupportMeetNowResponse.class);
    }

    /**
     * 是否支持会议通知
     *
     * @return
     */
    public static IsSupportShceduleResponse isSupportShcedule() {
        IsSupportShceduleRequest request = new IsSupportShceduleRequest();
        // Same string-param form as isSupportMeetNow; nothing from the caller is sent.
        request.setParam("");
        return LogicTask.query(request, IsSupportShceduleResponse.class);
    }

    /**
     * 获取会议时间信息
     *
     * @return
     */
    public static GetConfTimeInfoResponse getConfTimeInfo(final int callId) {
        GetConfTimeInfoRequest request = new GetConfTimeInfoRequest();
        request.setParam(new GetConfTimeInfoRequest.Param());
        // Only the call id is sent; no time range is passed in.
        request.getParam().setNCallId(callId);
        return LogicTask.query(request, GetConfTimeInfoResponse.class);
    }

    /**
     * 点击“拒绝”来电是被呼入
     *
     * @param idCall
     *            call id
     * @return
     */
    public static RefuseIncomingCallResponse refuseIncomingCall(int idCall) {
        RefuseIncomingCallRequest request = new RefuseIncomingCallRequest();
        request.setParam(new RefuseIncomingCallRequest.Param());
        request.getParam().setIdCall(idCall);
        // The timeout flag is always false here, because this path is the user refusing the call
        // rather than an unanswered call timing out.
        request.getParam().setBHangupByTimeOut(false);
        // SIP 486 Busy Here
        request.getParam().setNReason(486);
        return LogicTask.query(request, RefuseIncomingCallResponse.class);
    }

    /**
     * 加入到即时通知会议
     *
     * @param conferenceNumber
     *            会议号
     * @param entity
     *            实体ID
     * @param uri
     *
     * @param subject
     *            conference subject
     * @param isVideo
     *            is video
     * @param members
     *            inviteMembers
     * @return
     */
    public static JoinInConferenceResponse joinInMeeting(
            String conferenceNumber, String entity, String uri,
            String subject, boolean isVideo, ArrayList<String> members) {
        JoinInConferenceRequest request = new JoinInConferenceRequest();
        request.setParam(new JoinInConferenceRequest.Param());
        // All six arguments are copied onto the Param: isVideo as bVideoCall, members as
        // listInviteMember, and the four strings into their matching fields; members is not
        // null-checked.
        request.getParam().setBVideoCall(isVideo);
        request.getParam().setListInviteMember(members);
        request.getParam().setStrConferenceNumber(conferenceNumber);
        request.getParam().setStrEntity(entity);
        request.getParam().setStrUri(uri);
        request.getParam().setStrSubject(subject);
        return LogicTask.query(request, JoinInConferenceResponse.class);
    }

    /**
     * 是否支持添加Rtmp用户
     *
     * @return
     */
    public static IsSupportAddRtmpUserResponse isSupportAddRtmpUser() {
        IsSupportAddRtmpUserRequest request = new IsSupportAddRtmpUserRequest();
        // No setParam call is made here, so the request goes to query without any param set by
        // this method.
        return LogicTask.query(request, IsSupportAddRtmpUserResponse.class);
    }

    /**
     * 获取会议资源信息
     *
     * @return
     */
    public static GetMeetingResourceInfoResponse getMeetingResourceInfo() {
        GetMeetingResourceInfoRequest request = new GetMeetingResourceInfoRequest();
        // As with isSupportAddRtmpUser, the request is sent without this method setting a param.
        return LogicTask.query(request, GetMeetingResourceInfoResponse.class);
    }

    /**
     * 设置音频的dump
     *
     * @param bEnableDump
     * @param strFilePath
     * @return
     */
    public static MediaDumpAudioResponse mediaDumpAudio(boolean bEnableDump, String strFilePath) {
        MediaDumpAudioRequest request = new MediaDumpAudioRequest();
        request.setParam(new MediaDumpAudioRequest.Param());
        // The dump flag and the file path are independent; strFilePath is forwarded even when
        // bEnableDump is false.
        request.getParam().setBEnableDump(bEnableDump);
        request.getParam().setStrFilePath(strFilePath);
        return LogicTask.query(request, MediaDumpAudioResponse.class);
    }

    /**
     * 修改会议布局
     *
     * @param callId
     * @param maxView
     * @param videoLayoutMode
     * @param presentUri
     * @param hasPresent
     * @return
     */
    public static ModifyConferenceLayoutResponse modifyConferenceLayout(final int callId, int maxView, String videoLayoutMode, String presentUri, boolean hasPresent) {
        ModifyConferenceLayoutRequest request = new ModifyConferenceLayoutRequest();
        request.setParam(new ModifyConferenceLayoutRequest.Param());
        // This request names its call-id field iCallId rather than the nCallId used by most
        // requests here.
        request.getParam().setICallId(callId);
        request.getParam().setIMaxView(maxView);
        // The video layout value is fixed at 1 whatever the arguments; for example, callId 7 and
        // maxView 4 produce iCallId 7, iMaxView 4 and iVideoLayout 1.
        request.getParam().setIVideoLayout(1);
        // A new LayoutInfo must be attached before the next three lines, which fill it through
        // getLayoutInfo(): hasPresent becomes the presenter flag, videoLayoutMode the layout type
        // and presentUri the exclusive URI.
        request.getParam().setLayoutInfo(new ModifyConferenceLayoutRequest.Param.LayoutInfo());
        request.getParam().getLayoutInfo().setBPresenter(hasPresent);
        request.getParam().getLayoutInfo().setStrConfLayoutType(videoLayoutMode);
        request.getParam().getLayoutInfo().setStrExclusiveUri(presentUri);
        return LogicTask.query(request, ModifyConferenceLayoutResponse.class);

    }

    /**
     * 获取线路注册状态
     *
     * @param accountId
     * @return
     */
    public static GetSipLineStateResponse getSipLineState(int accountId) {
        GetSipLineStateRequest request = new GetSipLineStateRequest();
        request.setParam(new GetSipLineStateRequest.Param());
        // The accountId argument is stored as the line id, so the SIP line is chosen by the
        // account number.
        request.getParam().setILineId(accountId);
        return LogicTask.query(request, GetSipLineStateResponse.class);
    }

    /**
     * 获取nat信息
     *
     * @param accountId
     * @return
     */
    public static GetAccountNatInfoResponse getAccountNatInfo(final int accountId) {
        GetAccountNatInfoRequest request = new GetAccountNatInfoRequest();
        request.setParam(new GetAccountNatInfoRequest.Param());
        // accountId is copied into the accountID field, and nothing else is sent.
        request.getParam().setAccountID(accountId);
        return LogicTask.query(request, GetAccountNatInfoResponse.class);
    }

    /**
     * 获取RTMP信息
     *
     * @param callId
     * @return
     */
    public static GetConfShareInfoResponse getConfRTMPInfo(final int callId) {

        // Although the method is named for RTMP, it builds a conference share-info request keyed
        // by iCallId and returns GetConfShareInfoResponse.
        GetConfShareInfoRequest request = new GetConfShareInfoRequest();
        request.setParam(new GetConfShareInfoRequest.Param());
        request.getParam().setICallId(callId);
        return LogicTask.query(request, GetConfShareInfoResponse.class);
    }

    /**
     * 通过MeetingId获取实体
     *
     * @param strMeetingId
     * @return
     */
    public static GetEntityByMeetingIDResponse getEntityByMeetingId(String strMeetingId) {
        GetEntityByMeetingIDRequest request = new GetEntityByMeetingIDRequest();
        request.setParam(new GetEntityByMeetingIDRequest.Param());
        // The meeting id string is forwarded unchanged; no check is made for null or empty values.
        request.getParam().setStrMeetingId(strMeetingId);
        return LogicTask.query(request, GetEntityByMeetingIDResponse.class);
    }

    /**
     * 重新加载会议通知
     *
     * @return
     */
    public static ReloadMeetingShceduleResponse reloadMeetingShcedule() {
        ReloadMeetingShceduleRequest request = new ReloadMeetingShceduleRequest();
        // Same string-param form as the other no-input requests; no schedule filter is sent.
        request.setParam("");
        return LogicTask.query(request, ReloadMeetingShceduleResponse.class);
    }

    /**
     * 云认证成功
     *
     * @param number
     * @param password
     * @param randomKey
     * @param rememberPassword
     * @return
     */
    public static LoginInCloudAuthResponse loginInCloudAuth(String number, String password, String randomKey, boolean rememberPassword, String strServer, String proxyServer) {
        LoginInCloudAuthRequest request = new LoginInCloudAuthRequest();
        request.setParam(new LoginInCloudAuthRequest.Param());
        // The six arguments map onto the Param one-to-one; number, password and randomKey are
        // forwarded exactly as given, with no processing in this method.
        request.getParam().setBRememberPwd(rememberPassword);
        request.getParam().setStrNumber(number);
        request.getParam().setStrPassword(password);
        request.getParam().setStrProxyServer(proxyServer);
        request.getParam().setStrServer(strServer);
        request.getParam().setStrRandomKey(randomKey);
        return LogicTask.query(request, LoginInCloudAuthResponse.class);
    }

    /**
     * 获取组织树结点中ids
     *
     * @param ids
     * @return
     */
    public static GetTreeNodeInfoByIdsResponse getTreeNodeInfoByIds(ArrayList<String> ids) {
        GetTreeNodeInfoByIdsRequest request = new GetTreeNodeInfoByIdsRequest();
        request.setParam(new GetTreeNodeInfoByIdsRequest.Param());
        // The id list is forwarded unchanged, with no deduplication or null check, so duplicates
        // and a null list reach the Param as given.
        request.getParam().setListOrgNodeIds(ids);
        return LogicTask.query(request, GetTreeNodeInfoByIdsResponse.class);
    }
}
