package com.prideren.im.util;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.prideren.im.common.URL;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the H5 modules: the Cordova runtime (cordova.js, cordova_plugins.js and the
 * plugins folder) ships in the app as assets/cordova.zip; unzip() puts it under
 * URL.PACKAGEPATH/www, copyFile(identifier) copies it into a module's folder www/&lt;identifier&gt;
 * beside the module's own index.html.
 */
public class FileCopeTool {

    private static final String CORDOVA_ZIP = "cordova.zip";
    private static final String[] CORDOVA_FILES = {"cordova.js", "cordova_plugins.js", "plugins"};

    public static boolean isfileExist(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * Copies a file; a missing source or a write failure is thrown as an IllegalStateException.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            copy(new File(oldPath), new File(newPath));
        } catch (IOException e) {
            throw new IllegalStateException("copy " + oldPath + " -> " + newPath + " failed", e);
        }
    }

    /**
     * Copies the Cordova runtime from URL.PACKAGEPATH/www into the module folder of identifier.
     * Missing runtime files are skipped (unzip() has not run); a failed copy is logged.
     */
    public static void copyFile(String identifier) {
        File wwwDir = new File(URL.PACKAGEPATH, "www");
        File moduleDir = new File(URL.getModulePath(identifier));
        for (String name : CORDOVA_FILES) {
            File from = new File(wwwDir, name);
            if (!from.exists()) {
                continue;
            }
            try {
                copy(from, new File(moduleDir, name));
            } catch (IOException e) {
                Logger.e(e, "copy cordova file " + name + " to " + identifier);
            }
        }
    }

    /**
     * Makes sure the Cordova runtime is under URL.PACKAGEPATH/www, extracting assets/cordova.zip
     * when any part of it is missing. false when it is still missing (no asset, or the extraction
     * failed).
     */
    public static boolean unzip(Context context) {
        File wwwDir = new File(URL.PACKAGEPATH, "www");
        if (hasCordovaFiles(wwwDir)) {
            return true;
        }
        try {
            InputStream in = context.getAssets().open(CORDOVA_ZIP);
            try {
                unzip(in, wwwDir);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.e(e, "unzip " + CORDOVA_ZIP);
            return false;
        }
        return hasCordovaFiles(wwwDir);
    }

    /**
     * Extracts a zip stream into destDir; entries that would land outside destDir are refused.
     */
    static void unzip(InputStream zip, File destDir) throws IOException {
        String destPath = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(zip);
        ZipEntry entry;
        byte[] buf = new byte[8192];
        while ((entry = zis.getNextEntry()) != null) {
            File file = new File(destDir, entry.getName());
            if (!file.getCanonicalPath().startsWith(destPath)) {
                throw new IOException("zip entry outside the target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                if (!file.isDirectory() && !file.mkdirs()) {
                    throw new IOException("cannot create " + file);
                }
                continue;
            }
            File parent = file.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                int len;
                while ((len = zis.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        }
    }

    private static boolean hasCordovaFiles(File dir) {
        for (String name : CORDOVA_FILES) {
            if (!new File(dir, name).exists()) {
                return false;
            }
        }
        return true;
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("cannot create " + to);
            }
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
            return;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
