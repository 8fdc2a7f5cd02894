package com.prideren.im.ui.serviceno;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.prideren.im.R;

/**
 * The load-more footer of the paged lists (service number history, cloud file lists): loading,
 * failed (tap to retry) and no-more rows of view_load_more.
 */
public class ServiceNumberHistoryMessageLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
