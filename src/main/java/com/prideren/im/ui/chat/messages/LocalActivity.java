package com.prideren.im.ui.chat.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prideren.im.R;
import com.prideren.im.ui.widget.dialog.MapAppSelectBottomDialog;

import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * A location in the chat. Started without a point, it finds the device's current location, looks
 * up its address and returns address, latitude and longitude to send. Started with a point
 * (address, latitude, longitude, as a received location message opens it), it shows that point
 * and offers navigation with the map apps on the device.
 */
@Route(path = "/app/selectlocation")
public class LocalActivity extends DaggerAppCompatActivity {

    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    private ImageView mapImageView;
    private TextView coordinateTextView;
    private EditText addressEditText;
    private TextView actionTextView;

    private boolean viewMode;
    private double latitude;
    private double longitude;
    private boolean located = false;
    private LocationManager locationManager;
    private Disposable geocodeDisposable;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocated(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_location);
        mapImageView = findViewById(R.id.local_map_image);
        coordinateTextView = findViewById(R.id.local_coordinate);
        addressEditText = findViewById(R.id.local_address);
        actionTextView = findViewById(R.id.local_action);
        TextView titleTextView = findViewById(R.id.local_title);
        findViewById(R.id.local_back).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        viewMode = intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE);
        if (viewMode) {
            titleTextView.setText("位置");
            latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
            longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
            addressEditText.setText(intent.getStringExtra(EXTRA_ADDRESS));
            addressEditText.setEnabled(false);
            located = true;
            showPoint();
            actionTextView.setText("导航");
            actionTextView.setOnClickListener(v -> showMapApps());
        } else {
            titleTextView.setText("发送位置");
            actionTextView.setText("发送");
            actionTextView.setEnabled(false);
            actionTextView.setOnClickListener(v -> sendLocation());
            coordinateTextView.setText("正在定位...");
            startLocate();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocate() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            coordinateTextView.setText("无法获取当前位置");
            return;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                onLocated(best);
            }
            // A fresh fix replaces the last known one when it comes.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            coordinateTextView.setText("没有位置权限，无法获取位置信息");
            return;
        }
        if (best == null && locationManager.getProviders(true).isEmpty()) {
            coordinateTextView.setText("无法获取当前位置");
        }
    }

    private void onLocated(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        located = true;
        actionTextView.setEnabled(true);
        showPoint();
        lookUpAddress();
    }

    private void showPoint() {
        coordinateTextView.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        String center = longitude + "," + latitude;
        String url = getString(R.string.chat_map_image_url) + "?center=" + center
                + "&width=300&height=300&zoom=16&markers=" + center + "&markerStyles=m,,0xff0000";
        RequestOptions options = RequestOptions.errorOf(R.drawable.icon_loaction).placeholder(R.drawable.icon_loaction).centerCrop();
        Glide.with(this).load(url).apply(options).into(mapImageView);
    }

    /**
     * The address of the point from the platform geocoder; the coordinates stand in when there is
     * none. The field stays editable.
     */
    private void lookUpAddress() {
        final double lat = latitude;
        final double lon = longitude;
        if (geocodeDisposable != null && !geocodeDisposable.isDisposed()) {
            geocodeDisposable.dispose();
        }
        geocodeDisposable = Maybe.fromCallable(() -> {
            if (!Geocoder.isPresent()) {
                return "";
            }
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(lat, lon, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                builder.append(address.getAddressLine(i));
            }
            return builder.toString();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    if (TextUtils.isEmpty(addressEditText.getText())) {
                        addressEditText.setText(TextUtils.isEmpty(address)
                                ? String.format(Locale.US, "%.6f, %.6f", lat, lon) : address);
                    }
                }, throwable -> {
                    if (TextUtils.isEmpty(addressEditText.getText())) {
                        addressEditText.setText(String.format(Locale.US, "%.6f, %.6f", lat, lon));
                    }
                });
    }

    private void sendLocation() {
        if (!located) {
            return;
        }
        String address = addressEditText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            address = String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_ADDRESS, address);
        data.putExtra(EXTRA_LATITUDE, latitude);
        data.putExtra(EXTRA_LONGITUDE, longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showMapApps() {
        MapAppSelectBottomDialog dialog = new MapAppSelectBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString(MapAppSelectBottomDialog.KEY_TO_ADDRESS, addressEditText.getText().toString());
        bundle.putDouble(MapAppSelectBottomDialog.KEY_TO_LONGITUDE, longitude);
        bundle.putDouble(MapAppSelectBottomDialog.KEY_TO_LATITUDE, latitude);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), MapAppSelectBottomDialog.TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (geocodeDisposable != null && !geocodeDisposable.isDisposed()) {
            geocodeDisposable.dispose();
        }
    }
}
