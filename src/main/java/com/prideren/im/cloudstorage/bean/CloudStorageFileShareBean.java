/*
 * Holds one mutable share record from the server, plus a ResponseCode value. Every field has a
 * plain getter and setter with no checks or conversion. Several codes stay as raw values: status
 * is a String; expiration, access_mode and the counters are ints; and mode is a text flag.
 */
package com.prideren.im.cloudstorage.bean;

/**
 * <p>文件描述：该文件为云盘模块的共享文件实体类。<p>
 */

public class CloudStorageFileShareBean {                                                          // -服务端共享实体

    /**
     * The boolean getter is named isHas_password, adding the JavaBean "is" prefix to the field
     * name as written.
     */
    private boolean has_password;                                                   // -是否有密码
    private int neid;                                                               // -共享所在企业的id或0
    private int expiration;                                                         // -共享的过期时间 0:无过期时间
    private String url;                                                             // -共享的地址
    private String mtime;                                                           // -修改日期
    private String mode;                                                            // -"rw"可修改的 "ro"只能读取的
    private String password;                                                        // -共享的密码
    private int nsid;                                                               // -共享所属的空间的id
    private String root;                                                            // -共享的根目录
    private int counter_download;                                                   // -下载次数
    private int counter_upload;                                                     // -被共享人自动生成的上传文件的上传次数
    private String type;                                                            // -共享的类型：upload_file上传文件夹 user_file用户文件夹 group_file组共享
    private String ctime;                                                           // -创建共享的时间
    private String mime_type;                                                       // -共享的根目录文件类型
    private String status;                                                          // -0:正常1：过期2：文件被删除或移动
    private int frequency;                                                          // -该共享的访问频度
    private int counter_preview;                                                    // -预览次数
    private String code;                                                            // -共享的标识， 用于寻找共享
    private int access_mode;                                                        // -共享的访问方式 0:任何人可以访问 1:平台用户可见 2:仅指定用户可见
    private String path;                                                            // -共享的路径
    private int id;                                                                 // -共享的ID
    private String description;                                                     // -描述

    /**
     * Unlike the share fields it has no inline comment. It sits beside the share data and changes
     * only through setResponseCode.
     */
    private int ResponseCode;

    public int getCounter_upload() {
        return counter_upload;
    }

    public void setCounter_upload(int counter_upload) {
        this.counter_upload = counter_upload;
    }

    /**
     * The status is text, so compare it with "0", "1" or "2", not with ints.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A value of 0 means no expiry. Other values are returned as stored, with no unit conversion.
     */
    public int getExpiration() {
        return expiration;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    /**
     * Returns only the flag. The password itself comes from getPassword and is not cleared when
     * this flag is false.
     */
    public boolean isHas_password() {
        return has_password;
    }

    public void setHas_password(boolean has_password) {
        this.has_password = has_password;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNsid() {
        return nsid;
    }

    public void setNsid(int nsid) {
        this.nsid = nsid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given; nothing here links it to has_password.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Values outside 0 to 2 are stored and returned unchanged.
     */
    public int getAccess_mode() {
        return access_mode;
    }

    public void setAccess_mode(int access_mode) {
        this.access_mode = access_mode;
    }

    /**
     * Returns the raw text as set. Strings other than "rw" and "ro" are not rejected.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getCounter_preview() {
        return counter_preview;
    }

    public void setCounter_preview(int counter_preview) {
        this.counter_preview = counter_preview;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Counters are stored as set; nothing in this class increments them.
     */
    public int getCounter_download() {
        return counter_download;
    }

    public void setCounter_download(int counter_download) {
        this.counter_download = counter_download;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A value of 0 is meaningful here: it marks a share that belongs to no enterprise, not a
     * missing value.
     */
    public int getNeid() {
        return neid;
    }

    public void setNeid(int neid) {
        this.neid = neid;
    }

    /**
     * Stays 0 until setResponseCode is called.
     */
    public int getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(int ResponseCode) {
        this.ResponseCode = ResponseCode;
    }
}
