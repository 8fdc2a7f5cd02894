/*
 * Holds one parsed GetMeetingResourceInfo answer: a Result for ModelUtil and a Body with a single
 * CloudResourceInfo object. That object groups the server's intranet and internet addresses with
 * their static NAT strings, the autop and phonebook URLs with user names and passwords, a URI, an
 * egotiate URL and a list of IP call domains. It also holds on/off flags for scheduling, meet-now,
 * adding RTMP users, ICE, H.323, application share and conference SFB invite. Callers go from
 * result to body to cloudResourceInfo, and any of these object steps can be null.
 */
package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetMeetingResourceInfo" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetMeetingResourceInfoResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private CloudResourceInfo cloudResourceInfo;

        public CloudResourceInfo getCloudResourceInfo() {
            return cloudResourceInfo;
        }

        public static class CloudResourceInfo {
            /**
             * Each boolean flag here reads false whenever the reader does not set it, so a missing
             * flag cannot be told apart from one the engine sent as false.
             */
            private boolean bEnableConfSchedule;
            /**
             * The intranet and internet addresses each have a separate static NAT string beside
             * them. All four are plain Strings, with no parsing or checking done here.
             */
            private String strServerIntranetIP;
            private boolean bSupportH323;
            private String strAutopPassword;
            private String strPhonebookUserName;
            private String strUri;
            private boolean bEnableMeetNow;
            private boolean bEnableAddRtmpUser;
            private boolean bEnableClientUseIce;
            private String strEgotiateUrl;
            private String strAutopUrl;
            private String strServerIntranetStaticNat;
            /**
             * The getters return the password fields directly, with no masking and no copying of
             * the stored String.
             */
            private String strPhonebookPassword;
            private String strPhonebookUrl;
            private String strServerInternetIP;
            private String strAutopUserName;
            private String strServerInternetStaticNat;
            private boolean bEnableApplicationShare;
            private boolean bEnableConfSfbInvite;
            /**
             * This list stays null, not empty, when the reader sets no list, so loops over
             * getListIpcallDomain() need a null check first.
             */
            private ArrayList<ListIpcallDomain> listIpcallDomain;

            public boolean getBEnableConfSchedule() {
                return bEnableConfSchedule;
            }

            public String getStrServerIntranetIP() {
                return strServerIntranetIP;
            }

            public boolean getBSupportH323() {
                return bSupportH323;
            }

            public String getStrAutopPassword() {
                return strAutopPassword;
            }

            public String getStrPhonebookUserName() {
                return strPhonebookUserName;
            }

            public String getStrUri() {
                return strUri;
            }

            public boolean getBEnableMeetNow() {
                return bEnableMeetNow;
            }

            public boolean getBEnableAddRtmpUser() {
                return bEnableAddRtmpUser;
            }

            public boolean getBEnableClientUseIce() {
                return bEnableClientUseIce;
            }

            public String getStrEgotiateUrl() {
                return strEgotiateUrl;
            }

            public String getStrAutopUrl() {
                return strAutopUrl;
            }

            public String getStrServerIntranetStaticNat() {
                return strServerIntranetStaticNat;
            }

            public String getStrPhonebookPassword() {
                return strPhonebookPassword;
            }

            public String getStrPhonebookUrl() {
                return strPhonebookUrl;
            }

            public String getStrServerInternetIP() {
                return strServerInternetIP;
            }

            public String getStrAutopUserName() {
                return strAutopUserName;
            }

            public String getStrServerInternetStaticNat() {
                return strServerInternetStaticNat;
            }

            public boolean getBEnableApplicationShare() {
                return bEnableApplicationShare;
            }

            public boolean getBEnableConfSfbInvite() {
                return bEnableConfSfbInvite;
            }

            public ArrayList<ListIpcallDomain> getListIpcallDomain() {
                return listIpcallDomain;
            }

            /**
             * One domain entry. strDomain and strDomainType are both plain Strings, so comparing a
             * type means comparing strings with equals.
             */
            public static class ListIpcallDomain {
                private String strDomain;
                private String strDomainType;

                public String getStrDomain() {
                    return strDomain;
                }

                public String getStrDomainType() {
                    return strDomainType;
                }
            }
        }
    }
}
