/*
 * Combines the local store and the remote API into one entry point for user data. User reads
 * prefer the database and fall back to the network, writing network results back locally. Errors
 * in user lookups are replaced by a placeholder UserInfo holding only the id. The other remote
 * calls turn an empty reply into an empty list or string, so subscribers see onSuccess instead of
 * bare completion.
 */
package com.prideren.im.repository.user;

import android.text.TextUtils;

import com.prideren.im.api.entity.UserOnlineInfo;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.ui.main.mine.CommonPhoneNumberBean;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MultipartBody;

/**
 * @description: User的仓库数据访问类
 **/
@Singleton
public class UserRepository {

    private UserLocalData userLocalData;

    private UserRemoteData userRemoteData;

    private AppExecutors appExecutors;

    @Inject
    public UserRepository(UserLocalData userLocalData, UserRemoteData userRemoteData, AppExecutors appExecutors){
        this.userLocalData = userLocalData;
        this.userRemoteData = userRemoteData;
        this.appExecutors = appExecutors;
    }


    /**
     * Synchronous; in getUser and syncUser it runs on the networkIO thread delivering the remote
     * result.
     */
    public void save(UserInfo userInfo){
        userLocalData.save(userInfo);
    }

    public void saveUsers(List<UserInfo> userInfos) {
        userLocalData.saveUsers(userInfos);
    }

    /**
     * 从本地数据库没有获取到数据：
     * 1.从远程获取数据
     * 2.保存到本地数据库
     * 3.缓存用户信息到内存中
     */
    public Maybe<UserInfo> getUser(String id){
        // A cached row counts only if both name and email are non-empty; otherwise filter empties
        // the local Maybe and switchIfEmpty subscribes to the remote call. For example, a row with
        // a name but an empty email is ignored and refetched. A remote success is saved and put
        // into Profile's in-memory cache. Any error yields getEmptyUser(id), so the Maybe
        // completes empty only when neither source has the user. The DAO query still runs on dbIO,
        // since the inner subscribeOn is closer to the source.
        return userLocalData.getUser(id)
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .filter(userInfo -> userInfo != null && !TextUtils.isEmpty(userInfo.getName()) && !TextUtils.isEmpty(userInfo.getEmail()))
                .switchIfEmpty(userRemoteData.getUser(id).doOnSuccess(userInfo -> {
                    save(userInfo);
                    Profile.getInstance().setInfo(userInfo);
                }))
                .onErrorReturn(throwable -> getEmptyUser(id));
    }

    /**
     * 结合本地数据库和网络请求后台数据
     */
    public Flowable<UserInfo> syncUser(String id){
        // Concat emits the local row first, if any, and starts the remote call only after the
        // local Maybe finishes, so observers get cached data and then a refresh. The remote result
        // is saved but, unlike in getUser, not put into Profile. An error in either source ends
        // the stream with one placeholder user.
        return Maybe.concat(userLocalData.getUser(id),
                userRemoteData.getUser(id).doOnSuccess(userInfo-> save(userInfo)))
                .filter(userInfo -> userInfo != null)
                .onErrorReturn(throwable -> getEmptyUser(id));
    }

    public Maybe<List<UserInfo>> searchUser(String searchKey, int pageNum, int pageSize){
        // Each successful page is written locally through saveUsers, which queues the insert on
        // dbIO.
        return userRemoteData.searchUser(searchKey,pageNum,pageSize)
                .doOnSuccess(userInfo -> saveUsers(userInfo));
    }

    /**
     * Placeholder carrying only the id, so callers get an object keyed by the id instead of an
     * error.
     */
    private UserInfo getEmptyUser(String id){
        UserInfo userInfo = new UserInfo();
        userInfo.setId(id);
        return userInfo;
    }

    public Maybe<String> uploadHeadImage(String url, List<MultipartBody.Part> partList) {
        // An empty upload reply becomes an empty string.
        return userRemoteData.uploadHeadImage(url, partList).subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .defaultIfEmpty(new String(""));
    }

    public Maybe<List<CommonPhoneNumberBean>> getCommonPhoneNumbers() {
        return userRemoteData.getCommonPhoneNumbers().defaultIfEmpty(new ArrayList<>());
    }

    public Maybe<ArrayList<UserOnlineInfo>> checkUserOnline(String uid) {
        return userRemoteData.checkUserOnline(uid).defaultIfEmpty(new ArrayList<>());
    }

    public Maybe<List<TemplateUserInfo>> getTemplateUserInfo() {
        // The downloaded list is written on dbIO, off the network thread delivering it. Because
        // doOnSuccess comes before defaultIfEmpty, an empty reply becomes an empty list and is not
        // saved.
        return userRemoteData.getTemplateUserInfo().doOnSuccess(userInfos -> {
            appExecutors.dbIO().execute(() -> userLocalData.saveTemplateUserInfos(userInfos));
        }).defaultIfEmpty(new ArrayList<>());
    }

    /**
     * Runs the DAO lookup on the calling thread and returns its result directly.
     */
    public TemplateUserInfo getTemplateUserInfoByPluginId(String pluginId){
        return userLocalData.getTemplateUserInfoByPluginId(pluginId);
    }

    public Maybe<List<TemplateUserInfo>> getAllLocalTemplateUser(){
        return userLocalData.allTemplateUserInfos().defaultIfEmpty(new ArrayList<>());
    }

    /**
     * Same synchronous lookup as above, keyed by uid.
     */
    public TemplateUserInfo getTemplateUserInfo(String uid){
        return userLocalData.getTemplateUserInfo(uid);
    }
}
