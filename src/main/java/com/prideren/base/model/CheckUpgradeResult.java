/*
 * Plain field holder for app upgrade info: build number, version, size, notes, bundle URL and
 * force flag.
 */
package com.prideren.base.model;

/**
 * 描述：App版本号信息类对象，解析对应的JSON
 */

public class CheckUpgradeResult {
    public int buildNo;
    public String version;
    public String size;
    public String releaseNote;
    public String identifier;
    public String bundleUrl;
    public boolean forceUpdate;
}
