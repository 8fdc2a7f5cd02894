/*
 * Pairs an @-mention's details with its start and end offsets in text.
 */
package com.prideren.im.msglist.commons.models;

public class AtMessagePosInfo {
    public int start;
    public int end;
    public AtMessageInfo info;
}
