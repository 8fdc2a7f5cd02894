/*
 * Derives display names, extensions, icon types, preview support and readable sizes from a path or
 * byte count. getFullFileName strips any directory, getFileName and getFileSuffix split that
 * result at its last dot, and the lower-cased extension picks an icon type that canPreviewFile
 * builds on. All methods are static and keep no state.
 */
package com.prideren.im.cloudstorage;

import android.text.TextUtils;

import com.prideren.im.cloudstorage.bean.CloudStorageFile;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 网盘文件名、大小和类型的工具方法
 */
public class CloudStorageUtils {

    /**
     * The lists are checked in order, starting with EXCEL, but no extension appears in two lists,
     * so the order never changes a result. Entries must be lower case because getExtension
     * lower-cases the suffix before matching.
     */
    private static final List<String> EXCEL = Arrays.asList("xls", "xlsx", "csv");
    private static final List<String> PDF = Arrays.asList("pdf");
    private static final List<String> PPT = Arrays.asList("ppt", "pptx");
    private static final List<String> TXT = Arrays.asList("txt", "log", "md");
    private static final List<String> WORD = Arrays.asList("doc", "docx", "wps", "rtf");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
    private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> ZIP = Arrays.asList("zip", "rar", "7z", "tar", "gz");

    /**
     * Each unit is 1024 of the one before, and formatSize stops at TB, so larger sizes print a TB
     * value above 1024.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 路径中最后一个“/”之后的文件名，"/docs/a.pdf" 得到 "a.pdf"
     */
    public static String getFullFileName(String path) {
        // A null path gives an empty name, which every helper below treats as a name with no
        // suffix.
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 去掉后缀的文件名，"a.pdf" 得到 "a"
     */
    public static String getFileName(String fileName) {
        String name = getFullFileName(fileName);
        // Using index > 0 keeps a leading dot as part of the name: ".profile" stays ".profile"
        // with suffix "", while "a.tar.gz" gives "a.tar" and ".gz".
        int index = name.lastIndexOf('.');
        return index > 0 ? name.substring(0, index) : name;
    }

    /**
     * 带点的后缀，"a.pdf" 得到 ".pdf"，没有后缀时为空串
     */
    public static String getFileSuffix(String fileName) {
        String name = getFullFileName(fileName);
        int index = name.lastIndexOf('.');
        return index > 0 ? name.substring(index) : "";
    }

    private static String getExtension(String path) {
        String suffix = getFileSuffix(path);
        // The dot is dropped and the text lower-cased with a fixed locale, so "A.PDF" matches
        // "pdf" whatever the device language; "b.tar.gz" yields "gz" and counts as ZIP.
        return suffix.isEmpty() ? "" : suffix.substring(1).toLowerCase(Locale.ENGLISH);
    }

    /**
     * 按后缀得到 CloudStorageFile 的图标类型
     */
    public static int getFileIconType(String path) {
        String extension = getExtension(path);
        if (EXCEL.contains(extension)) {
            return CloudStorageFile.ICON_FILE_EXCEL;
        } else if (PDF.contains(extension)) {
            return CloudStorageFile.ICON_FILE_PDF;
        } else if (PPT.contains(extension)) {
            return CloudStorageFile.ICON_FILE_PPT;
        } else if (TXT.contains(extension)) {
            return CloudStorageFile.ICON_FILE_TXT;
        } else if (WORD.contains(extension)) {
            return CloudStorageFile.ICON_FILE_WORD;
        } else if (VIDEO.contains(extension)) {
            return CloudStorageFile.ICON_FILE_VIDEO;
        } else if (PICTURE.contains(extension)) {
            return CloudStorageFile.ICON_FILE_PICTURE;
        } else if (ZIP.contains(extension)) {
            return CloudStorageFile.ICON_FILE_ZIP;
        }
        return CloudStorageFile.ICON_FILE_UNKONW;
    }

    /**
     * 文档和图片可以预览，视频、压缩包和未知类型不行
     */
    public static boolean canPreviewFile(String path) {
        // Null and empty paths are refused here; other paths with an unknown extension reach the
        // default branch.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        switch (getFileIconType(path)) {
            case CloudStorageFile.ICON_FILE_EXCEL:
            case CloudStorageFile.ICON_FILE_PDF:
            case CloudStorageFile.ICON_FILE_PPT:
            case CloudStorageFile.ICON_FILE_TXT:
            case CloudStorageFile.ICON_FILE_WORD:
            case CloudStorageFile.ICON_FILE_PICTURE:
                return true;
            default:
                return false;
        }
    }

    /**
     * 1536 得到 "1.5KB"
     */
    public static String formatSize(long size) {
        // Zero and negative sizes both print "0B".
        if (size <= 0) {
            return "0B";
        }
        int unit = 0;
        double value = size;
        // For example, 5242880 is divided twice to give 5.0 at unit MB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern keeps at most two decimals and drops trailing zeros, so 5.0 prints "5MB";
        // the decimal separator follows the default locale.
        return new DecimalFormat("#.##").format(value) + UNITS[unit];
    }
}
