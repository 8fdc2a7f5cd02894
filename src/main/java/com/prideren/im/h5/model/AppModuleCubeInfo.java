/*
 * Plain field holder that Gson fills from a module's CubeModule.json in AppModule.getCubeInfo.
 */
package com.prideren.im.h5.model;

public class AppModuleCubeInfo {

    public boolean autoDownload;
    public int build;
    public String identifier;
    public String name;
    public String releaseNote;
    public int showNav;
    public String version;

}
