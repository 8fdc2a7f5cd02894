/*
 * View model for search that passes the Application up to BaseViewModel.
 */
package com.prideren.im.ui.search;

import android.app.Application;

import com.prideren.im.ui.base.BaseViewModel;

public class SearchModel extends BaseViewModel {

    public SearchModel(Application application) {
        super(application);
    }
}
