/*
 * Turns a SmartRefreshLayout classic header into a blank spacer that broadcasts its refresh
 * states. The constructor hides the inherited arrow, title and progress views and adds a centered
 * empty child. The size of that child sets how much room the header content takes. showRefreshView
 * and hideRefreshView switch the child between 50×70 dp and 1×1 px. Each call to onStateChanged
 * posts a HomeRefreshEvent carrying the new state on the default EventBus.
 */
package com.prideren.im.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.event.HomeRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class HomeHeader extends InternalClassics<HomeHeader> implements RefreshHeader {

    /**
     * Empty child; only its layout params matter, because they decide the height of the header
     * content.
     */
    View subView;

    public HomeHeader(Context context) {
        this(context, null);
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArrowView.setVisibility(View.GONE);
        mTitleText.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(50), DisplayUtil.dp2px(70));
        // The same 1 px top and bottom margins are rebuilt in showRefreshView and hideRefreshView,
        // so only the size differs between the three layouts.
        subParams.setMargins(0, 1, 0, 1);
        subParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        subView = new View(context);
        subView.setLayoutParams(subParams);
        addView(subView);
    }

    /**
     * 刷新完毕之后回调
     *
     * @param layout  刷新布局
     * @param success 数据是否刷新成功（完成加载或完成刷新）
     * @return 延迟以毫秒为单位后结束刷新
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Keeps the library's own delay, in milliseconds, before the refresh ends.
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Posted before the switch and for every new state, including states the switch ignores,
        // so receivers see the full sequence.
        EventBus.getDefault().post(new HomeRefreshEvent(newState));
        // Beyond logging some refresh states, no case changes anything here.
        switch (newState) {
            case PullDownToRefresh:
                Log.d("HomeHeader", "PullDownToRefresh");
                break;
            case PullUpToLoad:
                break;
            case PullUpCanceled:
                break;
            case PullDownCanceled:
                break;
            case ReleaseToRefresh:
                Log.d("HomeHeader", "ReleaseToRefresh");
                break;
            case Refreshing:
                Log.d("HomeHeader", "Refreshing");
                break;
            case Loading:
                Log.d("HomeHeader", "Loading");
                break;
            case ReleaseToLoad:
                break;
            case LoadReleased:
                break;
            case ReleaseToTwoLevel:
                break;
            case TwoLevelReleased:
                break;
            case RefreshReleased:
                Log.d("HomeHeader", "RefreshReleased");
                break;
            case LoadFinish:
                break;
            case TwoLevel:
                break;
            case RefreshFinish:
                Log.d("HomeHeader", "RefreshFinish");
                break;
            case LoadFailed:
                break;
        }
    }

    public void showRefreshView() {
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(50), DisplayUtil.dp2px(70));
        subParams.setMargins(0, 1, 0, 1);
        subParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        subView.setLayoutParams(subParams);
    }

    public void hideRefreshView() {
        // Shrinks the child to 1×1 px, collapsing the content it sizes; showRefreshView restores
        // 50×70 dp.
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(1, 1);
        subParams.setMargins(0, 1, 0, 1);
        subParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        subView.setLayoutParams(subParams);
    }
}
