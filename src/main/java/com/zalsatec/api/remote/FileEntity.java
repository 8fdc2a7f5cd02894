/*
 * Holds one entry of a remote file listing. fromJson copies the server's JSON keys into the public
 * fields, compute splits path into parent and name, and the can* methods ask PermissionUtil about
 * the numeric accessMode. fromJson does not call compute, so parent and name stay empty until
 * compute runs on a set path.
 */
package com.zalsatec.api.remote;

import java.io.Serializable;

import org.json.JSONObject;

public class FileEntity implements Serializable {

    public static final String PATH_TYPE_ENT = "ent";

    public static final String PATH_TYPE_SELF = "self";

    public static final String PATH_TYPE_SHARE_IN = "share_in";

    public static final String PATH_TYPE_SHARE_OUT = "share_out";

    public static final String DATABOX_ROOT = "/";

    /**
     * These defaults hold only for entries built directly, because fromJson overwrites every field
     * except bookmark_id, type, parent and name.
     */
    public String path = "";
    public String pathType = "";
    public int neid = -1;
    public String from = "";
    public String from_name = "";

    public String prefix_neid = "";
    // file versions
    public String rev = "";
    // file size
    public long bytes = 0;

    public String creator = "";
    public String hash = "";

    public int accessMode = 0;
    public String deliveryCode = "";
    public Boolean isDir = false;
    public Boolean isShareDir = false;
    public Boolean isShared = false;
    public String lock_uid = "0";
    public Boolean isTeam = false;
    public String modified = "";

    public Boolean is_bookmark = false;
    public String version = "";
    public int bookmark_id = -1;
    public String type = "";
    public int contentSize;

    public String parent = "";
    public String name = "";

    public static FileEntity fromJson(JSONObject json) {
        FileEntity entry = new FileEntity();

        // The opt* getters return 0, false or "" for a missing key, so a missing neid, for
        // example, gives 0 rather than the field default of -1.
        entry.accessMode = json.optInt("access_mode");
        entry.bytes = json.optLong("bytes");
        entry.creator = json.optString("creator");
        entry.deliveryCode = json.optString("delivery_code");
        // optString turns a JSON null into the text "null", so delivery_code, hash and path_type
        // are reset to "" while other string fields keep "null".
        if (entry.deliveryCode != null
                && entry.deliveryCode.equalsIgnoreCase("null")) {
            entry.deliveryCode = "";
        }
        entry.hash = json.optString("hash");
        if (entry.hash != null && entry.hash.equalsIgnoreCase("null")) {
            entry.hash = "";
        }
        entry.isDir = json.optBoolean("is_dir");
        entry.isShared = json.optBoolean("is_shared");
        entry.isShareDir = json.optBoolean("share_dir");
        entry.modified = json.optString("modified");
        entry.path = json.optString("path");
        entry.rev = json.optString("rev");
        // Stored as the decimal text of an int, so a missing lock_uid becomes "0".
        entry.lock_uid = json.optInt("lock_uid") + "";
        entry.isTeam = json.optBoolean("is_team");
        entry.contentSize = json.optInt("content_size");
        entry.neid = json.optInt("neid");
        entry.from = json.optString("from");
        entry.from_name = json.optString("from_name");
        entry.pathType = json.optString("path_type");
        if (entry.pathType != null && entry.pathType.equalsIgnoreCase("null")) {
            entry.pathType = "";
        }

        entry.prefix_neid = json.optString("prefix_neid");
        entry.is_bookmark = json.optBoolean("is_bookmark");
        // The version field is read from the "rev_index" key.
        entry.version = json.optString("rev_index");
        return entry;
    }

    /**
     * Trims one trailing slash from path itself, then splits at the last slash: "/a/b/" becomes
     * path "/a/b", parent "/a", name "b", and "/a" gives parent "/" because its slash is at index
     * 0. A non-root path must contain a slash, since index -1 would make substring(0, -1) throw.
     */
    public void compute() {
        if (!isRoot()) {
            if (path.endsWith("/"))
                path = path.substring(0, path.length() - 1);
            int index = path.lastIndexOf("/");
            if (index == 0) {
                parent = "/";
            } else {
                parent = path.substring(0, index);
            }
            name = path.substring(index + 1);
        } else {
            // The root gets no parent and the fixed name "databox".
            parent = "";
            name = "databox";
        }
    }

    /**
     * Only the exact string "/" counts, so an empty path is not root.
     */
    public boolean isRoot() {
        return path.equals("/");
    }

    public boolean canDownLink() {
        return PermissionUtil.canDownloadLink(accessMode);
    }

    public boolean canUpLink() {
        // Needs both the permission and a directory; isDir is unboxed here, so it must not be
        // null.
        return PermissionUtil.canUploadLink(accessMode) && isDir;
    }

    public boolean canCreateDir() {
        return PermissionUtil.canNew(accessMode);
    }

    public boolean canPreview() {
        return PermissionUtil.canPreview(accessMode);
    }

    public boolean canUpload() {
        return PermissionUtil.canUpload(accessMode);
    }

    public boolean canDownload() {
        return PermissionUtil.canDownload(accessMode);
    }

    public boolean canRename() {
        return PermissionUtil.canReName(accessMode);
    }

    public boolean canMove() {
        return PermissionUtil.canMove(accessMode);
    }

    public boolean canCopy() {
        return PermissionUtil.canCopy(accessMode);
    }

    public boolean canDelete() {
        return PermissionUtil.canDelete(accessMode);
    }
}
