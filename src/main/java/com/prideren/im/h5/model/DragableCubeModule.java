/*
 * Pairs an AppModule with its favorite state, a display-type code and its section grouping:
 * number, label and first-section flag.
 */
package com.prideren.im.h5.model;

public class DragableCubeModule {

    public AppModule appModule;
    public boolean isFavorite;
    public int moduleShowType; // 模块显示类型
    public int section; // 分组
    public String sectionText; // 分组名称
    public boolean firstSection; // 是否是第一个分组

}
