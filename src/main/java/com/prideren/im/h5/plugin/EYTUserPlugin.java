/*
 * Cordova plugin that gives the web page the signed-in user's profile and opens native contact and
 * department pickers. Each call enters execute, which picks a branch by action name. Picker
 * actions start an activity with a request code, and onActivityResult later answers whichever
 * callback was last stored in mCallbackContext. The mailSid action answers at once when a sid is
 * cached; otherwise it starts a remote fetch and answers later from onMailSidEvent through
 * sidCallbackContext. The instance registers itself on the default EventBus when constructed and
 * unregisters in onDestroy.
 */
package com.prideren.im.h5.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.MailSidEvent;
import com.prideren.im.h5.bean.PluginBean;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.im.ui.org.contact.search.ContactSearchActivity;
import com.prideren.im.ui.org.orgchoose.OrgChooseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EYTUserPlugin extends CordovaPlugin {

    /**
     * Reset to the hosting activity on every execute call.
     */
    Context context;
    /**
     * Overwritten by every execute call, so a picker result goes to the most recent caller, not
     * necessarily to the call that opened the picker.
     */
    CallbackContext mCallbackContext;
    /**
     * Kept apart from mCallbackContext so that a sid delivered later through onMailSidEvent still
     * reaches the mailSid caller after other actions have replaced mCallbackContext.
     */
    CallbackContext sidCallbackContext;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tests the search and
     * department results against the literals 2 and 1, which equal FLAG_USER_SEARCH and
     * FLAG_GET_DEPT_LIST.
     */
    private static final int FLAG_GET_USER_LIST = 0;
    private static final int FLAG_GET_DEPT_LIST = 1;
    private static final int FLAG_USER_SEARCH = 2;
    /**
     * Shared singleton that getUserMap reads from.
     */
    PluginBean pluginBean = PluginBean.getInstance();

    public EYTUserPlugin() {
        try {
            // Registration lets onMailSidEvent receive MailSidEvent; any throwable is swallowed,
            // which leaves the instance unregistered.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        context = cordova.getActivity();
        this.mCallbackContext = callbackContext;
        // The result is built from the cached profile: uid, employeenumber and uniqueIdentifier
        // all carry getId, ou and cn both carry getName, and cookie is always an empty string.
        if (action.equals("getUser")) {
            UserInfo user = Profile.getInstance().getMinfo();
            if (user != null) {
                JSONObject json = new JSONObject();
                json.put("uid", user.getId());
                json.put("mail", user.getEmail());
                json.put("ou", user.getName());
                json.put("employeenumber", user.getId());
                json.put("positionName", user.getPositionName());
                json.put("cn", user.getName());
                json.put("uniqueIdentifier", user.getId());
                json.put("departmentName", user.getOrgPath());
                json.put("telephonenumber", user.getTelephone());
                json.put("gender", user.getSex());
                json.put("mobile", user.getMobile());
                // These values are read from HawkUtils storage; sessionkey, token and ssoToken all
                // come from the same "user_sessionkey" entry.
                json.put("eip", HawkUtils.getString("user_eip"));
                json.put("cookie", "");
                json.put("sessionkey", HawkUtils.getString("user_sessionkey"));
                json.put("token", HawkUtils.getString("user_sessionkey"));
                json.put("ssoToken", HawkUtils.getString("user_sessionkey"));
                json.put("mobile", user.getMobile());
                json.put("innerPhone", user.getInnerPhone());
                if (callbackContext != null) {
                    callbackContext.success(json);
                }
            } else {
                if (callbackContext != null) {
                    callbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_userinfo_fail));
                }
            }
            return true;
        } else if (action.equals("orgChoose")) {// 选择单个人
            // Routes the activity result back to this plugin; FLAG_GET_USER_LIST selects the
            // user-list branch in onActivityResult.
            cordova.setActivityResultCallback(this);
            Intent intent = new Intent(cordova.getActivity(), ContactChooseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("MULTI_SELECT_ITEM_EXTRA", false);
            bundle.putBoolean("SELECT_CONTACT_ITEM_EXTRA", true);
            bundle.putBoolean("SELECT_CONTACT_FROM_H5", true);
            intent.putExtras(bundle);
            cordova.startActivityForResult(this, intent, FLAG_GET_USER_LIST);
            return true;
        } else if (action.equals("orgMuChoose") || action.equals("orgMuSelectedUsers")) {// 选择多个人
            // Preselected uids are lowercased, e.g. ["AB12","cd"] becomes ["ab12","cd"]; if the
            // loop throws, the partly filled list is still passed on.
            ArrayList<String> preSelectedUids = null;
            if (args != null) {
                try {
                    preSelectedUids = new ArrayList<>(args.length());
                    for (int i = 0; i < args.length(); i++) {
                        preSelectedUids.add(args.optString(i).toLowerCase());
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
            cordova.setActivityResultCallback(this);
            Intent intent = new Intent(cordova.getActivity(), ContactChooseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("MULTI_SELECT_ITEM_EXTRA", true);
            bundle.putBoolean("SELECT_CONTACT_ITEM_EXTRA", true);
            bundle.putBoolean("SELECT_CONTACT_FROM_H5", true);
            // orgMuSelectedUsers keeps the passed-in users in the result, orgMuChoose does not
            bundle.putBoolean("CONTACT_CHOOSE_RESULT_CONTAINS_PRE", !action.equals("orgMuChoose"));
            bundle.putStringArrayList("PRE_SELECTED_UIDS_EXTRA", preSelectedUids);
            intent.putExtras(bundle);
            cordova.startActivityForResult(this, intent, FLAG_GET_USER_LIST);
            return true;
        } else if (action.equals("getUserMap")) {
            // Success is sent even when the map is null; when callbackContext is null the branch
            // falls through to the final return true.
            if (callbackContext != null) {
                try {
                    JSONObject object = this.pluginBean.getUserMap();
                    if (object != null) {
                        callbackContext.success(object);
                    } else {
                        callbackContext.success(object);
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                    // Failures are reported with an empty message.
                    callbackContext.error("");
                }
                return true;
            }
        } else if (action.equals("search")) {
            // Single-select search that returns one user under FLAG_USER_SEARCH.
            cordova.setActivityResultCallback(this);
            Intent intent = new Intent(cordova.getActivity(), ContactSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("MULTI_SELECT_ITEM_EXTRA", false);
            bundle.putBoolean("SELECT_CONTACT_ITEM_EXTRA", true);
            bundle.putBoolean("SELECT_CONTACT_FROM_H5", true);
            intent.putExtras(bundle);
            cordova.startActivityForResult(this, intent, FLAG_USER_SEARCH);
            return true;
        } else if (action.equals("vcard")) {
            try {
                // The first argument is used as the uid for the profile route; no success callback
                // is sent, and only a missing or unreadable argument produces an error.
                String jid = args.getString(0);
                ARouter.getInstance().build("/app/activity/profile").withString("uid", jid).navigation();
            } catch (Exception e) {
                callbackContext.error("");
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (action.equals("departmentChoose")) {
            // first argument is the choose type (1 = single), the rest are preselected ids
            int type = args.getInt(0);

            ArrayList<String> preSelectedUids = new ArrayList<String>();
            if (args.length() >= 2) {
                // Example: args [1, "d1", "d2"] gives single choice with ["d1","d2"] preselected;
                // args [2] gives multiple choice with an empty list.
                for (int i = 1; i <= args.length() - 1; i++) {
                    preSelectedUids.add(args.getString(i));
                }
            }
            cordova.setActivityResultCallback(this);
            Intent intent = new Intent(cordova.getActivity(), OrgChooseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("ORG_CHOOSE_MULTI",
                    type == 1 ? false : true);
            bundle.putStringArrayList("ORG_CHOOSE_PRESELECTED", preSelectedUids);
            intent.putExtras(bundle);
            // There is no return in this branch; control reaches the final return true.
            cordova.startActivityForResult(this, intent, FLAG_GET_DEPT_LIST);

        } else if (action.equals("mailSid")) {
            this.sidCallbackContext = callbackContext;
            String sid = Profile.getInstance().getMailSid();
            // A null or empty sid triggers the remote fetch; the reply then comes from
            // onMailSidEvent.
            if (TextUtils.isEmpty(sid)) {
                // result is delivered later through onMailSidEvent
                Profile.getInstance().getMailSidInfoFromRemote();
            } else {
                JSONObject json = new JSONObject();
                // Code 0 with the sid under data is the same shape that onMailSidEvent sends on
                // success.
                json.put("code", 0);
                json.put("data", sid);
                if (sidCallbackContext != null) {
                    sidCallbackContext.success(json);
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, such as a cancelled picker, goes to chooseError
        // whatever the request code was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FLAG_GET_USER_LIST) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    Bundle bundle = intent.getExtras();
                    // A missing key produces result false with array set to an empty string rather
                    // than an empty JSON array.
                    if (bundle != null && bundle.containsKey("SELECTED_USER_EXTRA")) {
                        ArrayList<UserInfo> selectUsers = bundle.getParcelableArrayList("SELECTED_USER_EXTRA");
                        ArrayList<HashMap<String, String>> userMaps = new ArrayList<HashMap<String, String>>();
                        for (UserInfo userInfo : selectUsers) {
                            // Each selected user becomes a string map through toCorodovaUser, and
                            // the list of maps is wrapped as a JSONArray.
                            HashMap<String, String> userMap = userInfo.toCorodovaUser();
                            userMaps.add(userMap);
                        }
                        jsonObject.put("result", true);
                        jsonObject.put("array", new JSONArray(userMaps));
                    } else {
                        jsonObject.put("result", false);
                        jsonObject.put("array", "");
                    }

                    if (mCallbackContext != null) {
                        mCallbackContext.success(jsonObject);
                    }
                } catch (JSONException e) {
                    Logger.e(e.toString());
                    this.chooseError();
                }
            }
            // The single search hit is wrapped in a one-element array, so the page receives the
            // same shape as a list result; a missing bundle or user throws and becomes an error
            // callback.
            if (requestCode == 2) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    Bundle bundle = intent.getExtras();
                    UserInfo selectUser = bundle.getParcelable("SEARCH_SELECTED_USER_EXTRA");
                    ArrayList<HashMap<String, String>> userMaps = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> userMap = selectUser.toCorodovaUser();
                    userMaps.add(userMap);
                    jsonObject.put("result", true);
                    jsonObject.put("array", new JSONArray(userMaps));
                    if (mCallbackContext != null)
                        mCallbackContext.success(jsonObject);
                } catch (Exception e) {
                    if (mCallbackContext != null)
                        mCallbackContext.error("");
                }
            }
            if (requestCode == 1) {
                try {
                    Bundle bundle = intent.getExtras();
                    // The selected departments are read from the "SEARCH_SELECTED_USER_EXTRA" key
                    // and converted with toCordovaOrg; any exception becomes an error callback.
                    ArrayList<OrgInfo> selelctedOrgs = bundle.getParcelableArrayList("SEARCH_SELECTED_USER_EXTRA");
                    ArrayList<HashMap<String, String>> orgMaps = new ArrayList<HashMap<String, String>>();
                    for (OrgInfo orgInfo : selelctedOrgs) {
                        HashMap<String, String> orgMap = orgInfo.toCordovaOrg();
                        orgMaps.add(orgMap);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", true);
                    jsonObject.put("array", new JSONArray(orgMaps));
                    if (mCallbackContext != null)
                        mCallbackContext.success(jsonObject);
                } catch (Exception e) {
                    if (mCallbackContext != null)
                        mCallbackContext.error("");
                }

            }
        } else {
            this.chooseError();
        }
    }

    @Override
    public void onDestroy() {
        // Checked first because registration in the constructor may have failed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Reports a failed or cancelled choice to the current callback with an empty message.
     */
    private void chooseError() {
        if (mCallbackContext != null) {
            mCallbackContext.error("");
        }
    }

    @Subscribe
    public void onMailSidEvent(MailSidEvent event) {
        try {
            String sid = Profile.getInstance().getMailSid();
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(sid)) {
                json.put("code", 0);
                json.put("data", sid);
            } else {
                json.put("code", 1);
            }
            if (sidCallbackContext != null) {
                sidCallbackContext.success(json);
            }
        } catch (Throwable e) {
        }
    }
}
