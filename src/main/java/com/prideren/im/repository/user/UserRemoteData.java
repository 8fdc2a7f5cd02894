/*
 * Issues user-related HTTP calls through the injected Api and returns each result as an RxJava
 * Maybe. Every call attaches a trace-header map built from a tag and a calling screen name. Each
 * routes failures through ErrorInterceptor with onErrorResumeNext and subscribes on the networkIO
 * executor, so the request runs off the caller's thread. Only getUser reshapes the reply, turning
 * a list response into a single user.
 */
package com.prideren.im.repository.user;

import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.entity.UserOnlineInfo;
import com.prideren.im.common.URL;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.ui.main.mine.CommonPhoneNumberBean;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MultipartBody;

/**
 * @description: 后台的用户数据
 **/
@Singleton
public class UserRemoteData {

    /**
     * Network interface whose methods return Maybe streams that the methods below decorate.
     */
    private Api api;

    private AppExecutors appExecutors;

    @Inject
    public UserRemoteData(Api api, AppExecutors appExecutors){
        this.api = api;
        this.appExecutors = appExecutors;
    }


    /**
     * The server answers with a list. An empty reply becomes an empty list,
     * RxUtil.getFromList4Maybe turns that list into the single UserInfo, and the requested id is
     * written onto the result, overriding whatever id the payload carried.
     */
    public Maybe<UserInfo> getUser(String id){
        return api.getUser(id, ApiInterceptor
                .getAppTraceHeadMap("eyutong_info_contacts", "userRemoteData",""))
                        .onErrorResumeNext( new ErrorInterceptor<>())
                        .defaultIfEmpty(new ArrayList<>())
                        .flatMap(RxUtil.getFromList4Maybe())
                        .doOnSuccess(userInfo -> userInfo.setId(id))
                .doOnError(throwable -> { })
                        .subscribeOn(Schedulers.from(appExecutors.networkIO()));

    }

    /**
     * pageNum and pageSize are passed to the server unchanged.
     */
    public Maybe<List<UserInfo>> searchUser(String searchKey,int pageNum,int pageSize){
        return api.search(searchKey,pageNum,pageSize, ApiInterceptor
                .getAppTraceHeadMap("eyutong_contact_search_online", "ContactSearchActivity",""))
                .onErrorResumeNext( new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

    /**
     * url is the upload target chosen by the caller, not a fixed endpoint; the Maybe yields
     * whatever string the server returns.
     */
    public Maybe<String> uploadHeadImage(String url, List<MultipartBody.Part> partList){
        return api.uploadHeadImage(url, partList, ApiInterceptor
                .getAppTraceHeadMap("eyutong_upload_head_icon", "MyInfoActivity",""))
                        .onErrorResumeNext( new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

    /**
     * Sends the fixed URL.APPID with the request.
     */
    public Maybe<List<CommonPhoneNumberBean>> getCommonPhoneNumbers() {
        return api.getCommonPhoneNumbers(URL.APPID, ApiInterceptor
                .getAppTraceHeadMap("eyutong_common_phone_number", "CommonPhoneNumberActivity",""))
                        .onErrorResumeNext( new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

    /**
     * Returns ArrayList rather than List, matching the Api signature.
     */
    public Maybe<ArrayList<UserOnlineInfo>> checkUserOnline(String uid){
        return api.checkUserOnline(uid, ApiInterceptor
                .getAppTraceHeadMap("eyutong_check_user_online", "MessageChatActivity",""))
                        .onErrorResumeNext( new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

    /**
     * Caching of this list locally is left to UserRepository.getTemplateUserInfo.
     */
    public Maybe<List<TemplateUserInfo>> getTemplateUserInfo(){
        return api.getTemplateUserInfo(ApiInterceptor
                .getAppTraceHeadMap("eyutong_get_template_user_info", "MessageFlowFragment",""))
                .onErrorResumeNext( new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }
}
