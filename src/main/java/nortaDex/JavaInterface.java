/*
 * Connects the Java side to the native layer: it loads the native libraries, copies bundled asset
 * files into a work directory on external storage, and answers native calls about IP addresses,
 * DNS, netmask, MAC address, device model, language and paths. One instance, created lazily by
 * getInstance, holds the Context saved by Init, and every method that reads mContext depends on
 * Init having run first. The static path fields all derive from WORK_DIR and are shared by static
 * and instance methods. startSyncConfig compares a stored version code with the app's own, copies
 * assets as listed in resources.xml, then passes the config and data directories to
 * LogicInterface.
 */
package nortaDex;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Detail 该类为logic提供和java通信的方法
 * 
 * */
public class JavaInterface {
    static final String TAG = JavaInterface.class.getSimpleName();
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static JavaInterface instanceInterface = null;

    /**
     * Root of all files written here, under the external storage root. The five paths below are
     * built from it once, at class load, and only setWorkDir rebuilds them.
     */
    private static String WORK_DIR = Environment.getExternalStorageDirectory().getPath() + "/acmephone";
    private static String CONFIG_DIR = WORK_DIR + "/config";
    private static String DATA_DIR = WORK_DIR + "/data";
    private static String FACTORY_DIR = WORK_DIR + "/factory";
    private static String NATIVE_CRASH_LOG = WORK_DIR + "/native_crash";
    private static String CAMERA_DEV_INFO = WORK_DIR + "/camera.properties";
    /**
     * Set to true only in Init, when the UI mode manager reports a television mode type. Nothing
     * here resets it to false.
     */
    private static boolean mIsTvMode = false;

    Socket client;
    Context mContext = null;
    Intent m_intenrService = null;
    IMemoryService mMemoryService = null;
    public String strTemp = "";
    /**
     * Caches the MAC address after the first non-empty lookup. It stays empty, and the lookup is
     * retried, while MacAddressUtil returns nothing.
     */
    private String macAddress = "";
    /**
     * Preference key under which startSyncConfig stores the app version code that was last synced
     * to storage.
     */
    private static final String KEY_LAST_SYNC_VERSION = "KEY_LAST_SYNC_VERSION";

    /* ------------------------ java to jni --------------------------------- */
    public static JavaInterface getInstance() {
        // The instance is built on the first call only; later calls reuse it.
        if (instanceInterface == null) {
            instanceInterface = new JavaInterface();
        }
        return instanceInterface;
    }

    /**
     * 获取手机品牌型号
     */
    public static String getDevType() {
        return Build.MODEL;
    }

    /**
     * 是否为Tv模式
     */
    public static boolean isTv() {
        // Checked in order: a television mode seen by Init wins first, then the model string. A
        // null model, or one that contains any of the three markers, also counts as TV; for
        // example, a model "XX-V2" returns true.
        String devName = getDevType();
        if (mIsTvMode) {
            return true;
        } else if (devName == null || devName.contains("HC2900") || devName.contains("Hi3796MV100")
                || devName.contains("V2")) {
            return true;
        }
        return false;
    }

    /**
     * 更新res的工作目录
     */
    public static void setWorkDir(String workDir) {
        // The argument is a path relative to the external storage root; setWorkDir("demo") gives
        // <root>/demo, <root>/demo/config and so on. It must run before anything reads the paths,
        // because earlier callers have already used the old values.
        WORK_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + workDir;
        CONFIG_DIR = WORK_DIR + "/config";
        DATA_DIR = WORK_DIR + "/data";
        FACTORY_DIR = WORK_DIR + "/factory";
        NATIVE_CRASH_LOG = WORK_DIR + "/native_crash";
        CAMERA_DEV_INFO = WORK_DIR + "/camera.properties";
    }

    /**
     * 获取camera的配置信息;
     */
    public static String getCameraDevInfo() {
        // Returns "" when the file is missing. On a read error it returns whatever lines were read
        // before the error.
        File cameraInfo = new File(CAMERA_DEV_INFO);
        String ret = "";
        if (cameraInfo.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(cameraInfo));
                // Lines are joined with no separator, so a two-line file "a=1" and "b=2" comes
                // back as "a=1b=2".
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    ret += line;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 更新camera的配置信息;
     */
    public static void saveCameraDevInfo(String info) {
        // Null or empty input is rejected, so the file is never truncated to empty.
        if (TextUtils.isEmpty(info)) {
            YlLog.i(TAG, "saveCameraDevInfo info is Null");
            return;
        }
        File cameraInfo = new File(CAMERA_DEV_INFO);

        if (!cameraInfo.exists()) {
            YlLog.i(TAG, "mkdirs" + cameraInfo);

            boolean r;
            try {
                // createNewFile does not create parent folders. If the work directory is missing,
                // it throws, the exception is only printed, and the writer below then fails in the
                // same way.
                r = cameraInfo.createNewFile();
                if (!r) {
                    YlLog.e(TAG, "mkdirs failed:" + cameraInfo);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter writer = null;

        try {
            // The false flag truncates the file, so the content is replaced, not appended.
            writer = new FileWriter(cameraInfo, false);
            writer.write(info);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each shared-memory call returns -1 at once if mMemoryService is unset; otherwise it passes
     * the result of mMemoryService straight back.
     */
    public int getShareMemory(String name, int size) {
        {
            if (mMemoryService == null) {
                YlLog.e(TAG, "mMemoryService is null");
                return -1;
            }
            int fd = mMemoryService.getFD(name, size);
            return fd;
        }
    }

    public int getShareMemorySize(String name) {
        {
            if (mMemoryService == null) {
                YlLog.e(TAG, "mMemoryService is null");
                return -1;
            }
            int iSize = mMemoryService.getShareMemorySize(name);
            return iSize;
        }
    }

    public int createShareMemory(String name, int size) {
        {
            if (mMemoryService == null) {
                YlLog.e(TAG, "mMemoryService is null");
                return -1;
            }
            int fd = mMemoryService.createFD(name, size);
            // A result of zero or below is treated as a failure and logs the name and size that
            // were asked for.
            if (fd <= 0) {
                YlLog.v(TAG, "createShareMemory name:" + name + " size:" + String.valueOf(size));
            }
            return fd;
        }
    }

    public void destoryShareMemory(String name) {
        {
            if (mMemoryService == null) {
                YlLog.e(TAG, "mMemoryService is null");
                return;
            }
            mMemoryService.destoryShareMemory(name);
        }
    }

    /**
     * Returns the versionCode from the package manager, or 0 if the lookup throws.
     */
    private int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private int getLastSyncVersion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no sync has been recorded. Any app version code of 0 or more then compares
        // greater, so the first start always syncs.
        return prefs.getInt(KEY_LAST_SYNC_VERSION, -1);
    }

    private void setLastSyncConfigVersion(Context context, int version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the version is on disk before the asset copy starts.
        prefs.edit().putInt(KEY_LAST_SYNC_VERSION, version).commit();
    }

    /**
     * 获取jni日志保存的目录;
     */
    public static String getLogPath() {
        // The directory is created if missing. Its path is returned even when creation fails, and
        // callers get no sign of that failure.
        File logDir = new File(NATIVE_CRASH_LOG);
        try {
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        } catch (Exception e) {
            YlLog.e(TAG, "NATIVE_CRASH_LOG dir create faild!");
        }
        return logDir.getPath();
    }

    //判断是否需要同步配置文件和脚本文件
    private boolean needSyncConfig(Context context) {
        // Sync is needed when the app version code exceeds the stored one, or when any of the work
        // directory and its config, data and phone subfolders is missing or is not a directory.
        File dir = new File(WORK_DIR);
        File configDir = new File(WORK_DIR, "config");
        File dataDir = new File(WORK_DIR, "data");
        File phoneDir = new File(WORK_DIR, "phone");
        // Each helper is evaluated again in the return below, so this log costs a second package
        // and preference lookup.
        YlLog.i(TAG, "getLastSyncVersion:" + getLastSyncVersion(context) + ",  getAppVersionCode:"
                + getAppVersionCode(context));
        return getLastSyncVersion(context) < getAppVersionCode(context)
                || dir.exists() == false
                || dir.isDirectory() == false
                || configDir.exists() == false
                || configDir.isDirectory() == false
                || dataDir.exists() == false
                || dataDir.isDirectory() == false
                || phoneDir.exists() == false
                || phoneDir.isDirectory() == false;
    }



    /**
     * 初始化: 保存Context, 检测Tv模式并加载所有库
     * @param objAppContext ApplicationContext
     */
    public void Init(Context objAppContext, Handler mainThreadHandler) {
        // Later calls such as getIp, getWifiIP, getDNS and SyncConfigFromAssets dereference
        // mContext, so Init must come first.
        mContext = objAppContext;
        UiModeManager uiMode = ( UiModeManager ) objAppContext.getSystemService(
                Context.UI_MODE_SERVICE);

        // This only ever sets the flag to true; isTv can also return true from the model check
        // alone.
        if (uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            mIsTvMode = true;
        }
        YlLog.i(TAG, "Is TV " + mIsTvMode);

        long startTime = System.currentTimeMillis();
        /* ---------- Load Library --------- */
        LoadLibrarys(mainThreadHandler);
        YlLog.i(TAG, "load library time " + (System.currentTimeMillis() - startTime));
    }

    /**
     * 同步资源并设置设备语言;
     */
    public void startSyncConfig() {
        YlLog.i(TAG, "startSyncConfig");

        //保证文件同步到sd卡
        if (needSyncConfig(mContext)) {
            // The version is stored before copying starts. A copy that fails partway is therefore
            // not retried on the next start unless one of the checked directories is missing or
            // the version code grows again.
            setLastSyncConfigVersion(mContext, getAppVersionCode(mContext));
            long time1 = System.currentTimeMillis();
            SyncConfigFromAssets();
            YlLog.i(TAG, "SyncConfig " + (System.currentTimeMillis() - time1));
            // Both upgrade calls run only after the asset copy, so they see the newly copied
            // files. Each gets a live directory and its counterpart under the factory directory.
            LogicInterface.upgradeConfig(CONFIG_DIR, FACTORY_DIR + "/config");
            YlLog.i(TAG, "startSyncdata");
            LogicInterface.upgradeData(DATA_DIR, FACTORY_DIR + "/data");
        }
        // Runs on every call, even when no sync was needed, so the stored device language always
        // follows the current locale.
        String language = getLanguageType();
        boolean r = LogicInterface.setConfig("default.ini", "sip", 0, "apl_device_language", language);
        YlLog.i(TAG, String.format("%s-%s-%s-%s result:%b", "default.ini", "sip",
                "apl_device_language", getLanguageType(), r));

    }

    /**
     * 获取Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 资源同步
     */
    void SyncConfigFromAssets() {
        // The pass reads assets/resources.xml. A dir element sets the current asset folder and
        // target directory, and each file element after it copies one asset into that target.
        // Order matters: a file entry uses the most recent dir before it.
        AssetManager objAsetMng = mContext.getAssets();
        InputStream is = null;
        try {
            is = objAsetMng.open("resources.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            File saveDir = null;
            String strSrcFile = null;
            String dir = null;
            String dirPath = null;
            boolean forceReplace = false;
            // Any IOException, including from one asset copy, leaves the loop for the catch below.
            // Entries listed after the failing one are then not processed.
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        if ("dir".equals(nodeName)) {
                            // Attributes are read by position, not by name. Index 0 is the asset
                            // folder, index 1 is the target path relative to the work directory,
                            // and an optional index 2 is the overwrite flag.
                            dir = parser.getAttributeValue(0);
                            dirPath = parser.getAttributeValue(1);
                            String forceReplaceStr = parser.getAttributeCount() > 2
                                    ? parser.getAttributeValue(2) : null;
                            // With no overwrite attribute, the config, data and phone folders
                            // overwrite existing files. An explicit attribute overwrites only when
                            // it is exactly "true".
                            if (TextUtils.isEmpty(forceReplaceStr)) {
                                // 没有覆盖字段时, config/data/phone目录默认覆盖
                                if ("config".equals(dir)) {
                                    forceReplace = true;
                                } else if ("data".equals(dir)) {
                                    forceReplace = true;
                                } else if ("phone".equals(dir)) {
                                    forceReplace = true;
                                }
                            } else {
                                forceReplace = "true".equals(forceReplaceStr);
                            }
                            // An empty target path falls back to the folder name; dir="config"
                            // gives "/config", and so a target of WORK_DIR + "//config", which
                            // File normalizes to a single slash.
                            if (TextUtils.isEmpty(dirPath)) {
                                dirPath = "/" + dir;
                            }

                            strSrcFile = dir;
                            saveDir = new File(getWorkDir() + "/" + dirPath);
                            YlLog.i(TAG, "SyncConfig strSrcPath: " + strSrcFile + ", savePath: " + saveDir);
                            // A mkdirs failure is only logged. The file copies that follow then
                            // fail with an IOException, which ends the pass.
                            if (!saveDir.exists()) {
                                YlLog.i(TAG, "mkdirs:" + saveDir);
                                boolean r = saveDir.mkdirs();
                                if (!r) {
                                    YlLog.e(TAG, "mkdirs failed:" + saveDir);
                                }
                            }
                        } else if ("file".equals(nodeName)) {
                            String fileName = parser.getAttributeValue(0);
                            File target = new File(saveDir, fileName);
                            // An existing file is kept unless overwrite is on for the current dir,
                            // so user-edited files in folders without overwrite survive an
                            // upgrade.
                            if (target.exists() && !forceReplace) {
                                YlLog.i(TAG, "skip " + target.getAbsolutePath());
                            } else {
                                YlLog.i(TAG, "cp " + target.getAbsolutePath());
                                // The asset path is the folder from the dir element plus the file
                                // name, for example "config/default.ini" under dir="config".
                                InputStream stream = objAsetMng.open(strSrcFile + "/"
                                        + fileName);
                                try {
                                    FileOutputStream fos = new FileOutputStream(target);
                                    try {
                                        // Copies in 4 KB blocks until read returns 0 or less. The
                                        // nested finally blocks close the output and then the
                                        // asset stream even when a write throws.
                                        byte[] buffer = new byte[4 * 1024];
                                        int count = 0;
                                        while ((count = stream.read(buffer)) > 0) {
                                            fos.write(buffer, 0, count);
                                        }
                                    } finally {
                                        fos.close();
                                    }
                                } finally {
                                    stream.close();
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (IOException e) {
            YlLog.e(TAG, "sync config exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            YlLog.e(TAG, "sync config exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载所有link库
     */
    void LoadLibrarys(Handler mainThreadHandler) {
        // The load order is kept as listed. Moving a library ahead of one it links against can
        // make the load fail on loaders that do not resolve dependencies from the app's own
        // library folder.
        YlLog.e("JavaInterface", "LoadLibrarys start");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("ETLLib");
        System.loadLibrary("json");
        System.loadLibrary("myJson");
        System.loadLibrary("UtilityLib");// 支持utility库
        System.loadLibrary("ylTrace");
        System.loadLibrary("Network");
        System.loadLibrary("V80Interface");
        System.loadLibrary("sipapp");// 支持sipapp库
        System.loadLibrary("h323app");// 支持h323库
        System.loadLibrary("system_wrappers");
        System.loadLibrary("avutil-56");
        System.loadLibrary("avcodec-58");
        System.loadLibrary("avformat-58");
        System.loadLibrary("x264.155");
        System.loadLibrary("srtp");
        System.loadLibrary("rtp_rtcp_transport");
        System.loadLibrary("rtp_rtcp");
        System.loadLibrary("bandwidth_estimator");
        System.loadLibrary("common_video");
        System.loadLibrary("file_content_capture");
        System.loadLibrary("capture_impl");
        System.loadLibrary("video_processing");
        System.loadLibrary("render_impl");
        System.loadLibrary("video_render");
        System.loadLibrary("video_captures");
        System.loadLibrary("video_coding");
        System.loadLibrary("video_framework");
        System.loadLibrary("system_wrappers");
        System.loadLibrary("video_wrapper");
        System.loadLibrary("ServiceHelper");
        System.loadLibrary("multimedia");

        System.loadLibrary("VideoD");
        System.loadLibrary("PhoneBookD");
        System.loadLibrary("TalkD");
        System.loadLibrary("ipvp");
        System.loadLibrary("AudioD");

        System.loadLibrary("logicHelper");
        System.loadLibrary("rpcCall");
        // logicService loads later, on the main thread, after this method has returned; so it is
        // not yet loaded when Init returns.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                System.loadLibrary("logicService");
                YlLog.i(TAG, "load logicService time " + (System.currentTimeMillis() - startTime));
            }
        });
        YlLog.e(TAG, "LoadLibrarys stop");
    }

    /**
     * 获取本地的ip地址;
     */
    /* ------------------jni to java------------------ */
    public String getIp() {
        // The mobile lookup result is discarded; only the Wi-Fi info is used below.
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Sources are tried in priority order: VPN interface, then eth0, then Wi-Fi, then any
        // other interface. The first non-empty address wins.
        String ip = getVpnIp();
        if (!TextUtils.isEmpty(ip)) {
            YlLog.i(TAG, "getIp : " + ip + " type is vpn");
            return ip;
        }

        ip = getLocalIpAddress();
        if (!TextUtils.isEmpty(ip)) {
            YlLog.i(TAG, "getIp : " + ip + " type is local");
            return ip;
        }

        // Wi-Fi is asked only when the Wi-Fi network is both available and connected. getWifiIP
        // returns "" on failure, which passes on to the fallback below.
        if (null != wifiInfo && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
            ip = getWifiIP();
            YlLog.i(TAG, "getIp : " + ip + " type is wifi");
        }

        // This is the last resort, and it still returns "" when no interface has a usable IPv4
        // address.
        if (TextUtils.isEmpty(ip)) {
            ip = getOtherAddress();
            YlLog.i(TAG, "getIp : " + ip + " type is other");
        }
        return ip;
    }

    /**
     * 获取本地vpn ip;
     */
    public String getVpnIp() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped before the name
                    // check.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    /* This is the vpn interface */
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        InetAddress inetAddress = enumIpAddr.nextElement();

                        String networkIP = inetAddress.getHostAddress().toString();
                        return networkIP;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取存储jni层数据的目录;
     */
    public String getWorkDir() {
        return WORK_DIR;
    }

    /**
     * 获取本地的wifi ip;
     */
    public String getWifiIP() {
        WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);

        if (wm.isWifiEnabled()) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            // The address comes back as an int in low-byte-first order, and int2ip turns it into
            // dotted form. A zero value means no address has been assigned.
            int ipAddress = wifiInfo.getIpAddress();
            if (ipAddress == 0) {
                YlLog.e(TAG,"vm wifi is enabled, but get invalid ip");
                return "";
            }

            String wifiIp = int2ip(ipAddress);
            YlLog.e(TAG, "wifi ip is:" + wifiIp);
            return wifiIp;
        } else {
            YlLog.e(TAG, "vm wifi is disabled");
            return "";
        }

    }

    /**
     * 判断当前是否在使用移动网络;
     */
    public boolean isUsingMobileNetwork() {
        boolean ret = false;
        try {
            ConnectivityManager connetManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true on the first entry that is a mobile type and is both connected and
            // available. Exceptions and an empty list give false.
            NetworkInfo[] infos = connetManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i] != null && isMobileType(infos[i].getType())
                            && infos[i].isConnected() && infos[i].isAvailable()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            YlLog.e(TAG, "exception:isUsingMobileNetwork " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断当前网络是否可用;
     */
    public boolean isNetworkAvailable() {
        boolean ret = false;
        try {
            ConnectivityManager connetManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] infos = connetManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    // Like isUsingMobileNetwork but with any network type: one connected and
                    // available entry is enough.
                    if (infos[i] != null && infos[i].isConnected() && infos[i].isAvailable()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            YlLog.e(TAG, "exception:isNetworkAvailable " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断本地网络类型是否为移动网络;
     */
    private static boolean isMobileType(int type) {
        // Only the five mobile subtypes listed here count as mobile; Wi-Fi, Ethernet and the rest
        // return false.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取本地eth0 ip;
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                // Matches on the display name "eth0" and returns the first IPv4 address that is
                // not loopback, on an interface that is up and not virtual.
                if ("eth0".equals(intf.getDisplayName())) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                            .hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && intf.isUp() && !intf.isVirtual()
                                && inetAddress instanceof Inet4Address) {
                            String networkIP = inetAddress.getHostAddress().toString();
                            YlLog.e(TAG, "IPV4 is :" + networkIP);
                            return networkIP;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            YlLog.e("WifiPreference IpAddress", ex.toString());
        }
        return "";
    }

    /**
     * 获取除wifi和eth0外的其他网络的ip;
     */
    public String getOtherAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                // Checks every interface in enumeration order, eth0 and Wi-Fi included, with the
                // same IPv4 filter as getLocalIpAddress. The first match is returned.
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && intf.isUp() && !intf.isVirtual()
                            && inetAddress instanceof Inet4Address) {
                        String networkIP = inetAddress.getHostAddress().toString();
                        YlLog.e(TAG, "IPV4 is :" + networkIP);
                        return networkIP;
                    }
                }
            }
        } catch (SocketException ex) {
            YlLog.e("WifiPreference IpAddress", ex.toString());
        }
        return "";
    }

    /**
     * 获取DNS;
     */
    public String getDNS() {
        // With Wi-Fi off, the net.dns1 system property is used. With Wi-Fi on, the DHCP dns1 value
        // is used. A missing property or a zero DHCP value falls back to 8.8.8.8.
        String dns = "8.8.8.8";
        WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            YlLog.i(TAG, "vm wifi disable !");
            dns = getSystemProperties("net.dns1", "8.8.8.8");
            YlLog.i(TAG, "net.dns1 :" + dns);
            return dns;
        }
        DhcpInfo info = wm.getDhcpInfo();
        if (info != null && info.dns1 != 0) {
            dns = int2ip(info.dns1);
            YlLog.i(TAG, "vm wifi dns1 is :" + dns);
            return dns;
        } else {
            return dns;
        }
    }

    /**
     * 获取备用DNS;
     */
    public String getExDNS() {
        String dns = "8.8.4.4";
        WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            YlLog.i(TAG, "vm wifi disable !");
            dns = getSystemProperties("net.dns2", "8.8.4.4");
            YlLog.i(TAG, "net.dns2 :" + dns);
            return dns;
        }
        DhcpInfo info = wm.getDhcpInfo();
        if (info != null && info.dns2 != 0) {
            dns = int2ip(info.dns2);
            YlLog.i(TAG, "vm wifi dns2 is :" + dns);
            return dns;
        } else {
            return dns;
        }
    }

    /**
     * 获取子网掩码;
     */
    public String getNetMask() {
        // Only Wi-Fi DHCP is asked; "" comes back when Wi-Fi is off or no netmask was assigned.
        String netMask = "";
        WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            YlLog.i(TAG, "vm wifi disable ! getNetMask error");
            return netMask;
        }
        DhcpInfo info = wm.getDhcpInfo();
        if (info != null && info.netmask != 0) {
            netMask = int2ip(info.netmask);
            YlLog.i(TAG, "vm wifi netmask is :" + netMask);
        }
        return netMask;
    }

    /**
     * 获取mac地址;
     */
    public String getMacAddress() {
        // Looked up only while the cache is empty, so a successful result is reused for the life
        // of this instance.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = MacAddressUtil.getMacAddress();
        }

        YlLog.i(TAG, "getMacAddress : " + macAddress);
        return macAddress;
    }

    /**
     * byte数组转字符串;
     */
    @SuppressWarnings("unused")
    private String byte2hex(byte[] b) // 二进制转字符串
    {
        if (b == null) {
            return "";
        }

        // Each byte becomes two lowercase hex digits, padded with a leading zero; {0x0A, 0xFF}
        // gives "0aff". The mask with 0xFF keeps negative bytes from printing as sign-extended
        // ints.
        StringBuffer hs = new StringBuffer(b.length);
        int len = b.length;
        for (int n = 0; n < len; n++) {
            String stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs.append("0");
                hs = hs.append(stmp);
            } else {
                hs = hs.append(stmp);
            }
        }
        return String.valueOf(hs);
    }

    /**
     * 整数转ip地址;
     */
    private String int2ip(int ipAddress) {
        // Reads the lowest byte first, as the Wi-Fi and DHCP values store it; 0x0100A8C0 gives
        // 192.168.0.1.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }

    /**
     * 获取缓存目录;
     */
    public String getDiskCacheDir() {
        // Returns "" before Init has stored a Context.
        if (mContext == null) {
            return "";
        }

        final String strCachePath = mContext.getCacheDir().getPath();
        return strCachePath;
    }

    @SuppressWarnings("unused")
    private String exec(String cmd) {
        String str = "";
        String ret = "";
        InputStreamReader ir = null;
        LineNumberReader input = null;

        try {
            // Runs the command and returns only its first output line, trimmed, or "" if there is
            // no output or the run throws. The loop starts because str is "" at the start.
            Process pp = Runtime.getRuntime().exec(cmd);
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            for (; str != null;) {
                str = input.readLine();
                if (str != null) {
                    ret = str.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The reader wrapper and the stream reader are closed separately, and errors from
            // either close are ignored.
            try {
                if (ir != null) {
                    ir.close();
                }
            } catch (Exception e) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    public static final String getSystemProperties(String key, String defaultValue) {
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class[] {String.class,
                    String.class});
            return (String)get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            YlLog.e(TAG, "Exception while getting system property: ", e);
        }
        return defaultValue;
    }

    /**
     * 获取系统语言;比如zh_CN代表中文
     */
    public static String getLanguageType() {
        // Joins the language and country of the default locale with an underscore, so a locale of
        // zh and CN gives "zh_CN". The country is left out when empty, giving just "zh".
        Locale locale = Locale.getDefault();
        StringBuffer result = new StringBuffer();
        result.append(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            result.append("_");
            result.append(locale.getCountry());
        }
        return result.toString();
    }
}
