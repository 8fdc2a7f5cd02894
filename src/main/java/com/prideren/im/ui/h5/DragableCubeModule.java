/*
 * Plain holder pairing one AppModule with section, progress, favorite and display-type fields; it
 * has no logic.
 */
package com.prideren.im.ui.h5;

import com.prideren.im.h5.model.AppModule;

public class DragableCubeModule {
    public int progress;
    public boolean firstSection;
    public int section;
    public String sectionText;
    public AppModule appModule;
    public boolean isFavorite;
    public int moduleShowType;

    public DragableCubeModule() {
    }
}
