package com.lanvilio.common.data;

/**
 * A number invited into the current meeting. state: 0 inviting, 1 joined, 2 failed.
 */
public class InviteItem {
    public String number;
    public int state;
}
