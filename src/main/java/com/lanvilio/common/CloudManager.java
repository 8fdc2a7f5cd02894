/*
 * Singleton front for account login: login, logout, history-user and server queries pass straight
 * to LogicInterface or LogicManager, mostly wrapped in performance tracking. accountChange is fed
 * account-state changes and turns transitions of one account and protocol pair into FLAG_LOGIN_IN
 * or FLAG_LOGIN_OUT callbacks to the registered listeners. The display user name is cached in
 * mCloudNumber and mUserName: getUserName fills them lazily, and accountChange refreshes them
 * through updateUserName after each change to a state other than 2.
 */
package com.lanvilio.common;

import android.text.TextUtils;

import com.lanvilio.common.data.CloudProfile;
import com.lanvilio.utils.PerformanceTrack;
import com.lanvilio.vcm.logic.response.GetAccountNatInfoResponse;
import com.lanvilio.vcm.logic.response.LoginInCloudAuthResponse;
import com.lanvilio.vcm.logic.util.LogicManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nortaDex.Contact;
import nortaDex.LogicInterface;

public class CloudManager {

    public static final String TAG = CloudManager.class.getSimpleName();

    private static CloudManager instance;
    private List<CloudAccountRegisterListener> mLsnrs = new CopyOnWriteArrayList<>();

    /**
     * Starts at -1, which no reported state in the shown code matches, so the first report of
     * state 2 counts as a change.
     */
    private int cloudAccountSate = -1;

    private String mCloudNumber;
    private String mUserName;

    public static synchronized CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    private CloudManager() {

    }

    public synchronized void registerAccountListener(CloudAccountRegisterListener lsnr) {
        if (!mLsnrs.contains(lsnr)) {
            mLsnrs.add(lsnr);
        }
    }

    public synchronized void unregisterAccountListener(CloudAccountRegisterListener lsnr) {
        mLsnrs.remove(lsnr);
    }

    /**
     * Trace from -1: state 2 stores 2, sends FLAG_LOGIN_IN and returns without touching the name;
     * a later state 0 finds 2 stored, stores 0, sends FLAG_LOGIN_OUT and refreshes the name. A
     * state 3 arriving while -1 is stored is not stored at all, so no callback is sent and each
     * repeat of it reruns updateUserName.
     */
    void accountChange(int account, int state, int protocol) {
        // only the local YMS account over the YMS protocol is tracked
        if (account == 1
                && protocol == 2) {
            // A repeated report of the stored state is dropped, so listeners never get the same
            // flag twice in a row from duplicates.
            if (cloudAccountSate == state) {
                return;
            }
            if (state == 2) {
                DebugLog.i(TAG, "CloudAccount STATE_REGED");
                cloudAccountSate = state;
                for (CloudAccountRegisterListener lsnr : mLsnrs) {
                    lsnr.onCloudRegisterStateChanged(CloudAccountRegisterListener.FLAG_LOGIN_IN);
                }
                // YMS login
                return;
            } else {
                // cloud account destroy

                if (cloudAccountSate == 2) {
                    DebugLog.i(TAG, "CloudAccount STATE_REGED");
                    cloudAccountSate = state;

                    for (CloudAccountRegisterListener lsnr : mLsnrs) {
                        lsnr.onCloudRegisterStateChanged(CloudAccountRegisterListener.FLAG_LOGIN_OUT);
                    }
                }
            }
            // Reached for any state other than 2, whether or not a logout was announced; state 2
            // returns before this, so a login does not refresh the cached name.
            updateUserName();
        }
    }

    public boolean loginByAccount(String account, String password, boolean isRememberPwd, String server) {
        PerformanceTrack.startTrack("loginByAccount");
        DebugLog.i(TAG, "cloudLogin account:" + account + ",isRememberPwd:" + isRememberPwd + ",server:" + server);
        boolean ret = LogicInterface.cloudLoginByUserAndPassword(account, password, isRememberPwd, server);
        PerformanceTrack.endTrackWithWarning("loginByAccount");
        return ret;
    }

    /**
     * Queries account 1; 0 is returned whenever ModelUtil.isSuccess rejects the response, so a 0
     * result can also mean the request failed.
     */
    public int getAccountNatInfo(){
        GetAccountNatInfoResponse response = LogicManager.getAccountNatInfo(1);
        if(ModelUtil.isSuccess(response)){
            return response.getBody().getINatInfo();
        }
        return 0;
    }

    /**
     * Uses the same tracking name as loginByAccount, so both login paths show up under one entry.
     */
    public boolean premiseLoginByAccount(String account, String password, boolean isRememberPwd, String server, String proxyServer) {
        PerformanceTrack.startTrack("loginByAccount");
        DebugLog.i(TAG, "ymsLogin account:" + account + ",isRememberPwd:" + isRememberPwd + ",server:" + server + ",ProxyServer:" + proxyServer);
        boolean reault = LogicInterface.premiseLoginByUserAndPassword(account, password, isRememberPwd, server, proxyServer);
        PerformanceTrack.endTrackWithWarning("loginByAccount");
        return reault;
    }

    /**
     * True exactly when ModelUtil.isSuccess accepts the response; unlike the other logins, nothing
     * is tracked or logged.
     */
    public boolean premiseLoginWithAuth(String account, String passwordAuth, String authCode, boolean remeberPwd, String server, String proxyServer) {
        LoginInCloudAuthResponse response = LogicManager.loginInCloudAuth(account, passwordAuth, authCode, remeberPwd, server, proxyServer);
        if(ModelUtil.isSuccess(response)){
            return true;
        }else{
            return false;
        }
    }

    public boolean loginByPinCode(String pinCode, String server) {
        PerformanceTrack.startTrack("loginByPinCode");
        DebugLog.i(TAG, "loginByPinCode server " + server);
        boolean result = LogicInterface.cloudLoginByPincode(pinCode, server);
        PerformanceTrack.endTrackWithWarning("loginByPinCode");
        return result;
    }

    public void cancelLogin() {
        PerformanceTrack.startTrack("cancelLogin");
        DebugLog.i(TAG, "cancelLogin ");
        LogicInterface.cloudCancelLogin();
        PerformanceTrack.endTrackWithWarning("cancelLogin");
    }

    /**
     * Calls the same cloudCancelLogin as cancelLogin and returns true whatever it did.
     */
    public boolean loginOut() {
        PerformanceTrack.startTrack("loginOut");
        DebugLog.i(TAG, "loginOut ");
        LogicInterface.cloudCancelLogin();
        PerformanceTrack.endTrackWithWarning("loginOut");
        return true;
    }


    public String[] getHistroyUserList(boolean bPremise) {
        PerformanceTrack.startTrack("getHistroyUserList");
        String[] list = LogicInterface.cloudGetHistroyUserList(bPremise);
        PerformanceTrack.endTrackWithWarning("getHistroyUserList");
        return list;
    }

    public void delHistoryUser(String  userName , boolean bPremise) {
        PerformanceTrack.startTrack("delHistoryUser");
        LogicInterface.cloudDeleteUser(userName, bPremise);
        PerformanceTrack.endTrackWithWarning("delHistoryUser");
    }


    public String getPwdByUserName(String userName, boolean bPremise) {
        // A null or empty user name returns an empty string without any native call.
        if (TextUtils.isEmpty(userName)) return "";

        return LogicInterface.cloudGetPasswordByUser(userName, bPremise);
    }

    public boolean cloudContactAvaliable(){
        return Contact.isCloudContactAvaliable();
    }

    public boolean isUsingYmsAccount(){
        return LogicInterface.isUsingYMSAccount();
    }

    public String getCloudServer(String userName, boolean isPremise) {
        return LogicInterface.getCloudServer(userName, isPremise);
    }

    public String getCloudOutboundServer(String userName, boolean isPremise) {
        return LogicInterface.getCloudOutboundServer(userName, isPremise);
    }

    public int getCloudErrorCode() {
        return LogicInterface.getCloudErrorCode();
    }

    /**
     * If no cloud profile exists, returns an empty string and caches nothing. The name is looked
     * up through OutInterface when the contact module is disabled, otherwise through
     * ContactManager; an empty or null lookup result is not kept, so the next call tries again.
     */
    public String getUserName() {
        if(TextUtils.isEmpty(mCloudNumber)){
            CloudProfile cp = SettingsManager.getInstance().getCloudProfile();
            if (cp == null) return "";
            mCloudNumber = cp.userNumber;
        }

        if(TextUtils.isEmpty(mUserName)){
            PerformanceTrack.startTrack("getCloudUserName");
            if(!SettingsManager.getInstance().getEnableContactModule()){
                mUserName = AppWrapper.getInstance().getOutInterface().findContactName(mCloudNumber);
            }else{
                mUserName = ContactManager.getInstance().getCloudNameByNumber(mCloudNumber);
            }
            PerformanceTrack.endTrackWithWarning("getCloudUserName");
        }
        return mUserName;
    }

    /**
     * Overwrites both cached fields, looking the name up through ContactManager only; a missing
     * profile leaves the old values in place.
     */
    void updateUserName(){
        CloudProfile cp = SettingsManager.getInstance().getCloudProfile();
        if (cp == null) return;
        mCloudNumber = cp.userNumber;
        PerformanceTrack.startTrack("updateCloudUserName");
        mUserName = ContactManager.getInstance().getCloudNameByNumber(mCloudNumber);
        PerformanceTrack.endTrackWithWarning("updateCloudUserName");
    }

    /**
     * accountChange passes exactly one of these two flags per callback.
     */
    public interface CloudAccountRegisterListener {
        int FLAG_LOGIN_IN = 0x001;
        int FLAG_LOGIN_OUT = 0x002;

        void onCloudRegisterStateChanged(int flag);
    }
}
