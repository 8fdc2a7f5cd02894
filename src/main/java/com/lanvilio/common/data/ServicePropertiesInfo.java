/*
 * Stores the server-side meeting and service settings returned by a meeting-resource query:
 * feature switches, server addresses and static NAT values, provisioning and phone-book
 * credentials, and a list of call domains. The static covert method copies the response's
 * CloudResourceInfo into an existing instance and turns each domain entry into a nested Domain.
 * The getters and setters then read or override single values. An instance keeps default values,
 * and a null domain list, until covert succeeds or a setter is called.
 */
package com.lanvilio.common.data;

import com.lanvilio.common.DebugLog;
import com.lanvilio.vcm.logic.response.GetMeetingResourceInfoResponse;

import java.util.ArrayList;

public class ServicePropertiesInfo {

    /**
     * sipcall内网域名类型
     */
    public static final String DOMAIN_TYPE_INTRANET = "intranet";

    /**
     * sipcall外网域名类型
     */
    public static final String DOMAIN_TYPE_INTERNET = "internet";

    /**
     * Boolean fields default to false and string fields to null until covert or a setter fills
     * them.
     */
    private boolean bEnableConfSchedule;
    private String strServerIntranetIP;
    private boolean bSupportH323;
    private String strAutopPassword;
    private String strPhonebookUserName;
    /**
     * meetingRtmpUrl is changed only by its setter. covert leaves it alone, so it keeps its
     * earlier value across refreshes.
     */
    private String meetingRtmpUrl;
    private String strUri;
    private boolean bEnableMeetNow;
    private boolean bEnableAddRtmpUser;
    private boolean bEnableClientUseIce;
    private String strEgotiateUrl;
    private String strAutopUrl;
    private String strServerIntranetStaticNat;
    private String strPhonebookPassword;
    private String strPhonebookUrl;
    private String strServerInternetIP;
    private String strAutopUserName;
    private String strServerInternetStaticNat;
    private boolean bEnableApplicationShare;
    /**
     * Null until covert or setIpcallDomain runs. covert always replaces it with a new list, which
     * is empty when the response has no domains. Each Domain's type string is copied as received
     * and is not compared with DOMAIN_TYPE_INTRANET or DOMAIN_TYPE_INTERNET.
     */
    private ArrayList<Domain> listIpcallDomain;
    private boolean bEnableConfSfbInvite;

    /**
     * The accessors read and write single fields with no validation. A setter called after covert
     * overrides the server value until the next successful covert.
     */
    public boolean isEnableConfSchedule() {
        return bEnableConfSchedule;
    }

    public void setEnableConfSchedule(boolean bEnableConfSchedule) {
        this.bEnableConfSchedule = bEnableConfSchedule;
    }

    public String getServerIntranetIP() {
        return strServerIntranetIP;
    }

    public void setServerIntranetIP(String strServerIntranetIP) {
        this.strServerIntranetIP = strServerIntranetIP;
    }

    public boolean isSupportH323() {
        return bSupportH323;
    }

    public void setSupportH323(boolean bSupportH323) {
        this.bSupportH323 = bSupportH323;
    }

    public String getAutopPassword() {
        return strAutopPassword;
    }

    public void setAutopPassword(String strAutopPassword) {
        this.strAutopPassword = strAutopPassword;
    }

    public String getPhonebookUserName() {
        return strPhonebookUserName;
    }

    public void setPhonebookUserName(String strPhonebookUserName) {
        this.strPhonebookUserName = strPhonebookUserName;
    }

    public String getMeetingRtmpUrl() {
        return meetingRtmpUrl;
    }

    public void setMeetingRtmpUrl(String meetingRtmpUrl) {
        this.meetingRtmpUrl = meetingRtmpUrl;
    }

    public String getStrUri() {
        return strUri;
    }

    public void setStrUri(String strUri) {
        this.strUri = strUri;
    }

    public boolean isEnableMeetNow() {
        return bEnableMeetNow;
    }

    public void setEnableMeetNow(boolean bEnableMeetNow) {
        this.bEnableMeetNow = bEnableMeetNow;
    }

    public boolean isEnableAddRtmpUser() {
        return bEnableAddRtmpUser;
    }

    public void setEnableAddRtmpUser(boolean bEnableAddRtmpUser) {
        this.bEnableAddRtmpUser = bEnableAddRtmpUser;
    }

    public boolean isEnableClientUseIce() {
        return bEnableClientUseIce;
    }

    public void setEnableClientUseIce(boolean bEnableClientUseIce) {
        this.bEnableClientUseIce = bEnableClientUseIce;
    }

    public String getEgotiateUrl() {
        return strEgotiateUrl;
    }

    public void setEgotiateUrl(String strEgotiateUrl) {
        this.strEgotiateUrl = strEgotiateUrl;
    }

    public String getAutopUrl() {
        return strAutopUrl;
    }

    public void setAutopUrl(String strAutopUrl) {
        this.strAutopUrl = strAutopUrl;
    }

    public String getServerIntranetStaticNat() {
        return strServerIntranetStaticNat;
    }

    public void setServerIntranetStaticNat(String strServerIntranetStaticNat) {
        this.strServerIntranetStaticNat = strServerIntranetStaticNat;
    }

    public String getPhonebookPassword() {
        return strPhonebookPassword;
    }

    public void setPhonebookPassword(String strPhonebookPassword) {
        this.strPhonebookPassword = strPhonebookPassword;
    }

    public String getPhonebookUrl() {
        return strPhonebookUrl;
    }

    public void setPhonebookUrl(String strPhonebookUrl) {
        this.strPhonebookUrl = strPhonebookUrl;
    }

    public String getServerInternetIP() {
        return strServerInternetIP;
    }

    public void setServerInternetIP(String strServerInternetIP) {
        this.strServerInternetIP = strServerInternetIP;
    }

    public String getAutopUserName() {
        return strAutopUserName;
    }

    public void setAutopUserName(String strAutopUserName) {
        this.strAutopUserName = strAutopUserName;
    }

    public String getServerInternetStaticNat() {
        return strServerInternetStaticNat;
    }

    public void setServerInternetStaticNat(String strServerInternetStaticNat) {
        this.strServerInternetStaticNat = strServerInternetStaticNat;
    }

    public boolean isEnableApplicationShare() {
        return bEnableApplicationShare;
    }

    public void setEnableApplicationShare(boolean bEnableApplicationShare) {
        this.bEnableApplicationShare = bEnableApplicationShare;
    }

    public ArrayList<Domain> getIpcallDomain() {
        // Returns the stored list itself, not a copy, so changes the caller makes are seen by this
        // instance.
        return listIpcallDomain;
    }

    public void setIpcallDomain(ArrayList<Domain> listIpcallDomain) {
        // Keeps the given list reference as is; a later covert replaces it rather than changing
        // it.
        this.listIpcallDomain = listIpcallDomain;
    }

    public boolean isEnableConfSfbInvite() {
        return bEnableConfSfbInvite;
    }

    public void setEnableConfSfbInvite(boolean bEnableConfSfbInvite) {
        this.bEnableConfSfbInvite = bEnableConfSfbInvite;
    }


    /**
     * Fills info in place instead of returning a new object, so info must be non-null whenever the
     * response passes the check below. Every copied field is overwritten, even when the response's
     * value is null.
     */
    public static void covert(GetMeetingResourceInfoResponse response, ServicePropertiesInfo info) {
        // If the response, its body or its CloudResourceInfo is missing, an error is logged and
        // the method returns with info unchanged, including its earlier domain list.
        if (response == null
                || response.getBody() == null
                || response.getBody().getCloudResourceInfo() == null) {
            DebugLog.e("YmsConferenceManager", "ServicePropertiesInfo Covert error!");
            return;
        }
        GetMeetingResourceInfoResponse.Body.CloudResourceInfo cloudResourceInfo = response.getBody().getCloudResourceInfo();

        info.bEnableConfSchedule = cloudResourceInfo.getBEnableConfSchedule();
        info.strServerIntranetIP = cloudResourceInfo.getStrServerIntranetIP();
        info.bSupportH323 = cloudResourceInfo.getBSupportH323();
        info.strAutopPassword = cloudResourceInfo.getStrAutopPassword();
        info.strPhonebookUserName = cloudResourceInfo.getStrPhonebookUserName();
        info.strUri = cloudResourceInfo.getStrUri();
        info.bEnableMeetNow = cloudResourceInfo.getBEnableMeetNow();
        info.bEnableAddRtmpUser = cloudResourceInfo.getBEnableAddRtmpUser();
        info.bEnableClientUseIce = cloudResourceInfo.getBEnableClientUseIce();
        info.strEgotiateUrl = cloudResourceInfo.getStrEgotiateUrl();
        info.strAutopUrl = cloudResourceInfo.getStrAutopUrl();
        info.strServerIntranetStaticNat = cloudResourceInfo.getStrServerIntranetStaticNat();
        info.strPhonebookPassword = cloudResourceInfo.getStrPhonebookPassword();
        info.strPhonebookUrl = cloudResourceInfo.getStrPhonebookUrl();
        info.strServerInternetIP = cloudResourceInfo.getStrServerInternetIP();
        info.strAutopUserName = cloudResourceInfo.getStrAutopUserName();
        info.strServerInternetStaticNat = cloudResourceInfo.getStrServerInternetStaticNat();
        info.bEnableApplicationShare = cloudResourceInfo.getBEnableApplicationShare();
        info.bEnableConfSfbInvite = cloudResourceInfo.getBEnableConfSfbInvite();
        // The list is rebuilt from scratch so that entries from an earlier call do not pile up. A
        // response with three domains, one of them null, leaves a list of two.
        info.listIpcallDomain = new ArrayList<>();
        ArrayList<GetMeetingResourceInfoResponse.Body.CloudResourceInfo.ListIpcallDomain> listIpcallDomains = cloudResourceInfo.getListIpcallDomain();
        if (listIpcallDomains != null) {
            for (GetMeetingResourceInfoResponse.Body.CloudResourceInfo.ListIpcallDomain domain : listIpcallDomains) {
                // Null entries are skipped rather than stored as empty Domain objects.
                if (domain == null)
                    continue;
                Domain newDomain = new Domain();
                newDomain.setDomain(domain.getStrDomain());
                newDomain.setDomainType(domain.getStrDomainType());
                info.listIpcallDomain.add(newDomain);
            }
        }
    }

    /**
     * Holder for one call domain name and its type string, both copied unchanged from the
     * response.
     */
    public static class Domain {
        private String strDomain;
        private String strDomainType;

        public String getDomain() {
            return strDomain;
        }

        public void setDomain(String strDomain) {
            this.strDomain = strDomain;
        }

        public String getDomainType() {
            return strDomainType;
        }

        public void setDomainType(String strDomainType) {
            this.strDomainType = strDomainType;
        }
    }
}
