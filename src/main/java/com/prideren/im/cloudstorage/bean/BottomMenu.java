/*
 * Holds one entry of the file-selection bottom menu: a type code, an icon value and a label, all
 * fixed at construction. getItemType folds the seven type codes into two adapter view types, so
 * the close entry can use its own layout.
 */
package com.prideren.im.cloudstorage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <p>文件描述：该文件为云盘模块文件选中的底部菜单的抽象数据实体类。<p>
 */

public class BottomMenu implements MultiItemEntity {

    /**
     * Type codes run from 1 to 7; only MENU_CLOSE changes the adapter view type.
     */
    public static final int MENU_SELECT_PICTURE = 0x01;
    public static final int MENU_SELECT_DOC = 0x02;
    public static final int MENU_SELECT_MUSIC = 0x03;
    public static final int MENU_SELECT_VIDEO = 0x04;
    public static final int MENU_SELECT_ALL = 0x05;
    public static final int MENU_CREAT_NEW_FOLDER = 0x06;
    public static final int MENU_CLOSE = 0x07;

    private final String menuName;
    private final int menuSrc;
    private final int menuType;

    public BottomMenu(int menuType, int menuSrc, String menuName) {
        this.menuType = menuType;
        this.menuSrc = menuSrc;
        this.menuName = menuName;
    }

    public int getMenuSrc() {
        return menuSrc;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * MENU_CLOSE (7) gives view type 1; every other code, for example MENU_SELECT_DOC (2), gives
     * 0.
     */
    @Override
    public int getItemType() {
        return menuType == MENU_CLOSE ? 1 : 0;
    }
}
