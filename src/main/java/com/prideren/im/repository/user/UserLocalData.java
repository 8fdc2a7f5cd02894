/*
 * Wraps the database singleton's user and template-user DAOs behind one injectable store. getUser
 * subscribes its query on the dbIO executor, and saveUsers and deleteTemplateUserInfo post their
 * writes to dbIO. The other writes and lookups run synchronously on whatever thread calls them,
 * and allTemplateUserInfos adds no scheduler at all.
 */
package com.prideren.im.repository.user;

import com.orhanobut.logger.Logger;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * @description: 本地数据用户信息
 **/
@Singleton
public class UserLocalData {

    /**
     * Supplies the dbIO executor that moves some reads and writes off the caller's thread.
     */
    private AppExecutors appExecutors;

    @Inject
    public UserLocalData(AppExecutors appExecutors){
        this.appExecutors = appExecutors;
    }

    public void save(UserInfo userInfo){
        AppDataBase.getInstance().userDao().save(userInfo);
    }

    /**
     * Returns the DAO's Maybe with subscribeOn(dbIO), so the query runs on that executor wherever
     * the subscriber sits; the id is logged on every call.
     */
    public Maybe<UserInfo> getUser(String id){
        Logger.d("UserLocalData getUser: " + id);
        return AppDataBase.getInstance().userDao().getUser(id).subscribeOn(Schedulers.from(appExecutors.dbIO()));
    }

    public void saveUsers(List<UserInfo> userInfos) {
        Logger.d(" save ");
        // Queued on dbIO and returns at once, so a getUser issued right after may not yet see
        // these rows.
        appExecutors.dbIO().execute(() -> AppDataBase.getInstance().userDao().save(userInfos));
    }

    /**
     * Runs on the caller's thread; among the template methods only deleteTemplateUserInfo posts
     * its work to dbIO.
     */
    public void saveTemplateUserInfo(TemplateUserInfo info){
        AppDataBase.getInstance().templateUserInfoDao().save(info);
    }

    public void saveTemplateUserInfos(List<TemplateUserInfo> infos){
        AppDataBase.getInstance().templateUserInfoDao().save(infos);
    }

    public void deleteTemplateUserInfo(String uid){
        appExecutors.dbIO().execute(() -> {
            AppDataBase.getInstance().templateUserInfoDao().delete(uid);
        });
    }

    public void clearTemplateUserInfo(){
        AppDataBase.getInstance().templateUserInfoDao().clear();
    }

    public TemplateUserInfo getTemplateUserInfo(String uid){
        return AppDataBase.getInstance().templateUserInfoDao().getTemplateUserInfo(uid);
    }

    public TemplateUserInfo getTemplateUserInfoByPluginId(String pluginId){
        return AppDataBase.getInstance().templateUserInfoDao().getTemplateUserInfoByPluginId(pluginId);
    }

    /**
     * Package-private and without subscribeOn, so the thread is decided by whoever subscribes.
     */
    Maybe<List<TemplateUserInfo>> allTemplateUserInfos(){
        return AppDataBase.getInstance().templateUserInfoDao().allTemplateUser();
    }
}
