/*
 * Portrait statistics screen with two pages, send and receive, each a TalkingStatisticsListView,
 * shown in a ViewPager that is bound to a TabStrip of text tabs. onCreate keeps the activity as
 * the context the tab adapter builds its TextViews with. initView stores the root view, and
 * onViewCreated looks up the strip and pager from that stored root, so initView must have run
 * first. onViewCreated also seeds the display from CallManager's cached statistic. updateData then
 * pushes each new list to whichever of the two page views the pager adapter has already created.
 */
package com.lanvilio.callscreen.statistic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.TabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.callscreen.view.TalkingStatisticsListView;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;

import java.util.List;

public class TalkingStatisticsPortFragment extends BaseTalkingStatisticsFragment {
    public static final String TAG = "TalkingStatisticsPortFragment";

    /**
     * Tab and page indices: 0 is send, 1 is receive, and TAG_MAX (2) is the page and tab count
     * returned by both adapters.
     */
    private static final int TAG_SEND = 0;
    private static final int TAG_RECV = TAG_SEND+1;
    private static final int TAG_MAX= TAG_RECV + 1;

    private TabStrip mTabStrip;
    private ViewPager mViewPager;

    private Context mContext;
    private View mLayer;
    private TalkingStatisticsListView mRecDataView;
    private TalkingStatisticsListView mSendDataView;


    /**
     * Sends this fragment's log lines to TalkManager at VERBOSE level, under this class's TAG.
     */
    @Override
    protected void println(String log){
        TalkManager.getInstance().print(Log.VERBOSE, TAG, log);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    protected int getLayoutResID(){
        return R.layout.tk_fragment_statistics_port;
    }

    @Override
    protected void initView(View layer){
        mLayer = layer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mLayer is the view handed to initView, not the view argument, so both lookups depend on
        // initView having stored it.
        mTabStrip = mLayer.findViewById(R.id.tabStrip);
        mViewPager = mLayer.findViewById(R.id.pager);
        mViewPager.setAdapter(new StaticsticsPageAdapter());
        mTabStrip.setAdapter(new TabAdapter(), mViewPager, true);
        // Shows the cached statistic at once instead of leaving the pages empty until the next
        // update arrives.
        onCallStatisticUpdated(CallManager.getInstance().getCachedCallStatistic());
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void updateData(List<TalkingStatisticsListView.ITalkingStatisticsData> list) {
        // The page views are created lazily in instantiateItem, so a page that has not been built
        // yet skips this update. It gets data again only on a later call.
        if (mRecDataView != null) {
            mRecDataView.updateData(list);
        }
        if (mSendDataView != null) {
            mSendDataView.updateData(list);
        }
    }

    /**
     * Builds the tab labels for the TabStrip. Normal and selected tabs are laid out the same way
     * and differ only in text colour: tk_text_dark for normal, bs_primary_blue for selected.
     */
    public class TabAdapter implements TabStrip.TabAdapter {

        @Override
        public View getNormalView(int position, View convertView, ViewGroup parent) {
            TextView tab;
            // New TextViews are set up only here. A recycled convertView keeps its size, margins
            // and gravity, and only its colour and text are reapplied below.
            if (convertView == null) {
                tab = new TextView(mContext);
                // getDimensionPixelOffset already returns pixels, which is why the size is applied
                // with COMPLEX_UNIT_PX and not as sp.
                int textSize = getResources().getDimensionPixelOffset(R.dimen.tk_cs_tab_text_size);
                int textPaddingTop = getResources().getDimensionPixelOffset(R.dimen.tk_cs_item_padding_top);
                int textPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.tk_cs_item_padding_bottom);

                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // A TextView created just above has no layout params yet, so on this path the
                // params are always built here, centred with the item top and bottom padding used
                // as margins.
                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    params.topMargin = textPaddingTop;
                    params.bottomMargin = textPaddingBottom;
                }
                tab.setLayoutParams(params);
                tab.setGravity(Gravity.CENTER);
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), and the inner
                    // check alone decides the call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        tab.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    }
                }
            } else {
                tab = (TextView) convertView;
            }
            tab.setTextColor(getResources().getColor(R.color.tk_text_dark));
            switch (position) {
                case TAG_SEND:
                    tab.setText(getResources().getText(R.string.tk_cs_tab_send));
                    break;
                case TAG_RECV:
                    tab.setText(getResources().getText(R.string.tk_cs_tab_recv));
                    break;
                // Positions other than 0 and 1 leave the text untouched, so a recycled view would
                // keep its previous label.
                default:
                    break;
            }
            return tab;
        }

        @Override
        public View getSelectedView(int position, View convertView, ViewGroup parent) {
            TextView tab;
            if (convertView == null) {
                tab = new TextView(mContext);
                int textSize = getResources().getDimensionPixelOffset(R.dimen.tk_cs_tab_text_size);
                int textPaddingTop = getResources().getDimensionPixelOffset(R.dimen.tk_cs_item_padding_top);
                int textPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.tk_cs_item_padding_bottom);

                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    params.topMargin = textPaddingTop;
                    params.bottomMargin = textPaddingBottom;
                }
                tab.setLayoutParams(params);
                tab.setGravity(Gravity.CENTER);
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        tab.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    }
                }
            } else {
                tab = (TextView) convertView;
            }
            tab.setTextColor(getResources().getColor(R.color.bs_primary_blue));
            switch (position) {
                case TAG_SEND:
                    tab.setText(getResources().getText(R.string.tk_cs_tab_send));
                    break;
                case TAG_RECV:
                    tab.setText(getResources().getText(R.string.tk_cs_tab_recv));
                    break;
                default:
                    break;
            }
            return tab;
        }

        @Override
        public int getCount() {
            return TAG_MAX;
        }
    }

    /**
     * Supplies the two statistic pages. Each page view is kept in a field and reused, so a page
     * the pager destroys and rebuilds keeps the same view and its data.
     */
    public class StaticsticsPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TAG_MAX;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            switch (position) {
                // The default branch serves position 0 (send) and any position other than 1. The
                // send view is initialised with TAG_RECV + 1, which is 2, and the receive view
                // with TAG_RECV, which is 1.
                default:
                    if (mSendDataView == null) {
                        mSendDataView = new TalkingStatisticsListView(getContext());
                        mSendDataView.init(TAG_RECV + 1);
                    }

                    // destroyItem detaches the view but the field keeps it. The view is re-added
                    // only when it has no parent, since adding a view that is still attached would
                    // throw.
                    if (mSendDataView.getParent() == null) {
                        container.addView(mSendDataView);
                    }
                    return mSendDataView;
                case TAG_RECV:
                    if (mRecDataView == null) {
                        mRecDataView = new TalkingStatisticsListView(getContext());
                        mRecDataView.init(TAG_RECV);
                    }
                    if (mRecDataView.getParent() == null) {
                        container.addView(mRecDataView);
                    }
                    return mRecDataView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            DebugLog.i(TAG, "destroyItem " + position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }
    }
}
