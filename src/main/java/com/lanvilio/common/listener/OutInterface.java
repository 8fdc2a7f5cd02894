/*
 * Maps a user id to a contact name; the default simply returns the id.
 */
package com.lanvilio.common.listener;

public abstract class OutInterface {

    public String findContactName(String userid) {
        return userid;
    }
}
