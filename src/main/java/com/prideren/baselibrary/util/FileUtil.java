package com.prideren.baselibrary.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File kinds by MIME type, and the MIME type of a file by its extension.
 */
public class FileUtil {

    /**
     * Filled once in the static block. Keys are lower-case extensions without the dot, the same
     * form that extension returns.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[][] types = {
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"pdf", "application/pdf"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"txt", "text/plain"}, {"log", "text/plain"}, {"xml", "text/xml"}, {"html", "text/html"},
                {"htm", "text/html"}, {"csv", "text/csv"},
                {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"}, {"7z", "application/x-7z-compressed"},
                {"gz", "application/gzip"}, {"tar", "application/x-tar"},
                {"mp3", "audio/mpeg"}, {"amr", "audio/amr"}, {"wav", "audio/x-wav"}, {"aac", "audio/aac"},
                {"m4a", "audio/mp4"}, {"ogg", "audio/ogg"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"avi", "video/x-msvideo"}, {"mov", "video/quicktime"},
                {"mkv", "video/x-matroska"}, {"wmv", "video/x-ms-wmv"},
                {"apk", "application/vnd.android.package-archive"},
        };
        // Each pair becomes one map entry; no extension appears twice in the table.
        for (String[] type : types) {
            MIME_TYPES.put(type[0], type[1]);
        }
    }

    private FileUtil() {
    }

    private static String extension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the part after the last '/' is searched for a dot. So "/data/v1.2/readme" has no
        // extension, "photo.JPG" gives "jpg", and "file." gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The MIME type of a file by its extension; the any-type wildcard when it is not known.
     */
    public static String getMimeType(String path) {
        String ext = extension(path);
        String type = MIME_TYPES.get(ext);
        // The platform map is asked only for extensions this table lacks; an empty extension skips
        // it.
        if (type == null && !ext.isEmpty()) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }

    /**
     * Whether the file is a picture, by its extension.
     */
    public static boolean isImage(String path) {
        return isImageByMimeType(getMimeType(path));
    }

    private static String lower(String mimeType) {
        // null becomes "", so every check returns false for it.
        return mimeType == null ? "" : mimeType.toLowerCase(Locale.ROOT);
    }

    public static boolean isImageByMimeType(String mimeType) {
        // The comparison ignores case, so "IMAGE/PNG" counts as an image.
        return lower(mimeType).startsWith("image/");
    }

    public static boolean isPDF(String mimeType) {
        return lower(mimeType).equals("application/pdf");
    }

    public static boolean isWord(String mimeType) {
        String type = lower(mimeType);
        // Matches the old .doc type exactly and any type containing wordprocessingml, such as the
        // .docx type in the table. The Excel and PowerPoint checks below follow the same pattern
        // with spreadsheetml and presentationml.
        return type.equals("application/msword") || type.contains("wordprocessingml");
    }

    public static boolean isExcel(String mimeType) {
        String type = lower(mimeType);
        return type.equals("application/vnd.ms-excel") || type.contains("spreadsheetml");
    }

    public static boolean isPowerPoint(String mimeType) {
        String type = lower(mimeType);
        return type.equals("application/vnd.ms-powerpoint") || type.contains("presentationml");
    }

    public static boolean isPlainText(String mimeType) {
        return lower(mimeType).startsWith("text/");
    }

    public static boolean isCompressedFile(String mimeType) {
        String type = lower(mimeType);
        // Also accepts application/x-zip-compressed, a type the table never produces.
        return type.equals("application/zip") || type.equals("application/x-rar-compressed")
                || type.equals("application/x-7z-compressed") || type.equals("application/gzip")
                || type.equals("application/x-tar") || type.equals("application/x-zip-compressed");
    }

    public static boolean isAudio(String mimeType) {
        return lower(mimeType).startsWith("audio/");
    }

    public static boolean isVideo(String mimeType) {
        return lower(mimeType).startsWith("video/");
    }

    public static boolean isApk(String mimeType) {
        return lower(mimeType).equals("application/vnd.android.package-archive");
    }
}
