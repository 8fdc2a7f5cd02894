/*
 * Shared string and int constants for the cloud storage package, including the JSON field names
 * and success codes that CloundStorageRxUtil checks server replies against.
 */
package com.prideren.im.cloudstorage;

public class Constants {


    public static final String NORMAL_DOWNLOAD_CANCEL = "Normal upload cancel!";
    public static final String NORMAL_DOWNLOAD_FAILED = "Normal upload failed!";
    public static final String NORMAL_DOWNLOAD_COMPLETED = "Normal upload completed!";
    public static final String NORMAL_DOWNLOAD_PREPARE = "Normal upload prepare...";
    public static final String NORMAL_DOWNLOAD_FINISH = "Normal upload finish!";
    public static final String CHUNKED_DOWNLOAD_HINT = "Aha, chunked download!";
    public static final String MISSION_COMING = "Mission coming!";
    public static final String WAITING_FOR_MISSION_COME = "Upload waiting for mission come...";
    /**
     * A String.format template with one placeholder for the file name.
     */
    public static final String TAEGET_UPLOAD_FILE_EXISTS = "The upload file [%s] already exists.";
    public static final String NORMAL_DOWNLOAD_STARTED = "Normal upload started...";
    public static final int ON_EXCEPTION_HAPPENED = 101;
    public static final int ON_OPERATION_FINISHED = 100;
    public static final String KEY_UPLOADWITH_OUT_WIFI = "upload_without_wifi";
    public static final String PATH_TYPE_REMOVE = "remove";
    public static final String CLOUD_STORAGE = "cloud_storage";

    /**
     * Unlike the constants above, these four are not final; CloundStorageRxUtil reads them at each
     * check, so the values held when a reply arrives decide what counts as success and where the
     * code and message are read.
     */
    public static String RESPONSE_CODE = "ResponseCode";
    public static String RESPONSE_ERROR = "message";
    public static String RESPONSE_SUCCESS = "200";
    public static String RESPONSE_PREVIEW_SUCCESS = "302";

    public static final int MENU_DEFAULT = 0;
    public static final int MENU_MUTIL_CHOICE_ALL = 1;
    public static final int MENU_MUTIL_CHOICE_CANCEL = 2;
    public static final int MENU_SHARE = 3;
}
