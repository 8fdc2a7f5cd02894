/*
 * Shows a full-screen overlay where the user enters one SIP address and invites it through the
 * OnInviteListener. show() adds the fragment to the back stack, and initView() attaches its view
 * onto the activity's content frame and registers for key events with the hosting CallActivity.
 * The invite button is enabled only while the field has text. invite() normalises the address,
 * checks for a session, hands it to the listener's inviteMembers, and then reports success or
 * error before dismiss() removes the overlay.
 */
package com.lanvilio.callscreen.invite;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvilio.base.TitleBarFragment;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.base.view.TextChange;
import com.lanvilio.callscreen.CallActivity;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.callscreen.function.OnInviteListener;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.data.CallSession;

public class MeetingInviteLyncFragment extends TitleBarFragment implements View.OnClickListener, View.OnTouchListener, View.OnKeyListener {
    private static final String TAG = "MeetingInviteLyncFragment";

    /**
     * Static guard: show() sets it and initView() clears it, so repeat calls are ignored until the
     * first instance has built its view.
     */
    private static boolean mCreate = false;

    private View mBottomLayer;

    private EditText mNameEd;

    private ViewGroup mRootView;
    private View mView;

    private OnInviteListener mLsnr;

    public static synchronized void show(FragmentManager fragmentManager, OnInviteListener meetingNowInviteListener) {
        if (mCreate) {
            return;
        }

        mCreate = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MeetingInviteLyncFragment fragment = new MeetingInviteLyncFragment();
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
        return R.layout.tk_activity_meeting_lync_invite;
    }

    @Override
    public void onDestroyView() {
        // The view lives in the activity's content frame, not a fragment container, so it is
        // detached here by hand.
        if (mRootView != null && mView != null) {
            mRootView.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    protected void initView(View contentView) {
        mCreate = false;
        contentView.setOnClickListener(this);
        contentView.setOnTouchListener(this);
        mView = contentView;

        mBottomLayer = mView.findViewById(R.id.bottom_layer);
        updateBoottomLayer();

        initToolBar();
        mNameEd = (EditText) mView.findViewById(R.id.ed_name);
        // Keeps the invite button (title bar slot 2) enabled only while the field is non-empty.
        mNameEd.addTextChangedListener(new TextChange() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    setTitleBarEnabled(2, false);
                } else {
                    setTitleBarEnabled(2, true);
                }
            }
        });

        mRootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView.addView(mView);
        // The field starts empty, so the invite button starts disabled.
        setTitleBarEnabled(2, false);
        ((CallActivity) getActivity()).registerKeyListener(this);
    }


    private void initToolBar() {
        setTitle(getString(R.string.tk_invite_ip));
        setTitleBarDrawable(1, 0, 0);
        setTitleBarText(1, R.string.tk_cancel);
        setTitleBarTextColorStateList(2, R.drawable.tk_nav_right_btn_text_color);
        setTitleBarText(2, R.string.tk_meeting_invite);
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

        String sipAddress = mNameEd.getText().toString();

        if (TextUtils.isEmpty(sipAddress)) {
            return;
        }


        if (!sipAddress.startsWith("sip:")) {
            sipAddress = "sip:" + sipAddress;
        }

        boolean result = false;
        // The session is only checked for null here; without one the overlay closes with no
        // callback.
        CallSession cs = CallManager.getInstance().updateSession();
        if (null == cs) {
            dismiss();
            return;
        }

        String[] memberArray = {sipAddress};

        // Without a listener, result stays false, no callback fires, and the overlay simply
        // closes.
        if (mLsnr != null) {
            result = mLsnr.inviteMembers(memberArray);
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

    /**
     * Unregisters the key listener, pops the back-stack entry from show(), and removes the
     * fragment explicitly, allowing state loss.
     */
    private void dismiss() {
        ((CallActivity) getActivity()).unregisterKeyListener(this);
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    //点击事件不往下一层传递，防止无意中点击
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    public void setLsnr(OnInviteListener lsnr) {
        this.mLsnr = lsnr;
    }


    /**
     * Consumes every key while registered and closes on back-key release without calling
     * onInviteCancel.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
