package com.prideren.im.cache;

import android.text.TextUtils;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.api.entity.MailSidResponse;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.di.AppInjector;
import com.prideren.im.event.ChangeGroupNameAndImageEvent;
import com.prideren.im.event.MailSidEvent;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.event.UpdateTemplateUserInfo;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.model.GroupVideoMeetingInfo;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.repository.user.UserRepository;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user's state and the in-memory cache of the people, groups, service numbers and app
 * senders the screens show. A lookup never waits for the network: a missing user or group is
 * answered at once (from the database, or as a stand-in holding only the id) and fetched in the
 * background; when the answer arrives it replaces the cached one and UpdateUser / UpdateGroup /
 * UpdateTemplateUserInfo tells the screens to redraw.
 */
public class Profile {

    private static volatile Profile instance;

    /**
     * 登录后服务端返回的 token，ApiInterceptor 随每个请求发送
     */
    public String session;

    private String mId;

    private String mailSid;

    private long lastGetMailTimestamp;

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    private final Map<String, GroupInfo> groups = new ConcurrentHashMap<>();

    private final Map<String, ServiceNumberBean> serviceNos = new ConcurrentHashMap<>();

    private final Map<String, TemplateUserInfo> templateUsers = new ConcurrentHashMap<>();

    private final Map<String, GroupVideoMeetingInfo> videoMeetings = new ConcurrentHashMap<>();

    @Inject
    UserRepository userRepository;

    @Inject
    GroupRepository groupRepository;

    @Inject
    ServiceNoRepository serviceNoRepository;

    @Inject
    MessageFlowRepository messageFlowRepository;

    private boolean injected;

    private Profile() {
    }

    public static Profile getInstance() {
        if (instance == null) {
            synchronized (Profile.class) {
                if (instance == null) {
                    instance = new Profile();
                }
            }
        }
        return instance;
    }

    /**
     * The repositories are injected at first use, so the profile can be read before the app's
     * component exists.
     */
    private synchronized void inject() {
        if (!injected) {
            AppInjector.profile(this);
            injected = true;
        }
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * 当前登录用户
     */
    public UserInfo getMinfo() {
        return getUser(mId);
    }

    /**
     * 当前登录用户所在部门
     */
    public String getMpath() {
        return getPath(getMinfo());
    }

    /**
     * The department of a user: the last part of its org path.
     */
    public String getPath(UserInfo userInfo) {
        return userInfo == null ? "" : userInfo.getPath();
    }

    // ---- users ----

    public UserInfo getUser(String id) {
        if (id == null) {
            id = "";
        }
        UserInfo userInfo = users.get(id);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setId(id);
            users.put(id, userInfo);
            if (!TextUtils.isEmpty(id)) {
                inject();
                userRepository.getUser(id).subscribe(this::setInfo, throwable -> {
                });
            }
        }
        return userInfo;
    }

    /**
     * Caches the user; UpdateUser is posted when it is new or differs from the cached one (an object
     * already cached and changed in place counts as changed).
     */
    public void setInfo(UserInfo userInfo) {
        if (userInfo == null || userInfo.getId() == null) {
            return;
        }
        UserInfo old = users.put(userInfo.getId(), userInfo);
        if (old == null || old == userInfo || !old.detailEquals(userInfo)) {
            EventBus.getDefault().post(new UpdateUser(userInfo));
        }
    }

    public Maybe<String> uploadHeadImage(String url, List<MultipartBody.Part> parts) {
        inject();
        return userRepository.uploadHeadImage(url, parts);
    }

    // ---- groups ----

    /**
     * The group with its members. A group not yet known is read from the database; refresh (and a
     * group found nowhere) also fetches it from the server, which ends in setInfo.
     */
    public GroupInfo getGroup(String id, boolean refresh) {
        GroupInfo groupInfo = groups.get(id);
        if (groupInfo == null) {
            groupInfo = AppDataBase.getInstance().groupDao().getGroup(id).blockingGet();
            if (groupInfo == null) {
                groupInfo = new GroupInfo();
                groupInfo.setId(id);
                refresh = true;
            }
            List<GroupUser> groupUsers = AppDataBase.getInstance().groupDao().listGroupUser(id).blockingGet();
            groupInfo.setUsers(groupUsers == null ? new ArrayList<>() : groupUsers);
            groups.put(id, groupInfo);
        }
        if (refresh) {
            inject();
            groupRepository.getGroupInfo(id).subscribe(this::setInfo, throwable -> {
            });
        }
        return groupInfo;
    }

    /**
     * Caches the group (keeping the known members when it brings none) and posts UpdateGroup; the
     * user is in the group unless its member list lacks him.
     */
    public void setInfo(GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        GroupInfo old = groups.put(groupInfo.getId(), groupInfo);
        if (groupInfo.getUsers() == null) {
            groupInfo.setUsers(old != null && old.getUsers() != null ? old.getUsers() : new ArrayList<>());
        }
        boolean inGroup = groupInfo.getUsers().isEmpty();
        for (GroupUser groupUser : groupInfo.getUsers()) {
            if (TextUtils.equals(groupUser.getUid(), mId)) {
                inGroup = true;
                break;
            }
        }
        EventBus.getDefault().post(new UpdateGroup(groupInfo, inGroup));
    }

    public void removeGroup(String groupId) {
        groups.remove(groupId);
    }

    public void updateGrupHeadImage(String groupId, String headUrl) {
        GroupInfo groupInfo = groups.get(groupId);
        if (groupInfo == null) {
            return;
        }
        groupInfo.setAvatar(headUrl);
        EventBus.getDefault().post(new ChangeGroupNameAndImageEvent(groupInfo));
    }

    // ---- service numbers ----

    /**
     * @param serId 服务号 id
     */
    public ServiceNumberBean getServiceNoInfo(String serId) {
        ServiceNumberBean serviceNumberBean = serviceNos.get(serId);
        if (serviceNumberBean == null) {
            int id;
            try {
                id = Integer.parseInt(serId);
            } catch (NumberFormatException e) {
                return null;
            }
            inject();
            serviceNumberBean = serviceNoRepository.getServiceNumberBySerId(id);
            if (serviceNumberBean != null) {
                serviceNos.put(serId, serviceNumberBean);
            }
        }
        return serviceNumberBean;
    }

    public void setServiceNoInfo(ServiceNumberBean serviceNumberBean) {
        serviceNos.put(String.valueOf(serviceNumberBean.getId()), serviceNumberBean);
    }

    // ---- H5 apps and robots that send messages ----

    public TemplateUserInfo getTemplateUserInfo(String uid) {
        TemplateUserInfo templateUserInfo = templateUsers.get(uid);
        if (templateUserInfo == null) {
            inject();
            templateUserInfo = userRepository.getTemplateUserInfo(uid);
            if (templateUserInfo != null) {
                templateUsers.put(uid, templateUserInfo);
            }
        }
        return templateUserInfo;
    }

    public TemplateUserInfo getTemplateUserInfoByPluginId(String pluginId) {
        for (TemplateUserInfo templateUserInfo : templateUsers.values()) {
            if (TextUtils.equals(templateUserInfo.pluginId, pluginId)) {
                return templateUserInfo;
            }
        }
        inject();
        TemplateUserInfo templateUserInfo = userRepository.getTemplateUserInfoByPluginId(pluginId);
        if (templateUserInfo != null) {
            templateUsers.put(templateUserInfo.uid, templateUserInfo);
        }
        return templateUserInfo;
    }

    /**
     * Fetches all app senders from the server (the repository stores them) and posts
     * UpdateTemplateUserInfo for each.
     */
    public void initTemplateUser() {
        inject();
        userRepository.getTemplateUserInfo().subscribe(templateUserInfos -> {
            for (TemplateUserInfo templateUserInfo : templateUserInfos) {
                templateUsers.put(templateUserInfo.uid, templateUserInfo);
                EventBus.getDefault().post(new UpdateTemplateUserInfo(templateUserInfo));
            }
        }, throwable -> {
        });
    }

    // ---- video meetings of groups ----

    public GroupVideoMeetingInfo getVideoMeetingInfo(String groupId) {
        return videoMeetings.get(groupId);
    }

    public void replaceVideoMeetingInfo(GroupVideoMeetingInfo videoMeetingInfo) {
        videoMeetings.put(videoMeetingInfo.groupId, videoMeetingInfo);
    }

    public void deleteVideoMeetingInfo(String groupId) {
        videoMeetings.remove(groupId);
    }

    /**
     * Replaces all known meetings with the server's list.
     */
    public void updateVideoMeetingInfos(List<GroupVideoMeetingInfo> videoMeetingInfos) {
        videoMeetings.clear();
        for (GroupVideoMeetingInfo videoMeetingInfo : videoMeetingInfos) {
            videoMeetings.put(videoMeetingInfo.groupId, videoMeetingInfo);
        }
    }

    /**
     * 视频会议账号：用户 id
     */
    public String getVideoMeetingAccount() {
        return mId;
    }

    /**
     * 视频会议密码：服务端下发后保存在 VIDEO_MEETING_PWD
     */
    public String getVideoMeetingPassword() {
        return HawkUtils.getString("VIDEO_MEETING_PWD");
    }

    // ---- mail ----

    public String getMailSid() {
        return mailSid;
    }

    public void setMailSid(String mailSid) {
        this.mailSid = mailSid;
    }

    public long getLastGetMailTimestamp() {
        return lastGetMailTimestamp;
    }

    public void setLastGetMailTimestamp(long lastGetMailTimestamp) {
        this.lastGetMailTimestamp = lastGetMailTimestamp;
    }

    /**
     * Fetches the mail session id; MailSidEvent tells when getMailSid holds the answer (empty when
     * there is none).
     */
    public void getMailSidInfoFromRemote() {
        inject();
        messageFlowRepository.getMailSid()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((MailSidResponse mailSidResponse) -> {
                    if (mailSidResponse != null && mailSidResponse.sidData != null
                            && !TextUtils.isEmpty(mailSidResponse.sidData.sid)) {
                        setMailSid(mailSidResponse.sidData.sid);
                        setLastGetMailTimestamp(System.currentTimeMillis());
                    } else {
                        setMailSid("");
                        setLastGetMailTimestamp(0);
                    }
                    EventBus.getDefault().post(new MailSidEvent());
                }, throwable -> {
                    setMailSid("");
                    setLastGetMailTimestamp(0);
                    EventBus.getDefault().post(new MailSidEvent());
                });
    }
}
