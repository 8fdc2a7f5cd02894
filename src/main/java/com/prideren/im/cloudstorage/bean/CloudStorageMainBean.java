/*
 * Carries two flags for the cloud drive main page: whether the user is logged in and whether they
 * may share files.
 */
package com.prideren.im.cloudstorage.bean;

/**
 * <p>文件描述：该文件为云盘模块主页的数据实体类。<p>
 */

public class CloudStorageMainBean {

    private boolean isLogin;    // -用户是否登录
    private boolean result;     // -用户是否有共享文件的权限

    /**
     * Stores loginSuccess in isLogin and hasSharePermission in result, so getResult answers the
     * share-permission question.
     */
    public CloudStorageMainBean(boolean loginSuccess, boolean hasSharePermission) {
        isLogin = loginSuccess;
        result = hasSharePermission;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
