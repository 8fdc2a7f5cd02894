/*
 * Screen that either picks the device's location for a chat message or shows a received one. init
 * reads the intent: with latitude and longitude present it shows that point and adds a navigate
 * action; otherwise it starts the location client, whose listener feeds onLocated, and adds a send
 * action. onLocated and the intent both fill the latitude, longitude, address and located fields,
 * which showPoint draws as a static map image and address line and sendLocation returns as the
 * activity result. The location client exists only in picking mode and is stopped in onDestroy.
 */
package com.prideren.im.ui.chat.messages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityLocaleBinding;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.dialog.MapAppSelectBottomDialog;

import java.util.Locale;

/**
 * A location in the chat, on the map screen of activity_locale. Started without a point, it asks
 * the location client for the device's position, shows it on the map with its address and sends
 * address, latitude and longitude back; the button at the map's corner locates again. Started
 * with a point (address, latitude, longitude, as a received location message opens it), it shows
 * that point and offers navigation with the map apps on the device.
 */
@Route(path = "/app/selectlocation")
public class LocalActivity extends BaseActivity<ActivityLocaleBinding> {

    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    private ImageView mapImageView;
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Set once a point is known, from the intent or from the first successful fix; it gates
     * sending and the failure text.
     */
    private boolean located = false;
    private LocationClient locationClient;

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            onLocated(location);
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locale;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("位置");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        // The map: the static image of the area around the point, under the centre marker.
        mapImageView = new ImageView(this);
        mapImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 puts the image below every child the layout already has in the container.
        bindingView.mapContainer.addView(mapImageView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getIntent();
        // Both coordinates must be present; the address alone does not switch to viewing mode.
        if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
            longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
            address = intent.getStringExtra(EXTRA_ADDRESS);
            located = true;
            // In viewing mode the point is fixed, so the locate-again button is hidden.
            bindingView.bmapLocalMyself.setVisibility(View.GONE);
            showPoint();
            bindingView.topbar.addAction(new TopBar.TextAction("导航") {
                @Override
                public void performAction(View view) {
                    showMapApps();
                }
            });
        } else {
            bindingView.txtAddress.setText("正在定位...");
            bindingView.topbar.addAction(new TopBar.TextAction("发送") {
                @Override
                public void performAction(View view) {
                    sendLocation();
                }
            });
            locationClient = new LocationClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // The client reports coordinates in this type, and those same numbers are what get
            // shown and sent.
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(locationListener);
            // The client is started before the first request; the button below repeats the request
            // on the same client.
            locationClient.start();
            locationClient.requestLocation();
            bindingView.bmapLocalMyself.setOnClickListener(v -> locationClient.requestLocation());
        }
    }

    private void onLocated(BDLocation location) {
        // A null fix keeps any earlier point on screen; the failure text appears only while
        // nothing has been located yet.
        if (location == null) {
            if (!located) {
                bindingView.txtAddress.setText("无法获取当前位置");
            }
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        address = location.getAddrStr();
        located = true;
        showPoint();
    }

    private void showPoint() {
        bindingView.txtAddress.setText(TextUtils.isEmpty(address) ? coordinates() : address);
        // Longitude comes first: latitude 31.2 and longitude 121.5 give the centre "121.5,31.2",
        // which is used for both the map centre and the marker.
        String center = longitude + "," + latitude;
        String url = getString(R.string.chat_map_image_url) + "?center=" + center
                + "&width=300&height=300&zoom=16&markers=" + center + "&markerStyles=m,,0xff0000";
        // The location icon fills the view while the image loads and stays if loading fails.
        RequestOptions options = RequestOptions.errorOf(R.drawable.icon_loaction).placeholder(R.drawable.icon_loaction).centerCrop();
        Glide.with(this).load(url).apply(options).into(mapImageView);
    }

    private String coordinates() {
        // Locale.US keeps the decimal point a dot whatever the device language: 31.2 and 121.5
        // become "31.200000, 121.500000".
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }

    private void sendLocation() {
        // A tap before the first fix does nothing, so no zero coordinates are sent back.
        if (!located) {
            return;
        }
        Intent data = new Intent();
        // With no address from the fix, the coordinates text takes its place, matching what
        // showPoint displayed.
        data.putExtra(EXTRA_ADDRESS, TextUtils.isEmpty(address) ? coordinates() : address);
        data.putExtra(EXTRA_LATITUDE, latitude);
        data.putExtra(EXTRA_LONGITUDE, longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showMapApps() {
        MapAppSelectBottomDialog dialog = new MapAppSelectBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString(MapAppSelectBottomDialog.KEY_TO_ADDRESS, address);
        bundle.putDouble(MapAppSelectBottomDialog.KEY_TO_LONGITUDE, longitude);
        bundle.putDouble(MapAppSelectBottomDialog.KEY_TO_LATITUDE, latitude);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), MapAppSelectBottomDialog.TAG);
    }

    @Override
    protected void onDestroy() {
        // Only picking mode creates the client, so viewing mode has nothing to stop here.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
