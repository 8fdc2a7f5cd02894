/*
 * Holds app-wide storage paths, version data and server or push-SDK settings in mutable static
 * fields that initUrl(Context) fills. initUrl must run first, because getModulePath,
 * getModuleZipPath and getSDFile build on PACKAGEPATH, which stays null until then. Settings come
 * from a raw properties resource, mostly from keys ending in _TEST. The remaining helpers resolve
 * storage and camera paths, using external storage when StorageUtils reports an SD card and the
 * app's internal files directory otherwise.
 */
package com.prideren.im.common;

import android.content.Context;
import android.os.Environment;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.util.PropertiesUtil;
import com.prideren.im.util.StorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class URL {

    /** 路径 */
    public static String PACKAGEPATH = null;
    public static String BASE_WEB = null;
    public static String BASE_WS= null;
    public static String BASE_WS_NEW= null;

    /** 版本号 */
    public static String APP_VERSION = null;
    public static int APP_BUILD = 0;

    /** 包名 */
    public static String APP_PACKAGENAME = null;

    /** 认证 */
    public static String APPKEY  = null;
    public static String APPID= "";
    public static String SECRET = null;

    public static String DOWNLOAD_FILES_PATH = null; //下载目录

    public static String MAILSERVER = null; //邮件服务器
    public static String APP_IMAGE_FOLDER = null; //app 图片缓存文档
    public static String PDF_FILE_URL;//阅读解析远程地址
    public static String IMAGE_URLOAD_BASE_URL;//图片上传
    public static String HOST_CLOUD_STORAGE = null;//云盘
    public static String UPLOAD_HEADER_ICON;//上传头像
    public static String XIAO_MI_APP_ID;//小米的id
    public static String XIAO_MI_APP_KEY;
    public static String UMENG_APP_KEY;
    public static String UMENG_PUSH_SECRET;
    public static String UMENG_APP_MASTER_SECRET;
    public static String MEIZU_APPID;//魅族的ap_id
    public static String MEIZU_APP_KEY;//魅族的key
    public static String MEIZU_APP_SECRET;
    public static String VIDEO_MEETING_SERVER;//视频会议地址
    public static String VIDEO_MEETING_ACCESS_ID;// 智能视频会议SDKAppId
    public static String VIDEO_MEETING_ACCESS_KEY;// 智能视频会议key
    public static String VIDEO_MEETING_API_BASE_URL;// 智能视频会议APi的Url
    public static String MAIL_UNREAD_COUT_URL;// 未读邮件数量的Url
    public static String BUGLY_APP_ID ;



    /**
     * Fills the static fields in three steps: app identity from the Context and AppUtil, then the
     * package and download directories, then the properties file.
     */
    public static void initUrl(Context context) {

        // A null context leaves every field at its previous value and raises no error.
        if(context == null) {
            return ;
        }

        APP_PACKAGENAME = context.getPackageName();

        APP_VERSION = AppUtil.getAppVersionName();

        APP_BUILD   = AppUtil.getAppVersionCode();

        File root = null;
        File download = null;
        try {
            //有sdcard时使用外部存储，否则使用应用内部目录
            if(StorageUtils.isSDCardPresent()){
                // getExternalFilesDir may return null when shared storage is unavailable, which is
                // why the code falls back to the internal files directory below.
                root = context.getExternalFilesDir(null);
                // The download folder sits at the external storage root, outside the app-specific
                // directory that root points to.
                download = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "zshytDownload");
                if(root == null){
                    root = context.getFilesDir();
                }
            }else{
                root = context.getFilesDir();
                download = new File(root.getPath() + File.separator + "zshytDownload");
            }
        }catch (Exception e){
            if(BuildConfig.DEBUG) e.printStackTrace();
        }finally {
            // If root stayed null, PACKAGEPATH keeps whatever value it had before.
            if(root != null){
                PACKAGEPATH = root.getPath();
            }
            if(!download.exists()){
                // mkdirs also creates any missing parents, and its boolean result is not checked.
                download.mkdirs();
            }
        }
        DOWNLOAD_FILES_PATH = download.getPath();
        // Unlike the download folder, the image cache always goes to internal storage, whatever
        // the SD card state.
        APP_IMAGE_FOLDER = context.getFilesDir() + File.separator + "cachedImages";

        File folder = new File(APP_IMAGE_FOLDER);
        if(!folder.exists()){
            folder.mkdirs();
        }

        // Each lookup passes "" as the second argument, which is the value used when a key is
        // missing from the resource.
        PropertiesUtil p = PropertiesUtil.readProperties(context, R.raw.cube);
        APPID = p.getString("appid", "");
        APPKEY = p.getString("appKey", "");
        SECRET = p.getString("secret","");
        PDF_FILE_URL = p.getString("PDF_FILE_URL","");
        IMAGE_URLOAD_BASE_URL =p.getString("BASE_IMAGE_UPLOAD","");
        // From here on, every setting is read from its _TEST key; the credential, PDF and
        // image-upload entries above have no such suffix.
        BASE_WEB = p.getString("BASE_WEB_TEST", "");
        BASE_WS = p.getString("BASE_WS_TEST", "");
        BASE_WS_NEW = p.getString("BASE_WS_NEW_TEST", "");
        MAILSERVER = p.getString("MAIL_SERVER_TEST", "");
        HOST_CLOUD_STORAGE=p.getString("HOST_CLOUD_STORAGE_TEST","");
        UPLOAD_HEADER_ICON = p.getString("UPLOAD_HEADER_ICON_URL_TEST","");
        XIAO_MI_APP_ID=p.getString("XIAO_MI_APP_ID_TEST","");
        XIAO_MI_APP_KEY=p.getString("XIAO_MI_APP_KEY_TEST","");
        UMENG_APP_KEY=p.getString("UMENG_APP_KEY_TEST","");
        UMENG_PUSH_SECRET=p.getString("UMENG_PUSH_SECRET_TEST","");
        UMENG_APP_MASTER_SECRET=p.getString("UMENG_APP_MASTER_SECRET_TEST","");
        MEIZU_APPID = p.getString("MEIZU_APP_ID_TEST","");
        MEIZU_APP_KEY = p.getString("MEIZU_APP_KEY_TEST","");
        MEIZU_APP_SECRET =p.getString("MEIZU_APP_SECRET_TEST","");
        VIDEO_MEETING_SERVER=p.getString("VIDEO_MEETING_SERVER_TEST","");
        BUGLY_APP_ID=p.getString("BUGLY_APP_ID_TEST","");
        VIDEO_MEETING_API_BASE_URL = p.getString("VIDEO_MEETING_API_SERVER_TEST","");
        VIDEO_MEETING_ACCESS_ID = p.getString("VIDEO_MEETING_ACCESS_ID_TEST","");
        VIDEO_MEETING_ACCESS_KEY = p.getString("VIDEO_MEETING_ACCESS_KEY_TEST","");
        MAIL_UNREAD_COUT_URL = p.getString("MAIL_UNREAD_COUNT_URL_TEST","");
    }

    public static String getModulePath(String id){

        // Example: with PACKAGEPATH "/data/files" and id "abc" this gives "/data/files/www/abc";
        // before initUrl has run it gives "null/www/abc".
        return PACKAGEPATH + "/www/" + id;
    }

    public static String getModuleZipPath(String id, String ver){

        // Example: id "abc" and ver "2" give PACKAGEPATH + "/abc_2.zip", which sits next to the
        // www folder used by getModulePath.
        return PACKAGEPATH + "/" + id + "_" + ver + ".zip";
    }

    public static String getSDFile(String id) {

        String path = "file://" + getModulePath(id) + "/index.html";

        Logger.i("getSDFile:" + path);

        return path;
    }

    /*
    sdcard 根目录路径，无sdcard时为应用内部目录
     */
    public static String getSdcardRoot(Context context){
        // Unlike initUrl, this method treats a null context as an error and throws.
        if(context == null){
            throw new IllegalArgumentException("context error:getSdcardRoot");
        }

        if(StorageUtils.isSDCardPresent()){
            return Environment.getExternalStorageDirectory().getPath();
        }

        File file = context.getFilesDir();

        return file.getAbsolutePath();
    }

    /*
    sdcard app 根目录，以包名命名
     */
    public static String getSdcardAppRoot(Context context){
        if(context == null){
            throw new IllegalArgumentException("context error:getSdcardAppRoot");
        }

        File file;

        if(StorageUtils.isSDCardPresent()){
            file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + context.getPackageName());
        }else{
            File root = context.getFilesDir();
            file = new File(root.getPath() + File.separator + context.getPackageName());
        }

        if(!file.exists()){
            // mkdir creates only the last level, so nothing is made if the parent is missing; the
            // path is returned either way.
            file.mkdir();
        }

        return file.getAbsolutePath();
    }

    /*
    temp file path
    相机目录加上以时间命名的文件名
     */
    public static String getTempDCIMPath(Context context){

        // Joins the camera directory with a time-based name; no extension is added and the file
        // itself is not created.
        return getDCIMDir(context) + File.separator + getTempBtmFileName();
    }

    /*
    相机目录
    一般路径名为：
    /storage/emulated/0/DCIM/Camera
     */
    public static String getDCIMDir(Context context){
        if(context == null){
            throw new IllegalArgumentException("context error:getSdcardAppRoot");
        }

        File file;

        // Only builds the path; unlike getSdcardAppRoot, it does not create the directory.
        if(StorageUtils.isSDCardPresent()){
            file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DCIM" + File.separator + "Camera");
        }else{
            file = new File(context.getFilesDir().getPath() + File.separator + "DCIM" + File.separator + "Camera");
        }

        return file.getAbsolutePath();
    }

    public static String getTempBtmFileName(){

        // The pattern yields 14 digits, from year down to second, so calls within the same second
        // return the same name: "IMG" followed by those 14 digits.
        DateFormat dm = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return "IMG"+dm.format(date);
    }
}
