/*
 * Wraps the group endpoints of Api and the group, user, conversation and chat-record tables of
 * AppDataBase behind RxJava Maybe chains. Most reads ask the server first on the networkIO
 * executor and fall back to the stored rows when nothing arrives; member lists instead check the
 * table first and go to the server only when it is empty. Writes send the request and, on success,
 * mirror the change into the database on the dbIO executor and sometimes into the Profile cache.
 * Database tasks are queued with execute() and never awaited, so a subscriber can see success
 * before the local rows change.
 */
package com.prideren.im.repository.group;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.ImgApi;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.UploadUtil;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared instance is injected everywhere; apart from the three collaborators set in the
 * constructor it keeps no state, and all caching lives in the database and Profile.
 */
@Singleton
public class GroupRepository {
    private Api api;
    private AppExecutors appExecutors;
    private ImgApi imgApi;

    @Inject
    public GroupRepository(Api api, AppExecutors appExecutors, ImgApi imgApi) {
        this.api = api;
        this.appExecutors = appExecutors;
        this.imgApi = imgApi;
    }

    /**
     * A null or empty remote list is dropped by the filter, which leaves an empty Maybe, so
     * switchIfEmpty reads the table instead. The remote list has already been queued for saving by
     * listGroupFromRemote. The trailing onErrorResumeNext also covers errors from the table query.
     */
    public Maybe<List<GroupInfo>> listGroup() {
        return listGroupFromRemote()
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .filter(groups -> groups != null && groups.size() > 0)
                .switchIfEmpty(AppDataBase.getInstance().groupDao().listGroup())//从网络没获取到数据，从表中获取
                .observeOn(AndroidSchedulers.mainThread())//回到主线程处理结果
                .onErrorResumeNext(new ErrorInterceptor());
    }

    //1.先从表中查
    //2.从表中查不到，再从网络查
    public Maybe<List<GroupUser>> listGroupUser(String gid) {
        // switchIfEmpty subscribes to the remote source only when the filter drops the table
        // result, so no request is sent while local members exist. This chain sets no scheduler of
        // its own.
        return AppDataBase.getInstance().groupDao().listGroupUser(gid)
                .filter(groupUsers -> {
                    if (CollectionUtils.isEmpty(groupUsers)) {
                        return false;//表中没数据，在网络请求一边
                    }
                    return true;
                })
                .switchIfEmpty(listGroupUserFromRemote(gid));
    }

    /**
     * Fetches the full group but emits only its member list, while saving the group and its
     * members in the background.
     */
    private Maybe<List<GroupUser>> listGroupUserFromRemote(String gid) {
        return api.getGroupInfo(gid,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_group_info",
                        "GroupRepository","")
        )
                .onErrorResumeNext(new ErrorInterceptor<>())
                .filter(group -> group != null)
                .flatMap(group -> {//用户信息
                    // The write is queued on dbIO and not awaited, so the member list is emitted
                    // before the rows are stored.
                    appExecutors.dbIO().execute(() -> {
                        AppDataBase.getInstance().groupDao().saveGroup(group);
                        if (!CollectionUtils.isEmpty(group.getUsers())) {
                            // Old member rows are deleted before inserting so that departed
                            // members disappear. This happens only when the server returned at
                            // least one member; an empty list leaves the old rows in place.
                            AppDataBase.getInstance().groupDao().delGroupUsers(group.getId());
                            if (!CollectionUtils.isEmpty(group.getUsers())) {
                                ArrayList<UserInfo> userInfos = new ArrayList<>();
                                for (GroupUser groupUser : group.getUsers()) {
                                    // Each member is linked to the requested gid for
                                    // saveGroupUser. Its UserInfo copy also refreshes the Profile
                                    // cache and is saved to the user table.
                                    groupUser.setGid(gid);
                                    UserInfo userInfo = groupUser.toUserInfo();
                                    userInfos.add(userInfo);
                                    Profile.getInstance().setInfo(userInfo);
                                }
                                AppDataBase.getInstance().groupDao().saveGroupUser(group.getUsers());
                                AppDataBase.getInstance().userDao().save(userInfos);
                            }
                        }

                    });
                    return Maybe.just(group.getUsers());
                });
    }

    //从服务器获取群列表
    private Maybe<List<GroupInfo>> listGroupFromRemote() {
        // Every list the server emits is saved, even an empty one. The save is queued on dbIO and
        // not awaited.
        return api.listGroup(ApiInterceptor.getAppTraceHeadMap(
                "eyutong_group_list",
                "GroupRepository","")
        )
                .onErrorResumeNext(new ErrorInterceptor<>())
                .doOnSuccess(groupInfos -> {
                    appExecutors.dbIO().execute(() -> {//插入数据库
                        AppDataBase.getInstance().groupDao().saveGroup(groupInfos);
                    });
                });
    }

    /**
     * Network first; when getGroupInfoFromRemote yields nothing, the stored row for id is
     * returned. Unlike listGroup there is no observeOn, so results arrive on whichever thread
     * emits them.
     */
    public Maybe<GroupInfo> getGroupInfo(String id) {
        return getGroupInfoFromRemote(id)
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .filter(groupInfo -> groupInfo != null)
                .switchIfEmpty(AppDataBase.getInstance().groupDao().getGroup(id));
    }

    public Maybe<GroupInfo> getGroupInfoFromRemote(String id) {
        return api.getGroupInfo(id,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_group_info",
                        "GroupRepository","")
        )
                .onErrorResumeNext(new ErrorInterceptor<>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .filter(group -> group != null)
                .flatMap(group -> {
                    // A new GroupInfo is built from only id, avatar, name, notice and the
                    // processed member list, so other fields of the server object are not carried
                    // over.
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setId(group.getId());
                    groupInfo.setAvatar(group.getAvatar());
                    groupInfo.setName(group.getName());
                    groupInfo.setNotice(group.getNotice());

                    boolean inGroup = false;
                    ArrayList<GroupUser> users = new ArrayList<>();
                    ArrayList<UserInfo> userInfos = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(group.getUsers())) {
                        for (GroupUser user : group.getUsers()) {
                            // inGroup becomes true when any member uid equals the logged-in id
                            // held by Profile.
                            if (TextUtils.equals(user.getUid(), Profile.getInstance().getmId())) {
                                inGroup = true;
                            }
                            // Members get the group's own id as gid, so the later
                            // delGroupUsers/saveGroupUser pair affects only this group's rows.
                            user.setGid(group.getId());
                            users.add(user);
                            UserInfo userInfo = user.toUserInfo();
                            userInfos.add(userInfo);
                            Profile.getInstance().setInfo(userInfo);
                        }
                    }
                    groupInfo.setUsers(users);

                    // When the current user is not a member, nothing is written; an UpdateGroup
                    // event carrying the group and false is posted on EventBus instead, and the
                    // group is still emitted. Example: members a and b while Profile holds c gives
                    // inGroup false, so only the event fires.
                    if (!inGroup) {
                        EventBus.getDefault().post(new UpdateGroup(groupInfo, inGroup));
                    } else {
                        // Three separate tasks are queued, and their relative order depends on the
                        // dbIO executor. The member task always deletes first and inserts only a
                        // non-empty list, so an empty list clears the group's members.
                        appExecutors.dbIO().execute(() -> {
                            AppDataBase.getInstance().groupDao().saveGroup(groupInfo);
                        });
                        appExecutors.dbIO().execute(()->{
                            AppDataBase.getInstance().groupDao().delGroupUsers(groupInfo.getId());
                            if (!CollectionUtils.isEmpty(users)){
                                AppDataBase.getInstance().groupDao().saveGroupUser(groupInfo.getUsers());
                            }
                        });
                        appExecutors.dbIO().execute(()->{
                            AppDataBase.getInstance().userDao().save(userInfos);
                        });
                    }

                    return Maybe.just(groupInfo);
                });
    }

    /**
     * ids is sent to the server as given, while userInfos supplies the member rows stored locally;
     * the two are not cross-checked, and userInfos must be non-null for the loop.
     */
    public Maybe<Long> createGroup(final String name, String ids, final ArrayList<UserInfo> userInfos) {
        return api.createGroup(
                name,
                ids,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_group_create",
                        "CreateGroupActivity","")
        )
                .onErrorResumeNext(new ErrorInterceptor())
                .doOnSuccess(groupId -> {
                    // Local rows are built from the returned id, the given name and an empty
                    // avatar, because the response carries only the id.
                    if (groupId != null) {
                        final GroupInfo groupInfo = new GroupInfo();
                        groupInfo.setId(String.valueOf(groupId));
                        groupInfo.setName(name);
                        groupInfo.setAvatar("");
                        appExecutors.dbIO().execute(() -> {
                            AppDataBase.getInstance().groupDao().saveGroup(groupInfo);
                        });
                        ArrayList<GroupUser> groupUserInfos = new ArrayList<>();
                        for (UserInfo userInfo : userInfos) {
                            GroupUser groupUser = new GroupUser();
                            groupUser.setGid(String.valueOf(groupId));
                            groupUser.setUid(userInfo.getId());
                            groupUser.setName(userInfo.getName());
                            groupUser.setAvatar(userInfo.getAvatar());
                            groupUserInfos.add(groupUser);
                        }
                        appExecutors.dbIO().execute(() -> {
                            AppDataBase.getInstance().groupDao().saveGroupUser(groupUserInfos);
                        });
                        // Background refresh of the whole group list, which is also saved through
                        // listGroupFromRemote. Its result is ignored, errors are only logged, and
                        // the subscription is not kept, so it cannot be cancelled.
                        listGroupFromRemote()
                                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                                .subscribe(groups -> {
                                }, throwable -> Logger.e(throwable, "GroupRepository"));
                    }
                });
    }

    /**
     * defaultIfEmpty turns an empty server completion into a success, so the cleanup still runs.
     * That cleanup deletes the group row, its members, its ChatType.G conversation and chat
     * records, and removes the group from Profile.
     */
    public Maybe quitGroup(final String groupId) {

        return api.quitGroup(
                groupId,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_delete_discuss",
                        "ChatSettingActivity","")
        )

                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .defaultIfEmpty(new Object())
                .doOnSuccess(object -> {
                    appExecutors.dbIO().execute(() -> {
                        AppDataBase.getInstance().groupDao().del(groupId + "");
                        AppDataBase.getInstance().groupDao().delGroupUsers(groupId + "");
                        AppDataBase.getInstance().conversationDao().del(groupId, ChatType.G);
                        AppDataBase.getInstance().chatRecordDao().delChatRcordsOfSession(groupId, ChatType.G);
                    });
                    Profile.getInstance().removeGroup(groupId);
                })
                .onErrorResumeNext(new ErrorInterceptor());
    }

    /**
     * Only the given groupUsers are inserted locally, while uids goes to the server. With no
     * defaultIfEmpty here, an empty completion skips the save.
     */
    public Maybe groupAddUsers(String groupId, String uids, ArrayList<GroupUser> groupUsers) {
        return api.groupAddUsers(
                groupId,
                uids,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_group_add_user",
                        "ChatSettingActivity","")
        )
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .doOnSuccess(stringResponse -> {
                    appExecutors.dbIO().execute(() -> {
                        AppDataBase.getInstance().groupDao().saveGroupUser(groupUsers);
                    });
                });
    }


    /**
     * The new name and avatar URL go to the server, then to the table and the Profile cache. The
     * affected-row count is only logged; zero means no stored row matched groupId.
     */
    public Maybe changeGroupNameAndHead(String groupId, String groupName, String headUrl) {
        return api.updateGroup(groupId, groupName, headUrl,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_group_update",
                        "ChatSettingActivity","")
        )
                .onErrorResumeNext(new ErrorInterceptor())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .defaultIfEmpty(new Object())
                .doOnSuccess(object -> {
                    appExecutors.dbIO().execute(() -> {
                        long effectedRowNumber = AppDataBase.getInstance().groupDao().updateGroupNameAndImage(
                                groupId,
                                groupName,
                                headUrl
                        );
                        Logger.d("GroupRepository", "effected:" + effectedRowNumber);
                    });
                    Profile.getInstance().updateGrupHeadImage(groupId, headUrl);
                });
    }

    /**
     * The image is uploaded first, and the URL it emits feeds changeGroupNameAndHead, so the group
     * is updated only after a URL arrives. If the upload completes empty, no update happens.
     */
    public Maybe changeGroupHeadImage(String groupId, String groupName, String imagePath) {
        return new UploadUtil(imgApi)
                .upload(imagePath)
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .flatMap(headUrl -> {
                    return changeGroupNameAndHead(groupId, groupName, headUrl);
                });
    }

    /**
     * defaultIfEmpty lets an empty server completion still trigger the local delete below.
     */
    public Maybe groupRemoveUsers(String groupId, String uids) {
        return api.removeGorupMember(
                groupId,
                uids,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_group_remove_user",
                        "ChatSettingActivity","")
        )
                .onErrorResumeNext(new ErrorInterceptor())
                .defaultIfEmpty(new Object())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .doOnSuccess(object -> {
                    appExecutors.dbIO().execute(() -> {
                        // Local rows are deleted for each of the comma-joined uids that were sent to
                        // the server.
                        AppDataBase.getInstance().groupDao().deleteGroupUser(groupId, Arrays.asList(uids.split(",")));
                    });
                });
    }

    /**
     * Only the server is updated; neither the stored notice nor Profile changes here. The notice
     * reaches the table on a later getGroupInfoFromRemote, and only when the user is a member.
     */
    public Maybe<Object> updateGroupAnnouncement(final String groupId, final String announcement) {
        return api.updateGroupAnnouncement(groupId, announcement,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_update_group_announcement",
                        "GroupAnnouncementActivity","")
        )
                .onErrorResumeNext(new ErrorInterceptor())
                .defaultIfEmpty(new Object())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

    /**
     * Server-only; local tables stay unchanged, and an empty completion is turned into a success
     * value.
     */
    public Maybe<Object> joinGroupByQrcode(final String groupId) {
        return api.joinGroupByQrcode(groupId,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_join_group_by_qrcode",
                        "ChatSettingActivity","")
        )
                .onErrorResumeNext(new ErrorInterceptor())
                .defaultIfEmpty(new Object())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

    /**
     * Deletes just the group row on dbIO. Unlike quitGroup, its members, conversation and chat
     * records stay.
     */
    public void del(String groupId) {
        appExecutors.dbIO().execute(() -> {
            AppDataBase.getInstance().groupDao().del(groupId + "");
        });
    }

    /**
     * When the call completes without a value, 1 is emitted, so subscribers always receive a
     * result.
     */
    public Maybe<Integer> isInGroup(long groupId) {
        return api.isInGroup(groupId,
                ApiInterceptor.getAppTraceHeadMap(
                        "eyutong_is_in_group",
                        "MessageChatActivity","")
        )
                .onErrorResumeNext(new ErrorInterceptor())
                .defaultIfEmpty(1)
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }
}
