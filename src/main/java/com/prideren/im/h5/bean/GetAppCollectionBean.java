/*
 * Plain data holder emitted by AppModuleBean.getAppCollection.
 */
package com.prideren.im.h5.bean;

public class GetAppCollectionBean {

    public int id;
    public int appId;
    public String pluginIds;
}
