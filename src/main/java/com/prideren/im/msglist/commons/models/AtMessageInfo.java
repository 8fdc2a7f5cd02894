/*
 * Plain holder for an @-mention: its kind from the AT_TYPE constants, a target id and the shown
 * text.
 */
package com.prideren.im.msglist.commons.models;

public class AtMessageInfo {
    public static final int AT_TYPE_NO = 0;
    public static final int AT_TYPE_SINGLE = 1;
    public static final int AT_TYPE_ALL = 2;
    public int type;
    public String id;
    public String content;
}
