/*
 * Builds the in-call "more" popup menu on top of PopMenuSheet's positioning and list handling; its
 * entries depend on the call mode and the user's conference role. newInstance stores the item list
 * for the mode in the arguments. onViewCreated restores the mode, starts listening to CallManager
 * and rebuilds the menu. Each role change reported through mCallAdapter rebuilds the list on the
 * UI thread, then resizes and repositions the popup so it stays above its anchor. onDestroyView
 * stops the listening.
 */
package com.lanvilio.callscreen.sheet;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvilio.callscreen.R;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;

import java.util.ArrayList;

/**
 * 多功能按钮点击响应弹窗
 */
public class MoreMenuSheet extends PopMenuSheet {

    /**
     * Tags that identify menu entries, carried in MenuItem.tag and used by getItem, selectItem and
     * click handling; getMenuItem places DTMF, MEMBERS and LAYERCTRL.
     */
    public static final int TAG_DTMF = 0;
    public static final int TAG_MINIMIZE = 1;
    public static final int TAG_MEMBERS = 2;
    public static final int TAG_FEEDBACK = 3;
    public static final int TAG_LAYERCTRL = 4;

    /**
     * Modes chosen by the caller. getMenuItem builds entries only for the two meeting modes, so
     * either normal mode gives an empty menu.
     */
    public static final int MODE_VIDEO_NORMAL = 0;
    public static final int MODE_AUDIO_NORMAL = 1;
    public static final int MODE_VIDEO_MEETING = 2;
    public static final int MODE_AUDIO_MEETING = 3;
    private int mMode;
    private static final String KEY_MODE = "more_menu_mode";

    public static MoreMenuSheet newInstance(int mode, Resources res) {
        Bundle args = new Bundle();
        // The list is built from the mode and the CallManager role at creation time; updateMenu
        // rebuilds it later as the role changes.
        args.putParcelableArrayList(KEY_ITEM_SOURCE, getMenuItem(mode, res));
        MoreMenuSheet fragment = new MoreMenuSheet();
        fragment.setArguments(args);
        // The mode is also kept in the arguments, so a copy rebuilt from saved state keeps it.
        fragment.setMode(mode);
        return fragment;
    }

    /**
     * Calls updateMenu through runOnUiThread because the rebuild replaces adapter data and changes
     * the popup's size and position.
     */
    private CallManager.CallAdapter mCallAdapter = new CallManager.CallAdapter() {
        @Override
        public void onConferenceRoleChange(int role) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMenu();
                }
            });
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current mMode when the arguments lack the key.
            mMode = getArguments().getInt(KEY_MODE, mMode);
        }
        // Registered here and removed in onDestroyView, so role changes are heard only while the
        // view exists.
        CallManager.getInstance().registerCallListener(mCallAdapter);
        updateMenu();
    }

    @Override
    public void onDestroyView() {
        CallManager.getInstance().unregisterCallListener(mCallAdapter);
        super.onDestroyView();
    }

    public void setMode(int mode) {
        mMode = mode;
        if (getArguments() != null) {
            getArguments().putInt(KEY_MODE, mode);
        }
    }

    private void updateMenu() {
        // Skipped when the fragment is detached, because getResources and the resized views need
        // an attached fragment.
        if (isAdded()) {
            // mItemList, which getItem and updateItem search, takes the new list with the adapter.
            mItemList = getMenuItem(mMode, getResources());
            getAdapter().setData(mItemList);
            int subItemHeight = getResources().getDimensionPixelSize(R.dimen.tk_menu_subitem_height);
            int paddTop = mContext.getResources().getDimensionPixelSize(R.dimen.tk_sub_menu_top_padding);
            int paddBottom = mContext.getResources().getDimensionPixelSize(R.dimen.tk_sub_menu_bottom_padding);

            // Height is one row per item, up to MAX_SHOW_COUNT rows, plus both paddings. With 3
            // items, 48 px rows and 8 px paddings it is 3*48+8+8 = 160; 7 items are capped at 5
            // rows, giving 256. setLocation follows because the popup's top depends on the new
            // height.
            if (mAdapter.getCount() < MAX_SHOW_COUNT) {
                setSize(mWidth, mAdapter.getCount() * subItemHeight + paddBottom + paddTop);
            } else {
                setSize(mWidth, MAX_SHOW_COUNT * subItemHeight + paddBottom + paddTop);
            }
            setLocation();
        } else {
            DebugLog.e("CallManager", "updateMenu is not added!");
        }
    }

    private static ArrayList<MenuItem> getMenuItem(int mode, Resources res) {
        ArrayList<MenuItem> items = new ArrayList<>();
        switch (mode) {
            // 视频会议模式
            case MODE_VIDEO_MEETING: {
                items.add(new MenuItem().setTag(TAG_DTMF).setNormalRes(res.getString(R.string.tk_submenu_txt_dtmf), R.drawable.tk_submenu_dtmf));
                items.add(new MenuItem().setTag(TAG_MEMBERS).setNormalRes(res.getString(R.string.tk_submenu_txt_members), R.drawable.tk_submenu_member));
                // The layer-control entry appears only for a presenter or meeting creator who is
                // not the demonstrator.
                if (CallManager.getInstance().isPresenter() || CallManager.getInstance().isMeetCreator()) {
                    if(!CallManager.getInstance().isDemonstrator())
                    items.add(new MenuItem().setTag(TAG_LAYERCTRL).setNormalRes(res.getString(R.string.tk_submenu_layerctrl), R.drawable.tk_submenu_layerctrl));
                }
            }
            break;

            // 音频会议模式
            case MODE_AUDIO_MEETING: {
                items.add(new MenuItem().setTag(TAG_DTMF).setNormalRes(res.getString(R.string.tk_submenu_txt_dtmf), R.drawable.tk_submenu_dtmf));
                items.add(new MenuItem().setTag(TAG_MEMBERS).setNormalRes(res.getString(R.string.tk_submenu_txt_members), R.drawable.tk_submenu_member));
            }
            break;
        }

        // Any other mode returns an empty list.
        return items;
    }


}
