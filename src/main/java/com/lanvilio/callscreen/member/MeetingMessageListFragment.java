/*
 * Shows the conference message list as a full-screen overlay on top of the current activity.
 * show() adds the fragment through a back-stack transaction, guarded by a static flag so only one
 * instance is added. initView attaches the inflated view to the activity's content root, starts a
 * background load and registers a conference listener. Each listener notification posts
 * MSG_LOAD_DATA to mHandler, which runs the load again. onDestroyView detaches the view and
 * unregisters the listener, and closing by button or back removes the fragment.
 */
package com.lanvilio.callscreen.member;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvilio.callscreen.BaseCallFragment;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.NotifyManager;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.ConferenceMessage;
import com.lanvilio.common.listener.ConferenceListener;
import com.lanvilio.utils.Job;
import com.lanvilio.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class MeetingMessageListFragment extends BaseCallFragment implements View.OnClickListener, Handler.Callback {
    private static final String TAG = "MeetingMessageListFragment";
    /**
     * Only message code handleMessage acts on; the conference listener posts it to trigger a
     * reload.
     */
    private static final int MSG_LOAD_DATA = 301;         //执行刷新数据的消息

    private Handler mHandler;
    private YmsConferenceManager mConfManager;
    private AsyncTask mMessageListLoader;
    private MeetingMessageListAdapter mAlarmAdapter;
    /**
     * Replaced by a new list on every load inside the worker job, then handed to the adapter in
     * finish().
     */
    public List<ConferenceMessage> mMessageList;       // 需要显示的消息列表

    private View mView;
    private ViewGroup mRootView;
    private ListView mListView;                // 会议消息列表
    private ImageView mIvClosed;               // 关闭图标
    private View mRllyListView;                     // 视图的外部布局

    /**
     * Set by show() and cleared in initView() or onDestroy(), so repeated show() calls before
     * the first instance builds its view add only one fragment.
     */
    private static boolean mCreate = false;

    /**
     * The notification is routed through mHandler so requestData runs on the thread that created
     * the handler in initView; the listener is registered only after mHandler exists.
     */
    private ConferenceListener mMessageListListener = new ConferenceListener() {
        @Override
        public void messageListUpdate() {            // 消息列表更新
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DATA: {
                requestData();
                break;
            }
        }

        return true;
    }

    /*
    * Prevents adding several instances of the fragment before the first one has been created
    * */
    synchronized public static void show(FragmentManager fm) {
        // synchronized plus the static flag stop two quick callers from both adding a fragment
        // before the first one builds its view.
        if (mCreate) {
            return;
        }
        mCreate = true;
        FragmentTransaction transaction = fm.beginTransaction();
        MeetingMessageListFragment fragment = new MeetingMessageListFragment();
        // Added without a container id, so the fragment has no layout parent; initView attaches
        // its view to the content root by hand.
        transaction.add(fragment, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 统一关闭弹窗
     */
    private void dismiss() {
        // Pops the entry added by show() and also removes this fragment in its own transaction;
        // both commit even after state has been saved.
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void println(String log) {
        DebugLog.e(TAG, log);
    }

    @Override
    public void onDestroy() {
        // The view may never have been created, so the guard is cleared here as well.
        mCreate = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The view was added to the content root manually, so it must be removed here or it would
        // stay on screen after the fragment is gone.
        if (mRootView != null && mView != null) {
            mRootView.removeView(mView);
        }
        NotifyManager.instance().unRegistConferenceLsnr(mMessageListListener);
        super.onDestroyView();
    }


    @Override
    public boolean onBackPressed() {
        dismiss();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Hides the soft keyboard of whichever view has focus before the overlay appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.tk_item_message_alarm_dialog;
    }

    // 初始化视图
    @Override
    protected void initView(final View v) {
        // Clears the guard once the view exists, so a later show() can add a new instance.
        mCreate = false;
        mView = v;
        mHandler = new Handler(this);
        // Semi-transparent black (alpha 0x88) dims the screen behind the list.
        mView.setBackgroundColor(Color.argb(0x88, 0x0, 0x0, 0x0));
        mConfManager = YmsConferenceManager.getInstance();

        initListView();
        initCloseBtn();

        requestData();
        NotifyManager.instance().registConferenceLsnr(mMessageListListener);

        // 设置Fragment为全屏显示
        mRootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView.addView(mView);

        // Must run after initListView, because it reads mRllyListView's layout params.
        updateRllyListViewHeight();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mRllyListView = mView.findViewById(R.id.rlly_alarm_list);
        mListView = (ListView) mView.findViewById(R.id.alarm_list);

        // 信息适配
        mAlarmAdapter = new MeetingMessageListAdapter(getContext());
        mListView.setAdapter(mAlarmAdapter);
    }

    /**
     * 初始化关闭按钮
     */
    private void initCloseBtn() {
        mIvClosed = (ImageView) mView.findViewById(R.id.iv_close);
        mIvClosed.setOnClickListener(this);
    }

    /**
     * 获取缓存的信息列表并展示
     */
    private void requestData() {
        // Cancels a pending load so that an older result is not meant to overwrite a newer one.
        if (mMessageListLoader != null) {
            mMessageListLoader.cancel(true);
        }
        mMessageListLoader = ThreadPool.post(new Job<List<ConferenceMessage>>("loadConferenceMessageList") {
            @Override
            public List<ConferenceMessage> run() {
                List<ConferenceMessage> meetMessageList = mConfManager.getConferenceMsgList(-1);
                mMessageList = new ArrayList<ConferenceMessage>();
                // Keeps only messages with a non-null type; for example, 5 cached messages with 2
                // untyped ones leave 3 rows.
                for (ConferenceMessage message : meetMessageList) {
                    if (message.getMsgType() != null) {
                        mMessageList.add(message);
                    }
                }
                return mMessageList;
            }

            @Override
            public void finish(List<ConferenceMessage> list) {
                mAlarmAdapter.setData(list);
                if (list.size() == 0) {
                    // The empty view is set only when the result is empty; the ListView then shows
                    // it whenever the adapter has no rows.
                    mListView.setEmptyView(findViewById(R.id.layout_empty));
                }
            }
        });
    }


    // 视图方向变化的时候，调节ListView高度
    @Override
    protected void onScreenOrientationChanged(int currentOrientation) {
        super.onScreenOrientationChanged(currentOrientation);
        updateRllyListViewHeight();
    }

    /**
     * 重新设置ListView的高度
     */
    private void updateRllyListViewHeight() {
        boolean isPortrait = isPortraitPhone();
        // The cast requires mRllyListView's parent to be a LinearLayout; the height comes from a
        // portrait or landscape dimension resource.
        if (isPortrait) {
            ((LinearLayout.LayoutParams) mRllyListView.getLayoutParams()).height = (int) getResources().getDimension(R.dimen.tk_message_dialog_list_portrait_height);
        } else {
            ((LinearLayout.LayoutParams) mRllyListView.getLayoutParams()).height = (int) getResources().getDimension(R.dimen.tk_message_dialog_list_landscape_height);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
