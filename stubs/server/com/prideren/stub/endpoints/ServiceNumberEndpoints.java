// Replaces the app server's service-number endpoints (Api.getServiceNumberList, subscribeServiceNumber,
// getServiceNumberDetail, getServiceNumberMenuInfo, sendMessageToServiceNumber, getServiceNumberHistory,
// getServiceNumberMessageContent): the service numbers of stub-data.json and stubs/server-data/serviceno.json, who
// follows them, their menus and their articles (a material is one or more articles sent together). What a service
// number sends (a published material as a card, a message menu's answer as text) reaches the user as a message of
// the service number over the IM server (type 5, session s@<serId>_<uid>); an article opens as a page here.
package com.prideren.stub.endpoints;

import com.google.gson.Gson;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.db.entity.serviceno.ServiceNumberMenuBean;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.ui.serviceno.ServiceNumberHisData;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ApiServer;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ServiceNumberEndpoints {

    /** service numbers beyond the shared seed */
    static final String DATA_RESOURCE = "/serviceno.json";
    /** cards per history page */
    public static final int HISTORY_PAGE_SIZE = 10;
    static final String ARTICLE_PATH = "/serviceno/article/";

    private static final Gson GSON = new Gson();

    private ServiceNumberEndpoints() {
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        ApiServer api = servers.api;
        loadMore(store);
        api.register("getServiceNumberList", request -> {
            String uid = request.requireUser().uid;
            boolean followed = request.intParam("focus", 1) == 1;
            List<ServiceNumberBean> beans = new ArrayList<>();
            for (StubStore.ServiceNumber number : store.data.serviceNumbers) {
                if (number.followers.contains(uid) == followed) {
                    beans.add(bean(number, uid));
                }
            }
            return beans;
        });
        api.register("getServiceNumberDetail", request ->
                bean(find(store, request.intParam("serId", -1)), request.requireUser().uid));
        api.register("subscribeServiceNumber", request -> {
            String uid = request.requireUser().uid;
            StubStore.ServiceNumber number = find(store, request.intParam("serId", -1));
            boolean follow = request.intParam("focus", 0) == 1;
            synchronized (number) {
                number.followers.remove(uid);
                if (follow) {
                    number.followers.add(uid);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("serId", number.id);
            result.put("focus", follow ? 1 : 0);
            return result;
        });
        api.register("getServiceNumberMenuInfo", request -> {
            String uid = request.requireUser().uid;
            StubStore.ServiceNumber number = find(store, request.intParam("serId", -1));
            StubStore.Menu menu = menu(number, request.intParam("menuId", -1));
            if (menu == null || menu.operType != 0 || !menu.childMenus.isEmpty()) {
                throw new ApiServer.ApiError("1003", "菜单不存在");
            }
            // the answer is a message of the service number in its chat (an open chat shows it at once)
            servers.im.post(String.valueOf(number.id), sessionId(number, uid), Data.Content.newBuilder()
                    .setType(Data.Content.Type.TXT).setValue(menu.content).build(), null, null);
            Map<String, String> result = new LinkedHashMap<>();
            result.put("content", menu.content);
            return result;
        });
        api.register("sendMessageToServiceNumber", request -> {
            StubStore.User user = request.requireUser();
            StubStore.ServiceNumber number = find(store, request.intParam("serId", -1));
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiServer.ApiError("1004", "发送内容不能为空");
            }
            String sessionId = sessionId(number, user.uid);
            ImServer.Message message = servers.im.post(user.uid, sessionId, Data.Content.newBuilder()
                    .setType(Data.Content.Type.TXT).setValue(content).build(), null, null);
            ServiceNumberMessageBean sent = new ServiceNumberMessageBean();
            sent.serId = String.valueOf(number.id);
            sent.msgType = ServiceNumberMessageBean.CHAT_MESSAGE_TO;
            sent.setMessageId(message.msgId);
            sent.setTimestamp(message.time);
            return sent;
        });
        api.register("getServiceNumberHistory", request -> {
            request.requireUser();
            StubStore.ServiceNumber number = find(store, request.intParam("serId", -1));
            List<CardInfo> cards = new ArrayList<>();
            for (List<StubStore.Article> material : materials(number)) {
                cards.add(articleCard(number, material));
            }
            int page = Math.max(1, request.intParam("pageNum", 1));
            int from = Math.min(cards.size(), (page - 1) * HISTORY_PAGE_SIZE);
            ServiceNumberHisData history = new ServiceNumberHisData();
            history.total = cards.size();
            history.dataList = new ArrayList<>(cards.subList(from, Math.min(cards.size(), from + HISTORY_PAGE_SIZE)));
            return history;
        });
        api.register("getServiceNumberMessageContent", request -> {
            request.requireUser();
            StubStore.ServiceNumber number = find(store, request.intParam("serId", -1));
            StubStore.Article article = article(number, request.intParam("materialId", -1),
                    request.intParam("idx", -1));
            Map<String, String> result = new LinkedHashMap<>();
            result.put("content", article.content);
            result.put("url", articleUrl(number, article));
            return result;
        });
        api.route("GET", ARTICLE_PATH + "{serId}/{materialId}/{idx}", request -> {
            StubStore.Article article = article(find(store, request.intParam("serId", -1)),
                    request.intParam("materialId", -1), request.intParam("idx", -1));
            return ApiServer.Reply.raw(200, "text/html; charset=utf-8", ("<html><head><title>" + article.title
                    + "</title></head><body><h1>" + article.title + "</h1>" + article.content + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * The service number publishes one of its materials: each follower gets it as a card, a message of the service
     * number in their session with it (an IM push of type 6 cannot carry it: the app reads a push's value as a flat
     * map of strings). Returns the number of followers it was sent to.
     */
    public static int publish(StubServers servers, int serId, int materialId) throws ApiServer.ApiError {
        StubStore.ServiceNumber number = find(servers.store, serId);
        for (List<StubStore.Article> material : materials(number)) {
            if (material.get(0).materialId == materialId) {
                CardInfo card = articleCard(number, material);
                List<String> followers;
                synchronized (number) {
                    followers = new ArrayList<>(number.followers);
                }
                Data.Content content = Data.Content.newBuilder().setType(Data.Content.Type.PUSH)
                        .setValue(GSON.toJson(card)).build();
                for (String uid : followers) {
                    servers.im.post(String.valueOf(number.id), sessionId(number, uid), content, null, null);
                }
                return followers.size();
            }
        }
        throw new ApiServer.ApiError("1005", "素材不存在");
    }

    private static void loadMore(StubStore store) {
        try (InputStream in = ServiceNumberEndpoints.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server-data)");
            }
            StubStore.Data more = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), StubStore.Data.class);
            store.data.serviceNumbers.addAll(more.serviceNumbers);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sessionId(StubStore.ServiceNumber number, String uid) {
        return "s@" + number.id + "_" + uid;
    }

    static StubStore.ServiceNumber find(StubStore store, int serId) throws ApiServer.ApiError {
        for (StubStore.ServiceNumber number : store.data.serviceNumbers) {
            if (number.id == serId) {
                return number;
            }
        }
        throw new ApiServer.ApiError("1002", "服务号不存在");
    }

    /** a top-level menu or a child menu by id, null when there is none */
    static StubStore.Menu menu(StubStore.ServiceNumber number, int menuId) {
        for (StubStore.Menu menu : number.menus) {
            if (menu.id == menuId) {
                return menu;
            }
            for (StubStore.Menu child : menu.childMenus) {
                if (child.id == menuId) {
                    return child;
                }
            }
        }
        return null;
    }

    static StubStore.Article article(StubStore.ServiceNumber number, int materialId, int idx)
            throws ApiServer.ApiError {
        for (StubStore.Article article : number.articles) {
            if (article.materialId == materialId && article.idx == idx) {
                return article;
            }
        }
        throw new ApiServer.ApiError("1005", "素材不存在");
    }

    /** the articles grouped by material, each in idx order; the newest material first */
    static List<List<StubStore.Article>> materials(StubStore.ServiceNumber number) {
        Map<Integer, List<StubStore.Article>> byMaterial = new TreeMap<>();
        for (StubStore.Article article : number.articles) {
            byMaterial.computeIfAbsent(article.materialId, k -> new ArrayList<>()).add(article);
        }
        List<List<StubStore.Article>> result = new ArrayList<>();
        for (List<StubStore.Article> material : byMaterial.values()) {
            material.sort((a, b) -> Integer.compare(a.idx, b.idx));
            result.add(material);
        }
        result.sort((a, b) -> Long.compare(millis(b.get(0).time), millis(a.get(0).time)));
        return result;
    }

    static ServiceNumberBean bean(StubStore.ServiceNumber number, String uid) {
        ServiceNumberBean bean = new ServiceNumberBean();
        bean.setId(number.id);
        bean.setName(number.name);
        bean.setRemark(number.remark);
        bean.setIcon(number.icon);
        bean.setFocus(number.followers.contains(uid) ? 1 : 0);
        List<ServiceNumberMenuBean> menus = new ArrayList<>();
        for (StubStore.Menu menu : number.menus) {
            menus.add(GSON.fromJson(GSON.toJsonTree(menu), ServiceNumberMenuBean.class));
        }
        bean.setMenus(menus);
        List<List<StubStore.Article>> materials = materials(number);
        if (!materials.isEmpty()) {
            bean.setLastMessage(materials.get(0).get(0).title);
            bean.setLastTimeStamp(millis(materials.get(0).get(0).time));
        }
        return bean;
    }

    /** a material as the card the app shows: the first article large, the others small, a button to read it */
    static CardInfo articleCard(StubStore.ServiceNumber number, List<StubStore.Article> material) {
        StubStore.Article first = material.get(0);
        CardInfo card = new CardInfo();
        card.serId = String.valueOf(number.id);
        card.createTime = String.valueOf(millis(first.time));
        card.targetUrl = articleUrl(number, first);
        card.summary = first.title;
        card.title = new CardInfo.TitleInfo();
        card.title.title = first.title;
        card.items = new ArrayList<>();
        for (StubStore.Article article : material) {
            CardInfo.CardContentInfo value = new CardInfo.CardContentInfo();
            value.img = StubServers.API_BASE + "images/article_" + article.materialId + "_" + article.idx + ".png";
            value.title = article.title;
            value.str = article.digest;
            value.targetUrl = articleUrl(number, article);
            CardInfo.Item item = new CardInfo.Item();
            item.type = article.idx == first.idx ? CardInfo.CARD_BIG_IMAGE_TEXT : CardInfo.CARD_SMALL_IMAGE_TEXT;
            item.value = new ArrayList<>(Collections.singletonList(value));
            card.items.add(item);
        }
        CardInfo.CardContentInfo read = new CardInfo.CardContentInfo();
        read.str = "阅读全文";
        read.targetUrl = card.targetUrl;
        card.btn = new CardInfo.Item();
        card.btn.value = new ArrayList<>(Collections.singletonList(read));
        return card;
    }

    static String articleUrl(StubStore.ServiceNumber number, StubStore.Article article) {
        return StubServers.API_BASE + ARTICLE_PATH.substring(1) + number.id + "/" + article.materialId + "/"
                + article.idx;
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
