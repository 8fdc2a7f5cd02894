/*
 * Shows the end-of-call screen: a headline saying how the call ended and a second line with either
 * the talk time or an error message, then reports back to a listener after a fixed delay or on a
 * tap. Callers set the type, error code, protocol/extra code, meeting flag and duration through
 * the setters before the view is built, because onCreateView reads them only once, when it fills
 * in the text. The six display values are kept across recreation through the saved Bundle. The
 * message is chosen in three steps: hangup type, then error code in showError, then protocol and
 * extra code in showExtraError. Both the timeout and a tap end in the same Listener callback.
 */
package com.lanvilio.callscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Implements OnClickListener so that a tap anywhere on the inflated root can end the screen early,
 * before the timeout.
 */
public class HangupFragment extends BaseCallFragment implements View.OnClickListener {
    public static final String TAG = HangupFragment.class.getSimpleName();

    /**
     * Hangup types passed to setHangupType; each one picks the headline string in onCreateView.
     */
    public static final int TYPE_BY_ME = 0;
    public static final int TYPE_BY_HIM = 1;
    public static final int TYPE_FAILED = 2;
    /**
     * Exclusive upper bound for the type check in setHangupType, so 3 itself is rejected along
     * with negative values.
     */
    public static final int TYPE_MAX = 3;
    /**
     * Delay in milliseconds, because it is passed straight to View.postDelayed.
     */
    private static final long TIMEOUT = 1000;

    /**
     * Root of the inflated layout; it is also the view the timeout is posted on and removed from,
     * so it has to stay the same object while the view exists.
     */
    private View mLayout;
    /**
     * Set by setListener, or taken from the parent fragment in onCreateView when still null; this
     * is also how a recreated instance gets a listener again.
     */
    private Listener mLsnr;
    private int mHangupType;
    /**
     * Chooses the message in showError and is also checked on its own for 201 in onCreateView.
     */
    private int mErrorCode;
    private int mDuration;
    /**
     * Used only when the error code is 0 or 1: the protocol picks which table showExtraError looks
     * up, and the extra code is the key within it.
     */
    private int mProtocol;
    private int mExtraCode;

    private boolean isVideo;
    
    public void setListener(Listener lsnr) {
        mLsnr = lsnr;
    }

    /**
     * Fails fast with IllegalArgumentException for any value outside 0..2, so mHangupType keeps a
     * known type when set this way.
     */
    public void setHangupType(int type) {
        if (type >= TYPE_MAX || type < 0) {
            throw new IllegalArgumentException("type >= TYPE_MAX || type < 0");
        }
        mHangupType = type;
    }

    /**
     * When true and the type is TYPE_BY_HIM, the headline is replaced by the error message from
     * showError.
     */
    private boolean mIsMeeting = false;
    public void setIsMeeting(boolean mIsMeeting) {
        this.mIsMeeting = mIsMeeting;
    }

    public void setErrorCode(int errCode) {
        mErrorCode = errCode;
    }

    /**
     * Both values are stored together because showExtraError reads them only as a pair.
     */
    public void setExtraCode(int protocol,int extraCode) {
        this.mProtocol = protocol;
        this.mExtraCode = extraCode;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Taken as a count of seconds, since toDurationString splits it by 60 and 3600.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Called once the fixed delay has passed or when the user taps the layout.
     */
    public interface Listener {
        void onHangupFragmentTimeout();
    }

    /**
     * Bundle keys for onSaveInstanceState and restoreInstanceState; each has to stay distinct, or
     * one saved value would overwrite another.
     */
    private static final String KEY_HANGUP_TYPE = "KEY_HANGUP_TYPE";
    private static final String KEY_ERROR_CODE = "KEY_ERROR_CODE";
    private static final String KEY_DURATION = "KEY_DURATION";
    private static final String KEY_PROTOCOL = "KEY_PROTOCOL";
    private static final String KEY_EXTRA_CODE = "KEY_EXTRA_CODE";
    private static final String KEY_IS_MEETING = "KEY_IS_MEETING";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these six values survive recreation. After recreation, onCreateView rebuilds the
        // text from them.
        outState.putInt(KEY_DURATION, mDuration);
        outState.putInt(KEY_ERROR_CODE, mErrorCode);
        outState.putInt(KEY_EXTRA_CODE, mExtraCode);
        outState.putInt(KEY_HANGUP_TYPE, mHangupType);
        outState.putInt(KEY_PROTOCOL, mProtocol);
        outState.putBoolean(KEY_IS_MEETING, mIsMeeting);
    }

    /**
     * Runs from onCreateView, after any setters, so on recreation the saved values take the place
     * of whatever the setters left. With a null Bundle, which means a first creation, the setter
     * values stay as they are.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDuration = savedInstanceState.getInt(KEY_DURATION);
            mErrorCode = savedInstanceState.getInt(KEY_ERROR_CODE);
            mExtraCode = savedInstanceState.getInt(KEY_EXTRA_CODE);
            mHangupType = savedInstanceState.getInt(KEY_HANGUP_TYPE);
            mProtocol = savedInstanceState.getInt(KEY_PROTOCOL);
            mIsMeeting = savedInstanceState.getBoolean(KEY_IS_MEETING);
        }
    }

    @Override
    protected void println(String str) {
        // Sends log output through TalkManager's print with this class's TAG.
        TalkManager.getInstance().print(2, TAG, str);
    }

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only falls back to the parent fragment when no listener was set directly, and only when
        // that parent implements Listener; otherwise mLsnr stays null and both the tap and the
        // timeout do nothing.
        if (mLsnr == null) {
            Fragment f = getParentFragment();
            if (f != null && (f instanceof HangupFragment.Listener)) {
                mLsnr = (HangupFragment.Listener) f;
            }
        }

        // Has to run before any text is chosen below, since every branch reads the fields it
        // restores.
        restoreInstanceState(savedInstanceState);

        // attachToRoot is false, so the container does not get the view here and the returned view
        // is attached by the fragment machinery.
        mLayout = inflater.inflate(R.layout.tk_hangup_fragment, container, false);
        mLayout.setOnClickListener(this);

        TextView hangupText = (TextView)mLayout.findViewById(R.id.hangup);
        // Any other type value matches no case here, so the view keeps whatever text the layout
        // itself gives it.
        switch (mHangupType) {
            case TYPE_BY_ME:
                hangupText.setText(R.string.tk_hangup_by_me);
                break;
            case TYPE_BY_HIM:
                hangupText.setText(R.string.tk_hangup_by_him);
                break;
            case TYPE_FAILED:
                hangupText.setText(R.string.tk_call_failed);
                break;
        }

        // Checked after the type switch, so error code 201 replaces the headline whatever the type
        // was.
        if (mErrorCode == 201) {
            hangupText.setText(R.string.tk_reason_network_error);
        }

        // Talking Duration
        TextView durationText = (TextView)mLayout.findViewById(R.id.duration);
        // A failed call has no talk time, so the second line shows the error message instead of a
        // duration.
        if (mHangupType == TYPE_FAILED) {
            showError(durationText);
        } else {
            durationText.setText(getString(R.string.tk_hangup_duration, toDurationString(mDuration)));
        }
        // Runs last, so it overrides both earlier headline choices. For example, with BY_HIM,
        // meeting true and error code 201, the headline goes from the by-him string to the
        // network-error string and then to the unknown-error string, because 201 has no case in
        // showError.
        if (mHangupType == TYPE_BY_HIM && mIsMeeting) {
            showError(hangupText);
        }

        // Starts the countdown each time the view is created; onClick and onDestroyView remove it
        // again through the same Runnable instance.
        mLayout.postDelayed(mTimeoutCallback, TIMEOUT);

        return mLayout;
    }

    /**
     * Sets the unknown-error string first as the fallback, so codes that match no case below (5,
     * 201 or negatives) show it instead of leaving stale text. Codes 0 and 1 defer to
     * showExtraError, which keeps this fallback when it has no match.
     */
    private void showError(TextView view) {
        view.setText(R.string.tk_unknown_error);
        switch (mErrorCode) {
            // Codes 0 and 1 carry no message of their own; the protocol and extra code decide it.
            case 0:
            case 1:
                showExtraError(view);
                break;
            // Codes 2 and 3 reuse the by-me headline string as their message.
            case 2:
            case 3:
                view.setText(R.string.tk_hangup_by_me);
                break;
            case 4:
                view.setText(R.string.tk_reason_timeout);
                break;
            case 6:
                view.setText(R.string.tk_reason_unknown_protocol);
                break;
            case 7:
                view.setText(R.string.tk_reason_no_usable_account);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up mExtraCode in a table chosen by mProtocol. When the protocol is neither 1 nor 2, or
     * an H323 code matches no case, the unknown-error text set by showError stays.
     */
    private void showExtraError(TextView view) {
        // Codes 30 to 33, and any others with no case, fall through to the empty default and leave
        // the earlier text in place.
        if (mProtocol == 1) {//H323
            switch (mExtraCode) {
                case 0:
                    view.setText(R.string.tk_h323_error_code_0);
                    break;
                case 1:
                    view.setText(R.string.tk_h323_error_code_1);
                    break;
                case 2:
                    view.setText(R.string.tk_h323_error_code_2);
                    break;
                case 3:
                    view.setText(R.string.tk_h323_error_code_3);
                    break;
                case 4:
                    view.setText(R.string.tk_h323_error_code_4);
                    break;
                case 5:
                    view.setText(R.string.tk_h323_error_code_5);
                    break;
                case 6:
                    view.setText(R.string.tk_h323_error_code_6);
                    break;
                case 7:
                    view.setText(R.string.tk_h323_error_code_7);
                    break;
                case 8:
                    view.setText(R.string.tk_h323_error_code_8);
                    break;
                case 9:
                    view.setText(R.string.tk_h323_error_code_9);
                    break;
                case 10:
                    view.setText(R.string.tk_h323_error_code_10);
                    break;
                case 11:
                    view.setText(R.string.tk_h323_error_code_11);
                    break;
                case 12:
                    view.setText(R.string.tk_h323_error_code_12);
                    break;
                case 13:
                    view.setText(R.string.tk_h323_error_code_13);
                    break;
                case 14:
                    view.setText(R.string.tk_h323_error_code_14);
                    break;
                case 15:
                    view.setText(R.string.tk_h323_error_code_15);
                    break;
                case 16:
                    view.setText(R.string.tk_h323_error_code_16);
                    break;
                case 17:
                    view.setText(R.string.tk_h323_error_code_17);
                    break;
                case 18:
                    view.setText(R.string.tk_h323_error_code_18);
                    break;
                case 19:
                    view.setText(R.string.tk_h323_error_code_19);
                    break;
                case 20:
                    view.setText(R.string.tk_h323_error_code_20);
                    break;
                case 21:
                    view.setText(R.string.tk_h323_error_code_21);
                    break;
                case 22:
                    view.setText(R.string.tk_h323_error_code_22);
                    break;
                case 23:
                    view.setText(R.string.tk_h323_error_code_23);
                    break;
                case 24:
                    view.setText(R.string.tk_h323_error_code_24);
                    break;
                case 25:
                    view.setText(R.string.tk_h323_error_code_25);
                    break;
                case 26:
                    view.setText(R.string.tk_h323_error_code_26);
                    break;
                case 27:
                    view.setText(R.string.tk_h323_error_code_27);
                    break;
                case 28:
                    view.setText(R.string.tk_h323_error_code_28);
                    break;
                case 29:
                    view.setText(R.string.tk_h323_error_code_29);
                    break;
                case 34:
                    view.setText(R.string.tk_h323_error_code_34);
                    break;
                // Clears the text to an empty string instead of showing a message; the SIP table
                // does the same for 200.
                case 200:
                    view.setText("");
                    break;
                // Java matches switch cases by value, not by order, so this group of codes can be
                // listed in any order. The same group of codes and strings appears in the SIP
                // table below, so a change to one group needs the same change in the other to keep
                // both protocols alike.
                case 400001:
                    view.setText(R.string.tk_meeting_error_code_400001);
                    break;
                case 400091:
                    view.setText(R.string.tk_meeting_error_code_400091);
                    break;
                case 40001:
                    view.setText(R.string.tk_meeting_error_code_40001);
                    break;
                case 40003:
                    view.setText(R.string.tk_meeting_error_code_40003);
                    break;
                case 40006:
                    view.setText(R.string.tk_meeting_error_code_40006);
                    break;
                case 40007:
                    view.setText(R.string.tk_meeting_error_code_40007);
                    break;
                case 401001:
                    view.setText(R.string.tk_meeting_error_code_401001);
                    break;
                case 401002:
                    view.setText(R.string.tk_meeting_error_code_401002);
                    break;
                case 401003:
                    view.setText(R.string.tk_meeting_error_code_401003);
                    break;
                case 401005:
                    view.setText(R.string.tk_meeting_error_code_401005);
                    break;
                case 401006:
                    view.setText(R.string.tk_meeting_error_code_401006);
                    break;
                case 401007:
                    view.setText(R.string.tk_meeting_error_code_401007);
                    break;
                case 402001:
                    view.setText(R.string.tk_meeting_error_code_402001);
                    break;
                case 402002:
                    view.setText(R.string.tk_meeting_error_code_402002);
                    break;
                case 402003:
                    view.setText(R.string.tk_meeting_error_code_402003);
                    break;
                case 402004:
                    view.setText(R.string.tk_meeting_error_code_402004);
                    break;
                case 402005:
                    view.setText(R.string.tk_meeting_error_code_402005);
                    break;
                case 402006:
                    view.setText(R.string.tk_meeting_error_code_402006);
                    break;
                case 402007:
                    view.setText(R.string.tk_meeting_error_code_402007);
                    break;
                case 402008:
                    view.setText(R.string.tk_meeting_error_code_402008);
                    break;
                default:
                    break;
            }
        } else if (mProtocol == 2) {//SIP
            switch (mExtraCode) {
                case 1:
                    view.setText(R.string.sip_error_code_1);
                    break;
                case 200:
                    view.setText("");
                    break;
                case 400:
                    view.setText(R.string.sip_error_code_400);
                    break;
                case 403:
                    view.setText(R.string.sip_error_code_403);
                    break;
                case 404:
                    view.setText(R.string.sip_error_code_404);
                    break;
                case 405:
                    view.setText(R.string.sip_error_code_405);
                    break;
                case 406:
                    view.setText(R.string.sip_error_code_406);
                    break;
                case 408:
                    view.setText(R.string.sip_error_code_408);
                    break;
                case 415:
                    view.setText(R.string.sip_error_code_415);
                    break;
                case 416:
                    view.setText(R.string.sip_error_code_416);
                    break;
                case 420:
                    view.setText(R.string.sip_error_code_420);
                    break;
                case 433:
                    view.setText(R.string.sip_error_code_433);
                    break;
                case 480:
                    view.setText(R.string.sip_error_code_480);
                    break;
                case 481:
                    view.setText(R.string.sip_error_code_481);
                    break;
                case 482:
                    view.setText(R.string.sip_error_code_482);
                    break;
                case 486:
                    view.setText(R.string.sip_error_code_486);
                    break;
                case 488:
                    view.setText(R.string.sip_error_code_488);
                    break;
                case 489:
                    view.setText(R.string.sip_error_code_489);
                    break;
                case 491:
                    view.setText(R.string.sip_error_code_491);
                    break;
                case 500:
                    view.setText(R.string.sip_error_code_500);
                    break;
                case 502:
                    view.setText(R.string.sip_error_code_502);
                    break;
                case 503:
                    view.setText(R.string.sip_error_code_503);
                    break;
                case 603:
                    view.setText(R.string.sip_error_code_603);
                    break;
                case 400001:
                    view.setText(R.string.tk_meeting_error_code_400001);
                    break;
                case 400091:
                    view.setText(R.string.tk_meeting_error_code_400091);
                    break;
                case 40001:
                    view.setText(R.string.tk_meeting_error_code_40001);
                    break;
                case 40003:
                    view.setText(R.string.tk_meeting_error_code_40003);
                    break;
                case 40006:
                    view.setText(R.string.tk_meeting_error_code_40006);
                    break;
                case 40007:
                    view.setText(R.string.tk_meeting_error_code_40007);
                    break;
                case 401001:
                    view.setText(R.string.tk_meeting_error_code_401001);
                    break;
                case 401002:
                    view.setText(R.string.tk_meeting_error_code_401002);
                    break;
                case 401003:
                    view.setText(R.string.tk_meeting_error_code_401003);
                    break;
                case 401005:
                    view.setText(R.string.tk_meeting_error_code_401005);
                    break;
                case 401006:
                    view.setText(R.string.tk_meeting_error_code_401006);
                    break;
                case 401007:
                    view.setText(R.string.tk_meeting_error_code_401007);
                    break;
                case 402001:
                    view.setText(R.string.tk_meeting_error_code_402001);
                    break;
                case 402002:
                    view.setText(R.string.tk_meeting_error_code_402002);
                    break;
                case 402003:
                    view.setText(R.string.tk_meeting_error_code_402003);
                    break;
                case 402004:
                    view.setText(R.string.tk_meeting_error_code_402004);
                    break;
                case 402005:
                    view.setText(R.string.tk_meeting_error_code_402005);
                    break;
                case 402006:
                    view.setText(R.string.tk_meeting_error_code_402006);
                    break;
                case 402007:
                    view.setText(R.string.tk_meeting_error_code_402007);
                    break;
                case 402008:
                    view.setText(R.string.tk_meeting_error_code_402008);
                    break;
                // mActivity comes from BaseCallFragment; whatever getErrorCode returns for the
                // code is shown as it is.
                default:
                    view.setText(ErrorCodeUtil.getErrorCode(mActivity,mExtraCode));
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes the pending timeout first, so a tap before the delay ends leads to a single callback
     * instead of a tap call followed by a timeout call.
     */
    @Override
    public void onClick(View v) {
        if (mLayout != null) {
            mLayout.removeCallbacks(mTimeoutCallback);
        }

        if (mLsnr != null) {
            mLsnr.onHangupFragmentTimeout();
        }
    }

    /**
     * Kept as one field instance because removeCallbacks only removes the exact Runnable that was
     * posted; a new Runnable created for removal would not match, and the posted one would still
     * run.
     */
    private Runnable mTimeoutCallback = new Runnable() {
        @Override
        public void run() {
            if (mLsnr != null) {
                mLsnr.onHangupFragmentTimeout();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removing the callback here means the listener is not called after the view is gone. The
        // null check covers a view that was never created.
        if (mLayout != null) {
            mLayout.removeCallbacks(mTimeoutCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 gives 3725 % 60 = 5, 3725
     * / 60 = 62 with 62 % 60 = 2, and 62 / 60 = 1, so the result is "01:02:05".
     */
    public String toDurationString(int duration) {
        int second = duration % 60;
        int minute = (duration / 60) % 60;
        // Hours are not reduced by any modulus, so long calls grow past two digits: 360000 gives
        // "100:00:00", because %02d sets only a minimum width.
        int hour = (duration / 60) / 60;
        // Negative input keeps its sign in the fields, since Java's % and / keep the sign of the
        // dividend: -5 gives "00:00:-5".
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
