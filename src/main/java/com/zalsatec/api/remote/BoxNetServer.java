/*
 * Turns each drive operation into a URL and an ordered parameter map, then calls RequestParser
 * with a GET or POST flag and returns the parsed JSON. Most calls target the master address. The
 * revision, block-hash, block and commit calls target the content address through RequestParser's
 * upload methods, which throw IOException instead of BoxServerException. Of those four, the
 * revision and block calls build their query strings here. Entry paths go in the URL after
 * "/databox/" via Utils.encodePath, and the space fields from spaceParams travel alongside.
 */
package com.zalsatec.api.remote;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speaks to the drive server over HTTP through RequestParser, which sends the session cookie set
 * by RequestParser.buildSessionCookie. Sign-in, browsing, file operations, favourites, previews,
 * share links and the upload checks go to the master URI; revisions, blocks and commits go to the
 * content URI the region answer names. Entry paths travel URL-encoded after "/databox".
 */
public class BoxNetServer implements IBoxNetServer {

    private static final int GET = NetConnect.GET;
    private static final int POST = NetConnect.POST;

    private final Context context;

    public BoxNetServer(Context context) {
        Context application = context.getApplicationContext();
        // Keeps the application context when there is one, so this object holds no activity. The
        // given context is the fallback when getApplicationContext returns null.
        this.context = application != null ? application : context;
    }

    private String master(String api) {
        DynamicURI uri = DynamicURI.getInstance();
        // Both bases share the version segment: master base B, version V and api /search give
        // B/V/search.
        return uri.getMasterURI() + "/" + uri.getMasterURIForVersion() + api;
    }

    private String content(String api) {
        DynamicURI uri = DynamicURI.getInstance();
        return uri.getContentURI() + "/" + uri.getMasterURIForVersion() + api;
    }

    private static String databox(String path) {
        return "/databox/" + Utils.encodePath(path);
    }

    private static String join(String parent, String name) {
        // A null parent path counts as empty, so a root parent and name "docs" give "/docs".
        return (parent == null ? "" : parent) + "/" + name;
    }

    /**
     * The fields that tell the server which space an entry lives in.
     */
    private static Map<String, Object> spaceParams(FileEntity fileEntity) {
        // A LinkedHashMap keeps insertion order, so these four fields come first in every call
        // that starts from them.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("path_type", fileEntity.pathType);
        params.put("neid", fileEntity.neid);
        params.put("prefix_neid", fileEntity.prefix_neid);
        params.put("from", fileEntity.from);
        return params;
    }

    private static String filesJson(List<FileEntity> fileEntities) throws BoxServerException {
        JSONArray array = new JSONArray();
        try {
            // Each entry becomes an object with path and the four space fields; org.json's put
            // drops a key whose value is null.
            for (FileEntity fileEntity : fileEntities) {
                JSONObject object = new JSONObject();
                object.put("path", fileEntity.path);
                object.put("path_type", fileEntity.pathType);
                object.put("neid", fileEntity.neid);
                object.put("prefix_neid", fileEntity.prefix_neid);
                object.put("from", fileEntity.from);
                array.put(object);
            }
        } catch (JSONException e) {
            // Wrapped so callers deal with one exception type.
            throw new BoxServerException(e);
        }
        return array.toString();
    }

    private static String query(String url, Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(url);
        char separator = '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are left out of the URL instead of being sent as "null". The first kept
            // pair gets "?" and later ones "&", so {hash=h1, upload_id=null} gives url?hash=h1.
            if (entry.getValue() == null) {
                continue;
            }
            builder.append(separator).append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), NetConnect.ENCODE_FORMAT));
            separator = '&';
        }
        return builder.toString();
    }

    private JSONObject get(String url, Map<String, Object> params) throws BoxServerException {
        // Both helpers pass the map unchanged to RequestParser, which does the encoding for these
        // calls. A null map is passed straight through for calls that have no parameters.
        return RequestParser.getParseData(context, url, params, GET);
    }

    private JSONObject post(String url, Map<String, Object> params) throws BoxServerException {
        return RequestParser.getParseData(context, url, params, POST);
    }

    @Override
    public JSONObject priderenLogin(String sessionKey) throws BoxServerException {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("session_key", sessionKey);
        return post(master("/user/prideren_login"), params);
    }

    @Override
    public JSONObject retrieveMetadata(FileEntity fileEntity, int offset, int limit, String sort,
                                       String orderby, boolean isDirOnly) throws BoxServerException {
        Map<String, Object> params = spaceParams(fileEntity);
        params.put("offset", offset);
        params.put("size", limit);
        params.put("sort", sort);
        params.put("orderby", orderby);
        params.put("dir_only", isDirOnly);
        return get(master("/metadata" + databox(fileEntity.path)), params);
    }

    @Override
    public JSONObject search(FileEntity fileEntity, String key) throws BoxServerException {
        Map<String, Object> params = spaceParams(fileEntity);
        params.put("query", key);
        return get(master("/search" + databox(fileEntity.path)), params);
    }

    @Override
    public JSONObject createDir(FileEntity parent, String name) throws BoxServerException {
        // The new folder's full path goes in the URL, while the space fields come from the parent.
        return post(master("/fileops/create_folder" + databox(join(parent.path, name))), spaceParams(parent));
    }

    @Override
    public JSONObject renameFile(FileEntity fileEntity, String newName, boolean confirmed) throws BoxServerException {
        Map<String, Object> params = spaceParams(fileEntity);
        params.put("new_name", newName);
        params.put("confirm", confirmed);
        // The old path goes in the URL and only the new name in the parameters.
        return post(master("/fileops/rename" + databox(fileEntity.path)), params);
    }

    @Override
    public JSONObject moveFiles(List<FileEntity> fileEntities, FileEntity target, boolean confirmed)
            throws BoxServerException {
        Map<String, Object> params = new LinkedHashMap<>();
        // Several entries travel as one JSON array string under files. The target is described by
        // to_-prefixed copies of its path and space fields, not by a URL path.
        params.put("files", filesJson(fileEntities));
        params.put("to_path", target.path);
        params.put("to_path_type", target.pathType);
        params.put("to_neid", target.neid);
        params.put("to_prefix_neid", target.prefix_neid);
        params.put("confirm", confirmed);
        return post(master("/fileops/move"), params);
    }

    @Override
    public JSONObject deleteFiles(List<FileEntity> fileEntities, boolean confirmed) throws BoxServerException {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("files", filesJson(fileEntities));
        params.put("confirm", confirmed);
        return post(master("/fileops/delete"), params);
    }

    @Override
    public JSONObject getBookmarkedFilesList(int type) throws BoxServerException {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", type);
        return get(master("/bookmark/list"), params);
    }

    @Override
    public JSONObject bookmarkFile(FileEntity fileEntity, int type, String snapshot) throws BoxServerException {
        String path = fileEntity.path == null ? "" : fileEntity.path;
        Map<String, Object> params = spaceParams(fileEntity);
        params.put("path", path);
        // A null path is treated as empty. The title is the part after the last "/", so "/a/b.txt"
        // gives "b.txt"; a path without "/" is used whole because lastIndexOf returns -1.
        params.put("title", path.substring(path.lastIndexOf('/') + 1));
        params.put("type", type);
        params.put("snapshot", snapshot);
        return post(master("/bookmark/create"), params);
    }

    @Override
    public JSONObject deleteBookmarkedFiles(List<FileEntity> fileEntities) throws BoxServerException {
        List<String> ids = new ArrayList<>();
        for (FileEntity fileEntity : fileEntities) {
            // Only bookmark_id is sent. The ids are turned into strings and posted as one list
            // under the key id, and RequestParser decides how that list is encoded.
            ids.add(String.valueOf(fileEntity.bookmark_id));
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", ids);
        return post(master("/bookmark/delete"), params);
    }

    private Map<String, Object> previewParams(FileEntity fileEntity, String type) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("root", "databox");
        // The same query PreviewFileActivity builds by hand; here NetConnect does the encoding.
        String path = fileEntity.path == null ? "" : fileEntity.path;
        // A leading slash is added when missing, so "a/b" becomes "/a/b" and "/a/b" is kept.
        // Unlike the other calls, the path travels here as a parameter, not in the URL.
        params.put("path", path.startsWith("/") ? path : "/" + path);
        params.put("path_type", fileEntity.pathType);
        params.put("prefix_neid", fileEntity.prefix_neid);
        params.put("rev", fileEntity.rev);
        params.put("neid", fileEntity.neid);
        params.put("user_type", "mobile");
        return params;
    }

    @Override
    public JSONObject getDocPreviewRouter(FileEntity fileEntity) throws BoxServerException {
        return get(master("/preview_router"), previewParams(fileEntity, "doc"));
    }

    @Override
    public JSONObject getImagePreviewRouter(FileEntity fileEntity, int width, int height) throws BoxServerException {
        Map<String, Object> params = previewParams(fileEntity, "pic");
        params.put("width", width);
        params.put("height", height);
        return get(master("/preview_router"), params);
    }

    @Override
    public JSONObject createDelivery(FileEntity fileEntity, String mode, String password, String expiration)
            throws BoxServerException {
        Map<String, Object> params = spaceParams(fileEntity);
        // The path goes both into the URL and into the path parameter; mode, password and
        // expiration are passed as given.
        params.put("path", fileEntity.path);
        params.put("mode", mode);
        params.put("password", password);
        params.put("expiration", expiration);
        return post(master("/delivery/create" + databox(fileEntity.path)), params);
    }

    @Override
    public JSONObject getDeliveryInfo(String code) throws BoxServerException {
        // The share code is encoded like a path, and there are no parameters, so the map is null.
        return get(master("/delivery/info/" + Utils.encodePath(code)), null);
    }

    @Override
    public JSONObject getRegion() throws BoxServerException {
        return get(master("/upload/region"), null);
    }

    @Override
    public JSONObject requestSpace(FileEntity parent, long bytes) throws BoxServerException {
        Map<String, Object> params = spaceParams(parent);
        params.put("bytes", bytes);
        return get(master("/upload/request_space" + databox(parent.path)), params);
    }

    @Override
    public JSONObject retrieveRevision(FileEntity parent, String fileName) throws IOException {
        // Unlike the master calls, query encodes the parameters into the URL here before
        // RequestParser.getUploadData fetches it. The URL path is the file's intended full path
        // under the parent.
        String url = query(content("/upload/revision" + databox(join(parent.path, fileName))), spaceParams(parent));
        return RequestParser.getUploadData(context, url);
    }

    @Override
    public JSONObject retrieveBlockHash(String... hashes) throws IOException {
        // The hashes go to RequestParser as varargs with no parameter map, and postUploadData
        // decides how they are placed in the request.
        return RequestParser.postUploadData(context, content("/upload/block_hash"), hashes);
    }

    @Override
    public JSONObject uploadBlock(String hash, String uploadId, RandomAccessFile file, long offset,
                                  long length, OnUploadProgress onUploadProgress) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("hash", hash);
        params.put("upload_id", uploadId);
        // hash and upload_id go in the query string because the body carries the file bytes; a
        // null upload_id is dropped by query.
        String url = query(content("/upload/block"), params);
        return RequestParser.postBlockUpload(context, url, file, offset, length, onUploadProgress);
    }

    @Override
    public JSONObject commitUpload(String path, String pathType, List<String> hashes, String rev,
                                   long bytes, String from, String prefixNeid) throws IOException {
        String url = content("/upload/commit" + databox(path));
        // The path here is a plain string, not a FileEntity, and the space fields reach
        // RequestParser.postUploadCommit as separate arguments.
        return RequestParser.postUploadCommit(context, url, pathType, hashes, rev, bytes, from, prefixNeid);
    }
}
