/*
 * A panel that inflates the view_apps layout into itself when it is built. When init is called, it
 * fills the layout's GridView with six fixed app entries through an AppsAdapter. Set
 * appClickedListener before calling init, because the adapter receives the field's value at that
 * moment and a later assignment does not reach it.
 */
package com.prideren.im.msglist.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.keyboard.adpater.AppsAdapter;
import com.prideren.im.msglist.keyboard.data.AppBean;

import java.util.ArrayList;

public class SimpleAppsGridView extends RelativeLayout {

    public AppsAdapter.AppClickedListener appClickedListener;
    protected View view;
    public static final int APP_ID_PICTURE=1;
    public static final int APP_ID_CAMERA=2;
    public static final int APP_ID_VIDEO=3;
    public static final int APP_ID_FILE=4;
    public static final int APP_ID_LOCATION=5;
    public static final int APP_ID_VCARD=6;

    public SimpleAppsGridView(Context context) {
        this(context, null);
    }

    public SimpleAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the panel, and init later looks
        // up gv_apps inside it.
        view = li.inflate(R.layout.view_apps, this);
    }

    public void init(){
        GridView gv_apps = (GridView) view.findViewById(R.id.gv_apps);
        ArrayList<AppBean> mAppBeanList = new ArrayList<>();

        // Indices 0 to 5 append in order, so this is the grid order. The numeric first arguments
        // match the APP_ID_ constants, with video (3) placed last.
        mAppBeanList.add(0,new AppBean(1,R.drawable.icon_photo,"图片"));
        mAppBeanList.add(1,new AppBean(2,R.drawable.icon_camera,"拍摄"));
        mAppBeanList.add(2,new AppBean(4,R.drawable.icon_file,"文件"));
        mAppBeanList.add(3,new AppBean(5, R.drawable.icon_loaction,"位置"));
        mAppBeanList.add(4,new AppBean(6, R.drawable.icon_vcard,"名片"));
        mAppBeanList.add(5,new AppBean(3,R.drawable.icon_video,"视频通话"));


        AppsAdapter adapter = new AppsAdapter(getContext(), mAppBeanList,appClickedListener);

        gv_apps.setAdapter(adapter);


    }
}
