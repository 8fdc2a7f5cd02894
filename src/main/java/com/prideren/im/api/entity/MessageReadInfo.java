/*
 * Holds read-state fields for one message and turns the comma-separated id strings into lists:
 * unReadIds() parses and caches the unread ids, and readIds() parses allAid and drops every id
 * found in that cached list.
 */
package com.prideren.im.api.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class MessageReadInfo {

    public int unRead;
    public String allAid;
    public long msgId;
    public String unReadAid;

    public ArrayList<String> unReadIds;

    /**
     * Returns the cached list once set, so later changes to unReadAid are not seen; otherwise it
     * keeps the part after @ of each comma item with exactly one @, e.g. "a@1,b@2,c" gives [1, 2].
     */
    public ArrayList<String> unReadIds() {

        if (unReadIds != null) {
            return unReadIds;
        }

        unReadIds = new ArrayList<>();

        if (TextUtils.isEmpty(unReadAid)) {
            return unReadIds;
        }

        String[] tempIds = unReadAid.split(",");
        if (tempIds == null || tempIds.length == 0) {
            return unReadIds;
        }

        for (String s : tempIds) {
            String[] idInfo = s.split("@");
            if (idInfo == null || idInfo.length != 2) {
                continue;
            }
            unReadIds.add(idInfo[1]);
        }
        return unReadIds;
    }


    /**
     * Keeps allAid order and duplicates, e.g. allAid "a@1,b@2,c@3" with unReadAid "b@2" gives [1,
     * 3].
     */
    public ArrayList<String> readIds() {

        ArrayList<String> ids = new ArrayList<>();

        if (TextUtils.isEmpty(allAid)) {
            return ids;
        }

        String[] tempIds = allAid.split(",");
        if (tempIds == null || tempIds.length == 0) {
            return ids;
        }

        for (String s : tempIds) {
            String[] idInfo = s.split("@");
            if (idInfo == null || idInfo.length != 2) {
                continue;
            }
            ids.add(idInfo[1]);
        }

        ArrayList<String> unReadList = unReadIds();
        ArrayList<String> readIds = new ArrayList<>();
        for (String id : ids) {
            if (!unReadList.contains(id)) {
                readIds.add(id);
            }
        }

        return readIds;
    }

}
