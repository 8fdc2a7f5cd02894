// Replaces the app server's endpoints of the main tabs and the Mine screens (Api.getHomeCard, getMailSid,
// delSession, onlineDevices, logoutPC, checkUpgrade with the APK download,
// getFeedBackOptions, saveMyFeedBack, updateSign, uploadHeadImage, sendAppTraces,
// getVirtualLocationAppList, getVideoMeetingPwd) and the company Wi-Fi's captive portal (/imc/, /portal/entrance/*,
// and the probe pages / and /emp). Seeded from stubs/server-data/main.json; what the app sends is kept in memory.
package com.prideren.stub.endpoints;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prideren.im.api.entity.CheckAppUpgradeResult;
import com.prideren.im.api.entity.FeedBackOptionBean;
import com.prideren.im.api.entity.MailSidResponse;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.shakesdk.protocol.proto.Connect;
import com.prideren.stub.ApiServer;
import com.prideren.stub.ImServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class MainEndpoints {

    static final String DATA_RESOURCE = "/main.json";
    /** HTTP API device numbers (onlineDevices, msgRemind): 0 the PC client, 1 the phone */
    static final int DEVICE_PC = 0;
    static final int DEVICE_PHONE = 1;
    /** where the upgrade APK and the uploaded avatars are served */
    static final String DOWNLOAD_PATH = "/download/";
    static final String AVATAR_PATH = "/avatars/";
    /** the key the portal shares with the app (WifiView.connectWifiByHttp) */
    static final String PORTAL_KEY = "YOUR_KEY";
    /** a portal login older than this is refused (its timestamp is part of the encrypted user info) */
    static final long PORTAL_LOGIN_MAX_AGE = 5 * 60_000L;
    static final int MAX_SIGN_LENGTH = 200;

    /** the layout of main.json (the common phone numbers are OrgGroupEndpoints') */
    static class Data {
        List<CardInfo> cards = new ArrayList<>();
        List<FeedBackOptionBean> feedbackOptions = new ArrayList<>();
        CheckAppUpgradeResult upgrade;
        String virtualLocationApps;
    }

    /** one feedback as the server received it */
    public static class Feedback {
        public String uid;
        public String optionId;
        public String content;
        public String deviceName;
        public String appVersion;
    }

    /** the running set's state, for the tests: what checkUpgrade offers, what the app sent */
    public static final class State {
        /** the version checkUpgrade answers with; its bundleUrl/bundleMd5 are those of the served APK */
        public final CheckAppUpgradeResult upgrade;
        public final File apk;
        public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
        /** each sendAppTraces batch as the decoded JSON of its log */
        public final List<JsonElement> traceBatches = new CopyOnWriteArrayList<>();
        /** the users whose device passed the Wi-Fi portal */
        public final Set<String> portalOnline = ConcurrentHashMap.newKeySet();

        State(CheckAppUpgradeResult upgrade, File apk) {
            this.upgrade = upgrade;
            this.apk = apk;
        }
    }

    private static volatile State state;

    private MainEndpoints() {
    }

    /** the state of the running servers */
    public static State state() {
        return state;
    }

    /** the video-meeting password of a user: the one getVideoMeetingPwd hands out and the meeting server accepts */
    public static String meetingPassword(String uid) {
        return StubStore.hex("SHA-256", ("meeting:" + uid).getBytes(StandardCharsets.UTF_8)).substring(0, 12);
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        ImServer im = servers.im;
        ApiServer api = servers.api;
        Data data = load();
        File apk = buildApk(new File(servers.tempDir, "download"));
        CheckAppUpgradeResult upgrade = data.upgrade;
        upgrade.identifier = "com.prideren.im";
        upgrade.bundleUrl = StubServers.API_BASE + DOWNLOAD_PATH.substring(1) + apk.getName();
        try {
            upgrade.bundleMd5 = StubStore.hex("MD5", Files.readAllBytes(apk.toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        State current = new State(upgrade, apk);
        state = current;
        File avatars = new File(servers.tempDir, "avatars");
        avatars.mkdirs();

        // ---- home message flow ----
        api.register("getHomeCard", request -> {
            StubStore.User user = request.requireUser();
            List<CardInfo> cards = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (CardInfo seed : data.cards) {
                CardInfo card = copy(seed, CardInfo.class);
                card.createTime = String.valueOf(now);
                cards.add(card);
            }
            for (StubStore.ServiceNumber number : store.data.serviceNumbers) {
                if (number.followers.contains(user.uid) && !number.articles.isEmpty()) {
                    cards.add(serviceNumberCard(number, now));
                }
            }
            return cards;
        });
        api.register("getMailSid", request -> {
            StubStore.User user = request.requireUser();
            MailSidResponse response = new MailSidResponse();
            response.sidData = new MailSidResponse.SidData();
            response.sidData.code = "0";
            response.sidData.sid = StubStore.hex("MD5", ("mail:" + user.email + ":" + user.sessionKey)
                    .getBytes(StandardCharsets.UTF_8));
            response.setCode("0");
            // the mail system's own answer, not in the app server's envelope (BaseDataResponseConverter reads it whole)
            return ApiServer.Reply.json(response);
        });

        // ---- conversation list: delete, devices (pin and mute are ChatEndpoints') ----
        api.register("delSession", request -> {
            StubStore.User user = request.requireUser();
            String sessionId = sessionOf(im, user, request.param("sessionId"));
            if (im.tops(user.uid).contains(sessionId)) {
                im.pushSessionTop(user.uid, sessionId, false);
            }
            im.pushSessionDeleted(user.uid, sessionId);
            return null;
        });
        api.register("onlineDevices", request -> {
            StubStore.User user = request.requireUser();
            List<Integer> devices = new ArrayList<>();
            for (Connect.Platform platform : im.onlinePlatforms(user.uid)) {
                int device = platform == Connect.Platform.WINDOWS ? DEVICE_PC : DEVICE_PHONE;
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            }
            return devices;
        });
        api.register("logoutPC", request -> {
            StubStore.User user = request.requireUser();
            int closed = 0;
            for (ImServer.Conn conn : im.connections(user.uid)) {
                if (conn.platform == Connect.Platform.WINDOWS) {
                    conn.channel.close().syncUninterruptibly();
                    closed++;
                }
            }
            if (closed == 0) {
                throw new ApiServer.ApiError("1002", "电脑端未登录");
            }
            // the IM server tells the user's other devices when the PC's connection has gone
            return null;
        });

        // ---- mine: upgrade, feedback, signature, phones, avatar ----
        api.register("checkUpgrade", request -> {
            if (!"android".equals(request.param("os"))) {
                throw new ApiServer.ApiError("1002", "不支持的系统");
            }
            return current.upgrade;
        });
        api.route("GET", DOWNLOAD_PATH + "{file}", request -> apk.getName().equals(request.param("file"))
                ? ApiServer.Reply.file(apk, "application/vnd.android.package-archive")
                : ApiServer.Reply.raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8)));
        api.register("getFeedBackOptions", request -> data.feedbackOptions);
        api.register("saveMyFeedBack", request -> {
            StubStore.User user = request.requireUser();
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiServer.ApiError("1002", "反馈内容为空");
            }
            String optionId = request.param("optionId");
            if (optionId != null && !optionId.isEmpty() && data.feedbackOptions.stream()
                    .noneMatch(option -> optionId.equals(option.getId()))) {
                throw new ApiServer.ApiError("1002", "反馈类型不存在");
            }
            Feedback feedback = new Feedback();
            feedback.uid = user.uid;
            feedback.optionId = optionId;
            feedback.content = content;
            feedback.deviceName = request.param("deviceName");
            feedback.appVersion = request.param("appVersion");
            current.feedbacks.add(feedback);
            return null;
        });
        api.register("updateSign", request -> {
            StubStore.User user = request.requireUser();
            String sign = request.param("sign");
            if (sign != null && sign.length() > MAX_SIGN_LENGTH) {
                throw new ApiServer.ApiError("1002", "签名不能超过" + MAX_SIGN_LENGTH + "字");
            }
            user.sign = sign == null ? "" : sign;
            return null;
        });
        api.register("uploadHeadImage", "/api/user/avatar", request -> {
            StubStore.User user = request.requireUser();
            File file = request.file("file");
            String type = file == null ? null : imageType(Files.readAllBytes(file.toPath()));
            if (type == null) {
                throw new ApiServer.ApiError("1002", "请上传图片文件");
            }
            String name = user.uid + "_" + System.currentTimeMillis() + "." + type;
            Files.copy(file.toPath(), new File(avatars, name).toPath());
            user.headUrl = StubServers.API_BASE + AVATAR_PATH.substring(1) + name;
            return user.headUrl;
        });
        api.route("GET", AVATAR_PATH + "{file}", request -> {
            File file = new File(avatars, new File(request.param("file")).getName());
            return file.isFile() ? ApiServer.Reply.file(file, "image/" + imageType(Files.readAllBytes(file.toPath())))
                    : ApiServer.Reply.raw(404, "text/plain", "no such avatar".getBytes(StandardCharsets.UTF_8));
        });

        // ---- silent calls of the main screen ----
        api.register("sendAppTraces", request -> {
            request.requireUser();
            String log = request.param("log");
            JsonElement batch;
            try {
                byte[] zipped = Base64.getDecoder().decode(log == null ? "" : log);
                batch = JsonParser.parseString(new String(gunzip(zipped), StandardCharsets.UTF_8));
            } catch (RuntimeException | IOException e) {
                throw new ApiServer.ApiError("1002", "日志格式错误");
            }
            current.traceBatches.add(batch);
            return null;
        });
        api.register("getVirtualLocationAppList", request -> data.virtualLocationApps);
        api.register("getVideoMeetingPwd", request -> meetingPassword(request.requireUser().uid));

        // ---- the company Wi-Fi's portal (WifiView) ----
        api.route("GET", "/imc/", request -> html("<html><body>iMC</body></html>"));
        api.route("GET", "/portal/entrance/http_index.jsp", request -> {
            StubStore.User user = portalUser(store, request.param("userinfo"));
            if (user == null) {
                return ApiServer.Reply.raw(200, "text/plain", "0\r\n认证失败\r\n".getBytes(StandardCharsets.UTF_8));
            }
            current.portalOnline.add(user.uid);
            return ApiServer.Reply.raw(200, "text/plain", "1\r\n".getBytes(StandardCharsets.UTF_8));
        });
        api.route("GET", "/portal/entrance/http_logout.jsp", request -> {
            current.portalOnline.clear();
            return ApiServer.Reply.raw(200, "text/plain", "1\r\n".getBytes(StandardCharsets.UTF_8));
        });
        ApiServer.Handler probe = request -> current.portalOnline.isEmpty()
                ? html("<html><script>location.href='" + StubServers.API_BASE + "portal/entrance/index.jsp'</script></html>")
                : html("<html><body>ok</body></html>");
        api.route("GET", "/", probe);
        api.route("GET", "/emp", probe);
    }

    /** a card of the newest article of a followed service number */
    static CardInfo serviceNumberCard(StubStore.ServiceNumber number, long now) {
        StubStore.Article article = number.articles.get(0);
        CardInfo card = new CardInfo();
        card.serId = String.valueOf(number.id);
        card.pluginId = "";
        card.openType = "0";
        card.createTime = String.valueOf(now);
        card.title = new CardInfo.TitleInfo();
        card.title.title = number.name;
        card.title.bottom = "0";
        CardInfo.Item item = new CardInfo.Item();
        item.type = CardInfo.CARD_TEXT;
        item.value = new ArrayList<>();
        CardInfo.CardContentInfo content = new CardInfo.CardContentInfo();
        content.title = article.title;
        content.str = article.digest;
        content.per = 100;
        item.value.add(content);
        card.items = new ArrayList<>(Collections.singletonList(item));
        return card;
    }

    /** the session id as sent, when the user takes part in it; else the refusal */
    static String sessionOf(ImServer im, StubStore.User user, String sessionId) throws ApiServer.ApiError {
        if (sessionId == null || sessionId.indexOf('@') < 0 || im.receivers(user.uid, sessionId) == null) {
            throw new ApiServer.ApiError("1002", "会话不存在");
        }
        return sessionId;
    }

    /**
     * The user of a portal login: userinfo is DES/ECB/PKCS5 (key PORTAL_KEY, GBK) of
     * "username=<base64>,password=<base64>,timestamp=<ms>", Base64 and URL-encoded. The portal's accounts are the
     * users' ids, each with its id as password; the timestamp must be recent.
     */
    static StubStore.User portalUser(StubStore store, String userinfo) {
        if (userinfo == null) {
            return null;
        }
        try {
            Charset gbk = Charset.forName("GBK");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(PORTAL_KEY.getBytes(gbk))));
            String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(userinfo)), gbk);
            String name = null;
            String password = null;
            long timestamp = 0;
            for (String field : text.split(",")) {
                int eq = field.indexOf('=');
                String key = field.substring(0, eq);
                String value = field.substring(eq + 1);
                if (key.equals("username")) {
                    name = new String(Base64.getDecoder().decode(value), gbk);
                } else if (key.equals("password")) {
                    password = new String(Base64.getDecoder().decode(value), gbk);
                } else if (key.equals("timestamp")) {
                    timestamp = Long.parseLong(value);
                }
            }
            StubStore.User user = store.user(name);
            boolean fresh = Math.abs(System.currentTimeMillis() - timestamp) <= PORTAL_LOGIN_MAX_AGE;
            return user != null && user.uid.equals(password) && fresh ? user : null;
        } catch (Exception notOurs) {
            return null;
        }
    }

    /** "png" or "jpeg" by the file's first bytes, null when it is neither */
    static String imageType(byte[] bytes) {
        // Only the first four of the PNG signature's eight bytes and JPEG's two-byte
        // start-of-image marker are checked, and nothing is decoded, so any file that opens with
        // those bytes is stored and later served as an image.
        if (bytes.length > 8 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        if (bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
            return "jpeg";
        }
        return null;
    }

    /** a small APK (a zip with a manifest entry) to offer as the new version */
    static File buildApk(File dir) {
        dir.mkdirs();
        File apk = new File(dir, "app-release.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The archive holds a single manifest written as plain-text XML, whereas Android
            // installs only signed APKs whose manifest is compiled binary XML, so this download
            // matches bundleMd5 but Android would not install it.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.prideren.im\" android:versionCode=\"30029\"/>"
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return apk;
    }

    private static ApiServer.Reply html(String page) {
        return ApiServer.Reply.raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] gunzip(byte[] zipped) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static <T> T copy(Object from, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(from), type);
    }

    private static Data load() {
        try (InputStream in = MainEndpoints.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server-data)");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
