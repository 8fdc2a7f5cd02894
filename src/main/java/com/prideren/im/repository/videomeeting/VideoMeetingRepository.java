/*
 * Wraps three video-meeting API calls so each runs on the network-IO executor and delivers its
 * result on the Android main thread. The two getters hand a Maybe back to the caller.
 * getAllVideoMeetings subscribes by itself and pushes the resulting list into the Profile cache.
 * Each request carries a trace header map built from an event name and a screen name.
 */
package com.prideren.im.repository.videomeeting;

import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.cache.Profile;
import com.prideren.im.model.GroupVideoMeetingInfo;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VideoMeetingRepository {

    private AppExecutors appExecutors;
    private Api api;


    @Inject
    public VideoMeetingRepository(AppExecutors appExecutors, Api api) {
        this.appExecutors = appExecutors;
        this.api = api;
    }

    /**
     * An empty response becomes an empty string, so subscribers get onSuccess rather than only
     * onComplete.
     */
    public Maybe<String> getVideoMeetingPwd() {
        return api.getVideoMeetingPwd(ApiInterceptor.getAppTraceHeadMap("eyutong_video_meeting_pwd", "MainActivity", "")).subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread()).defaultIfEmpty(new String(""));
    }

    /**
     * When the call completes without a value, subscribers receive a newly constructed
     * GroupVideoMeetingInfo instead.
     */
    public Maybe<GroupVideoMeetingInfo> createVideoMeetingInfo(String sessionId, String creatorName, String roomName, String membersList) {
        return api.createVideoMeeting(sessionId, creatorName, roomName, membersList
                , ApiInterceptor.getAppTraceHeadMap("eyutong_create_video_meeting", "MessageChatActivity", "")).subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread()).defaultIfEmpty(new GroupVideoMeetingInfo());
    }

    /**
     * Returns nothing to the caller, and an empty response still reaches Profile, as an empty
     * list.
     */
    public void getAllVideoMeetings() {
        api.getAllVideoMeeting(ApiInterceptor.getAppTraceHeadMap("eyutong_get_all_video_meeting", "MainActivity", "")).subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread()).defaultIfEmpty(new ArrayList<>()).subscribe(
                infos -> {
                    Profile.getInstance().updateVideoMeetingInfos(infos);
                }, throwable -> {

                }
        );
    }

}
