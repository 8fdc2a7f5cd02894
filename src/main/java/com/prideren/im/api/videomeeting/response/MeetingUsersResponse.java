/*
 * Describes, through Gson @SerializedName mappings, a reply listing participants in three groups:
 * regular users, record users and rtmp users. Each group has a state and a participant count, then
 * user entries whose roles are entity/text pairs and whose endpoints carry state, call id, joining
 * method and a joining-info time. Media entries with filters sit under regular and record
 * endpoints only. The groups use similar but separate nested classes, so a change to one shape has
 * to be repeated by hand in the others.
 */
package com.prideren.im.api.videomeeting.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetingUsersResponse {

    public UsersBean users;
    @SerializedName("record-users")
    public RecordusersBean recordusers;
    @SerializedName("rtmp-users")
    public RtmpusersBean rtmpusers;

    /**
     * Gson leaves counts at 0 when a key is absent, so a zero participantCount alone cannot tell
     * an empty group from a missing one.
     */
    public static class UsersBean {

        /**
         * Keys with a leading @ must match the JSON exactly, @ included; dropping the annotation
         * would make Gson look for the bare field name instead.
         */
        @SerializedName("@state")
        public String state;
        /**
         * The three counts are ints, so a JSON value Gson cannot read as a whole number makes
         * parsing throw.
         */
        @SerializedName("@participant-count")
        public int participantCount;
        @SerializedName("@interactive-user-count")
        public int interactiveusercount;
        @SerializedName("@broadcast-user-count")
        public int broadcastusercount;
        /**
         * user is a JSON array in this group; a single object under this key makes Gson throw,
         * unlike the rtmp group, where user is one object.
         */
        public List<UserBean> user;

        public static class UserBean {

            @SerializedName("@entity")
            public String entity;
            public String ip;
            public String protocol;
            /**
             * Hyphenated keys such as display-text need a mapping because the field drops the
             * hyphen; field names keep the key's letters in lower case.
             */
            @SerializedName("display-text")
            public String displaytext;
            public String phone;
            public String uid;
            @SerializedName("medium-server-type")
            public String mediumservertype;
            @SerializedName("user-agent")
            public String useragent;
            /**
             * roles is one object wrapping a list named entry, so reaching a role goes through
             * roles.entry, and either level is null when its key is absent.
             */
            public RolesBean roles;
            public List<EndpointBean> endpoint;
            @SerializedName("@state")
            public String state;

            public static class RolesBean {
                public List<EntryBean> entry;

                public static class EntryBean {

                    @SerializedName("@entity")
                    public String entity;
                    @SerializedName("#text")
                    public String text;
                }
            }

            public static class EndpointBean {

                @SerializedName("@entity")
                public String entity;
                @SerializedName("@state")
                public String state;
                @SerializedName("@session-type")
                public String sessionType;
                /**
                 * The call id is kept as a string, so its format is left to the reader.
                 */
                @SerializedName("mcu-call-id")
                public String mcucallid;
                public String status;
                @SerializedName("joining-method")
                public String joiningmethod;
                /**
                 * joining-info is an object with one field, when, held as a string and not parsed
                 * into a time here.
                 */
                @SerializedName("joining-info")
                public JoininginfoBean joininginfo;
                /**
                 * media appears only on this endpoint shape and on the record one, and only this
                 * shape maps an egress filter.
                 */
                public List<MediaBean> media;

                public static class JoininginfoBean {

                    public String when;
                }

                public static class MediaBean {

                    @SerializedName("@id")
                    public int id;
                    public String type;
                    public String label;
                    public String status;
                    /**
                     * The ingress filter maps operator, blockby and text; the egress filter below
                     * has no blockby.
                     */
                    @SerializedName("media-ingress-filter")
                    public MediaingressfilterBean mediaingressfilter;
                    @SerializedName("media-egress-filter")
                    public MediaegressfilterBean mediaegressfilter;

                    public static class MediaingressfilterBean {

                        @SerializedName("@operator")
                        public String operator;
                        @SerializedName("@blockby")
                        public String blockby;
                        @SerializedName("#text")
                        public String text;
                    }

                    public static class MediaegressfilterBean {

                        @SerializedName("@operator")
                        public String operator;
                        @SerializedName("#text")
                        public String text;
                    }
                }
            }
        }
    }

    public static class RecordusersBean {

        @SerializedName("@state")
        public String state;
        @SerializedName("@participant-count")
        public int participantcount;
        /**
         * Record users add record-type, record-status, record-last-start-time and
         * record-last-stop-duration to the regular user keys and have no medium-server-type.
         */
        public List<UserBeanX> user;

        public static class UserBeanX {

            @SerializedName("@entity")
            public String entity;
            public String ip;
            public String protocol;
            @SerializedName("display-text")
            public String displaytext;
            public String phone;
            public String uid;
            @SerializedName("user-agent")
            public String useragent;
            @SerializedName("record-type")
            public String recordtype;
            @SerializedName("record-status")
            public String recordstatus;
            @SerializedName("record-last-start-time")
            public String recordlaststarttime;
            /**
             * The stop duration is an int while the start time stays a string; an absent key
             * leaves 0.
             */
            @SerializedName("record-last-stop-duration")
            public int recordlaststopduration;
            public RolesBeanX roles;
            /**
             * Endpoints here repeat the regular ones under X-suffixed classes, so Gson treats them
             * as distinct types.
             */
            public List<EndpointBeanX> endpoint;
            @SerializedName("@state")
            public String state;

            public static class RolesBeanX {
                public List<EntryBeanX> entry;

                public static class EntryBeanX {

                    @SerializedName("@entity")
                    public String entity;
                    @SerializedName("#text")
                    public String text;
                }
            }

            public static class EndpointBeanX {

                @SerializedName("@entity")
                public String entity;
                @SerializedName("@state")
                public String state;
                @SerializedName("@session-type")
                public String sessiontype;
                @SerializedName("mcu-call-id")
                public String mcucallid;
                public String status;
                @SerializedName("joining-method")
                public String joiningmethod;
                @SerializedName("joining-info")
                public JoininginfoBeanX joininginfo;
                public List<MediaBeanX> media;

                public static class JoininginfoBeanX {

                    public String when;
                }

                /**
                 * MediaBeanX maps only an ingress filter, so Gson skips any media-egress-filter
                 * key in record JSON.
                 */
                public static class MediaBeanX {

                    @SerializedName("@id")
                    public int id;
                    public String type;
                    public String label;
                    public String status;
                    @SerializedName("media-ingress-filter")
                    public MediaingressfilterBeanX mediaingressfilter;

                    public static class MediaingressfilterBeanX {

                        @SerializedName("@operator")
                        public String operator;
                        @SerializedName("@blockby")
                        public String blockby;
                        @SerializedName("#text")
                        public String text;
                    }
                }
            }
        }
    }

    /**
     * The rtmp group uses the same keys again, with the field spelled participantCount as in
     * users.
     */
    public static class RtmpusersBean {

        @SerializedName("@state")
        public String state;
        @SerializedName("@participant-count")
        public int participantCount;
        /**
         * user is a single UserBeanXX, not a list, so Gson expects a JSON object here, and an
         * array under this key makes parsing throw.
         */
        public UserBeanXX user;

        /**
         * An rtmp user has no ip, phone or uid; it adds rtmp-type, rtmp-status, a string start
         * time and an int stop duration, plus mcu-session-type and max-video-fs that its endpoints
         * carry too.
         */
        public static class UserBeanXX {

            @SerializedName("@entity")
            public String entity;
            @SerializedName("@state")
            public String state;
            @SerializedName("display-text")
            public String displaytext;
            public String protocol;
            @SerializedName("rtmp-type")
            public String rtmptype;
            @SerializedName("rtmp-status")
            public String rtmpstatus;
            @SerializedName("rtmp-last-start-time")
            public String rtmplaststarttime;
            @SerializedName("rtmp-last-stop-duration")
            public int rtmplaststopduration;
            public RolesBeanXX roles;
            @SerializedName("mcu-session-type")
            public String mcusessiontype;
            @SerializedName("max-video-fs")
            public String maxvideofs;
            /**
             * EndpointBeanXX has no media list, so media keys in rtmp endpoints are skipped.
             */
            public List<EndpointBeanXX> endpoint;

            public static class RolesBeanXX {
                public List<EntryBeanXX> entry;

                public static class EntryBeanXX {

                    @SerializedName("@entity")
                    public String entity;
                    @SerializedName("#text")
                    public String text;
                }
            }

            public static class EndpointBeanXX {

                @SerializedName("@entity")
                public String entity;
                @SerializedName("@state")
                public String state;
                @SerializedName("mcu-session-type")
                public String mcusessiontype;
                @SerializedName("@session-type")
                public String essiontype;
                @SerializedName("mcu-call-id")
                public String mcucallid;
                @SerializedName("max-video-fs")
                public String maxvideofs;
                /**
                 * rtmp-url and video-data-layout exist only on this endpoint shape.
                 */
                @SerializedName("rtmp-url")
                public String rtmpurl;
                @SerializedName("video-data-layout")
                public String videodatalayout;
                public String status;
                @SerializedName("joining-method")
                public String joiningmethod;
                /**
                 * joining-info maps to its own one-field class, matching the other groups' joining
                 * info by shape only.
                 */
                @SerializedName("joining-info")
                public JoininginfoBeanXX joininginfo;

                public static class JoininginfoBeanXX {

                    public String when;
                }
            }
        }
    }
}
