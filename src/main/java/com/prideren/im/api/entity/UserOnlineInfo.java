/*
 * Pairs a user id with an online state that is kept as a string.
 */
package com.prideren.im.api.entity;

public class UserOnlineInfo {
    public String uid;
    public String isOnline;  //  是否在线,0下线，1在线
}
