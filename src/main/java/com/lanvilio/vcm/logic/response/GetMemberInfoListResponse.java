/*
 * Holds one parsed GetMemberInfoList answer: a Result for ModelUtil and a Body listing conference
 * members. Each member carries identity strings (id, name, number, URI, user UID), and its role,
 * join state and join type as Strings. It also has audio and video ids as ints and a list of
 * departments. Its flags cover mute, server-side mute of audio, video and speaker, sharing, speak
 * requests, lecturer and bDataMe. Reading a member needs null checks on body, the list and
 * listDepart, because unset objects stay null.
 */
package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetMemberInfoList" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetMemberInfoListResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private ArrayList<MemberInfoList> memberInfoList;

        public ArrayList<MemberInfoList> getMemberInfoList() {
            return memberInfoList;
        }

        public static class MemberInfoList {
            private ArrayList<ListDepart> listDepart;
            /**
             * Three separate server-side flags (bMuteVideoByServer, bMuteByServer,
             * bMuteSpeakerByServer) sit next to bAudioMute. Each is read on its own, and none is
             * derived from another here.
             */
            private boolean bMuteVideoByServer;
            /**
             * nAudioId and nVideoId are ints and read 0 when unset, so an unset id cannot be told
             * apart from one the engine sent as 0.
             */
            private int nAudioId;
            private int nVideoId;
            private boolean bShareSend;
            private boolean bAudioMute;
            private boolean bMuteByServer;
            private boolean bShareVideo;
            /**
             * roleUser, staJoin and eMemberJoinConfType are Strings, not enums, so callers compare
             * them with equals and must handle null.
             */
            private String roleUser;
            private boolean bMuteSpeakerByServer;
            private String staJoin;
            private String strUri;
            private String id;
            private boolean bRequestSpeak;
            private boolean bLecturer;
            private String strNumber;
            private String strName;
            private boolean bDataMe;
            private String strUserUID;
            private String eMemberJoinConfType;

            public ArrayList<ListDepart> getListDepart() {
                return listDepart;
            }

            public boolean getBMuteVideoByServer() {
                return bMuteVideoByServer;
            }

            public int getNAudioId() {
                return nAudioId;
            }

            public int getNVideoId() {
                return nVideoId;
            }

            public boolean getBShareSend() {
                return bShareSend;
            }

            public boolean getBAudioMute() {
                return bAudioMute;
            }

            public boolean getBMuteByServer() {
                return bMuteByServer;
            }

            public boolean getBShareVideo() {
                return bShareVideo;
            }

            public String getRoleUser() {
                return roleUser;
            }

            public boolean getBMuteSpeakerByServer() {
                return bMuteSpeakerByServer;
            }

            public String getStaJoin() {
                return staJoin;
            }

            public String getStrUri() {
                return strUri;
            }

            public String getId() {
                return id;
            }

            public boolean getBRequestSpeak() {
                return bRequestSpeak;
            }

            public boolean getBLecturer() {
                return bLecturer;
            }

            public String getStrNumber() {
                return strNumber;
            }

            public String getStrName() {
                return strName;
            }

            public boolean getBDataMe() {
                return bDataMe;
            }

            public String getStrUserUID() {
                return strUserUID;
            }

            public String getEMemberJoinConfType() {
                return eMemberJoinConfType;
            }

            /**
             * This type has the same fields as the department types of the other responses, but it
             * is a distinct class and cannot be passed where those are expected.
             */
            public static class ListDepart {
                private String name;
                private String i18nKey;

                public String getName() {
                    return name;
                }

                public String getI18nKey() {
                    return i18nKey;
                }
            }
        }
    }
}
