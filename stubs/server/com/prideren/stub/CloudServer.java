// Replaces the cloud-storage (drive) server behind com.zalsatec.api.remote (URL.HOST_CLOUD_STORAGE,
// http://127.0.0.1:18084, API under /v2): sign-in with the IM session key, a personal space per user and shared folders
// (my shares, shares received), folders, block upload (region, space request, revision, block hashes, blocks, commit),
// rename, move, delete, favourites, search, preview (302 to a page served here) and share links. Files are real
// files in a temporary folder; answers are JSON objects, errors carry "message".
package com.prideren.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CloudServer {

    public static final String SESSION = "X-LENOVO-SESS-ID";
    public static final int ALL_RIGHTS = 0x3FF; // PermissionUtil: preview .. upload link
    static final int PREVIEW = 1;
    static final int UPLOAD = 1 << 2;
    static final int NEW = 1 << 3;
    static final int RENAME = 1 << 4;
    static final int MOVE = 1 << 5;
    static final int DELETE = 1 << 7;
    static final String SELF = "self";
    static final String SHARE_IN = "share_in";
    static final String SHARE_OUT = "share_out";

    /** an answer other than 200: its status and "message" */
    static class CloudError extends Exception {
        final int status;

        CloudError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** a folder the owner shares with others; id is the neid of the folder */
    public static class Share {
        public final int id;
        public final String owner;
        public final List<String> to;
        public final int accessMode;

        Share(int id, String owner, List<String> to, int accessMode) {
            this.id = id;
            this.owner = owner;
            this.to = to;
            this.accessMode = accessMode;
        }
    }

    /** an entry as one user sees it: the real file, the space it is seen in and the path shown there */
    class Place {
        final File file;
        final String pathType;
        final Share share;
        final String path;
        final String owner;
        final String me;
        final int accessMode;

        Place(File file, String pathType, Share share, String path, String me) {
            this.me = me;
            this.file = file;
            this.pathType = pathType;
            this.share = share;
            this.path = path;
            this.owner = share == null ? me : share.owner;
            this.accessMode = share == null || share.owner.equals(me) ? ALL_RIGHTS : share.accessMode;
        }

        /** the listing root of share_in/share_out (neid -1): the shares themselves */
        boolean isShareRoot() {
            return share == null && !SELF.equals(pathType);
        }
    }

    private final StubStore store;
    private final int port;
    private final File usersDir;
    private final File blocksDir;
    private HttpServer server;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Integer> neids = new HashMap<>();
    private final Map<Integer, String> neidFiles = new HashMap<>();
    private final Map<String, Integer> revs = new HashMap<>();
    private final List<Share> shares = new ArrayList<>();
    /** by uid: favourites (id, neid, title, ctime and the space fields they were made in) */
    private final Map<String, List<Map<String, Object>>> bookmarks = new HashMap<>();
    private final Map<String, Map<String, Object>> deliveries = new HashMap<>();
    private final Map<String, File> previews = new HashMap<>();
    private final Set<String> uploadIds = Collections.synchronizedSet(new java.util.HashSet<>());
    private int nextNeid = 100;
    private int nextBookmark = 1;

    public CloudServer(StubStore store, int port, File tempDir) throws IOException {
        this.store = store;
        this.port = port;
        this.usersDir = new File(tempDir, "cloud/users");
        this.blocksDir = new File(tempDir, "cloud/blocks");
        blocksDir.mkdirs();
        for (StubStore.User user : store.data.users) {
            new File(usersDir, user.uid).mkdirs();
        }
        for (StubStore.CloudFile seed : store.data.cloud.files) {
            File file = new File(usersDir, seed.owner + seed.path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), seed.text.getBytes(StandardCharsets.UTF_8));
            bumpRev(file);
        }
        for (StubStore.CloudShare seed : store.data.cloud.shares) {
            File root = new File(usersDir, seed.owner + seed.path);
            root.mkdirs();
            shares.add(new Share(neid(root), seed.owner, new ArrayList<>(seed.to), seed.accessMode));
        }
    }

    public void start() throws IOException {
        server = Http.start("stub-cloud", port, this::handle);
    }

    public void stop() {
        Http.stop(server);
    }

    /** the user's personal space (a real folder) */
    public File personalDir(String uid) {
        return new File(usersDir, uid);
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = Http.path(exchange);
        try {
            if (!path.startsWith("/v2/")) {
                throw new CloudError(404, "没有这个接口: " + path);
            }
            String rest = path.substring(3);
            int databox = rest.indexOf("/databox");
            String op = databox < 0 ? rest : rest.substring(0, databox);
            String filePath = databox < 0 ? null : rest.substring(databox + "/databox".length());
            if (op.startsWith("/preview/") || op.startsWith("/delivery/page/") || op.startsWith("/delivery/file/")) {
                page(exchange, op);
                return;
            }
            boolean block = op.equals("/upload/block");
            Map<String, List<String>> params = block ? Http.parseQuery(exchange.getRequestURI().getRawQuery())
                    : Http.queryAndForm(exchange);
            if (op.equals("/user/prideren_login")) {
                Http.json(exchange, 200, login(Http.first(params, "session_key")));
                return;
            }
            String me;
            synchronized (this) {
                me = sessions.get(Http.cookie(exchange, SESSION));
                if (me == null) {
                    me = sessions.get(Http.first(params, SESSION));
                }
            }
            if (me == null) {
                throw new CloudError(401, "未登录或登录已过期");
            }
            if (block) {
                Http.json(exchange, 200, block(Http.first(params, "hash"), Http.first(params, "upload_id"),
                        Http.body(exchange)));
                return;
            }
            if (op.equals("/preview_router")) {
                String location = previewRouter(me, params);
                exchange.getResponseHeaders().set("Location", location);
                Http.send(exchange, 302, null, null);
                return;
            }
            Object answer;
            synchronized (this) {
                answer = call(me, op, filePath, params);
            }
            Http.json(exchange, 200, answer);
        } catch (CloudError e) {
            Http.json(exchange, e.status, Collections.singletonMap("message", e.getMessage()));
        }
    }

    private Object call(String me, String op, String filePath, Map<String, List<String>> params) throws CloudError,
            IOException {
        switch (op) {
            case "/metadata":
                return content(list(me, place(me, params, filePath), "true".equals(Http.first(params, "dir_only")),
                        intParam(params, "offset", 0), intParam(params, "size", Integer.MAX_VALUE)));
            case "/search":
                return content(search(me, place(me, params, filePath), Http.first(params, "query")));
            case "/fileops/create_folder":
                return createFolder(me, params, filePath);
            case "/fileops/rename":
                return rename(me, params, filePath);
            case "/fileops/move":
                return move(me, params);
            case "/fileops/delete":
                return delete(me, params);
            case "/bookmark/list":
                return bookmarkList(me);
            case "/bookmark/create":
                return bookmarkCreate(me, params);
            case "/bookmark/delete":
                List<String> ids = params.getOrDefault("id", Collections.emptyList());
                bookmarks.getOrDefault(me, new ArrayList<>()).removeIf(b -> ids.contains(String.valueOf(b.get("id"))));
                return Collections.emptyMap();
            case "/delivery/create":
                return deliveryCreate(me, params, filePath);
            case "/upload/region":
                Map<String, String> region = new LinkedHashMap<>();
                region.put("protocol", "http");
                region.put("domain", "127.0.0.1:" + port);
                return region;
            case "/upload/request_space":
                requestSpace(place(me, params, filePath), longParam(params, "bytes"));
                return Collections.emptyMap();
            case "/upload/revision":
                return revision(place(me, params, filePath));
            case "/upload/block_hash":
                return blockHash(params.getOrDefault("hashes[]", Collections.emptyList()));
            case "/upload/commit":
                return commit(me, params, filePath);
            default:
                if (op.startsWith("/delivery/info/")) {
                    return deliveryInfo(op.substring("/delivery/info/".length()));
                }
                throw new CloudError(404, "没有这个接口: " + op);
        }
    }

    private synchronized Map<String, String> login(String sessionKey) throws CloudError {
        StubStore.User user = store.userBySession(sessionKey);
        if (user == null) {
            throw new CloudError(401, "会话无效，请重新登录");
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, user.uid);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put(SESSION, sid);
        answer.put("user_id", user.uid);
        answer.put("account_id", user.account);
        return answer;
    }

    // ---- spaces, places, entries ----

    /** the entry a request names: path (shown path, "" or "/" = root) in the space of path_type and prefix_neid */
    Place place(String me, Map<String, List<String>> params, String path) throws CloudError {
        return place(me, Http.first(params, "path_type"), Http.first(params, "prefix_neid"), path);
    }

    Place place(String me, String pathType, String prefixNeid, String path) throws CloudError {
        path = path == null || path.isEmpty() ? "/" : path.replaceAll("/+$", "");
        path = path.isEmpty() ? "/" : path;
        if (path.contains("/../") || path.endsWith("/..")) {
            throw new CloudError(400, "路径不合法");
        }
        if (!SHARE_IN.equals(pathType) && !SHARE_OUT.equals(pathType)) {
            return new Place(new File(personalDir(me) + path), SELF, null, path, me);
        }
        if (path.equals("/")) {
            return new Place(null, pathType, null, "/", me);
        }
        String first = path.substring(1).split("/")[0];
        for (Share share : shares) {
            boolean mine = SHARE_OUT.equals(pathType) ? share.owner.equals(me) : share.to.contains(me);
            File root = neidFile(share.id);
            if (mine && root != null && root.getName().equals(first)
                    && (prefixNeid == null || prefixNeid.isEmpty() || prefixNeid.equals(String.valueOf(share.id)))) {
                return new Place(new File(root.getParentFile(), path.substring(1)), pathType, share, path, me);
            }
        }
        throw new CloudError(404, "共享不存在或已取消");
    }

    /** a real file seen through the same space as parent */
    private Place child(Place parent, File file, String me) {
        String base = parent.path.equals("/") ? "" : parent.path;
        return new Place(file, parent.pathType, parent.share, base + "/" + file.getName(), me);
    }

    private List<Place> list(String me, Place dir, boolean dirOnly, int offset, int size) throws CloudError {
        List<Place> result = new ArrayList<>();
        if (dir.isShareRoot()) {
            for (Share share : shares) {
                File root = neidFile(share.id);
                boolean mine = SHARE_OUT.equals(dir.pathType) ? share.owner.equals(me) : share.to.contains(me);
                if (mine && root != null && root.isDirectory()) {
                    result.add(new Place(root, dir.pathType, share, "/" + root.getName(), me));
                }
            }
        } else {
            if (!dir.file.isDirectory()) {
                throw new CloudError(404, "文件夹不存在");
            }
            File[] files = dir.file.listFiles();
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (!dirOnly || file.isDirectory()) {
                    result.add(child(dir, file, me));
                }
            }
        }
        return result.subList(Math.min(offset, result.size()), (int) Math.min((long) offset + size, result.size()));
    }

    private List<Place> search(String me, Place dir, String query) throws CloudError {
        List<Place> result = new ArrayList<>();
        String key = query == null ? "" : query.toLowerCase();
        Deque<Place> todo = new ArrayDeque<>(list(me, dir, false, 0, Integer.MAX_VALUE));
        while (!todo.isEmpty()) {
            Place place = todo.poll();
            if (place.file.getName().toLowerCase().contains(key)) {
                result.add(place);
            }
            if (place.file.isDirectory()) {
                todo.addAll(list(me, place, false, 0, Integer.MAX_VALUE));
            }
        }
        return result;
    }

    private Map<String, Object> content(List<Place> places) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Place place : places) {
            entries.add(entry(place));
        }
        return Collections.singletonMap("content", entries);
    }

    /** the entry object the app's FileEntity.fromJson reads */
    Map<String, Object> entry(Place place) {
        Map<String, Object> entry = new LinkedHashMap<>();
        boolean shareRoot = place.share != null && place.file.equals(neidFile(place.share.id));
        StubStore.User owner = store.user(place.owner);
        entry.put("path", place.path);
        entry.put("path_type", place.pathType);
        entry.put("neid", place.file == null ? -1 : neid(place.file));
        entry.put("prefix_neid", place.share == null ? "" : String.valueOf(place.share.id));
        entry.put("from", place.share == null ? "" : place.owner);
        entry.put("from_name", owner == null ? "" : owner.name);
        boolean dir = place.file == null || place.file.isDirectory();
        entry.put("is_dir", dir);
        entry.put("bytes", dir ? 0 : place.file.length());
        Integer rev = place.file == null ? null : revs.get(place.file.getAbsolutePath());
        entry.put("rev", rev == null ? "" : String.valueOf(rev));
        entry.put("rev_index", rev == null ? "" : String.valueOf(rev));
        entry.put("hash", dir ? "" : sha256(place.file));
        entry.put("lock_uid", 0);
        entry.put("is_bookmark", place.file != null && bookmarked(place.me, place.file));
        entry.put("is_shared", place.file != null && isShared(place.file));
        entry.put("share_dir", shareRoot);
        entry.put("access_mode", place.accessMode);
        entry.put("creator", owner == null ? "" : owner.name);
        entry.put("modified", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .format(new Date(place.file == null ? System.currentTimeMillis() : place.file.lastModified())));
        return entry;
    }

    private boolean bookmarked(String uid, File file) {
        int neid = neid(file);
        for (Map<String, Object> bookmark : bookmarks.getOrDefault(uid, Collections.emptyList())) {
            if (((Number) bookmark.get("neid")).intValue() == neid) {
                return true;
            }
        }
        return false;
    }

    private boolean isShared(File file) {
        for (Share share : shares) {
            if (file.equals(neidFile(share.id))) {
                return true;
            }
        }
        return false;
    }

    /** whether the file is, or holds, a shared folder */
    private boolean holdsShare(File file) {
        for (Share share : shares) {
            File root = neidFile(share.id);
            if (root != null && (root.equals(file) || root.getAbsolutePath().startsWith(file.getAbsolutePath() + "/"))) {
                return true;
            }
        }
        return false;
    }

    private static void require(Place place, int right) throws CloudError {
        if (place.isShareRoot() || (place.accessMode & right) != right) {
            throw new CloudError(403, "没有权限进行此操作");
        }
    }

    /** 412 unless confirmed: the operation changes a shared folder */
    private void confirm(Map<String, List<String>> params, File file) throws CloudError {
        if (!"true".equals(Http.first(params, "confirm")) && holdsShare(file)) {
            throw new CloudError(412, "该文件夹已共享给他人，请确认此操作");
        }
    }

    // ---- file operations ----

    private Object createFolder(String me, Map<String, List<String>> params, String filePath) throws CloudError {
        Place place = place(me, params, filePath);
        require(place, NEW);
        if (place.file.exists()) {
            throw new CloudError(403, "已存在同名文件夹");
        }
        if (!place.file.getParentFile().isDirectory() || !place.file.mkdir()) {
            throw new CloudError(404, "上级文件夹不存在");
        }
        return entry(place);
    }

    private Object rename(String me, Map<String, List<String>> params, String filePath) throws CloudError {
        Place place = place(me, params, filePath);
        require(place, RENAME);
        String newName = Http.first(params, "new_name");
        if (newName == null || newName.isEmpty() || newName.contains("/")) {
            throw new CloudError(400, "名称不合法");
        }
        if (!place.file.exists()) {
            throw new CloudError(404, "文件不存在");
        }
        File target = new File(place.file.getParentFile(), newName);
        if (target.exists()) {
            throw new CloudError(403, "已存在同名文件");
        }
        confirm(params, place.file);
        moveFile(place.file, target);
        return Collections.emptyMap();
    }

    private List<Place> files(String me, Map<String, List<String>> params) throws CloudError {
        List<Place> result = new ArrayList<>();
        JsonElement files = JsonParser.parseString(String.valueOf(Http.first(params, "files")));
        for (JsonElement element : files.isJsonArray() ? files.getAsJsonArray() : new JsonArray()) {
            JsonObject file = element.getAsJsonObject();
            result.add(place(me, string(file, "path_type"), string(file, "prefix_neid"), string(file, "path")));
        }
        return result;
    }

    private Object move(String me, Map<String, List<String>> params) throws CloudError {
        Place target = place(me, Http.first(params, "to_path_type"), Http.first(params, "to_prefix_neid"),
                Http.first(params, "to_path"));
        require(target, UPLOAD);
        if (!target.file.isDirectory()) {
            throw new CloudError(404, "目标文件夹不存在");
        }
        List<Place> sources = files(me, params);
        for (Place source : sources) {
            require(source, MOVE);
            File to = new File(target.file, source.file.getName());
            if (!source.file.exists()) {
                throw new CloudError(404, "文件不存在: " + source.path);
            }
            if (to.exists()) {
                throw new CloudError(403, "目标文件夹中已存在同名文件: " + source.file.getName());
            }
            if ((target.file.getAbsolutePath() + "/").startsWith(source.file.getAbsolutePath() + "/")) {
                throw new CloudError(403, "不能移动到自身或其子文件夹中");
            }
            confirm(params, source.file);
        }
        for (Place source : sources) {
            moveFile(source.file, new File(target.file, source.file.getName()));
        }
        return Collections.emptyMap();
    }

    private Object delete(String me, Map<String, List<String>> params) throws CloudError, IOException {
        List<Place> places = files(me, params);
        for (Place place : places) {
            require(place, DELETE);
            if (!place.file.exists()) {
                throw new CloudError(404, "文件不存在: " + place.path);
            }
            confirm(params, place.file);
        }
        for (Place place : places) {
            String gone = place.file.getAbsolutePath();
            shares.removeIf(share -> {
                String root = neidFiles.get(share.id);
                return root == null || root.equals(gone) || root.startsWith(gone + "/");
            });
            deleteTree(place.file);
        }
        return Collections.emptyMap();
    }

    private void moveFile(File from, File to) throws CloudError {
        if (!from.renameTo(to)) {
            throw new CloudError(500, "操作失败");
        }
        String old = from.getAbsolutePath();
        String now = to.getAbsolutePath();
        for (Map.Entry<String, Integer> entry : new ArrayList<>(neids.entrySet())) {
            String key = entry.getKey();
            if (key.equals(old) || key.startsWith(old + "/")) {
                String moved = now + key.substring(old.length());
                neids.remove(key);
                neids.put(moved, entry.getValue());
                neidFiles.put(entry.getValue(), moved);
                Integer rev = revs.remove(key);
                if (rev != null) {
                    revs.put(moved, rev);
                }
            }
        }
    }

    private static void deleteTree(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        Files.deleteIfExists(file.toPath());
    }

    // ---- favourites ----

    private Object bookmarkList(String me) {
        List<Map<String, Object>> content = new ArrayList<>();
        for (Map<String, Object> bookmark : bookmarks.getOrDefault(me, Collections.emptyList())) {
            Map<String, Object> item = new LinkedHashMap<>(bookmark);
            item.remove("space");
            File file = neidFile(((Number) bookmark.get("neid")).intValue());
            if (file != null && file.exists()) {
                Place place = placeOf(me, file, (String) bookmark.get("space"));
                if (place != null) {
                    item.put("snapshot", entry(place));
                }
            }
            content.add(item);
        }
        return Collections.singletonMap("content", content);
    }

    /** how the user sees a real file now: in the personal space, or through a share of the given space type */
    private Place placeOf(String me, File file, String pathType) {
        String abs = file.getAbsolutePath();
        String mine = personalDir(me).getAbsolutePath();
        if (SELF.equals(pathType) && abs.startsWith(mine + "/")) {
            return new Place(file, SELF, null, abs.substring(mine.length()), me);
        }
        for (Share share : shares) {
            String root = neidFiles.get(share.id);
            boolean visible = SHARE_OUT.equals(pathType) ? share.owner.equals(me) : share.to.contains(me);
            if (visible && root != null && (abs.equals(root) || abs.startsWith(root + "/"))) {
                String rootParent = new File(root).getParent();
                return new Place(file, pathType, share, abs.substring(rootParent.length()), me);
            }
        }
        return null;
    }

    private Object bookmarkCreate(String me, Map<String, List<String>> params) throws CloudError {
        Place place = place(me, params, Http.first(params, "path"));
        if (place.file == null || !place.file.exists()) {
            throw new CloudError(404, "文件不存在");
        }
        if (bookmarked(me, place.file)) {
            throw new CloudError(403, "已收藏");
        }
        Map<String, Object> bookmark = new LinkedHashMap<>();
        bookmark.put("id", nextBookmark++);
        bookmark.put("neid", neid(place.file));
        String title = Http.first(params, "title");
        bookmark.put("title", title == null || title.isEmpty() ? place.file.getName() : title);
        bookmark.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        bookmark.put("space", place.pathType);
        bookmarks.computeIfAbsent(me, k -> new ArrayList<>()).add(bookmark);
        return Collections.singletonMap("id", bookmark.get("id"));
    }

    // ---- preview and share links ----

    private synchronized String previewRouter(String me, Map<String, List<String>> params) throws CloudError {
        Place place = place(me, params, Http.first(params, "path"));
        if (place.file == null || !place.file.isFile()) {
            throw new CloudError(404, "文件不存在");
        }
        require(place, PREVIEW);
        String token = UUID.randomUUID().toString();
        previews.put(token, place.file);
        String kind = "pic".equals(Http.first(params, "type")) ? "file" : "page";
        return "http://127.0.0.1:" + port + "/v2/preview/" + kind + "/" + token;
    }

    private Object deliveryCreate(String me, Map<String, List<String>> params, String filePath) throws CloudError {
        Place place = place(me, params, filePath);
        if (place.file == null || !place.file.exists()) {
            throw new CloudError(404, "文件不存在");
        }
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        Map<String, Object> delivery = new LinkedHashMap<>();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String password = Http.first(params, "password");
        delivery.put("id", deliveries.size() + 1);
        delivery.put("code", code);
        delivery.put("url", "http://127.0.0.1:" + port + "/v2/delivery/page/" + code);
        delivery.put("path", place.path);
        delivery.put("root", "databox");
        delivery.put("neid", neid(place.file));
        delivery.put("mode", Http.first(params, "mode"));
        delivery.put("password", password == null ? "" : password);
        delivery.put("has_password", password != null && !password.isEmpty());
        delivery.put("expiration", intParam(params, "expiration", 0));
        delivery.put("description", Http.first(params, "description"));
        delivery.put("type", "user_file");
        delivery.put("mime_type", place.file.isDirectory() ? "directory" : mimeType(place.file));
        delivery.put("access_mode", 0);
        delivery.put("ctime", now);
        delivery.put("mtime", now);
        delivery.put("status", "0");
        deliveries.put(code, delivery);
        return delivery;
    }

    private Object deliveryInfo(String code) throws CloudError {
        Map<String, Object> delivery = deliveries.get(code);
        if (delivery == null) {
            throw new CloudError(404, "分享不存在");
        }
        Map<String, Object> answer = new LinkedHashMap<>(delivery);
        File file = neidFile(((Number) delivery.get("neid")).intValue());
        answer.put("status", file != null && file.exists() ? "0" : "2");
        return answer;
    }

    /** the pages the WebView opens: a preview page, a previewed picture, a share page and its file */
    private void page(HttpExchange exchange, String op) throws IOException, CloudError {
        String key = op.substring(op.lastIndexOf('/') + 1);
        File file;
        synchronized (this) {
            Map<String, Object> delivery = deliveries.get(key);
            file = op.startsWith("/preview/") ? previews.get(key)
                    : delivery == null ? null : neidFile(((Number) delivery.get("neid")).intValue());
        }
        if (file == null || !file.exists()) {
            throw new CloudError(404, "文件不存在");
        }
        if (op.startsWith("/preview/file/") || op.startsWith("/delivery/file/")) {
            Http.send(exchange, 200, mimeType(file), Files.readAllBytes(file.toPath()));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(Http.html(file.getName())).append("</title></head><body><h3>")
                .append(Http.html(file.getName())).append("</h3>");
        if (file.isFile() && mimeType(file).startsWith("text/")) {
            html.append("<pre>").append(Http.html(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)))
                    .append("</pre>");
        } else if (file.isFile()) {
            html.append("<p>").append(file.length()).append(" bytes</p>");
        }
        if (op.startsWith("/delivery/") && file.isFile()) {
            html.append("<a href=\"/v2/delivery/file/").append(key).append("\">下载</a>");
        }
        Http.send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---- block upload ----

    private void requestSpace(Place parent, long bytes) throws CloudError {
        require(parent, UPLOAD);
        if (used(personalDir(parent.owner)) + bytes > store.data.cloud.quotaBytes) {
            throw new CloudError(405, "空间不足");
        }
    }

    private Object revision(Place place) throws CloudError {
        Map<String, Object> answer = new LinkedHashMap<>();
        Integer rev = place.file == null ? null : revs.get(place.file.getAbsolutePath());
        answer.put("rev", rev == null || !place.file.exists() ? "" : String.valueOf(rev));
        answer.put("lock_uid", 0);
        return answer;
    }

    private Object blockHash(List<String> hashes) {
        List<String> needed = new ArrayList<>();
        for (String hash : hashes) {
            if (!new File(blocksDir, hash).isFile() && !needed.contains(hash)) {
                needed.add(hash);
            }
        }
        String uploadId = UUID.randomUUID().toString();
        uploadIds.add(uploadId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("needed_block", needed);
        answer.put("upload_id", uploadId);
        return answer;
    }

    private Object block(String hash, String uploadId, byte[] data) throws CloudError, IOException {
        if (uploadId == null || !uploadIds.contains(uploadId)) {
            throw new CloudError(400, "upload_id 无效");
        }
        if (hash == null || !hash.equals(StubStore.hex("SHA-256", data))) {
            throw new CloudError(400, "块校验失败");
        }
        Files.write(new File(blocksDir, hash).toPath(), data);
        return Collections.singletonMap("hash", hash);
    }

    private Object commit(String me, Map<String, List<String>> params, String filePath) throws CloudError,
            IOException {
        Place place = place(me, params, filePath);
        require(place, UPLOAD);
        if (place.file.getParentFile() == null || !place.file.getParentFile().isDirectory()) {
            throw new CloudError(404, "上级文件夹不存在");
        }
        if (place.file.isDirectory()) {
            throw new CloudError(403, "已存在同名文件夹");
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (String hash : params.getOrDefault("hashes[]", Collections.emptyList())) {
            File block = new File(blocksDir, hash);
            byte[] data = block.isFile() ? Files.readAllBytes(block.toPath()) : null;
            if (data == null || !hash.equals(StubStore.hex("SHA-256", data))) {
                throw new CloudError(400, "缺少文件块或文件块校验失败: " + hash);
            }
            out.write(data);
        }
        if (out.size() != longParam(params, "bytes")) {
            throw new CloudError(400, "文件大小不符");
        }
        long old = place.file.isFile() ? place.file.length() : 0;
        if (used(personalDir(place.owner)) - old + out.size() > store.data.cloud.quotaBytes) {
            throw new CloudError(405, "空间不足");
        }
        Files.write(place.file.toPath(), out.toByteArray());
        bumpRev(place.file);
        return entry(place);
    }

    // ---- helpers ----

    synchronized int neid(File file) {
        String key = file.getAbsolutePath();
        Integer neid = neids.get(key);
        if (neid == null) {
            neid = nextNeid++;
            neids.put(key, neid);
            neidFiles.put(neid, key);
        }
        return neid;
    }

    private File neidFile(int neid) {
        String path = neidFiles.get(neid);
        return path == null ? null : new File(path);
    }

    private void bumpRev(File file) {
        revs.merge(file.getAbsolutePath(), 1, Integer::sum);
    }

    private static long used(File dir) {
        long total = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            total += file.isDirectory() ? used(file) : file.length();
        }
        return total;
    }

    private static String sha256(File file) {
        try {
            return StubStore.hex("SHA-256", Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "txt":
            case "log":
            case "md":
            case "csv":
                return "text/plain; charset=utf-8";
            case "html":
            case "htm":
                return "text/html; charset=utf-8";
            case "png":
            case "gif":
                return "image/" + ext;
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            default:
                return "application/octet-stream";
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int intParam(Map<String, List<String>> params, String name, int fallback) {
        try {
            return Integer.parseInt(Http.first(params, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longParam(Map<String, List<String>> params, String name) throws CloudError {
        try {
            return Long.parseLong(Http.first(params, name));
        } catch (NumberFormatException e) {
            throw new CloudError(400, "缺少参数 " + name);
        }
    }
}
