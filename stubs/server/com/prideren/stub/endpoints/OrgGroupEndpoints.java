// Replaces the app server's organisation, contact and group endpoints (Api.topOrgInfo, listOrgInfo, search,
// getCommonPhoneNumbers, listGroup, getGroupInfo, createGroup, quitGroup, groupAddUsers, removeGorupMember, updateGroup,
// updateGroupAnnouncement, joinGroupByQrcode, isInGroup) and the file upload ImgApi.upload with the download of what
// was uploaded: the org tree, users and groups of the StubStore, with the extra department, users and the company's
// common numbers of stubs/server-data/orggroup.json. Group changes reach the members as notify (announcement) messages
// of the group session, sent by the IM server.
package com.prideren.stub.endpoints;

import com.google.gson.Gson;
import com.prideren.im.db.entity.Group;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.ui.main.mine.CommonPhoneNumberBean;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class OrgGroupEndpoints {

    public static final String DATA_RESOURCE = "/orggroup.json";
    /** where ImgApi.upload keeps what it stored: /files/<key>/<name> */

    /** the layout of orggroup.json */
    public static class Extra {
        public List<StubStore.Org> orgs = new ArrayList<>();
        public List<StubStore.User> users = new ArrayList<>();
        public List<CommonPhoneNumberBean.TelPhoneListBean> commonPhones = new ArrayList<>();
    }

    private OrgGroupEndpoints() {
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        ApiServer api = servers.api;
        Extra extra = load();
        store.data.orgs.addAll(extra.orgs);
        store.data.users.addAll(extra.users);
        List<CommonPhoneNumberBean.TelPhoneListBean> commonPhones = extra.commonPhones;

        // ---- organisation and contacts ----
        api.register("topOrgInfo", request -> {
            request.requireUser();
            List<OrgInfo> top = new ArrayList<>();
            for (StubStore.Org org : store.data.orgs) {
                if (org(store, org.parentId) == null) {
                    top.add(orgInfo(store, org));
                }
            }
            return top;
        });
        api.register("listOrgInfo", request -> {
            request.requireUser();
            String parentId = request.param("parentId");
            if (org(store, parentId) == null) {
                throw new ApiServer.ApiError("1201", "组织机构不存在");
            }
            List<OrgInfo> children = new ArrayList<>();
            for (StubStore.Org org : store.data.orgs) {
                if (parentId.equals(org.parentId)) {
                    children.add(orgInfo(store, org));
                }
            }
            for (StubStore.User user : store.data.users) {
                if (parentId.equals(user.orgId)) {
                    OrgInfo person = new OrgInfo();
                    person.setId(user.uid);
                    person.setParentId(parentId);
                    person.setName(user.name);
                    person.setAvatar(user.headUrl);
                    person.setPositionName(user.positionName);
                    person.setType(1);
                    person.setIsLeaf(1);
                    children.add(person);
                }
            }
            return children;
        });
        api.register("search", request -> {
            request.requireUser();
            String key = request.param("key") == null ? "" : request.param("key").trim().toLowerCase();
            int pageNum = Math.max(0, request.intParam("pageNum", 0));
            int pageSize = Math.max(1, request.intParam("pageSize", 30));
            List<UserInfo> found = new ArrayList<>();
            if (key.isEmpty()) {
                return found;
            }
            for (StubStore.User user : store.data.users) {
                if (contains(user.name, key) || contains(user.account, key) || contains(user.mobile, key)
                        || contains(user.email, key) || contains(user.positionName, key)) {
                    found.add(AccountEndpoints.userInfo(store, user));
                }
            }
            int from = Math.min(found.size(), pageNum * pageSize);
            return new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
        });
        api.register("getCommonPhoneNumbers", request -> {
            request.requireUser();
            // one entry holding the list (the entity has no setters: made from its JSON form)
            Gson gson = new Gson();
            return commonPhones.isEmpty() ? new ArrayList<>() : Arrays.asList(gson.fromJson(
                    gson.toJson(Collections.singletonMap("telPhoneList", commonPhones)), CommonPhoneNumberBean.class));
        });

        // ---- groups ----
        api.register("listGroup", request -> {
            StubStore.User me = request.requireUser();
            List<GroupInfo> mine = new ArrayList<>();
            List<StubStore.Group> groups;
            synchronized (store.data.groups) {
                groups = new ArrayList<>(store.data.groups);
            }
            for (StubStore.Group group : groups) {
                synchronized (group) {
                    if (group.members.contains(me.uid)) {
                        mine.add(groupInfo(group, new GroupInfo()));
                    }
                }
            }
            return mine;
        });
        api.register("getGroupInfo", request -> {
            request.requireUser();
            StubStore.Group group = group(store, request.param("gid"));
            synchronized (group) {
                Group info = (Group) groupInfo(group, new Group());
                List<GroupUser> users = new ArrayList<>();
                for (String uid : group.members) {
                    users.add(groupUser(store, group, uid));
                }
                info.setUsers(users);
                return info;
            }
        });
        api.register("isInGroup", request -> {
            StubStore.User me = request.requireUser();
            StubStore.Group group = group(store, request.param("gid"));
            synchronized (group) {
                return group.members.contains(me.uid) ? 1 : 0;
            }
        });
        api.register("createGroup", request -> {
            StubStore.User me = request.requireUser();
            String name = request.param("name") == null ? "" : request.param("name").trim();
            if (name.isEmpty()) {
                throw new ApiServer.ApiError("1102", "群组名称不能为空");
            }
            Set<String> uids = users(store, request.param("uids"));
            uids.remove(me.uid);
            if (uids.isEmpty()) {
                throw new ApiServer.ApiError("1103", "请至少选择一位群组成员");
            }
            StubStore.Group group = new StubStore.Group();
            group.name = name;
            group.owner = me.uid;
            group.notice = "";
            group.avatar = "";
            group.members.add(me.uid);
            group.members.addAll(uids);
            synchronized (store.data.groups) {
                long next = 20001;
                for (StubStore.Group other : store.data.groups) {
                    next = Math.max(next, Long.parseLong(other.gid) + 1);
                }
                group.gid = String.valueOf(next);
                store.data.groups.add(group);
            }
            notice(servers, group, me.uid, me.name + "邀请" + names(store, uids) + "加入了群聊");
            return Long.parseLong(group.gid);
        });
        api.register("groupAddUsers", request -> {
            StubStore.User me = request.requireUser();
            StubStore.Group group = memberOf(store, request.param("gid"), me);
            Set<String> uids = users(store, request.param("uids"));
            synchronized (group) {
                uids.removeAll(group.members);
                group.members.addAll(uids);
            }
            if (!uids.isEmpty()) {
                notice(servers, group, me.uid, me.name + "邀请" + names(store, uids) + "加入了群聊");
            }
            return null;
        });
        api.register("removeGorupMember", request -> {
            StubStore.User me = request.requireUser();
            StubStore.Group group = memberOf(store, request.param("gid"), me);
            Set<String> uids = users(store, request.param("uids"));
            synchronized (group) {
                if (!me.uid.equals(group.owner)) {
                    throw new ApiServer.ApiError("1105", "只有群主可以移除群成员");
                }
                uids.remove(me.uid);
                uids.retainAll(group.members);
                group.members.removeAll(uids);
            }
            if (!uids.isEmpty()) {
                notice(servers, group, me.uid, me.name + "将" + names(store, uids) + "移出了群聊");
            }
            return null;
        });
        api.register("quitGroup", request -> {
            StubStore.User me = request.requireUser();
            StubStore.Group group = memberOf(store, request.param("gid"), me);
            synchronized (group) {
                group.members.remove(me.uid);
                if (me.uid.equals(group.owner) && !group.members.isEmpty()) {
                    group.owner = group.members.get(0);
                }
            }
            if (group.members.isEmpty()) {
                synchronized (store.data.groups) {
                    store.data.groups.remove(group);
                }
            } else {
                notice(servers, group, group.owner, me.name + "退出了群聊");
            }
            return null;
        });
        api.register("joinGroupByQrcode", request -> {
            StubStore.User me = request.requireUser();
            StubStore.Group group = group(store, request.param("gid"));
            boolean joined;
            synchronized (group) {
                joined = !group.members.contains(me.uid) && group.members.add(me.uid);
            }
            if (joined) {
                notice(servers, group, me.uid, me.name + "通过扫描二维码加入了群聊");
            }
            return null;
        });
        api.register("updateGroup", request -> {
            StubStore.User me = request.requireUser();
            StubStore.Group group = memberOf(store, request.param("gid"), me);
            String name = request.param("name") == null ? "" : request.param("name").trim();
            String avatar = request.param("avatar") == null ? "" : request.param("avatar");
            if (name.isEmpty()) {
                throw new ApiServer.ApiError("1102", "群组名称不能为空");
            }
            boolean renamed = !name.equals(group.name);
            boolean newAvatar = !avatar.equals(group.avatar == null ? "" : group.avatar);
            group.name = name;
            group.avatar = avatar;
            if (renamed) {
                notice(servers, group, me.uid, me.name + "修改群名称为“" + name + "”");
            }
            if (newAvatar) {
                notice(servers, group, me.uid, me.name + "修改了群头像");
            }
            return null;
        });
        api.register("updateGroupAnnouncement", request -> {
            StubStore.User me = request.requireUser();
            StubStore.Group group = memberOf(store, request.param("gid"), me);
            String notice = request.param("notice") == null ? "" : request.param("notice").trim();
            if (notice.isEmpty()) {
                throw new ApiServer.ApiError("1106", "公告内容不能为空");
            }
            group.notice = notice;
            servers.im.post(me.uid, "g@" + group.gid, Data.Content.newBuilder()
                    .setType(Data.Content.Type.ANNOUNCEMENT).setValue(notice).build(), null, null);
            return null;
        });
    }

    private static Extra load() {
        try (InputStream in = OrgGroupEndpoints.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server-data)");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Extra.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubStore.Org org(StubStore store, String id) {
        for (StubStore.Org org : store.data.orgs) {
            if (org.id.equals(id)) {
                return org;
            }
        }
        return null;
    }

    /** a department (type 0); isLeaf 1 when it has no sub-departments */
    private static OrgInfo orgInfo(StubStore store, StubStore.Org org) {
        OrgInfo info = new OrgInfo();
        info.setId(org.id);
        info.setParentId(org.parentId);
        info.setName(org.name);
        info.setType(0);
        info.setIsLeaf(1);
        for (StubStore.Org child : store.data.orgs) {
            if (org.id.equals(child.parentId)) {
                info.setIsLeaf(0);
            }
        }
        return info;
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase().contains(key);
    }

    private static StubStore.Group group(StubStore store, String gid) throws ApiServer.ApiError {
        StubStore.Group group = gid == null ? null : store.group(gid);
        if (group == null) {
            throw new ApiServer.ApiError("1101", "群组不存在");
        }
        return group;
    }

    private static StubStore.Group memberOf(StubStore store, String gid, StubStore.User me) throws ApiServer.ApiError {
        StubStore.Group group = group(store, gid);
        synchronized (group) {
            if (!group.members.contains(me.uid)) {
                throw new ApiServer.ApiError("1104", "你不在该群组中");
            }
        }
        return group;
    }

    /** the known users among comma-separated ids, in their order */
    private static Set<String> users(StubStore store, String uids) {
        Set<String> result = new LinkedHashSet<>();
        for (String uid : (uids == null ? "" : uids).split(",")) {
            if (store.user(uid.trim()) != null) {
                result.add(uid.trim());
            }
        }
        return result;
    }

    private static String names(StubStore store, Set<String> uids) {
        List<String> names = new ArrayList<>();
        for (String uid : uids) {
            names.add(store.user(uid).name);
        }
        return String.join("、", names);
    }

    private static GroupInfo groupInfo(StubStore.Group group, GroupInfo info) {
        info.setId(group.gid);
        info.setName(group.name);
        info.setAvatar(group.avatar);
        info.setNotice(group.notice);
        return info;
    }

    private static GroupUser groupUser(StubStore store, StubStore.Group group, String uid) {
        StubStore.User user = store.user(uid);
        GroupUser member = new GroupUser();
        member.setGid(group.gid);
        member.setUid(uid);
        member.setName(user == null ? uid : user.name);
        member.setAvatar(user == null ? "" : user.headUrl);
        member.setIsAdmin(uid.equals(group.owner) ? 1 : 0);
        member.setEmail(user == null ? "" : user.email);
        member.setOrgName(user == null ? "" : store.orgPath(user.orgId));
        return member;
    }

    /** a notify message of the group session, from a member, to every member */
    private static void notice(StubServers servers, StubStore.Group group, String from, String text) {
        servers.im.post(from, "g@" + group.gid,
                Data.Content.newBuilder().setType(Data.Content.Type.NOTIFY).setValue(text).build(), null, null);
    }
}
