package com.prideren.im.h5.plugin;

/**
 * Callbacks from H5 plugins to the native screen hosting the page, for navigation, title bar,
 * status bar and float controls.
 */
public interface EYTCommonListener {

    void showOtherH5App(String param,String uri);

    public void showNativeView(String name, String params);

    /**
     * 退出框架
     */
    public void exit();

    /**
     * 注销
     */
    public void logout();

    public void backButtonClicked(String param, int type);

    public void showTitle();

    public void hideTitle();

    public void showFloatbar();

    public void hideFloatbar();

    /**
     * type and menuTitle are passed through as given. Their meaning is set by the implementing
     * screen.
     */
    public void showRightButton(String param, String titelTxt, int type, String menuTitle);

    public void showRightMenu(int isHadMenu, String menuTitle);

    public void directOpenRemoteUrlFromIndex();

    public void showImages(String param, int current, String[] urls);

    public void setStatusBarColor(int red, int green, int blue, double alpha);

    public void statusBarHidden(int red);

    public void getDistanceAndPic();

    public void showFloat();

    public void hideFloat();

    public void changeNavBgColor(String param, String titlColor);

    public void goBack();

    /**
     * 显示标题
     */
    public void showActionBarTitle(String title);


    /**
     *  会话过期
     */
    void sessionout();

    void showMenu();
}
