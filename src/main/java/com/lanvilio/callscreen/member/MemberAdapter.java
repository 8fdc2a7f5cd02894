/*
 * Binds conference members, grouped into sections with pinned headers, to rows showing an avatar,
 * name, department, audio and video mute buttons and a "more" button. Whether the controls are
 * active depends on isClickAble, meaning the local user is presenter or meeting creator. onClick
 * sends each button to a handler that calls YmsConferenceManager and shows a toast when the call
 * returns false. The "more" and raise-hand buttons open ActionSheets through the fragment manager,
 * and removing a member first asks for confirmation in a YDialogSheet. A call listener registered
 * in the constructor tracks the local role, and release() must be called to unregister it.
 */
package com.lanvilio.callscreen.member;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.base.dialog.YDialogSheet;
import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.base.view.ActionSheet;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.CloudManager;
import com.lanvilio.common.ContactManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.CallSession;
import com.lanvilio.common.data.MeetMember;
import com.lanvilio.common.data.MeetingSession;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.BasePinnedHeaderAdapter;

public class MemberAdapter extends BasePinnedHeaderAdapter<String, MeetMember> implements View.OnClickListener {
    private final static String TAG = "MemberAdapter";
    private Context mContext;
    private Handler mHandler;
    private FragmentManager mFragmentManager;
    private ActionSheet mMoreWindow;
    private ActionSheet mAllowSpeakerWindow;
    private YDialogSheet mKickConfirmSheet;
    private CallManager mCallManager;
    private YmsConferenceManager mConfManager;

    /**
     * Local user's presenter flag; refreshed in setData and on every role-change callback.
     */
    private boolean mIsPresent;
    /**
     * Read only once in the constructor; later role changes do not update it.
     */
    private boolean mIsDemonstrator;
    /**
     * Never null: falls back to "" when there is no cached session, no meeting info or an empty
     * id, so isCreator can call equals safely.
     */
    private String mOrganizerStaffId;

    public MemberAdapter(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
        // Bound to the constructing thread's looper; it delivers call-listener callbacks and runs
        // the delayed kick confirmation.
        mHandler = new Handler();
        mCallManager = CallManager.getInstance();
        mConfManager = YmsConferenceManager.getInstance();

        // Callbacks arrive through mHandler; the registration stays active until release() is
        // called.
        mCallManager.registerCallListener(mCallLsnr, mHandler);

        mIsPresent = mCallManager.isPresenter();
        mIsDemonstrator = mCallManager.isDemonstrator();

        mOrganizerStaffId = "";
        CallSession callSession = mCallManager.getCacheSession();
        if (callSession != null) {
            MeetingSession meetingSession = callSession.getMeetingInfo();
            if (meetingSession != null) {
                mOrganizerStaffId = TextUtils.isEmpty(meetingSession.organizerStaffId) ? "" : meetingSession.organizerStaffId;
            }
        }
    }

    @Override
    public void setData(List<String> headers, List<List<MeetMember>> items) {
        // Re-reads the presenter flag before rebinding, so freshly set data draws controls with
        // current rights.
        mIsPresent = mCallManager.isPresenter();
        super.setData(headers, items);
    }

    public void release() {
        mCallManager.unregisterCallListener(mCallLsnr);
    }

    protected class ChildHolder {
        ImageView icon;
        TextView name;
        TextView depart;
        ImageButton audioMute;
        ImageButton videoMute;
        ImageButton more;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // Inflates and caches child views only for new rows; recycled rows reuse the ChildHolder
        // stored in the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.tk_member_item, parent, false);
            holder = new ChildHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.member_icon);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.depart = (TextView) convertView.findViewById(R.id.member_depart);
            holder.audioMute = (ImageButton) convertView.findViewById(R.id.member_audio_mute);
            holder.videoMute = (ImageButton) convertView.findViewById(R.id.member_video_mute);
            holder.more = (ImageButton) convertView.findViewById(R.id.member_more);
            convertView.setTag(holder);

        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        MeetMember meetMember = getItem(section, position);
        holder.name.setText(meetMember.name);
        /*add depart*/
        if (meetMember.depart != null && meetMember.depart.size() > 0) {
            String departName = ContactManager.localizeDepartName(meetMember.depart.get(0).name, meetMember.depart.get(0).i18nKey);
            holder.depart.setText(departName);
        }

        // The share-screen marker appears to the right of the name only when the member both
        // shares video and is sending; otherwise it is cleared for recycled rows.
        if (meetMember.shareVideo && meetMember.shareSend) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tk_item_share_screen, 0);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        updateHeadIcon(holder, meetMember);
        updateAudioMute(holder, meetMember);
        updateVideoMute(holder, meetMember);
        updateMore(holder, meetMember);

        return convertView;
    }

    protected class Holder {
        TextView header;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.tk_member_header, parent, false);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The header text is a format pattern filled with the section's row count; for example, a
        // pattern "Guests (%d)" over 4 rows gives "Guests (4)".
        String value = String.format(mHeaders.get(section), getCountForSection(section));
        holder.header.setText(value);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.member_audio_mute) {
            onClickAudioMute(v);
        } else if (id == R.id.member_video_mute) {
            onClickVideoMute(v);
        } else if (id == R.id.member_more) {
            onClickMore(v);
        }
    }

    private void updateHeadIcon(ChildHolder holder, MeetMember meetMember) {
        // Picks one of four drawables from presenter or guest and lecturer or not. Talking
        // variants are started as animations, so those drawables must implement Animatable or the
        // cast fails.
        if (meetMember.isPresenter()) {
            if (meetMember.isTalking) {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_presenter_lecture_talking_bg : R.drawable.tk_member_presenter_talking_bg);
                ((Animatable) holder.icon.getDrawable()).start();
            } else {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_presenter_lecture_talking_1 : R.drawable.tk_member_presenter_talking_1);
            }
        } else {
            if (meetMember.isTalking) {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_guest_lecture_talking_bg : R.drawable.tk_member_guest_talking_bg);
                ((Animatable) holder.icon.getDrawable()).start();
            } else {
                holder.icon.setImageResource(meetMember.lecturer ? R.drawable.tk_member_guest_lecture_talking_1 : R.drawable.tk_member_guest_talking_1);
            }
        }
    }

    private void updateAudioMute(ChildHolder holder, MeetMember meetMember) {
        // A server-side mute wins: it shows a raised hand if the member asked to speak, otherwise
        // a muted icon. Without it, the local mute state is drawn with interactive icons for
        // presenter or creator and with static speaker icons for everyone else.
        if (meetMember.audioMuteByServer) {
            if (meetMember.requestSpeak) {
                holder.audioMute.setImageResource(R.drawable.tk_item_handsup_bg);
            } else {
                holder.audioMute.setImageResource(R.drawable.tk_item_mute_bg);
            }
        } else {
            if (meetMember.audioMute) {
                if (isClickAble()) {
                    holder.audioMute.setImageResource(R.drawable.tk_item_mute_bg);
                } else {
                    holder.audioMute.setImageResource(R.drawable.tk_item_speaker_off_nor);
                }
            } else {
                if (isClickAble()) {
                    holder.audioMute.setImageResource(R.drawable.tk_item_unmute_bg);
                } else {
                    holder.audioMute.setImageResource(R.drawable.tk_item_speaker_nor);
                }
            }
        }

        if (isClickAble()) {
            // The tag carries the member so onClickAudioMute knows which row was tapped; setting
            // the listener also makes the button clickable again if a recycled row had it
            // disabled.
            holder.audioMute.setTag(meetMember);
            holder.audioMute.setOnClickListener(this);
        } else {
            holder.audioMute.setClickable(false);
            holder.audioMute.setFocusable(false);
            holder.audioMute.setOnClickListener(null);
        }
    }

    private void onClickAudioMute(View v) {
        final MeetMember meetMember = (MeetMember) v.getTag();

        // A pending speak request takes priority, and the tap opens the allow/refuse sheet instead
        // of toggling mute.
        if (meetMember.requestSpeak) { // 允许发言
            onClickAllowSpeaker(v);
        } else {
            // If muted by either the server or the member, the call passes false to release the
            // mute; otherwise it passes true to mute.
            if (meetMember.audioMuteByServer || meetMember.audioMute) {
                boolean bRet = mConfManager.disableMemberSpeaker(meetMember.id, false);
                if (!bRet) {
                    ToastUtil.toast(mContext, R.string.tk_result_mute_audio_failed);
                }
            } else {
                boolean bRet = mConfManager.disableMemberSpeaker(meetMember.id, true);
                if (!bRet) {
                    ToastUtil.toast(mContext, R.string.tk_result_unmute_audio_failed);
                }
            }
        }
    }

    // 允许/拒绝发言
    private void onClickAllowSpeaker(View v) {
        final MeetMember meetMember = (MeetMember) v.getTag();

        // Dismisses a sheet that is still showing so that only one allow/refuse sheet is open at a
        // time.
        if (mAllowSpeakerWindow != null && mAllowSpeakerWindow.isAdded()) {
            mAllowSpeakerWindow.dismiss();
        }
        ActionSheet.Builder builder = ActionSheet.createBuilder(mContext)
                .setCancelButtonTitle(R.string.tk_cancel)
                .setAnimationEnable(false)
                .setCancelableOnTouchOutside(true);

        List<String> names = new ArrayList<String>();
        names.add(mContext.getResources().getString(R.string.tk_member_allow_speak));
        names.add(mContext.getResources().getString(R.string.tk_member_refuse_speak));

        ActionSheet.ActionSheetListener allowSpeakerListener = new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Indexes follow the order of names: 0 allows the request and 1 refuses it.
                if (index == 0) { // 允许发言
                    boolean bRet = mConfManager.allowSpeakerRequest(meetMember.id, true);
                    if (!bRet) {
                        ToastUtil.toast(mContext, R.string.tk_result_allow_speak_failed);
                    }
                } else if (index == 1) { // 拒绝发言
                    boolean bRet = mConfManager.allowSpeakerRequest(meetMember.id, false);
                    if (!bRet) {
                        ToastUtil.toast(mContext, R.string.tk_result_refuse_speak_failed);
                    }
                }

            }
        };

        mAllowSpeakerWindow = builder.setOtherButtonTitles(names)
                .setListener(allowSpeakerListener)
                .create();
        mAllowSpeakerWindow.setNavigationTransparent(true);
        mAllowSpeakerWindow.show(mFragmentManager);
    }


    private void updateVideoMute(ChildHolder holder, MeetMember meetMember) {
        // Without a Yms account the video control is hidden entirely and nothing else is bound.
        if (!CloudManager.getInstance().isUsingYmsAccount()) {
            holder.videoMute.setVisibility(View.GONE);
            return;
        }

        // The interactive icon is used when the user may click or the server has muted video; its
        // selected state shows the server mute.
        if (isClickAble() || meetMember.muteVideoByServer) {
            holder.videoMute.setImageResource(R.drawable.tk_item_videomute_bg);
            if (meetMember.muteVideoByServer) {
                holder.videoMute.setSelected(true);
            } else {
                holder.videoMute.setSelected(false);
            }
        } else {
            holder.videoMute.setImageResource(R.drawable.tk_item_camera_nor);
        }

        if (isClickAble()) {
            holder.videoMute.setTag(meetMember);
            holder.videoMute.setOnClickListener(this);
        } else {
            holder.videoMute.setClickable(false);
            holder.videoMute.setFocusable(false);
            holder.videoMute.setOnClickListener(null);
        }
    }

    private void onClickVideoMute(View v) {
        final MeetMember meetMember = (MeetMember) v.getTag();
        if (meetMember == null) {
            DebugLog.e(TAG, "onClickVideoMute : MeetMember is null ");
            return;
        }

        // Toggles the server-side video mute: a muted member gets false to release it, any other
        // gets true.
        if (meetMember.muteVideoByServer) {
            boolean bRet = mConfManager.muteMemberVideo(meetMember.id, false);
            if (!bRet) {
                ToastUtil.toast(mContext, R.string.tk_result_video_egress_failed);
            }
        } else {
            boolean bRet = mConfManager.muteMemberVideo(meetMember.id, true);
            if (!bRet) {
                ToastUtil.toast(mContext, R.string.tk_result_video_cancel_egress_failed);
            }
        }
    }

    private void updateMore(ChildHolder holder, MeetMember meetMember) {
        // Rows for the creator or the local user hide "more" unless the local user is
        // demonstrator; all other rows show it only when isClickAble holds.
        if (!mIsDemonstrator && (isCreator(meetMember) || meetMember.dataMe)) {
            holder.more.setVisibility(View.GONE);
        } else {
            if (isClickAble()) {
                holder.more.setVisibility(View.VISIBLE);
                holder.more.setTag(meetMember);
                holder.more.setOnClickListener(this);
            } else {
                holder.more.setVisibility(View.GONE);
            }
        }
    }

    private void onClickMore(View v) {
        final MeetMember meetMember = (MeetMember) v.getTag();

        if (mMoreWindow != null && mMoreWindow.isAdded()) {
            mMoreWindow.dismiss();
        }
        ActionSheet.Builder builder = ActionSheet.createBuilder(mContext)
                .setCancelButtonTitle(R.string.tk_cancel)
                .setAnimationEnable(false)
                .setCancelableOnTouchOutside(true);

        // Items are added in a fixed order: the lecturer toggle (demonstrator only), then the role
        // toggle and remove (neither for self nor creator).
        List<String> names = new ArrayList<String>();
        if (mIsDemonstrator) {
            if (meetMember.lecturer) {
                names.add(mContext.getResources().getString(R.string.tk_member_cancel_speaker));
            } else {
                names.add(mContext.getResources().getString(R.string.tk_member_set_speaker));
            }
        }

        // 创建者/自己 不可被删除
        if (!meetMember.dataMe && !isCreator(meetMember)) {
            if ("CUR_PRESENTER".equals(meetMember.role)) {
                names.add(mContext.getResources().getString(R.string.tk_member_set_guest));
            } else {
                names.add(mContext.getResources().getString(R.string.tk_member_set_presenter));
            }
            names.add(mContext.getResources().getString(R.string.tk_member_remove));
        }

        ActionSheet.ActionSheetListener moreListener = new ActionSheet.ActionSheetListener() {
            // Belongs to this listener, so it resets each time a new sheet is opened.
            private boolean mClicked = false;

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // 非演示者没有设置主讲人菜单项，索引后移一位
                if (!mIsDemonstrator) {
                    index += 1;
                }

                if (index == 0) { // 设置主讲人/取消主讲人
                    if (meetMember.lecturer) {
                        boolean bRet = mConfManager.setMemberLecturer(meetMember.uri, false);
                        if (!bRet) {
                            ToastUtil.toast(mContext, R.string.tk_result_setdemo_failed);
                        }
                    } else {
                        boolean bRet = mConfManager.setMemberLecturer(meetMember.uri, true);
                        if (!bRet) {
                            ToastUtil.toast(mContext, R.string.tk_result_cancel_demo_failed);
                        }
                    }
                } else if (index == 1) { // 设置嘉宾/设置主持人
                    if ("CUR_PRESENTER".equals(meetMember.role)) {
                        boolean bRet = mConfManager.modifyConfRole(meetMember.uri, "CUR_ATTENDEE");
                        if (!bRet) {
                            ToastUtil.toast(mContext, R.string.tk_result_role_change_failed);
                        }
                    } else {
                        boolean bRet = mConfManager.modifyConfRole(meetMember.uri, "CUR_PRESENTER");
                        if (!bRet) {
                            ToastUtil.toast(mContext, R.string.tk_result_role_change_failed);
                        }
                    }
                } else if (index == 2) { // 从会议中移除
                    //防止重复点击弹出多个对话框
                    if (mClicked) {
                        return;
                    }
                    mClicked = true;
                    // The confirmation sheet appears after 500 ms on mHandler's thread rather than
                    // straight away.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createKickSheet(meetMember);
                        }
                    }, 500);
                }
            }
        };

        mMoreWindow = builder.setOtherButtonTitles(names).setListener(moreListener).create();
        mMoreWindow.setNavigationTransparent(true);
        mMoreWindow.show(mFragmentManager);
    }

    private void createKickSheet(final MeetMember meetMember){
        mKickConfirmSheet = new YDialogSheet();
        // An empty or null name becomes "" before it is formatted into the prompt.
        String name = TextUtils.isEmpty(meetMember.name) ? "" : meetMember.name;
        mKickConfirmSheet.setMessage(mContext.getResources().getString(R.string.tk_alert_kick_member, name));
        mKickConfirmSheet.setOnDialogListener(new YDialogSheet.OnDialogListener() {
            @Override
            public void onClickConfirm(YDialogSheet moreMenuDialog) {
                // Removal is by uri; the dialog is dismissed whether or not the call succeeded.
                boolean bRet = mConfManager.removeConfMember(meetMember.uri);
                if (!bRet) {
                    ToastUtil.toast(mContext, R.string.tk_result_kick_failed);
                }
                moreMenuDialog.dismiss();
            }
        });
        mKickConfirmSheet.show(mFragmentManager);
    }

    /**
     * Returns the most recently created "more" sheet, or null if none has been opened yet.
     */
    public ActionSheet getMoreWindow() {
        return mMoreWindow;
    }

    private boolean isClickAble() {
        // The presenter part uses the cached flag, while creator status is asked from CallManager
        // on every call.
        return (mIsPresent || mCallManager.isMeetCreator());
    }

    private boolean isCreator(MeetMember member) {
        // Called on a never-null string, so a member with a null staffId never counts as creator.
        return mOrganizerStaffId.equals(member.staffId);
    }

    /**
     * Delivered on mHandler's thread because it was registered with that handler in the
     * constructor.
     */
    private CallManager.CallAdapter mCallLsnr = new CallManager.CallAdapter() {
        @Override
        public void onConferenceRoleChange(int role) {// 自己会议角色变化
            super.onConferenceRoleChange(role);
            // Only ROLE_PRESENTER counts as presenter. Every row is redrawn so controls reflect
            // the new rights.
            mIsPresent = role == MeetingSession.MeetingMember.ROLE_PRESENTER ? true : false;
            notifyDataSetChanged();
        }
    };
}
