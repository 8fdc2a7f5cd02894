/*
 * Contract through which H5 plugins ask the hosting screen to act. It covers opening another H5
 * app or a native view, exiting or logging out, handling back presses, and showing or hiding the
 * title, float bar, right button and menus. It also covers styling the status and navigation bars,
 * showing images and reporting session expiry.
 */
package com.prideren.im.h5.plugin;

public interface EYTCommonListener {

    void showOtherH5App(String pluginId,String params);

    public void showNativeView(String identifier, String destroyWebView);

    /**
     * 退出框架
     */
    public void exit();

    /**
     * 注销
     */
    public void logout();

    public void backButtonClicked(String function, int times);

    public void showTitle();

    public void hideTitle();

    public void showFloatbar();

    public void hideFloatbar();

    /**
     * type and icon are passed through as given. Their meaning is set by the implementing
     * screen.
     */
    public void showRightButton(String buttonText, String buttonFunction, int type, String icon);

    public void showRightMenu(int showMenu, String func);

    public void directOpenRemoteUrlFromIndex();

    public void showImages(String saveImage, int startIndex, String[] urls);

    /**
     * The colour arrives as separate red, green and blue integers, with alpha as a double.
     */
    public void setStatusBarColor(int red, int green, int blue, double alpha);

    public void statusBarHidden(int hidden);

    public void getDistanceAndPic();

    public void showFloat();

    public void hideFloat();

    public void changeNavBgColor(String bgColor, String titleColor);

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
