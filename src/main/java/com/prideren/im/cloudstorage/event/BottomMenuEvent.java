/*
 * Immutable holder that pairs a menu type code with a file entity path and a flag saying whether
 * it comes from the main activity. All three values are fixed at construction.
 */
package com.prideren.im.cloudstorage.event;

public class BottomMenuEvent {

    private final int menuType;

    private final String fileEntityPath;

    private final boolean inMainActivity;

    public BottomMenuEvent(int menuType, String fileEntityPath, boolean inMainActivity) {
        this.menuType = menuType;
        this.fileEntityPath = fileEntityPath;
        this.inMainActivity = inMainActivity;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getFileEntityPath() {
        return fileEntityPath;
    }

    public boolean isInMainActivity() {
        return inMainActivity;
    }
}
