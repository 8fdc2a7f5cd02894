package com.prideren.filepicker.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * File name helpers of the file picker.
 */
public class FileUtils {

    /**
     * Extension of the name without the dot, lower case ("" when there is none).
     */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * MIME type from the file's extension, "application/octet-stream" when unknown.
     */
    public static String getMimeType(String path) {
        String extension = getExtension(path);
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = fallbackMimeType(extension);
        }
        return mimeType;
    }

    private static String fallbackMimeType(String extension) {
        switch (extension) {
            case "txt":
                return "text/plain";
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "zip":
                return "application/zip";
            case "apk":
                return "application/vnd.android.package-archive";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp3":
                return "audio/mpeg";
            case "amr":
                return "audio/amr";
            case "mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * Whether the file matches one of the types, each an extension ("pdf", ".pdf") or a MIME type
     * ("application/pdf", "audio/*"). No types means every file matches.
     */
    public static boolean matchesTypes(String path, String[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        String extension = getExtension(path);
        String mimeType = getMimeType(path);
        for (String type : types) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            String t = type.trim().toLowerCase(Locale.US);
            if (t.startsWith(".")) {
                t = t.substring(1);
            }
            if (t.equals(extension) || t.equals(mimeType)
                    || (t.endsWith("/*") && mimeType.startsWith(t.substring(0, t.length() - 1)))) {
                return true;
            }
        }
        return false;
    }
}
