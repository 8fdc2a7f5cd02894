/*
 * Plain holder pairing a session id with an end id.
 */
package com.prideren.im.db.entity;

public class QuerySyncMsg {
    public String sessionId;
    public String endId;
}
