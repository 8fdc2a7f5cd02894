package com.prideren.im.cache;

import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory message state: the unread count of each session (keyed by the server's session id,
 * IdUtil.getSessionId), the session open on screen, and the message ids known to have no gap
 * before them in the local history ("not break points").
 */
public class MsgUtil {

    /**
     * 当前打开的会话（服务端会话 id），没有打开时为 null
     */
    public static String currentSessionId;

    private static final Map<String, Integer> unReadCounts = new ConcurrentHashMap<>();

    private static final Set<Long> notBreakPoints = ConcurrentHashMap.newKeySet();

    private MsgUtil() {
    }

    /**
     * Starts the counts from the stored ones.
     */
    public static void init(Map<String, Integer> counts) {
        unReadCounts.putAll(counts);
    }

    public static void release() {
        unReadCounts.clear();
        notBreakPoints.clear();
    }

    /**
     * A message arrived in the session: the count grows by one unless the session is open on screen;
     * one's own message (sent from another device) means the session has been read.
     *
     * @return the session's unread count now
     */
    public static int recvUnReadMsg(String sessionId, boolean isSender) {
        if (isSender) {
            unReadCounts.put(sessionId, 0);
            return 0;
        }
        int count = getUnReadNum(sessionId);
        if (!sessionId.equals(currentSessionId)) {
            count++;
            unReadCounts.put(sessionId, count);
        }
        return count;
    }

    public static Integer getUnReadNum(String sessionId) {
        Integer count = unReadCounts.get(sessionId);
        return count == null ? 0 : count;
    }

    public static void readMsg(String sessionId) {
        unReadCounts.put(sessionId, 0);
    }

    public static boolean isNotBreakPoint(long msgId) {
        return notBreakPoints.contains(msgId);
    }

    public static void addNotBreakPoint(long msgId) {
        notBreakPoints.add(msgId);
    }

    public static void removeNotBreakPoint(long msgId) {
        notBreakPoints.remove(msgId);
    }

    public static boolean hasNotBreakPoint() {
        return !notBreakPoints.isEmpty();
    }

    public static void clearNotBreakPoint() {
        notBreakPoints.clear();
    }

    /**
     * The image shown for a conversation without an avatar of its own.
     */
    public static int getPlaceHolderImageReource(ChatType chatType) {
        if (chatType == null) {
            return Constant.IMG_AVATAR;
        }
        switch (chatType) {
            case G:
                return Constant.IMG_GROUP;
            case SER:
                return Constant.IMG_SERVICE_NO;
            case H5:
                return Constant.IMG_H5;
            case R:
                return Constant.IMG_R_AVATAR;
            default:
                return Constant.IMG_AVATAR;
        }
    }
}
