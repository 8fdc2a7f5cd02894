// Replaces the back-end databases of the app's servers (accounts, organisation, groups, service numbers, app
// catalogue, cloud-storage seed, calendars): one in-memory store shared by the stub servers, seeded from
// stubs/server-data/stub-data.json (a test resource). Session keys are issued here at login and accepted by every
// server (HTTP API token, IM login, cloud-storage sign-in).
package com.prideren.stub;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubStore {

    public static final String DATA_RESOURCE = "/stub-data.json";
    public static final String APP_TEMPLATE_RESOURCE = "/app-page.html";

    public static class User {
        public String uid;
        public String account;
        public String password;
        public String name;
        public String orgId;
        public String positionName;
        public String mobile;
        public String email;
        public String sex;
        public String birthday;
        public String sign;
        public String headUrl;
        /** the key of the latest login, null when logged out */
        public volatile String sessionKey;
    }

    public static class Org {
        public String id;
        public String parentId;
        public String name;
    }

    public static class Group {
        public String gid;
        public String name;
        public String owner;
        public String notice;
        public String avatar;
        public List<String> members = new ArrayList<>();
    }

    public static class Menu {
        public int id;
        public String name;
        /** 0 shows the content as a message, 1 opens it as a link */
        public int operType;
        public String content;
        public List<Menu> childMenus = new ArrayList<>();
    }

    public static class Article {
        public int materialId;
        public int idx;
        public String title;
        public String digest;
        public String content;
        public String time;
    }

    public static class ServiceNumber {
        public int id;
        public String name;
        public String remark;
        public String icon;
        public List<String> followers = new ArrayList<>();
        public List<Menu> menus = new ArrayList<>();
        public List<Article> articles = new ArrayList<>();
    }

    public static class App {
        public int widgetId;
        public String identifier;
        public String name;
        public String categoryId;
        public String version;
        public int buildNo;
        public String icon;
        public String releaseNote;
        /** set at start: where the module zip is served, its file and its MD5 */
        public String bundleUrl;
        public transient File zip;
        public String widgetMd5;
    }

    public static class CloudFile {
        public String owner;
        public String path;
        public String text;
    }

    public static class CloudShare {
        public String owner;
        public String path;
        public List<String> to = new ArrayList<>();
        public int accessMode;
    }

    public static class Cloud {
        public long quotaBytes;
        public List<CloudFile> files = new ArrayList<>();
        public List<CloudShare> shares = new ArrayList<>();
    }

    public static class Calendar {
        public String id;
        public String name;
        public String color;
        public List<String> components = new ArrayList<>();
        public boolean writable;
    }

    /** the layout of stub-data.json */
    public static class Data {
        public List<User> users = new ArrayList<>();
        public List<Org> orgs = new ArrayList<>();
        public List<Group> groups = new ArrayList<>();
        public List<ServiceNumber> serviceNumbers = new ArrayList<>();
        public List<App> apps = new ArrayList<>();
        public Cloud cloud = new Cloud();
        public List<Calendar> calendars = new ArrayList<>();
    }

    public final Data data;
    private final Map<String, User> bySession = new ConcurrentHashMap<>();

    public StubStore(Data data) {
        this.data = data;
    }

    public static StubStore load() {
        try (InputStream in = StubStore.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server-data)");
            }
            return new StubStore(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accounts and sessions ----

    /** by uid, account, mobile or email */
    public User findUser(String key) {
        if (key == null) {
            return null;
        }
        for (User user : data.users) {
            if (key.equals(user.uid) || key.equalsIgnoreCase(user.account) || key.equals(user.mobile)
                    || key.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    /** the names of the org and its parents, top first, joined by "," (the app's namePath: UserInfo.getPath) */
    public String orgPath(String orgId) {
        StringBuilder path = new StringBuilder();
        for (String id = orgId; id != null; ) {
            Org org = null;
            for (Org candidate : data.orgs) {
                if (candidate.id.equals(id)) {
                    org = candidate;
                }
            }
            if (org == null) {
                break;
            }
            path.insert(0, path.length() == 0 ? org.name : org.name + ",");
            id = org.parentId;
        }
        return path.toString();
    }

    public User user(String uid) {
        for (User user : data.users) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** checks the password and issues a new session key (keys of earlier logins stay valid until logged out); null when refused */
    public User login(String account, String password) {
        User user = findUser(account);
        if (user == null || password == null || !password.equals(user.password)) {
            return null;
        }
        user.sessionKey = UUID.randomUUID().toString().replace("-", "");
        bySession.put(user.sessionKey, user);
        return user;
    }

    public void logout(String sessionKey) {
        User user = sessionKey == null ? null : bySession.remove(sessionKey);
        if (user != null && sessionKey.equals(user.sessionKey)) {
            user.sessionKey = null;
        }
    }

    public User userBySession(String sessionKey) {
        return sessionKey == null ? null : bySession.get(sessionKey);
    }

    /** Basic-auth check of the CalDAV server: email (or account) and password */
    public User checkPassword(String emailOrAccount, String password) {
        User user = findUser(emailOrAccount);
        return user != null && password != null && password.equals(user.password) ? user : null;
    }

    // ---- groups ----

    public Group group(String gid) {
        for (Group group : data.groups) {
            if (group.gid.equals(gid)) {
                return group;
            }
        }
        return null;
    }

    // ---- app modules: zips of one page, made at start from app-page.html ----

    void buildAppZips(File dir, String baseUrl) throws IOException {
        String template;
        try (InputStream in = StubStore.class.getResourceAsStream(APP_TEMPLATE_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(APP_TEMPLATE_RESOURCE + " is not on the class path (stubs/server-data)");
            }
            template = new String(readAll(in), StandardCharsets.UTF_8);
        }
        dir.mkdirs();
        for (App app : data.apps) {
            String page = template.replace("{{name}}", app.name).replace("{{identifier}}", app.identifier)
                    .replace("{{version}}", app.version);
            String fileName = app.identifier + "_" + app.version + ".zip";
            app.zip = new File(dir, fileName);
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(app.zip))) {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write(page.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                // the module's own description: its build (the app compares it with the catalogue's) and title bar
                zip.putNextEntry(new ZipEntry("CubeModule.json"));
                zip.write(("{\"identifier\":\"" + app.identifier + "\",\"name\":\"" + app.name + "\",\"version\":\""
                        + app.version + "\",\"build\":" + app.buildNo + ",\"showNav\":1}").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            app.bundleUrl = baseUrl + fileName;
            app.widgetMd5 = hex("MD5", java.nio.file.Files.readAllBytes(app.zip.toPath()));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
