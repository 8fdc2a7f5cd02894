/*
 * Landscape variant of the statistics list. It inflates tk_fragment_statistics and keeps its root
 * from initView. In onViewCreated, after the base class registers for updates, it finds the list
 * view, calls init(3) on it and requests the cached statistic; updateData then forwards each built
 * list to that view.
 */
package com.lanvilio.callscreen.statistic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.callscreen.view.TalkingStatisticsListView;
import com.lanvilio.common.CallManager;

import java.util.List;

public class TalkingStatisticsLandscapeFragment extends BaseTalkingStatisticsFragment {

    public static final String TAG = "TalkingStatisticsLandscapeFragment";
    private TalkingStatisticsListView mDataView;
    private View mLayer;

    @Override
    protected void println(String log) {
        TalkManager.getInstance().print(Log.VERBOSE, TAG, log);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.tk_fragment_statistics;
    }

    @Override
    protected void initView(View rootView) {
        // Kept because onViewCreated looks up the list view from this root.
        mLayer = rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataView = (TalkingStatisticsListView)mLayer.findViewById(R.id.talking_statistics_list);
        mDataView.init(3);
        // Feeds the cached statistic through the base builder so the list fills without waiting
        // for CallManager; the result still arrives through the handler message, and a null cache
        // shows nothing new until the next update.
        onCallStatisticUpdated(CallManager.getInstance().getCachedCallStatistic());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void updateData(List<TalkingStatisticsListView.ITalkingStatisticsData> statisticsData) {
        // Skips lists that arrive before the list view has been found.
        if (mDataView != null) {
            mDataView.updateData(statisticsData);
        }
    }
}
