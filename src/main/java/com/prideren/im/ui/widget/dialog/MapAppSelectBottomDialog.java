/*
 * Bottom sheet that lists navigation apps and starts navigation to a destination taken from the
 * fragment arguments. onCreateDialog loads the arguments and the app list, inflates the content
 * once and sets up the sheet behaviour, which onStart then expands. Tapping a row launches the
 * Baidu map app, its web direction page when that app is missing, or the AMap app. The sheet is
 * dismissed after whichever launch path ran.
 */
package com.prideren.im.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.util.GPSUtil;
import com.prideren.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MapAppSelectBottomDialog extends BottomSheetDialogFragment {

    public static final String TAG = "MapAppSelectBottomDialog";

    protected Dialog dialog;
    protected View rootView;
    protected BottomSheetBehavior mBehavior;

    private List<String> appNameList;

    private String addressFrom = "";
    private String addressTo = "";

    private Double longitudeFrom;
    private Double latitudeFrom;
    private Double longitudeTo;
    private Double latitudeTo;

    public final static String KEY_FROM_LONGITUDE = "key_from_longitude";
    public final static String KEY_FROM_LATITUDE = "key_from_latitude";
    public final static String KEY_FROM_ADDRESS = "key_from_address";
    public final static String KEY_TO_LONGITUDE = "key_to_longitude";
    public final static String KEY_TO_LATITUDE = "key_to_latitude";
    public final static String KEY_TO_ADDRESS = "key_to_address";

    /**
     * Relies on mBehavior being assigned in onCreateDialog, which the DialogFragment lifecycle
     * runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 完全展开弹框
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        initData();

        // rootView survives dialog recreation. A reused view is first detached from its old
        // container, because Android refuses to add a view that still has a parent.
        if(rootView == null) {
            rootView = View.inflate(getContext(), R.layout.dialog_map_app_select, null);
            initView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        dialog.setContentView(rootView);

        // Must come after setContentView, because the behaviour is looked up on the sheet
        // container that setContentView placed rootView into.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        mBehavior.setHideable(true);
        // The view's height is known only after layout, so the peek height is set in a posted
        // runnable; this lets the collapsed state show the whole content.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                mBehavior.setPeekHeight(rootView.getHeight());
            }
        });
        return dialog;
    }

    private void initData() {
        // Without arguments none of this runs, so the coordinates and appNameList stay null. A
        // missing key falls back to 0.0, or to the default start and destination labels.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            longitudeFrom = bundle.getDouble(KEY_FROM_LONGITUDE, 0.0);
            latitudeFrom = bundle.getDouble(KEY_FROM_LATITUDE, 0.0);
            addressFrom = bundle.getString(KEY_FROM_ADDRESS, "我的位置");
            longitudeTo = bundle.getDouble(KEY_TO_LONGITUDE, 0.0);
            latitudeTo = bundle.getDouble(KEY_TO_LATITUDE, 0.0);
            addressTo = bundle.getString(KEY_TO_ADDRESS, "目的地");


            appNameList = new ArrayList<>();
            // Baidu is always listed because its launch path falls back to the web. AMap is added
            // only when the com.autonavi.minimap package is installed, so the list holds one or
            // two rows.
            appNameList.add("百度地图");
            if (AppUtil.isAvilible(getContext(), "com.autonavi.minimap")) {
                appNameList.add("高德地图");
            }
        }
    }

    private void initView(View rootView) {
        RecyclerView rv = rootView.findViewById(R.id.recyclerView);
        MapAppSelectAdapter mapAppSelectAdapter = new MapAppSelectAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mapAppSelectAdapter);
        mapAppSelectAdapter.setNewData(appNameList);
        // Child-click events fire only for views registered through addOnClickListener in convert,
        // here the name text. Rows are matched by label, so these strings must stay identical to
        // those in initData.
        mapAppSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String appName = appNameList.get(position);
                if (TextUtils.equals(appName, "百度地图")) {
                    startNative_Baidu(getActivity(), latitudeTo, longitudeTo, addressTo);
                } else if (TextUtils.equals(appName, "高德地图")) {
                    startNative_Gaode(getActivity(), latitudeTo, longitudeTo, addressTo);
                }
                // Runs after every tap, including when the launch failed and a toast was shown.
                dismissAllowingStateLoss();
            }
        });
    }

    /*
     * 启动百度地图导航(Native)
     */
    private void startNative_Baidu(Context context, double endLat, double endLon, String storeName) {
        if (AppUtil.isAvilible(getContext(), "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("baidumap://map/navi?location=" + endLat + "," + endLon));
                startActivity(intent); //启动调用
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
                ToastUtil.show("启动百度地图导航失败");
            }
        } else {//未安装
            //打开网页版导航
            StringBuffer intentUrl = new StringBuffer();
            intentUrl.append("http://api.map.baidu.com/direction?");
            // The origin is added only when both start coordinates are positive, so the 0.0
            // defaults leave a URL with just a destination. Example: a start at (39.9, 116.4)
            // named X inserts "origin=latlng:39.9,116.4|name:X&" before the destination.
            if(latitudeFrom > 0 && longitudeFrom > 0) {
                intentUrl.append("origin=latlng:")
                        .append(latitudeFrom)
                        .append(",")
                        .append(longitudeFrom)
                        .append("|name:")
                        .append(addressFrom).append("&");
            }
            intentUrl.append("destination=latlng:")
                    .append(endLat)
                    .append(",")
                    .append(endLon)
                    .append("|name:")
                    .append(storeName)
                    .append("&output=html");
            intentUrl.append("&mode=driving&src=")
                    .append("示例应用");
            // This branch starts the activity through the passed context, while the installed
            // branch uses the fragment's own startActivity. Both branches show the same toast on
            // failure.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(intentUrl.toString()));
                context.startActivity(intent);
            } catch (Exception e){
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
                ToastUtil.show("启动百度地图导航失败");
            }
        }
    }

    /*
     * 启动高德地图导航(Native)
     */
    private void startNative_Gaode(Context context, double endLat, double endLon, String storeName) {
        // The destination is passed through GPSUtil.bd09_To_Gcj02 before use: element 0 becomes
        // lat and element 1 becomes lon. Both Baidu paths use the raw values instead.
        double[] gaode = GPSUtil.bd09_To_Gcj02(endLat, endLon);
        try{
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication="+"示例应用"+"&poiname="+ storeName +"&lat="+ gaode[0] +"&lon="+ gaode[1] +"&dev=1&style=2"));
            // The intent is pinned to the AMap package, so if that app is missing the start throws
            // and the toast is shown instead of a chooser.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        }catch(Exception e){
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            ToastUtil.show("启动高德地图导航失败");
        }
    }

    /**
     * Each row is one app label, and its text view doubles as the click target.
     */
    private final class MapAppSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MapAppSelectAdapter() {
            super(R.layout.item_map_app_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_app_name, item);
            helper.addOnClickListener(R.id.tv_app_name);
        }
    }
}
