/*
 * Base activity that calls the subclass's initPageId during onCreate and reads the source page id
 * from the MODULE_ROUTE_FROM_EXTRA intent extra.
 */
package com.prideren.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * declare: 通知页面跳转时保留参基类
 */

public abstract class RouterBaseActivity extends AppCompatActivity {


    public static final String MODULE_ROUTE_FROM_EXTRA = "module_route_from_extra";

    public String pageId;//本页面的唯一标识符，用于进行页面跳转步骤跟踪

    public String pageIdRouteFrom;//如果此页面是由另一个页面跳转而来（对应其他页面的pageId），则表明了来源页面的pageId


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initPageId runs after super.onCreate, so subclasses see a created activity.
        super.onCreate(savedInstanceState);
        //初始化PageId，将来进行页面运行时跟踪
        this.initPageId();
    }
    public String getPageIdRouteFrom() {
        // Returns an empty string, never null, when there is no intent or the extra is absent.
        if (this.getIntent() == null) {
            return "";
        }
        String from = getIntent().getStringExtra(MODULE_ROUTE_FROM_EXTRA);
        from = from == null ? "" : from;
        return from;
    }
    protected abstract String getClassName();

    /**
     * 子类继承RouterBaseActivity 需要initPageId
     */
    protected abstract void initPageId();
}
