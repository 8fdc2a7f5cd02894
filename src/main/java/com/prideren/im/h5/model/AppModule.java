/*
 * Holds one H5 module's metadata (identity, version and build, display and download flags, bundle
 * URL) as a serializable bean, and reads that module's CubeModule.json descriptor into an
 * AppModuleCubeInfo. Equality and hashing use only identifier and buildNo, so two records of the
 * same module at the same build compare equal whatever their other fields hold. getCubeInfo finds
 * the module directory through AppModuleBean.getModulePath(identifier), so identifier must be set
 * before it is called.
 */
package com.prideren.im.h5.model;

import com.google.gson.Gson;
import com.prideren.im.BuildConfig;
import com.prideren.im.h5.bean.AppModuleBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

public class AppModule implements Serializable {

    public String categoryId;
    public int widgetId;
    public String version;
    public int buildNo;
    public String name;
    public boolean hidden;
    public boolean autoFav;
    public String icon;
    public String identifier;
    public boolean autoDownload;
    public boolean autoUpdate;
    public String bundleUrl;
    public boolean needUpgrade;
    private String msgIcon;
    private String releaseNote;
    private String widgetMd5;  // 文件 MD5

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isAutoFav() {
        return autoFav;
    }

    public void setAutoFav(boolean autoFav) {
        this.autoFav = autoFav;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getMsgIcon() {
        return msgIcon;
    }


    public String getReleaseNote() {
        return releaseNote;
    }

    public String getWidgetMd5() {
        return widgetMd5;
    }

    public void setWidgetMd5(String widgetMd5) {
        this.widgetMd5 = widgetMd5;
    }

    /**
     * 以identifier和buildNo来判断
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so the explicit null check only makes the intent
        // visible.
        if (obj == null || !(obj instanceof AppModule)) {
            return false;
        }
        // Only identifier and buildNo decide equality; flags, URLs and version text are ignored,
        // e.g. two entries "news" build 5 match even if one has a different bundleUrl.
        return ((AppModule) obj).getIdentifier().equals(identifier)
                && ((AppModule) obj).getBuildNo() == buildNo;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals so equal modules hash alike; a null identifier
        // counts as 0, e.g. null identifier with buildNo 7 hashes to 7.
        return (identifier == null ? 0 : identifier.hashCode()) * 31 + buildNo;
    }

    public AppModuleCubeInfo getCubeInfo() {
        // The descriptor always sits at the fixed name CubeModule.json inside the module
        // directory.
        String filePath = AppModuleBean.getModulePath(identifier) + "/CubeModule.json";
        File file = new File(filePath);
        // A missing descriptor gives a default-valued object rather than null, so callers can read
        // fields without a null check.
        if (!file.exists())
            return new AppModuleCubeInfo();

        try {
            FileInputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies the file in 1 KB chunks until read returns -1 at end of file.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            // Decodes the bytes with the platform's default charset.
            String content = outputStream.toString();
            inputStream.close();
            outputStream.close();

            // Gson fills AppModuleCubeInfo fields whose names match the JSON keys; keys with no
            // matching field are skipped.
            AppModuleCubeInfo cubeInfo = new Gson()
                    .fromJson(content, AppModuleCubeInfo.class);
            return cubeInfo;
        } catch (Exception e) {
            if (BuildConfig.DEBUG)
                e.printStackTrace();
            return new AppModuleCubeInfo();
        }
    }

}
