package com.prideren.im.api;

import com.prideren.im.api.entity.AppCustomMessageList;
import com.prideren.im.api.entity.CheckAppUpgradeResult;
import com.prideren.im.api.entity.FeedBackOptionBean;
import com.prideren.im.api.entity.MailSidResponse;
import com.prideren.im.api.entity.MessageReadInfo;
import com.prideren.im.api.entity.OutIamUserInfo;
import com.prideren.im.api.entity.UserOnlineInfo;
import com.prideren.im.db.entity.Group;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMessageContentDetailBean;
import com.prideren.im.h5.bean.GetAppCollectionBean;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.model.GroupVideoMeetingInfo;
import com.prideren.im.model.PdfFileInfo;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.ui.chat.entity.OfflineMsg;
import com.prideren.im.ui.chat.entity.SyncMsg;
import com.prideren.im.ui.main.mine.CommonPhoneNumberBean;
import com.prideren.im.ui.serviceno.ServiceNumberHisData;
import com.prideren.im.ui.startup.SplashAdEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's HTTP API, relative to URL.BASE_WS_NEW. Every answer is the BaseData envelope; the types
 * below are those of its data (BaseDataConverterFactory unwraps it), and an answer without data
 * completes the Maybe empty. headMap is ApiInterceptor.getAppTraceHeadMap(..): ApiInterceptor turns
 * it into a trace record and adds the session token.
 */
public interface Api {

    // ---- account ----

    @FormUrlEncoded
    @POST("api/user/login")
    Maybe<OutIamUserInfo> login(@FieldMap Map<String, String> params, @HeaderMap Map<String, String> headMap);

    @POST("api/user/logout")
    Maybe<Object> doLogout(@HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/user/register")
    Maybe<Object> register(@Field("uid") String uid, @Field("birthday") String birthday,
                           @Field("password") String password, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/user/reset-password")
    Maybe<Object> resetPassword(@Field("uid") String uid, @Field("birthday") String birthday,
                                @Field("deviceId") String deviceId, @Field("password") String password,
                                @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/user/unbind-code")
    Maybe<Object> getSms(@Field("mobile") String mobile, @Field("uid") String uid,
                         @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/user/unbind")
    Maybe<Object> unbindDevice(@Field("mobile") String mobile, @Field("accountNo") String accountNo,
                               @Field("appId") String appId, @Field("deviceId") String deviceId,
                               @Field("code") String code, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/user/push-token")
    Maybe<Object> updatePushToken(@Field("token") String token, @Field("channelToken") String channelToken,
                                  @Field("deviceType") int deviceType, @HeaderMap Map<String, String> headMap);

    @GET("api/user/online-devices")
    Maybe<ArrayList<Integer>> onlineDevices(@HeaderMap Map<String, String> headMap);

    @POST("api/user/logout-pc")
    Maybe<Object> logoutPC(@HeaderMap Map<String, String> headMap);

    // ---- users and organisation ----

    @GET("api/user/info")
    Maybe<List<UserInfo>> getUser(@Query("uid") String uid, @HeaderMap Map<String, String> headMap);

    @GET("api/user/search")
    Maybe<List<UserInfo>> search(@Query("key") String key, @Query("pageNum") int pageNum,
                                 @Query("pageSize") int pageSize, @HeaderMap Map<String, String> headMap);

    /**
     * url is URL.UPLOAD_HEADER_ICON; the answer's data is the new avatar address.
     */
    @Multipart
    @POST
    Maybe<String> uploadHeadImage(@Url String url, @Part List<MultipartBody.Part> parts,
                                  @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/user/sign")
    Maybe<Object> updateSign(@Field("sign") String sign, @HeaderMap Map<String, String> headMap);

    @GET("api/user/common-phones")
    Maybe<List<CommonPhoneNumberBean>> getCommonPhoneNumbers(@Query("appId") String appId,
                                                            @HeaderMap Map<String, String> headMap);

    @GET("api/user/online")
    Maybe<ArrayList<UserOnlineInfo>> checkUserOnline(@Query("uid") String uid, @HeaderMap Map<String, String> headMap);

    @GET("api/user/templates")
    Maybe<List<TemplateUserInfo>> getTemplateUserInfo(@HeaderMap Map<String, String> headMap);

    @GET("api/org/top")
    Maybe<List<OrgInfo>> topOrgInfo(@HeaderMap Map<String, String> headMap);

    @GET("api/org/children")
    Maybe<List<OrgInfo>> listOrgInfo(@Query("parentId") String parentId, @HeaderMap Map<String, String> headMap);

    @GET("api/ad/list")
    Maybe<List<SplashAdEntity>> getAd(@Query("position") int position, @Query("empNo") String empNo,
                                      @HeaderMap Map<String, String> headMap);

    // ---- groups ----

    @GET("api/group/list")
    Maybe<List<GroupInfo>> listGroup(@HeaderMap Map<String, String> headMap);

    @GET("api/group/info")
    Maybe<Group> getGroupInfo(@Query("gid") String gid, @HeaderMap Map<String, String> headMap);

    /**
     * uids: the members' ids separated by commas; the answer's data is the new group's id.
     */
    @FormUrlEncoded
    @POST("api/group/create")
    Maybe<Long> createGroup(@Field("name") String name, @Field("uids") String uids,
                            @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/group/quit")
    Maybe<Object> quitGroup(@Field("gid") String gid, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/group/add-users")
    Maybe<Object> groupAddUsers(@Field("gid") String gid, @Field("uids") String uids,
                                @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/group/remove-users")
    Maybe<Object> removeGorupMember(@Field("gid") String gid, @Field("uids") String uids,
                                    @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/group/update")
    Maybe<Object> updateGroup(@Field("gid") String gid, @Field("name") String name, @Field("avatar") String avatar,
                              @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/group/notice")
    Maybe<Object> updateGroupAnnouncement(@Field("gid") String gid, @Field("notice") String notice,
                                          @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/group/join")
    Maybe<Object> joinGroupByQrcode(@Field("gid") String gid, @HeaderMap Map<String, String> headMap);

    /**
     * data 1 when the user is a member of the group, 0 when not.
     */
    @GET("api/group/is-member")
    Maybe<Integer> isInGroup(@Query("gid") long gid, @HeaderMap Map<String, String> headMap);

    // ---- sessions and messages (sessionId in the server's form, IdUtil.getSessionId) ----

    @FormUrlEncoded
    @POST("api/msg/clean")
    Maybe<Object> clean(@Field("sessionId") String sessionId, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/msg/read")
    Maybe<Object> readMsg(@Field("sessionId") String sessionId, @HeaderMap Map<String, String> headMap);

    /**
     * Up to pageSize messages of the session (base64 of Chat.Rev), older than endId when it is given.
     */
    @GET("api/msg/sync")
    Maybe<SyncMsg> syncMsg(@Query("sessionId") String sessionId, @Query("pageSize") int pageSize,
                           @Query("startId") Long startId, @Query("endId") Long endId,
                           @HeaderMap Map<String, String> headMap);

    /**
     * sessionIds: comma separated.
     */
    @GET("api/msg/offline")
    Maybe<List<OfflineMsg>> offlineMsg(@Query("sessionIds") String sessionIds, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/msg/withdraw")
    Maybe<Object> withdrawMsg(@Field("msgId") long msgId, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/msg/read-receipt")
    Maybe<Object> readMessages(@Field("msgId") String msgId, @HeaderMap Map<String, String> headMap);

    @GET("api/msg/read-info")
    Maybe<List<MessageReadInfo>> getMsgReadInfo(@Query("msgId") String msgId, @HeaderMap Map<String, String> headMap);

    /**
     * remind 0 turns notifications of the session off, 1 on; an empty sessionId is the global switch.
     */
    @FormUrlEncoded
    @POST("api/msg/remind")
    Maybe<Object> msgRemind(@Field("sessionId") String sessionId, @Field("remind") int remind,
                            @Field("device") int device, @HeaderMap Map<String, String> headMap);

    @GET("api/msg/remind-list")
    Maybe<List<MsgNotRemind>> remindList(@Query("device") int device, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/session/delete")
    Maybe<Object> delSession(@Field("sessionId") String sessionId, @HeaderMap Map<String, String> headMap);

    /**
     * top 1 pins the session, 0 unpins it.
     */
    @FormUrlEncoded
    @POST("api/session/top")
    Maybe<String> sessionTop(@Field("sessionId") String sessionId, @Field("top") int top,
                             @HeaderMap Map<String, String> headMap);

    @GET("api/session/top-list")
    Maybe<List<String>> sessionTopList(@HeaderMap Map<String, String> headMap);

    // ---- video meetings ----

    @GET("api/meeting/password")
    Maybe<String> getVideoMeetingPwd(@HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/meeting/create")
    Maybe<GroupVideoMeetingInfo> createVideoMeeting(@Field("sessionId") String sessionId,
                                                    @Field("creatorName") String creatorName,
                                                    @Field("roomName") String roomName,
                                                    @Field("members") String members,
                                                    @HeaderMap Map<String, String> headMap);

    @GET("api/meeting/list")
    Maybe<List<GroupVideoMeetingInfo>> getAllVideoMeeting(@HeaderMap Map<String, String> headMap);

    // ---- service numbers ----

    /**
     * focus 1: the numbers the user follows, 0: the others.
     */
    @GET("api/serviceno/list")
    Maybe<List<ServiceNumberBean>> getServiceNumberList(@Query("focus") int focus, @HeaderMap Map<String, String> headMap);

    @GET("api/serviceno/detail")
    Maybe<ServiceNumberBean> getServiceNumberDetail(@Query("serId") int serId, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/serviceno/subscribe")
    Maybe<Object> subscribeServiceNumber(@Field("focus") int focus, @Field("serId") int serId,
                                         @HeaderMap Map<String, String> headMap);

    @GET("api/serviceno/history")
    Maybe<ServiceNumberHisData> getServiceNumberHistory(@Query("serId") int serId, @Query("pageNum") int pageNum,
                                                        @HeaderMap Map<String, String> headMap);

    @GET("api/serviceno/content")
    Maybe<ServiceNumberMessageContentDetailBean> getServiceNumberMessageContent(@Query("serId") int serId,
                                                                                @Query("materialId") int materialId,
                                                                                @Query("idx") int idx,
                                                                                @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/serviceno/send")
    Maybe<ServiceNumberMessageBean> sendMessageToServiceNumber(@Field("serId") int serId, @Field("content") String content,
                                                               @HeaderMap Map<String, String> headMap);

    @GET("api/serviceno/menu")
    Maybe<Object> getServiceNumberMenuInfo(@Query("serId") int serId, @Query("menuId") int menuId,
                                           @HeaderMap Map<String, String> headMap);

    // ---- H5 app catalogue (H5Repository) ----

    /**
     * All apps by category for this app version.
     */
    @GET("api/h5/widgets")
    Maybe<ArrayList<AppCategory>> getAppWidgets(@Query("appVersion") String appVersion, @HeaderMap Map<String, String> headMap);

    /**
     * The user's favourite apps: pluginIds, comma separated identifiers.
     */
    @GET("api/h5/collection")
    Maybe<GetAppCollectionBean> getAppCollection(@HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/h5/collection")
    Maybe<Object> saveAppCollections(@Field("pluginIds") String pluginIds, @HeaderMap Map<String, String> headMap);

    /**
     * The apps set up for the user's Mine tab: pluginIds, comma separated identifiers.
     */
    @GET("api/h5/custom-apps")
    Maybe<GetAppCollectionBean> getCustomApps(@HeaderMap Map<String, String> headMap);

    // ---- app ----

    @GET("api/app/upgrade")
    Maybe<CheckAppUpgradeResult> checkUpgrade(@Query("os") String os, @HeaderMap Map<String, String> headMap);

    @GET("api/app/feedback-options")
    Maybe<List<FeedBackOptionBean>> getFeedBackOptions(@Query("appId") String appId, @HeaderMap Map<String, String> headMap);

    @FormUrlEncoded
    @POST("api/app/feedback")
    Maybe<Object> saveMyFeedBack(@Field("appId") String appId, @Field("deviceId") String deviceId,
                                 @Field("deviceName") String deviceName, @Field("osName") String osName,
                                 @Field("osVersion") String osVersion, @Field("appVersion") String appVersion,
                                 @Field("content") String content, @Field("optionId") String optionId,
                                 @HeaderMap Map<String, String> headMap);

    // ---- home message flow (MessageFlowRepository) ----

    @GET("api/home/cards")
    Maybe<List<CardInfo>> getHomeCard(@HeaderMap Map<String, String> headMap);

    @GET("api/app/custom-message")
    Maybe<AppCustomMessageList> getAppCustomMessageList(@Query("appId") String appId, @Query("userId") String userId,
                                                        @HeaderMap Map<String, String> headMap);

    @GET("api/mail/sid")
    Maybe<MailSidResponse> getMailSid(@HeaderMap Map<String, String> headMap);

    /**
     * appIds: comma separated ids of the apps whose messages the user wants.
     */
    @FormUrlEncoded
    @POST("api/app/custom-message")
    Maybe<Object> saveAppCustomMessage(@Field("appId") String appId, @Field("appIds") String appIds,
                                       @HeaderMap Map<String, String> headMap);

    @GET("api/app/virtual-location-apps")
    Maybe<String> getVirtualLocationAppList(@HeaderMap Map<String, String> headMap);

    /**
     * log: the gzip+base64 JSON of the trace records (AppTraceRepository.sendAppTrace).
     */
    @FormUrlEncoded
    @POST("api/app/traces")
    Maybe<Object> sendAppTraces(@Field("appId") String appId, @Field("compress") int compress,
                                @Field("log") String log, @HeaderMap Map<String, String> headMap);

    @GET("api/cloud/share-permission")
    Maybe<String> checkSharePermission(@Query("empNo") String empNo);

    /**
     * url is URL.PDF_FILE_URL: asks for a PDF rendering of the document at fileUrl.
     */
    @GET
    Maybe<PdfFileInfo> getPdfFileUrl(@Url String url, @Query("from") String from, @Query("docType") String docType,
                                     @Query("fileUrl") String fileUrl, @Query("fileName") String fileName,
                                     @Query("openWith") String openWith, @HeaderMap Map<String, String> headMap);
}
