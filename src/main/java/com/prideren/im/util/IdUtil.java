/*
 * Builds and parses chat session ids. Each id is a type prefix such as "p@" or "g@" followed by
 * the peer id and, for most types, "_" and the current user's id from Profile. Private ids put the
 * smaller numeric id first, so both users derive the same id. getSessionId and
 * getChatTypeFromSessionId map between ChatType and these prefixes, and the parsers fall back to
 * the input or to UNKNOWN on errors.
 */
package com.prideren.im.util;

import android.text.TextUtils;

import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;

public class IdUtil {

    public static final String P_SUFFIX = "_";
    public static final String SUFFIX = "@";
    public static final String P_CHAT = "p@";
    public static final String G_CHAT = "g@";
    public static final String S_CHAT = "s@";
    public static final String T_CHAT = "t@";
    public static final String R_CHAT = "r@";
    public static final String UNKNOWN_CHAT = "UNKNOWN@";

    public static String getAidByid(String id) {
        return "1@" + id;
    }

    public static boolean canAcceptSession(String sId) {
        if (TextUtils.isEmpty(sId)) {
            return false;
        }
        // Robot sessions ("r@") and unknown prefixes are rejected, as are null and empty ids.
        return (sId.startsWith(P_CHAT) || sId.startsWith(G_CHAT) || sId.startsWith(S_CHAT)||sId.startsWith(T_CHAT));
    }

    public static String getIdFromDomain(String aid) {
        // Returns the part after the last "@", so "1@42" gives "42". Without an "@", lastIndexOf
        // is -1 and the whole string comes back.
        return aid.substring(aid.lastIndexOf(SUFFIX) + 1, aid.length());
    }

    public static String getIdFromSession(String sId) {
        try {
            // For "p@12_34" with my id 12 this yields "34"; with any other id it yields "12". An
            // id with no "_" has only one part, and if that part equals my id, uIds[1] throws and
            // the catch returns sId.
            String[] uIds = sId.substring(sId.lastIndexOf(SUFFIX) + 1, sId.length()).split(P_SUFFIX);
            if (uIds[0].equals(Profile.getInstance().getmId())) {
                return uIds[1];
            } else {
                return uIds[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return sId;
        }
    }

    public static String getPid(String id) {
        try {
            long myId = Long.parseLong(Profile.getInstance().getmId());
            String pId;
            long opppsiteId = Long.parseLong(id);
            // Example: my id 34 and peer 12 give 34 > 12, so the result is "p@12_34", and the same
            // inputs swapped produce the same id. A non-numeric id falls to the catch and yields
            // "p@" followed by the id.
            if (myId > opppsiteId) {
                pId = P_CHAT + id + P_SUFFIX + Profile.getInstance().getmId();
            } else {
                pId = P_CHAT + Profile.getInstance().getmId() + P_SUFFIX + id;
            }
            return pId;
        } catch (Exception e) {
            e.printStackTrace();
            return P_CHAT + id;
        }
    }

    public static String getGid(String id) {
        return G_CHAT + id;
    }

    public static String getServerNoSessionId(String serviceNoId) {
        return S_CHAT + serviceNoId + P_SUFFIX + Profile.getInstance().getmId();
    }

    public static String getH5SessionId(String h5Id) {
        return T_CHAT + h5Id + P_SUFFIX + Profile.getInstance().getmId();
    }
    public static String getRobotSessionId(String robotId){
        return R_CHAT + robotId + P_SUFFIX + Profile.getInstance().getmId();
    }

    public static String getServiceNoAndH5AndRobotFromDomain(String sId) {
        try {
            // Returns the part between the last "@" and the first "_", so "s@77_12" gives "77".
            return sId.substring(sId.lastIndexOf(SUFFIX) + 1, sId.length()).split(P_SUFFIX)[0];
        } catch (Exception e) {
            e.printStackTrace();
            return sId;
        }
    }

    public static String getSessionId(String id, ChatType chatType) {
        switch (chatType) {
            case P:
                return getPid(id);
            case G:
                return getGid(id);
            case SER:
                return getServerNoSessionId(id);
            case H5:
                return getH5SessionId(id);
            case R:
                return getRobotSessionId(id);
            // Any other type gets the UNKNOWN@ prefix, which getChatTypeFromSessionId maps back to
            // UNKNOWN.
            default:
                return UNKNOWN_CHAT + id;
        }
    }

    public static ChatType getChatTypeFromSessionId(String id) {
        // A null id throws inside the try and ends as UNKNOWN, the same as any unmatched prefix.
        try {
            if (id.startsWith(IdUtil.P_CHAT)) {
                return ChatType.P;
            } else if (id.startsWith(IdUtil.G_CHAT)) {
                return ChatType.G;
            } else if (id.startsWith(IdUtil.S_CHAT)) {
                return ChatType.SER;
            } else if (id.startsWith(IdUtil.T_CHAT)) {
                return ChatType.H5;
            }else if (id.startsWith(IdUtil.R_CHAT)) {
                return ChatType.R;
            }
        } catch (Throwable e) {
        }
        return ChatType.UNKNOWN;
    }

}
