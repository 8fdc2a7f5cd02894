/*
 * Acts as a process-wide hub between the call screens and a host-supplied ExternalInterface: a
 * lazily created singleton holds that interface and forwards logging, invites, sharing, key
 * handling, float-window clicks and talk events to it, while configuration and resources live in
 * static fields read through getCfg and getRes. Each forwarding method checks the interface for
 * null first, so before setExtInterface is called logs and actions are dropped, getShareContent
 * gives null, onKey gives false and the delegate getters build default implementations. Talk
 * events are handed over only on the main thread. initCfg is expected before getCfg, which
 * otherwise warns and returns a default configuration.
 */
package com.lanvilio.callscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.lanvilio.base.model.ConferenceInfo;
import com.lanvilio.callscreen.data.TalkResource;
import com.lanvilio.callscreen.function.OnInviteListener;
import com.lanvilio.callscreen.member.DefaultMeetingControlDelegate;
import com.lanvilio.callscreen.member.IMeetingControlDelegate;
import com.lanvilio.callscreen.member.MeetingMemberListFragment;
import com.lanvilio.callscreen.ringbell.DefaultRingBellDelegate;
import com.lanvilio.callscreen.ringbell.IRingBellDelegate;
import com.lanvilio.callscreen.ringbell.IncomeOutgoFragment;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.data.CallSession;

import nortaDex.YMSConferenceAPI;

public class TalkManager {
    private static final String TAG = "TalkManager";
    private static TalkManager mInstance = null;
    private ExternalInterface mExtInterface;
    /**
     * Bound to the main looper, so postTalkEvent delivers events to the host on the UI thread
     * whatever thread calls it.
     */
    private Handler mMainHandler;
    /**
     * Static, so configuration and resources belong to the class rather than the instance; both
     * start as defaults until initCfg or initResource replace them.
     */
    private static TalkConfigure mCfg = new TalkConfigure();
    private static TalkResource mRes = new TalkResource();
    /**
     * Set only by initCfg with a non-null argument; getCfg uses it to warn about reading the
     * default configuration.
     */
    private static boolean mIsInit = false;


    private TalkManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still share one instance.
     */
    public synchronized static TalkManager getInstance() {
        if (mInstance == null) {
            mInstance = new TalkManager();
        }
        return mInstance;
    }

    public void setExtInterface(ExternalInterface extInterface) {
        mExtInterface = extInterface;
    }

    public void print(int level, String tag, String content) {
        if (null != mExtInterface) {
            mExtInterface.print(level, tag, content);
        }
    }

    public void inviteMember(FragmentManager fm, OnInviteListener listener) {
        if (mExtInterface != null) {
            // Refreshes the current session and asks the conference API for the member list of
            // that session id, which is passed to the host together with the fragment manager and
            // listener.
            CallSession cs = CallManager.getInstance().updateSession();
            String[] members = YMSConferenceAPI.getMemberList(cs.getId());
            mExtInterface.inviteMember(fm, listener, members);
        }
    }

    /**
     * The interface is checked when the runnable runs on the main thread, not when it is posted,
     * so an event posted while no interface is set is lost; data may be null, as
     * OrientationFuction passes.
     */
    public void postTalkEvent(final int type, final Bundle data) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mExtInterface != null) {
                    mExtInterface.onTalkEvent(type, data);
                }
            }
        });
    }

    public void initCfg(TalkConfigure cfg) {
        if (cfg != null) {
            mCfg = cfg;
            // Touching TelephoneManager inside this post creates its singleton on the main thread,
            // which starts call-state listening there; mIsInit is already true before the post
            // runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TelephoneManager.getInstance();

                }
            });
            mIsInit = true;
        }
    }

    /**
     * A null argument keeps the current resources.
     */
    public void initResource(TalkResource res) {
        if (res != null) {
            mRes = res;
        }
    }

    public static TalkResource getRes() {
        // Recreates default resources if the field is ever null, so callers never receive null.
        if (mRes == null) {
            mRes = new TalkResource();
        }
        return mRes;
    }

    public static TalkConfigure getCfg() {
        // Reading before initCfg logs a warning through print, which is itself silent when no
        // ExternalInterface is set, and still returns the default object.
        if (!mIsInit) {
            getInstance().print(TalkManager.LOG_LEVEL_WARN, "TalkManager", "TalkConfigure is not init!");
        }
        return mCfg;
    }

    public void sendShareMessage(Activity activity, String title, ConferenceInfo data) {
        if (mExtInterface != null) {
            mExtInterface.sendShareMessage(activity, title, data);
        }
    }

    public String getShareContent(Activity activity, ConferenceInfo data) {
        if (mExtInterface != null) {
            return mExtInterface.getShareContent(activity, data);
        }
        return null;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (mExtInterface != null) {
            return mExtInterface.onKey(v, keyCode, event);
        }
        return false;
    }

    /**
     * The host delegate wins when an interface is set; otherwise a DefaultRingBellDelegate is
     * built for the fragment and call direction.
     */
    public IRingBellDelegate getRingBellDelegate(IncomeOutgoFragment fragment, boolean isCalling) {
        if (mExtInterface != null) {
            return mExtInterface.getRingBellDelegate(fragment, isCalling);
        }
        return new DefaultRingBellDelegate(fragment, isCalling);
    }

    public IMeetingControlDelegate getMeetingControlDelegate(MeetingMemberListFragment fragment) {
        if (mExtInterface != null) {
            return mExtInterface.getMeetingControlDelegate(fragment);
        }
        return new DefaultMeetingControlDelegate(fragment);
    }

    public void onClickFloatWin(Context context) {
        if (mExtInterface != null) {
            mExtInterface.onClickFloatWin(context);
        }
    }

    // 日志等级
    public static final int LOG_LEVEL_VERBOSE = 0x000;
    /**
     * Levels run from VERBOSE at 0 to ASSERT at 5 and are passed unchanged as the level argument
     * of print.
     */
    public static final int LOG_LEVEL_DEBUG = 0x001;
    public static final int LOG_LEVEL_INFO = 0x002;
    public static final int LOG_LEVEL_WARN = 0x003;
    public static final int LOG_LEVEL_ERROR = 0x004;
    public static final int LOG_LEVEL_ASSERT = 0x005;
}
