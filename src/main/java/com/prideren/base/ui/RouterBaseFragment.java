/*
 * Base fragment that has the subclass set its page id once its view exists, and takes the source
 * page id through a setter.
 */
package com.prideren.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class RouterBaseFragment extends Fragment {

    public String pageId;  //本页面的唯一标识符，用于进行页面跳转步骤跟踪

    public String pageIdRouteFrom;  //如果此页面是由另一个页面跳转而来（对应其他页面的pageId），则表明了来源页面的pageId


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so initPageId runs again when the view is recreated.
        super.onViewCreated(view, savedInstanceState);
        //设置页面跟踪参数
        initPageId();
    }

    public void setPageIdRouteFrom(String from) {
        pageIdRouteFrom = from;
    }

    /**
     * 子类继承RouterBaseFragment 需要initPageId
     */
    protected abstract void initPageId();

    public abstract String getClassName();
}
