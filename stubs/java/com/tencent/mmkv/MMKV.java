// Stand-in for MMKV (com.tencent.mmkv.MMKV), whose real store is native code: a string key-value store per id,
// kept in memory and written whole to the file filesDir/mmkv/<id> on every change; with a crypt key the file
// is AES encrypted.
package com.tencent.mmkv;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final int IV_LENGTH = 16;
    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final byte[] key;
    private LinkedHashMap<String, String> values;

    private MMKV(File file, String cryptKey) {
        this.file = file;
        this.key = cryptKey == null || cryptKey.isEmpty() ? null
                : Arrays.copyOf(cryptKey.getBytes(StandardCharsets.UTF_8), 16);
    }

    /** Sets the root directory to filesDir/mmkv and returns it. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (instances) {
            rootDir = dir.getAbsolutePath();
        }
        return rootDir;
    }

    /**
     * The mode argument is ignored in this stub, and each path gets one store in this process
     * only, while MMKV in multi-process mode shares changes between processes through file locks.
     */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        synchronized (instances) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            File file = new File(rootDir, mmapID);
            MMKV kv = instances.get(file.getAbsolutePath());
            if (kv == null) {
                kv = new MMKV(file, cryptKey);
                instances.put(file.getAbsolutePath(), kv);
            }
            return kv;
        }
    }

    /** Size in bytes of the file that holds this store. */
    public synchronized long totalSize() {
        // The size here is the bytes last written: a 4-byte count, then each key and value as a
        // 4-byte length plus UTF-8 bytes, plus 16 IV bytes when encrypted. MMKV's own file is
        // memory-mapped and grows in whole pages.
        return file.length();
    }

    public synchronized long count() {
        return load().size();
    }

    public synchronized String[] allKeys() {
        return load().keySet().toArray(new String[0]);
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = load().get(key);
        return value == null ? defaultValue : value;
    }

    /** A null value removes the key. */
    public synchronized boolean putString(String key, String value) {
        if (value == null) {
            load().remove(key);
        } else {
            load().put(key, value);
        }
        return save();
    }

    public synchronized void remove(String key) {
        if (load().remove(key) != null) {
            save();
        }
    }

    public synchronized void removeValuesForKeys(String[] keys) {
        for (String k : keys) {
            load().remove(k);
        }
        save();
    }

    public synchronized void clear() {
        load().clear();
        save();
    }

    /** Drops the values held in memory; the next access reads the file again. */
    public synchronized void clearMemoryCache() {
        values = null;
    }

    private LinkedHashMap<String, String> load() {
        if (values != null) {
            return values;
        }
        values = new LinkedHashMap<>();
        if (!file.isFile() || file.length() == 0) {
            return values;
        }
        try {
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream fin = new DataInputStream(new FileInputStream(file))) {
                fin.readFully(data);
            }
            if (key != null) {
                data = crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH),
                        Arrays.copyOfRange(data, IV_LENGTH, data.length));
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                values.put(readString(in), readString(in));
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            // an unreadable file (other key, damaged) counts as empty, as a failed crc check would
            values.clear();
        }
        return values;
    }

    /**
     * Every change rewrites the whole file here, unlike MMKV, which appends changes to its mapped
     * file.
     */
    private boolean save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.size());
            for (Map.Entry<String, String> e : values.entrySet()) {
                writeString(out, e.getKey());
                writeString(out, e.getValue());
            }
            byte[] data = bytes.toByteArray();
            file.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                if (key != null) {
                    byte[] iv = new byte[IV_LENGTH];
                    new SecureRandom().nextBytes(iv);
                    fos.write(iv);
                    data = crypt(Cipher.ENCRYPT_MODE, iv, data);
                }
                fos.write(data);
            }
            return true;
        } catch (IOException | GeneralSecurityException e) {
            return false;
        }
    }

    private byte[] crypt(int mode, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
