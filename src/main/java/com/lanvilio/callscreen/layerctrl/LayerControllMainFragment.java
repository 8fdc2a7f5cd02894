/*
 * Shows a full-window panel over the call screen that lists three conference layouts, tagged
 * TAG_1_AND_N, TAG_AVERAGE and TAG_SINGLE_FULLSCREEN, and applies the one tapped through
 * YmsConferenceManager. show() adds the fragment with no container, and initView attaches its view
 * to the activity's content frame. initView also registers a CallActivity key listener and a
 * conference listener; onDestroyView and dismiss undo these. Picking single fullscreen opens
 * SelectMemberFragment with this fragment as its listener, and the picked member's uri is sent
 * with that layout. A conference global-info update rebuilds the rows from the manager's current
 * layout string.
 */
package com.lanvilio.callscreen.layerctrl;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvilio.base.TitleBarFragment;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.base.util.ToastUtil;
import com.lanvilio.callscreen.CallActivity;
import com.lanvilio.callscreen.R;
import com.lanvilio.common.DebugLog;
import com.lanvilio.common.NotifyManager;
import com.lanvilio.common.YmsConferenceManager;
import com.lanvilio.common.data.MeetMember;
import com.lanvilio.common.listener.ConferenceListener;

import java.util.ArrayList;
import java.util.List;

public class LayerControllMainFragment extends TitleBarFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, View.OnKeyListener, SelectMemberFragment.SelectMemberListener {
    public static final String TAG = "LayerControll";

    /**
     * Set by show() and cleared in initView or onDestroy. Extra show() calls made before the
     * first panel has built its view are ignored, so two panels never stack.
     */
    private static boolean mCreate;
    /**
     * Inflated panel root, added to mRootView in initView and removed again in onDestroyView.
     */
    private View mView;
    private ViewGroup mRootView;
    private ListView mListView;
    private View mBottomLayer;
    private LayerTypeAdapter mLayerTypeAdapter;

    /**
     * The fragment is added with a tag but no container id, so it only appears on screen because
     * initView adds its view to the content frame. commitAllowingStateLoss lets the panel open
     * even after the activity has saved its state, but the transaction is then not kept across a
     * state restore.
     */
    public synchronized static void show(FragmentManager manager) {
        if (mCreate) {
            return;
        }
        mCreate = true;
        FragmentTransaction transaction = manager.beginTransaction();
        LayerControllMainFragment controller = new LayerControllMainFragment();
        transaction.add(controller, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The key listener is unregistered first so that later back presses no longer reach this
     * panel. The back stack entry is popped, and the fragment is also removed explicitly.
     */
    private void dismiss() {
        ((CallActivity) getActivity()).unregisterKeyListener(this);
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void println(String log) {
        DebugLog.i(TAG, log);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.tk_fragment_layer_controll;
    }

    @Override
    protected void initView(View container) {
        // Clearing the guard here lets a later show() open a new panel once this one has a view.
        mCreate = false;
        // The click handler is empty and onTouch returns true, so the full-window container
        // consumes every tap.
        container.setOnClickListener(this);
        container.setOnTouchListener(this);
        mView = container;
        mBottomLayer = mView.findViewById(R.id.bottom_layer);
        updateBoottomLayer();

        initToolBar();

        mListView = (ListView) findViewById(R.id.listview);
        // The adapter must exist before loadLayerType, which hands it the rows through setData.
        mLayerTypeAdapter = new LayerTypeAdapter(getActivity());
        NotifyManager.instance().registConferenceLsnr(mConferenceListener);
        loadLayerType();
        mListView.setAdapter(mLayerTypeAdapter);
        mListView.setOnItemClickListener(this);

        // android.R.id.content is the activity's content frame, so adding mView there lays the
        // panel over the whole call UI.
        mRootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView.addView(mView);
        ((CallActivity) getActivity()).registerKeyListener(this);
    }

    @Override
    public void onDestroy() {
        // The view may never have been created, so the guard is cleared here as well.
        mCreate = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Both fields are null if initView never ran, so the removal is skipped then.
        if (mRootView != null && mView != null) {
            mRootView.removeView(mView);
        }
        NotifyManager.instance().unRegistConferenceLsnr(mConferenceListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; //过滤掉，不让点透
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LayerType layerType = mLayerTypeAdapter.getItem(position);

        if (layerType.tag == LayerType.TAG_SINGLE_FULLSCREEN) { //独占全屏需要选择成员
            SelectMemberFragment.show(getFragmentManager(), this);
        } else {
            // Every other layout is applied at once, with an empty member argument.
            modifyLayerType(layerType);
        }
    }

    /**
     * The rebuild is posted to the UI thread because the adapter and list view may only be changed
     * there.
     */
    private ConferenceListener mConferenceListener = new ConferenceListener() {
        @Override
        public void globalInfoUpdate() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadLayerType();
                }
            });
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key dismisses, so one press closes the panel once.
        // Returning true for every key keeps the activity from acting on keys while the panel is
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    /**
     * Sizes the bottom spacer. It gets the navigation bar height only on a portrait phone where
     * DisplayUtils reports a visible bottom bar; in every other case it gets 0.
     */
    private void updateBoottomLayer() {
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mBottomLayer.getLayoutParams();

        boolean isPortrait = isPortraitPhone();

        ps.height = isPortrait ?
                (DisplayUtils.isNeedShowBottom(getActivity()) ? DisplayUtils.getNavigationBarHeight(getActivity(), isPortrait) : 0)
                : 0;

        mBottomLayer.setLayoutParams(ps);
    }


    private void initToolBar() {
        setTitle(getString(R.string.tk_layctrl_title));
        setTitleBarDrawable(1, 0, 0);

        // Slot 1 of the title bar becomes the cancel button, which closes the panel the same way
        // the back key does.
        setTitleBarText(1, R.string.tk_cancel);
        setTitleBarOnClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds three fresh rows on each call and marks as selected the row whose tag equals the
     * manager's current layout string. A string that matches none, such as TAG_NONE, leaves no row
     * selected.
     */
    private void loadLayerType() {
        List<LayerType> layerTypeList = new ArrayList<>();
        String selectLayerType = YmsConferenceManager.getInstance().getConfLayerType();
        //-------1 and n-----
        LayerType layerType = new LayerType();
        layerType.tag = LayerType.TAG_1_AND_N;
        layerType.iconDrawableRes = R.drawable.tk_layctrl_1_n_icon;
        layerType.selected = selectLayerType.equals(layerType.tag);
        layerType.textRes = R.string.tk_layctrl_1_and_n;
        layerTypeList.add(layerType);
        //-------平均-----
        layerType = new LayerType();
        layerType.tag = LayerType.TAG_AVERAGE;
        layerType.iconDrawableRes = R.drawable.tk_layctrl_average_icon;
        layerType.selected = selectLayerType.equals(layerType.tag);
        layerType.textRes = R.string.tk_layctrl_average;
        layerTypeList.add(layerType);
        //-------独占全屏-----
        layerType = new LayerType();
        layerType.tag = LayerType.TAG_SINGLE_FULLSCREEN;
        layerType.iconDrawableRes = R.drawable.tk_layctrl_one_fullscreen_icon;
        layerType.selected = selectLayerType.equals(layerType.tag);
        // Only the fullscreen row shows an arrow, because choosing it leads to the member picker.
        layerType.arrowEnable = true;
        layerType.textRes = R.string.tk_layctrl_single_fullscreen;
        layerTypeList.add(layerType);

        mLayerTypeAdapter.setData(layerTypeList);
    }

    /**
     * On success the adapter highlight moves without a reload. On failure the old highlight stays
     * and a toast is shown.
     */
    private void modifyLayerType(LayerType layerType) {
        boolean result = YmsConferenceManager.getInstance().modifyConferenceLayout(layerType.tag, "");
        if (result) {
            mLayerTypeAdapter.selectByLayerTag(layerType.tag);
        } else {
            ToastUtil.toast(getActivity(), R.string.tk_layctrl_set_layer_failed);
        }
    }

    @Override
    public void cancelSelectMember() {
    }

    /**
     * The result is returned so that SelectMemberFragment highlights the member only when the
     * layout change succeeded.
     */
    @Override
    public boolean selectMemberComplete(MeetMember meetMember) {
        boolean result = YmsConferenceManager.getInstance().modifyConferenceLayout(LayerType.TAG_SINGLE_FULLSCREEN, meetMember.uri);
        if (result) {
            mLayerTypeAdapter.selectByLayerTag(LayerType.TAG_SINGLE_FULLSCREEN);
        } else {
            ToastUtil.toast(getActivity(), R.string.tk_layctrl_set_layer_failed);
        }
        return result;
    }
}
