package com.lanvilio.base.model;

/**
 * An app the meeting can be shared to: its label, icon and package.
 */
public class ShareThirdActionData {
    private String name;
    private String packageName;
    private int srcId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackage() {
        return packageName;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public int getSrcId() {
        return srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }
}
