/*
 * Search screen built on BaseActivity, supplying its layout id, view-model and init hooks.
 */
package com.prideren.im.ui.search;

import com.prideren.im.ui.base.BaseActivity;

public class SearchActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    public void init() {

    }
}
