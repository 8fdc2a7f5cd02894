// Replaces the app server's message endpoints that the IM connection calls over HTTP (Api.offlineMsg on socket login,
// syncMsg, readMsg, sessionTopList, remindList): they read and change the IM server stand-in's store (ImServer), so the
// socket and the HTTP side see the same messages, unread counts, pinned and muted sessions.
package com.prideren.stub.endpoints;

import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.ui.chat.entity.OfflineMsg;
import com.prideren.im.ui.chat.entity.SyncMsg;
import com.prideren.stub.ApiServer;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public final class ImEndpoints {

    private ImEndpoints() {
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        ImServer im = servers.im;
        ApiServer api = servers.api;
        // the messages the user's devices have not acknowledged, by session, with the session's unread count
        api.register("offlineMsg", request -> {
            StubStore.User user = request.requireUser();
            Map<String, Integer> unread = im.unreadCounts(user.uid);
            List<OfflineMsg> result = new ArrayList<>();
            for (Map.Entry<String, List<ImServer.Message>> session : im.takeOffline(user.uid).entrySet()) {
                OfflineMsg offline = new OfflineMsg();
                offline.sessionId = session.getKey();
                offline.name = sessionName(store, user.uid, session.getKey());
                offline.datas = new ArrayList<>();
                for (ImServer.Message message : session.getValue()) {
                    offline.datas.add(base64(im, message));
                }
                offline.unreadTotal = unread.getOrDefault(session.getKey(), 0);
                result.add(offline);
            }
            return result;
        });
        // up to pageSize of the session's newest messages, older than endId when it is given
        api.register("syncMsg", request -> {
            StubStore.User user = request.requireUser();
            String sessionId = request.param("sessionId");
            if (im.receivers(user.uid, sessionId) == null) {
                throw new ApiServer.ApiError("1002", "不在该会话中");
            }
            long endId = Long.parseLong(orZero(request.param("endId")));
            int pageSize = request.intParam("pageSize", 50);
            List<ImServer.Message> older = new ArrayList<>();
            for (ImServer.Message message : im.history(user.uid, sessionId)) {
                if (endId <= 0 || message.msgId < endId) {
                    older.add(message);
                }
            }
            SyncMsg sync = new SyncMsg();
            sync.hasMore = older.size() > pageSize ? 1 : 0;
            sync.datas = new ArrayList<>();
            for (ImServer.Message message : older.subList(Math.max(0, older.size() - pageSize), older.size())) {
                sync.datas.add(base64(im, message));
            }
            return sync;
        });
        api.register("readMsg", request -> {
            StubStore.User user = request.requireUser();
            im.read(user.uid, request.param("sessionId"), 0, null);
            return null;
        });
        api.register("sessionTopList", request -> new ArrayList<>(im.tops(request.requireUser().uid)));
        api.register("remindList", request -> {
            List<MsgNotRemind> result = new ArrayList<>();
            for (Map.Entry<String, Integer> mute : im.mutes(request.requireUser().uid).entrySet()) {
                MsgNotRemind remind = new MsgNotRemind();
                remind.sessionId = mute.getKey();
                remind.device = mute.getValue();
                result.add(remind);
            }
            return result;
        });
    }

    /** the name a session shows: the other user of a single chat, the group's name, else the id */
    static String sessionName(StubStore store, String uid, String sessionId) {
        String body = sessionId.substring(sessionId.indexOf('@') + 1);
        if (sessionId.startsWith("p@")) {
            for (String other : body.split("_")) {
                StubStore.User user = store.user(other);
                if (!other.equals(uid) && user != null) {
                    return user.name;
                }
            }
        } else if (sessionId.startsWith("g@") && store.group(body) != null) {
            return store.group(body).name;
        }
        return body;
    }

    private static String base64(ImServer im, ImServer.Message message) {
        return Base64.getEncoder().encodeToString(im.rev(message).toByteArray());
    }

    private static String orZero(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }
}
