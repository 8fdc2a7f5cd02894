/*
 * Shows a full-screen overlay where the user invites a participant by address, choosing H.323,
 * SIP, RTMP or external user from a drop-down. show() adds the fragment through a back-stack
 * transaction. initView() then attaches the content view directly onto the activity's content
 * frame and registers for key events with the hosting CallActivity. The right title button runs
 * invite(), which dispatches on the selected item's tag. Each protocol path either invites into
 * the running meeting through YmsConferenceManager or upgrades the current talk to a conference
 * through CallManager, then reports to the OnInviteListener before dismiss() pops and removes the
 * fragment.
 */
package com.lanvilio.callscreen.invite;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvilio.base.SimpleAdapter;
import com.lanvilio.base.TitleBarFragment;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.base.view.ClearEditText;
import com.lanvilio.base.view.DropEditText;
import com.lanvilio.base.view.ViewHolder;
import com.lanvilio.callscreen.CallActivity;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.callscreen.function.OnInviteListener;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.CloudManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.ServicePropertiesInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeetingInviteIpFragment extends TitleBarFragment implements View.OnClickListener, View.OnTouchListener, View.OnKeyListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "MeetingInviteIpFragment";

    /**
     * Tags stored on each drop-down item; invite() switches on them, and TAG_CLOUD_USER goes down
     * the same path as TAG_SIP.
     */
    public static final int TAG_SIP = 0;
    public static final int TAG_H323 = 1;
    public static final int TAG_RMTP = 2;
    public static final int TAG_CLOUD_USER = 3;

    /**
     * Static guard shared by every instance: show() sets it and initView() clears it, so further
     * show() calls are ignored until the first instance has built its view.
     */
    private static boolean mCreate = false;

    private View mBottomLayer;

    private SwitchCompat mDualStreamSwitch;
    private DropEditText mEdIpType;
    private ClearEditText mEdIp;
    private ClearEditText mEdDualStream;

    private ViewGroup mRootView;
    private View mView;
    private ViewGroup mRTMPContainer;

    /**
     * Built by initIpType(); the SIP entry is added unconditionally, so the list is never empty.
     */
    private List<DropEditItem> mIpTypeList;
    private SimpleAdapter<DropEditItem> mAdapter;

    private OnInviteListener mLsnr;

    /**
     * Picking a type does four things: it writes the label into the type field, swaps the address
     * hint, shows the RTMP container only for RTMP, and unchecks the dual-stream switch in every
     * case, which through onCheckedChanged also hides the second-stream field.
     */
    private DropEditText.DropEditListener mDropEditListener = new DropEditText.DropEditListener() {
        @Override
        public void onWindowShow() {

        }

        @Override
        public void onTextChange(CharSequence cs, int start, int before, int count) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DropEditItem item = (DropEditItem) parent.getAdapter().getItem(position);

            if (mEdIpType != null) {
                mEdIpType.setText(item.getValue());
            }

            if (item.getTag() == TAG_H323) {
                mEdIp.setHint(getResources().getString(R.string.tk_meeting_invite_h323_hint));
                mDualStreamSwitch.setChecked(false);
                mRTMPContainer.setVisibility(View.GONE);
            } else if (item.getTag() == TAG_SIP) {
                mEdIp.setHint(getResources().getString(R.string.tk_meeting_invite_sip_hint));
                mDualStreamSwitch.setChecked(false);
                mRTMPContainer.setVisibility(View.GONE);
            } else if (item.getTag() == TAG_RMTP) {
                mEdIp.setHint(getResources().getString(R.string.tk_invite_rtmp_hint));
                mRTMPContainer.setVisibility(View.VISIBLE);
                mDualStreamSwitch.setChecked(false);
            } else if (item.getTag() == TAG_CLOUD_USER) {
                mEdIp.setHint(getResources().getString(R.string.tk_invite_extranet_user));
                mDualStreamSwitch.setChecked(false);
                mRTMPContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Filled lazily by loadServiceProperties(); it stays null while no cached call session exists,
     * so each enable check tries again.
     */
    private ServicePropertiesInfo mServicePropertiesInfo;


    /**
     * Adds the fragment with a tag and a back-stack entry; commitAllowingStateLoss lets this run
     * even after the activity has saved its state.
     */
    public static synchronized void show(FragmentManager fragmentManager, OnInviteListener meetingNowInviteListener) {
        if (mCreate) {
            return;
        }

        mCreate = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MeetingInviteIpFragment fragment = new MeetingInviteIpFragment();
        fragment.setLsnr(meetingNowInviteListener);
        transaction.add(fragment, TAG);
        transaction.addToBackStack(null);

        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void println(String content) {
        TalkManager.getInstance().print(3, TAG, content);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.tk_activity_meeting_ip_invite;
    }

    @Override
    public void onDestroyView() {
        // The content view was added to the activity's content frame in initView rather than to a
        // fragment container, so it has to be removed by hand here or it would stay on screen.
        if (mRootView != null && mView != null) {
            mRootView.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    protected void initView(View contentView) {
        mCreate = false;
        // Consuming clicks and touches on the root stops them from reaching the call screen
        // underneath the overlay.
        contentView.setOnClickListener(this);
        contentView.setOnTouchListener(this);
        mView = contentView;

        mBottomLayer = mView.findViewById(R.id.bottom_layer);
        updateBoottomLayer();

        initToolBar();
        mEdIp = (ClearEditText) findViewById(R.id.ed_ip);
        mEdIpType = (DropEditText) findViewById(R.id.ed_type);
        mRTMPContainer = (ViewGroup) findViewById(R.id.rtmp_container);

        mDualStreamSwitch = (SwitchCompat) findViewById(R.id.dual_steam_switch);
        mEdDualStream = (ClearEditText) findViewById(R.id.ed_dual_steam);
        mDualStreamSwitch.setOnCheckedChangeListener(this);
        mDualStreamSwitch.setChecked(false);
        mEdDualStream.setVisibility(View.GONE);
        mRTMPContainer.setVisibility(View.GONE);

        initIpType();
        // Attaching to android.R.id.content overlays the whole activity; the cast below requires
        // the host activity to be a CallActivity.
        mRootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView.addView(mView);
        ((CallActivity) getActivity()).registerKeyListener(this);
    }


    private void initToolBar() {
        setTitle(getString(R.string.tk_invite_ip));
        setTitleBarDrawable(1, 0, 0);
        setTitleBarText(2, R.string.tk_meeting_invite);
        setTitleBarText(1, R.string.tk_cancel);
        setTitleBarOnClickListener(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
        setTitleBarOnClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLsnr != null) {
                    mLsnr.onInviteCancel();
                }
                dismiss();
            }
        });
    }


    private void updateBoottomLayer() {
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mBottomLayer.getLayoutParams();
        boolean isPortraitPhone = isPortraitPhone();
        if (isPortraitPhone) {
            // Only a portrait phone that shows a navigation bar gets a spacer; for example, a 48
            // px bar gives a 48 px spacer, and every other case gets 0.
            ps.height = DisplayUtils.isNeedShowBottom(getActivity()) ? DisplayUtils.getNavigationBarHeight(getActivity(), isPortraitPhone) : 0;
        } else {
            ps.height = 0;
        }

        mBottomLayer.setLayoutParams(ps);
    }

    @Override
    protected void onScreenOrientationChanged(int screenOrientation) {
        updateBoottomLayer();
    }


    @Override
    public void onClick(View v) {

    }


    private void invite() {
        // An empty address returns without dismissing, so the overlay stays open for input.
        if (TextUtils.isEmpty(mEdIp.getText())) {
            return;
        }
        // Without a session the overlay closes without any listener callback.
        CallSession cs = CallManager.getInstance().updateSession();
        if (null == cs) {
            dismiss();
            return;
        }

        // With no selection the method returns and the overlay stays open.
        DropEditItem type = (DropEditItem) mEdIpType.getSelectItem();
        if (type == null) {
            return;
        }
        boolean result = false;
        // An unknown tag leaves result false and is reported as an invite error.
        switch (type.getTag()) {
            case TAG_H323:
                result = inviteH323(cs);
                break;
            case TAG_SIP:
            case TAG_CLOUD_USER:
                result = invitSip(cs);
                break;
            case TAG_RMTP:
                result = inviteRtmp(cs);
                break;
            default:
                break;
        }
        if (result) {
            if (mLsnr != null) {
                mLsnr.onInviteSuccess();
            }

            dismiss();
        } else {
            if (mLsnr != null) {
                mLsnr.onInviteError();
            }

            dismiss();
        }


    }


    private boolean inviteH323(CallSession cs) {
        String prifix = "h323:";
        String uri = prifix + mEdIp.getText().toString();
        DebugLog.i(TAG, "invite H323 : " + prifix + uri);

        if (CallManager.getInstance().isMeeting()) {
            return YmsConferenceManager.getInstance().inviteIp(cs.getId(), mEdIp.getText().toString(), prifix, false);
        } else {
            ArrayList<String> listMember = new ArrayList<>();
            listMember.add(prifix + mEdIp.getText().toString());
            return CallManager.getInstance().upgradeTalkToConference(listMember, true);
        }
    }


    private boolean invitSip(CallSession cs) {
        String prifix = "";
        Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
        Matcher ipMatcher = pattern.matcher(mEdIp.getText().toString());
        if (ipMatcher.matches()) {
            prifix = "sip:";
        }

        String uri = prifix + mEdIp.getText().toString();
        DebugLog.i(TAG, "invite Sip : " + prifix + uri);


        if (CallManager.getInstance().isMeeting()) {
            return YmsConferenceManager.getInstance().inviteIp(cs.getId(), mEdIp.getText().toString(), prifix, false);
        } else {
            ArrayList<String> listMember = new ArrayList<>();
            listMember.add(prifix + mEdIp.getText().toString());
            return CallManager.getInstance().upgradeTalkToConference(listMember, true);
        }

    }


    /**
     * Sends the first field as the main stream and the dual-stream field as the second, either
     * into the meeting or as two members of a new conference.
     */
    private boolean inviteRtmp(CallSession cs) {

        String firstStreamUri = mEdIp.getText().toString();
        // The second field is read whatever the switch state, so it can be an empty string.
        String secondStreamUri = mEdDualStream.getText().toString();
        DebugLog.i(TAG, "invite rtmp firstStreamUri : " + firstStreamUri);
        DebugLog.i(TAG, "invite rtmp secondStreamUri : " + secondStreamUri);


        if (CallManager.getInstance().isMeeting()) {
            return YmsConferenceManager.getInstance().inviteRtmp(cs.getId(), firstStreamUri, secondStreamUri, false);

        } else {
            ArrayList<String> listMember = new ArrayList<>();
            listMember.add(firstStreamUri);
            listMember.add(secondStreamUri);
            return CallManager.getInstance().upgradeTalkToConference(listMember, true);
        }
    }


    private void initIpType() {
        mIpTypeList = new ArrayList<>();
        // The list order is H.323 (when enabled), SIP, then RTMP (when enabled); the external-user
        // entry is offered only when no YMS account is in use.
        if (CloudManager.getInstance().isUsingYmsAccount()) {
            if (enableH323Invite()) {
                mIpTypeList.add(DropEditItem.create().setValue(getString(R.string.tk_meet_invite_type_h323)).setTag(TAG_H323));
            }

            mIpTypeList.add(DropEditItem.create().setValue(getString(R.string.tk_meet_invite_type_sip)).setTag(TAG_SIP));

            if (enableRtmpInvite()) {
                mIpTypeList.add(DropEditItem.create().setValue(getString(R.string.tk_meet_invite_type_rmtp)).setTag(TAG_RMTP));
            }


            mEdIp.setHint(getResources().getString(R.string.tk_meeting_invite_h323_hint));
        } else {
            if (enableH323Invite()) {
                mIpTypeList.add(DropEditItem.create().setValue(getString(R.string.tk_meet_invite_type_h323)).setTag(TAG_H323));
            }

            mIpTypeList.add(DropEditItem.create().setValue(getString(R.string.tk_meet_invite_type_sip)).setTag(TAG_SIP));

            if (enableRtmpInvite()) {
                mIpTypeList.add(DropEditItem.create().setValue(getString(R.string.tk_meet_invite_type_rmtp)).setTag(TAG_RMTP));
            }

            mIpTypeList.add(DropEditItem.create().setValue(getString(R.string.tk_meet_invite_type_extra_user)).setTag(TAG_CLOUD_USER));

            mEdIp.setHint(getResources().getString(R.string.tk_meeting_invite_h323_hint));
        }

        // Reuses the account row layout for each type and hides its delete icon.
        mAdapter = new SimpleAdapter<DropEditItem>(getActivity(), R.layout.tk_setting_account_item) {
            @Override
            public void convert(ViewHolder holder, DropEditItem s) {
                holder.setText(R.id.account_text, s.getValue());
                ImageView delImg = (ImageView) holder.getView(R.id.account_del_img);
                delImg.setVisibility(View.GONE);
            }
        };
        mAdapter.setData(mIpTypeList);

        mEdIpType.setAdapter(mAdapter);
        // The first entry becomes the default selection; it is H.323 whenever enableH323Invite()
        // is true, which matches the H.323 hint set above.
        mEdIpType.setText(mIpTypeList.get(0).getValue());
        // Non-editable, so the type can only come from the list.
        mEdIpType.setEditable(false);
        mEdIpType.setDropEditListener(mDropEditListener);
    }


    /**
     * Loads the properties once per fragment, using the cached session rather than
     * updateSession().
     */
    private void loadServiceProperties() {
        if (null == mServicePropertiesInfo) {
            CallSession cs = CallManager.getInstance().getCacheSession();
            if (null == cs) return;
            mServicePropertiesInfo = YmsConferenceManager.getInstance().getServicePropertiesInfo(cs.getId());
        }
    }


    private boolean enableRtmpInvite() {
        loadServiceProperties();
        if (mServicePropertiesInfo != null) {
            // When no properties could be loaded, RTMP is not offered.
            return mServicePropertiesInfo.isEnableAddRtmpUser();
        }
        return false;
    }


    /**
     * Triggers the property load; the expression yields true in both branches.
     */
    private boolean enableH323Invite() {
        loadServiceProperties();
        return mServicePropertiesInfo != null ? true : true;
    }


    /**
     * Unregisters the key listener, pops the back-stack entry added by show(), then removes the
     * fragment explicitly; allowing state loss lets this run after the state has been saved.
     */
    private void dismiss() {
        ((CallActivity) getActivity()).unregisterKeyListener(this);
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch so nothing passes through to the views below.
        return true;
    }


    /**
     * One drop-down row: value is the label shown, tag is one of the TAG_ constants; the setters
     * return this so rows can be built in one chained expression.
     */
    static class DropEditItem {
        private String value;

        private int tag;


        public static DropEditItem create() {
            return new DropEditItem();
        }


        public DropEditItem setTag(int tag) {
            this.tag = tag;
            return this;
        }

        public DropEditItem setValue(String value) {
            this.value = value;
            return this;
        }


        public String getValue() {
            return value;
        }

        public int getTag() {
            return tag;
        }


    }

    public void setLsnr(OnInviteListener lsnr) {
        this.mLsnr = lsnr;
    }


    /**
     * Swallows every key while registered and closes only on back-key release; unlike the cancel
     * button, this does not call onInviteCancel.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The second-stream field is visible exactly while the dual-stream switch is on.
        if (buttonView == mDualStreamSwitch) {
            if (isChecked) {
                mEdDualStream.setVisibility(View.VISIBLE);
            } else {
                mEdDualStream.setVisibility(View.GONE);
            }
        }
    }
}
