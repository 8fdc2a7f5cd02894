/*
 * Second overlay panel that lists connected conference members for the single fullscreen layout. A
 * tapped member is passed to SelectMemberListener and is highlighted only if the listener reports
 * success. The list is built on a ThreadPool job with presenters placed first. It is rebuilt
 * whenever a conference or call event arrives. Each event becomes a MSG_LOAD_DATA message on
 * mHandler, so every reload starts on the thread that ran initView. The panel uses the same
 * overlay and static-guard pattern as the layout panel.
 */
package com.lanvilio.callscreen.layerctrl;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvilio.base.TitleBarFragment;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.callscreen.CallActivity;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.NotifyManager;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.MeetMember;
import com.lanvilio.common.listener.ConferenceListener;
import com.lanvilio.utils.Job;
import com.lanvilio.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberFragment extends TitleBarFragment implements View.OnClickListener, View.OnKeyListener, Handler.Callback, AdapterView.OnItemClickListener {
    private static final String TAG = "SelectMemberFragment";
    private static final int MSG_LOAD_DATA = 201;

    /**
     * Created in initView, so it is bound to the looper of the thread that set up the view, and
     * listener callbacks are funneled there.
     */
    private Handler mHandler;

    private View mView;
    private ViewGroup mRootView;

    private ListView mListView;
    private View mBottomLayer;

    private YmsConferenceManager mConfManager;
    private CallManager mCallManager;

    private SelectMemberListener mLsnr;

    private SelectMemberAdapter mMemberAdapter;
    /**
     * The pending member load; loadData cancels it before posting a new one.
     */
    private AsyncTask mMemberInfoLoader;


    /**
     * Same guard as the layout panel. Set by show() and cleared in initView or onDestroy.
     */
    private static boolean mCreate;

    /**
     * Works like the layout panel's show(), and also stores the listener on the new instance
     * before the commit.
     */
    public synchronized static void show(FragmentManager manager, SelectMemberListener selectMemberListener) {
        if (mCreate) {
            return;
        }

        mCreate = true;
        FragmentTransaction transaction = manager.beginTransaction();
        SelectMemberFragment controller = new SelectMemberFragment();
        controller.setLsnr(selectMemberListener);
        transaction.add(controller, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void dismiss() {
        ((CallActivity) getActivity()).unregisterKeyListener(this);
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }


    public void setLsnr(SelectMemberListener lsnr) {
        mLsnr = lsnr;
    }

    @Override
    protected void println(String log) {
        DebugLog.e(TAG, log);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.tk_layctrl_member_list;
    }

    @Override
    public void onDestroy() {
        // The view may never have been created, so the guard is cleared here as well.
        mCreate = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mRootView != null && mView != null) {
            mRootView.removeView(mView);
        }
        NotifyManager.instance().unRegistConferenceLsnr(mConferenceListener);
        mCallManager.unregisterCallListener(mCallAdapter);
        super.onDestroyView();
    }


    /**
     * Closes the panel, then returns whatever the base class reports.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return super.onBackPressed();
    }

    @Override
    protected void initView(View container) {
        mCreate = false;
        mView = container;
        // The handler and managers are set before loadData and before the listeners are
        // registered, because the job uses mConfManager and every callback uses mHandler.
        mHandler = new Handler(this);
        mCallManager = CallManager.getInstance();
        mConfManager = YmsConferenceManager.getInstance();

        mBottomLayer = mView.findViewById(R.id.bottom_layer);

        mListView = (ListView) findViewById(R.id.listview);
        // The adapter is attached before loadData so the job's finish step has a target for
        // setData.
        mMemberAdapter = new SelectMemberAdapter(getActivity());
        mListView.setAdapter(mMemberAdapter);
        mListView.setOnItemClickListener(this);

        initToolBar();
        updateBoottomLayer();

        loadData();

        NotifyManager.instance().registConferenceLsnr(mConferenceListener);
        mCallManager.registerCallListener(mCallAdapter);

        mRootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView.addView(mView);
        ((CallActivity) getActivity()).registerKeyListener(this);
    }

    @Override
    protected void onScreenOrientationChanged(int ori) {
        updateBoottomLayer();
    }

    private void initToolBar() {
        setTitle(R.string.tk_member_title);
        // Title-bar slot 1 clicks go to onClick, which dismisses only for title_rl_left.
        setTitleBarOnClickListener(1, this);
    }

    private void loadData() {
        if (mMemberInfoLoader != null) {
            mMemberInfoLoader.cancel(true);
        }

        mMemberInfoLoader = ThreadPool.post(new Job<TempData>("loadConferenceMemberList") {

            // Runs off the UI thread. Lecturers are marked selected directly on the manager's
            // member objects. Example: presenter A connected, guest B lecturer connected, C not
            // connected gives presenterList [A], memberList [B] with B checked, and C dropped.
            @Override
            public TempData run() {
                List<MeetMember> meetMemberList = mConfManager.getMeetingMemberList();
                TempData tempData = new TempData();
                for (MeetMember meetMember : meetMemberList) {
                    if (!"CJS_CONNECTED".equals(meetMember.staJoin)) continue; //未连接的去掉
                    if ("CUR_PRESENTER".equals(meetMember.role)) { //区分主会场和非主会场
                        tempData.presenterList.add(meetMember); //主会场
                    } else {
                        tempData.memberList.add(meetMember); //非主会场
                    }

                    if (meetMember.lecturer) { //讲座友
                        meetMember.setSelected(true);
                    }
                }

                return tempData;
            }

            @Override
            public void finish(TempData data) {
                // Results that arrive after the fragment is removed are dropped.
                if (!isAdded()) return;

                // Presenters come before the other members, for example [A, B].
                List<MeetMember> meetingMembers = new ArrayList<>();
                if (!data.presenterList.isEmpty()) {
                    meetingMembers.addAll(data.presenterList);
                }
                if (!data.memberList.isEmpty()) {
                    meetingMembers.addAll(data.memberList);
                }

                mMemberAdapter.setData(meetingMembers);
            }
        });
    }


    /**
     * Holds the loader's result, split into presenters and everyone else.
     */
    public class TempData {
        public List<MeetMember> presenterList = new ArrayList<>();
        public List<MeetMember> memberList = new ArrayList<>();
    }


    private void updateBoottomLayer() {
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mBottomLayer.getLayoutParams();

        boolean isPortrait = isPortraitPhone();

        ps.height = isPortrait ?
                (DisplayUtils.isNeedShowBottom(getActivity()) ? DisplayUtils.getNavigationBarHeight(getActivity(), isPortrait) : 0)
                : 0;

        mBottomLayer.setLayoutParams(ps);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_rl_left) {
            dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reload starts only while the fragment is added. Every message counts as handled.
        if (msg.what == MSG_LOAD_DATA && isAdded()) {
            loadData();
        }
        return true;
    }

    private ConferenceListener mConferenceListener = new ConferenceListener() {
        @Override
        public void memberListUpdate() {
            // Any member-list change causes a full reload.
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MeetMember meetMember = mMemberAdapter.getItem(position);

        // On success every row's flag is cleared first, including lecturer marks from the loader,
        // so only the tapped member ends up checked. On failure the marks stay and the error is
        // logged.
        if (mLsnr != null && meetMember != null) {
            boolean result = mLsnr.selectMemberComplete(meetMember);
            if (result) {
                for (int i = 0; i < mMemberAdapter.getCount(); i++) {
                    MeetMember item = mMemberAdapter.getItem(i);
                    if (item != null) {
                        item.setSelected(false);
                    }
                }
                mMemberAdapter.select(position);
            } else {
                DebugLog.e(TAG, "select meet member failed!");
            }
        }
    }

    /**
     * Each of these call events causes a full reload through MSG_LOAD_DATA.
     */
    private CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter() {
        @Override
        public void onConferenceUserConnected(boolean success, String name) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceInviteUserFailed(int responseCode, String name) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceAudioMuteFailed(int requestCode, boolean isOpen, int opFlag, String details) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceUserUpdate(int type, int sessionId) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceRoleChange(int requestCode) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

        @Override
        public void onConferenceLecturerChange(boolean isMeLecturer) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }

    };

    /**
     * selectMemberComplete returns whether the layout was applied; the picker highlights the
     * member only on true.
     */
    public interface SelectMemberListener {
        void cancelSelectMember();

        boolean selectMemberComplete(MeetMember meetMember);
    }
}
