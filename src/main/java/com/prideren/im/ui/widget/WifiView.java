/*
 * Runs a step-by-step Wi-Fi onboarding overlay with an animated loading panel. It checks that
 * Wi-Fi is on, then that GPS is on, and on one manufacturer it also checks location app-ops. It
 * then scans for WIFISSID and either probes the internet and intranet or joins the network and
 * logs in through the portal. Each step posts a Message to handler, with the step constant in what
 * and the outcome in arg1, and the handler picks the next step or a result panel. wifiConnectState
 * records the current step for onScanResults and cancelConnectWifi. Each exit path hides the view
 * and calls WifiViewGoneListener.
 */
package com.prideren.im.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.util.BackgroundExecutor;
import com.prideren.im.util.DesCipher;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.base64.Base64;
import com.prideren.im.util.wifimanager.BaseWiFiManager;
import com.prideren.im.util.wifimanager.WiFiManager;
import com.prideren.im.util.wifimanager.WifiUtil;
import com.prideren.im.util.wifimanager.listener.OnWifiScanResultsListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

/**
 * Acts as its own click listener for every panel button and as the scan-result listener of the
 * shared WiFiManager.
 */
public class WifiView extends FrameLayout implements View.OnClickListener, OnWifiScanResultsListener {

    View rootView;
    /**
     * Holds the current step and starts at 0 until startConnect runs. It is also written from
     * background tasks. onScanResults only accepts results while this is 2, and cancelConnectWifi
     * branches on it.
     */
    int wifiConnectState = 0;

    public final static int WIFI_CONNECT_STATUS_CHECK_OPEN = 1;
    /**
     * WIFI_CONNECT_STATUS_CHECK_WIFI_LIST below has the same value 2, so handler cannot tell the
     * two apart as message codes.
     */
    public final static int WIFI_CONNECT_STATUS_CHECKING_WIFI_LIST = 2;
    public final static int WIFI_CONNECT_STATUS_PORTAL_LOGIN = 3;
    public final static int WIFI_CONNECT_STATUS_PING_OUT = 4;
    public final static int WIFI_CONNECT_STATUS_PING_IN = 5;
    public final static int WIFI_CONNECT_STATUS_CHECK_WIFI_LIST = 2;
    public final static int WIFI_CONNECT_STATUS_CHECK_GPS = 6;

    /**
     * Set by cancelConnectWifi during the first two steps so that late scan results are dropped.
     * startConnect resets it.
     */
    boolean hasCancelWifiConnect = false;
    /**
     * Cleared and refilled on each accepted scan. Its size, and not its contents, decides the next
     * step.
     */
    ArrayList<ScanResult> needConnectWifiList = new ArrayList<>();
    /**
     * Compared as-is with ScanResult.SSID, but wrapped in double quotes when compared with
     * WifiInfo.getSSID(), which returns a quoted name for UTF-8 SSIDs.
     */
    public final static String WIFISSID = "Acme-Mobile";
    // 无线认证门户、外网和内网探测地址：默认指向本机，可用系统属性改指别处
    static final String WIFI_PORTAL_HOST = System.getProperty("wifi.portal.host", "http://127.0.0.1:18081");
    /**
     * Used by pingWeb as the first probe and by portalLogin. A 200 reply without the portal
     * redirect markers counts as reachable.
     */
    static final String INTERNET_PROBE_URL = System.getProperty("wifi.internet.probe", "http://127.0.0.1:18081/");
    /**
     * Probed by pingWeb only after the internet probe returned 0, and by portalLogin right after
     * the internet probe.
     */
    static final String INTRANET_PROBE_URL = System.getProperty("wifi.intranet.probe", "http://127.0.0.1:18081/emp");

    //status
    FrameLayout wifiConnectionContainer;
    /**
     * Holds the loading text and the animation. Every show* method hides it before revealing its
     * own result panel.
     */
    LinearLayout connectingContainer;
    TextView wifiLoadingStatusTextView;
    TextView cancelTextView;

    //ok
    LinearLayout wifiConnectOkContainer;
    TextView wifiOkTextView;

    //error
    LinearLayout wifiFailedContainer;
    TextView cancelOpenWifiTextView;
    TextView openWifiTextView;

    //gps
    LinearLayout gpsClosedContainer;
    TextView cancelOpenGpsTextView;
    TextView openGpsTextView;

    //wifi list
    LinearLayout wifiListContainer;
    TextView wifiListStatusTextView;
    TextView wifiListTextView;

    //wifi 连接失败
    LinearLayout wifiErrorContainer;
    TextView wifiErrorStatusTextView;
    TextView wifiErrorTextView;
    TextView telIT;

    /**
     * Four images that animation() slides horizontally while connectingContainer is visible.
     */
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;

    /**
     * Stays null until startConnect calls animation(). Every cancel call is wrapped in try/catch,
     * so an early dismissal only prints the NullPointerException in debug builds.
     */
    AnimatorSet animatorSet;


    /**
     * Pixel width the images travel: display width minus twice ScreenUtil.dip2px(60). For example,
     * a 1080 px display where dip2px returns 180 gives 1080 - 360 = 720.
     */
    int screenWidth;
    WifiViewGoneListener wifiViewGoneListener;

    /**
     * A shared instance bound to the application context. It supplies scans and the current
     * connection info.
     */
    WiFiManager wiFiManager;
    /**
     * Adds, scans and connects the network configuration for WIFISSID during portalLogin.
     */
    WifiUtil wifiUtil;


    /**
     * The context must be an Activity, because the screen width calculation casts it and would
     * throw ClassCastException otherwise. The constructor also registers a network receiver, which
     * unregisterNetworkReceiver must later undo.
     */
    public WifiView(Context context, WifiViewGoneListener wifiViewGoneListener) {
        super(context);

        this.wifiViewGoneListener = wifiViewGoneListener;

        //connection status layout
        rootView = LayoutInflater.from(context).inflate(R.layout.view_connect_wifi, this);
        wifiConnectionContainer = (FrameLayout) rootView.findViewById(R.id.wifiConnectionContainer);
        connectingContainer = (LinearLayout) rootView.findViewById(R.id.connectingContainer);
        wifiLoadingStatusTextView = (TextView) rootView.findViewById(R.id.wifiLoadingStatusTextView);
        cancelTextView = (TextView) rootView.findViewById(R.id.cancelTextView);

        //connection ok
        wifiConnectOkContainer = (LinearLayout) rootView.findViewById(R.id.wifiConnectOkContainer);
        wifiOkTextView = (TextView) rootView.findViewById(R.id.wifiOkTextView);

        //connection error
        wifiFailedContainer = (LinearLayout) rootView.findViewById(R.id.wifiFailedContainer);
        cancelOpenWifiTextView = (TextView) rootView.findViewById(R.id.cancelOpenWifiTextView);
        openWifiTextView = (TextView) rootView.findViewById(R.id.openWifiTextView);

        //gps closed
        gpsClosedContainer = (LinearLayout) rootView.findViewById(R.id.gpsClosedContainer);
        cancelOpenGpsTextView = (TextView) rootView.findViewById(R.id.cancelOpenGpsTextView);
        openGpsTextView = (TextView) rootView.findViewById(R.id.openGpsTextView);

        //wifi list status
        wifiListContainer = (LinearLayout) rootView.findViewById(R.id.wifiListContainer);
        wifiListStatusTextView = (TextView) rootView.findViewById(R.id.wifiListStatusTextView);
        wifiListTextView = (TextView) rootView.findViewById(R.id.wifiListTextView);

        //wifi error
        wifiErrorContainer = (LinearLayout) rootView.findViewById(R.id.wifiErrorContainer);
        wifiErrorStatusTextView = (TextView) rootView.findViewById(R.id.wifiErrorStatusTextView);
        wifiErrorTextView = (TextView) rootView.findViewById(R.id.wifiErrorTextView);
        telIT = (TextView) rootView.findViewById(R.id.telIT);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);

        // The container gets a listener but has no case in onClick, so taps on it are consumed
        // with no action.
        wifiConnectionContainer.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        cancelOpenWifiTextView.setOnClickListener(this);
        openWifiTextView.setOnClickListener(this);
        cancelOpenGpsTextView.setOnClickListener(this);
        openGpsTextView.setOnClickListener(this);
        wifiListTextView.setOnClickListener(this);
        wifiErrorTextView.setOnClickListener(this);
        telIT.setOnClickListener(this);

        wiFiManager = WiFiManager.getInstance(getContext().getApplicationContext());
        wiFiManager.registerNetworkReceiver();
        wifiUtil = new WifiUtil(getContext().getApplicationContext(), WIFISSID);
        // Scan results come back through onScanResults, which ignores them unless the flow is in
        // the list-checking step.
        wiFiManager.setOnWifiScanResultsListener(this);

        screenWidth = SystemUtil.getDisplayWidth((Activity) getContext()) - ScreenUtil.dip2px(getContext(), 60) * 2;

    }

    /**
     * Entry point, called after construction on the thread that owns handler, because it touches
     * views directly. It resets the cancel flag, starts the animation and begins the chain with
     * the Wi-Fi-enabled check.
     */
    public void startConnect() {
        hasCancelWifiConnect = false;
        wifiLoadingStatusTextView.setText("检测WIFI是否打开...");
        animation();
        //检测wifi是否打开
        checkWifiOpen();
    }

    /**
     * 检测wifi是否打开
     */
    private void checkWifiOpen() {
        // The check runs synchronously, but the outcome still goes through handler so that every
        // step hands off the same way. arg1 is 0 when Wi-Fi is enabled and 1 when it is not.
        Message msg = handler.obtainMessage();
        msg.what = WIFI_CONNECT_STATUS_CHECK_OPEN;
        wifiConnectState = msg.what;
        step = msg.what;
        if (wiFiManager.isWifiEnabled()) {
            //wifi已打开
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        handler.sendMessage(msg);
    }

    /**
     * 检测wifi设备列表
     */
    private void checkWifiList() {
        // The state is set before the scan starts, so that onScanResults accepts the results this
        // scan produces. startScan runs on a BackgroundExecutor task tagged ConnectWifi, and
        // results arrive asynchronously.
        wifiLoadingStatusTextView.setText("扫描设备WIFI列表...");
        wifiConnectState = WIFI_CONNECT_STATUS_CHECK_WIFI_LIST;
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ConnectWifi", 0, "") {
            @Override
            public void execute() {
                wiFiManager.startScan();
            }
        });
    }

    /**
     * 检测是否需要pingWeb，或把最佳Wifi加入到系统中去
     */
    private void pingOrLogin() {
        //受信任的WIFI
        String currentWifiSSID = wiFiManager.getConnectionInfo().getSSID();
        // Reached when the scan found exactly one matching network. If the phone is not already on
        // it, portalLogin joins it and authenticates. Otherwise the internet probe decides whether
        // a login is still needed.
        if (!(("\"" + WIFISSID + "\"").equals(currentWifiSSID))) {
            //把wifi加入到手机
            wifiLoadingStatusTextView.setText("服务器认证...");
            wifiConnectState = WIFI_CONNECT_STATUS_PORTAL_LOGIN;
            portalLogin();
        } else {
            wifiLoadingStatusTextView.setText("检测WIFI是否可用...");
            //ping 外网检测是否可用
            pingWeb(INTERNET_PROBE_URL, true);
        }
    }

    /**
     * 展示未打开wifi
     */
    private void showNotOpenWifi() {
        // Shown when Wi-Fi is disabled. Its buttons lead to openWifi or to dismissal.
        connectingContainer.setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        wifiFailedContainer.setVisibility(VISIBLE);
    }

    /**
     * 展示打开定位
     */
    private void showGpsClosed() {
        // Shown when the GPS provider is off. Its buttons lead to openGps or to dismissal.
        connectingContainer.setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        gpsClosedContainer.setVisibility(VISIBLE);
    }

    /**
     * 展示wifi连接失败，问题排除
     */
    private void showWifiConnectError(int state) {
        connectingContainer.setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        wifiErrorContainer.setVisibility(VISIBLE);

        if (state == 1) {
            wifiErrorStatusTextView.setText("亲，您可能连到一个同名的假WIFI，请联系管理员");
        } else {
            wifiErrorStatusTextView.setText("亲，WIFI认证失败，请稍后重试");
        }
    }

    /**
     * 展示没有可以加入的wifi
     */
    private void showNoWifiSSID() {
        connectingContainer.setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        wifiListContainer.setVisibility(VISIBLE);
    }

    /**
     * 展示连接成功
     */
    private void showWifiOk(boolean isConnect) {
        // isConnect is true only after a successful intranet probe. A successful portal login
        // passes false and keeps the layout's default text.
        if (isConnect) {
            wifiOkTextView.setText("Acme无线已连接");
        }
        connectingContainer.setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        wifiConnectOkContainer.setVisibility(VISIBLE);
        // After 1.5 seconds the view hides itself and notifies the listener, so the success panel
        // needs no tap.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (wifiViewGoneListener != null)
                    wifiViewGoneListener.onWifiViewGone();
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        // All dismissing branches hide the view, stop the animation and notify the listener, in
        // that order.
        switch (v.getId()) {
            case R.id.cancelTextView:
                //取消连接wifi
                cancelConnectWifi();
                break;
            case R.id.cancelOpenWifiTextView:
            case R.id.cancelOpenGpsTextView:
            case R.id.wifiErrorTextView:
                //取消展示
                setVisibility(GONE);
                try {
                    animatorSet.cancel();
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) e.printStackTrace();
                }
                if (wifiViewGoneListener != null) {
                    wifiViewGoneListener.onWifiViewGone();
                }
                break;
            case R.id.openWifiTextView:
                //打开wifi界面
                openWifi();
                break;
            case R.id.openGpsTextView:
                //打开定位页面
                openGps();
                break;
            case R.id.wifiListTextView:
                //打开无线列表
                openWifiList();
                break;

            case R.id.telIT:
                //呼叫IT维护人员
                setVisibility(GONE);
                try {
                    animatorSet.cancel();
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) e.printStackTrace();
                }
                if (wifiViewGoneListener != null) {
                    wifiViewGoneListener.onWifiViewGone();
                }

                // The view is dismissed before the dial request, so the overlay is gone when the
                // dialer opens.
                AppUtil.doCallAction("01055501234", getContext());
                break;
        }
    }

    /**
     * 取消连接wifi
     */
    private void cancelConnectWifi() {
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        // In the first two steps there is no portal task to stop, so only the flag is raised for
        // onScanResults. In the probe steps, 4 and 5, neither branch applies and only the view is
        // dismissed.
        if (wifiConnectState == WIFI_CONNECT_STATUS_CHECK_OPEN ||
                wifiConnectState == WIFI_CONNECT_STATUS_CHECKING_WIFI_LIST) {
            //取消连接wifi
            hasCancelWifiConnect = true;
        }
        // cancelAll with true targets every ConnectWifi task. An interrupted sleep inside
        // portalLogin lands in its outer catch, which sends no message.
        if (wifiConnectState == WIFI_CONNECT_STATUS_PORTAL_LOGIN) {
            //取消请求
            BackgroundExecutor.cancelAll("ConnectWifi", true);
        }
        setVisibility(GONE);
        if (wifiViewGoneListener != null) {
            wifiViewGoneListener.onWifiViewGone();
        }
    }

    /**
     * 打开wifi设置界面
     */
    private void openWifi() {
        // No FLAG_ACTIVITY_NEW_TASK is set, which works because the view's context is an Activity.
        getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        if (wifiViewGoneListener != null) {
            wifiViewGoneListener.onWifiViewGone();
        }
    }

    /**
     * 打开定位界面
     */
    private void openGps() {
        getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        if (wifiViewGoneListener != null) {
            wifiViewGoneListener.onWifiViewGone();
        }
    }

    /**
     * 打开可用wifi列表
     */
    private void openWifiList() {
        // Only dismisses the view and notifies the listener. It starts no activity.
        setVisibility(GONE);
        try {
            animatorSet.cancel();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
        if (wifiViewGoneListener != null) {
            wifiViewGoneListener.onWifiViewGone();
        }
    }

    private static final String TAG = "WifiView";

    /**
     * Runs entirely on a background ConnectWifi task and reports back only through handler
     * messages.
     */
    private void portalLogin() {
        //进行portal认证
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ConnectWifi", 0, "") {
            @Override
            public void execute() {

                try {
                    //当前连接的wifi
                    String currentWifiSSID = wiFiManager.getConnectionInfo().getSSID();
                    // The SSID is checked again because the connection may have changed since
                    // pingOrLogin. To switch, the code drops all networks, adds an open
                    // configuration for WIFISSID, connects it when an id was assigned, and waits 3
                    // seconds.
                    if (!(("\"" + WIFISSID + "\"").equals(currentWifiSSID))) {
                        Log.d(TAG, "change wifi ssid");
                        //把wifi加入到系统
                        wifiUtil.disconnectAllWifi();
                        wifiUtil.addNetWork(wifiUtil.createWifiInfo(WIFISSID, "", 1));
                        wifiUtil.startScan();
                        if (wifiUtil.testWifiNetWorkId != -1) {
                            wifiUtil.connectConfiguration(wifiUtil.testWifiNetWorkId);
                        }

                        Thread.sleep(3000);
                    }

                    boolean loginOk = false;
                    int repeatTimes = 0;
                    int pingImcStatus = 0;
                    Log.d(TAG, "start ping imc");
                    // Retries only while the result is 2, meaning no network, with at most 3 tries
                    // and a 500 ms pause after each. With three 10 s timeouts, the worst case is
                    // about 31.5 s.
                    do {
                        pingImcStatus = pingWebUrl(WIFI_PORTAL_HOST + "/imc/");
                        Thread.sleep(500);
                        repeatTimes++;
                    } while (pingImcStatus == 2 && repeatTimes < 3);

                    //pingImcStatus：1正常，请登录 0 外网能通 2 无网络
                    if (pingImcStatus == 1) {
                        // This sends what=2 and arg1=2. The handler treats an arg1 of 2 as
                        // "several networks" and shows showWifiConnectError(1).
                        Message msg = handler.obtainMessage();
                        msg.what = WIFI_CONNECT_STATUS_CHECKING_WIFI_LIST;
                        wifiConnectState = msg.what;
                        msg.arg1 = WIFI_CONNECT_STATUS_CHECK_WIFI_LIST;
                        handler.sendMessage(msg);
                        return;
                    }

                    //ping外网
                    int pingOut = 0;
                    int pingIn = 0;

                    pingOut = pingWebUrl(INTERNET_PROBE_URL);
                    pingIn = pingWebUrl(INTRANET_PROBE_URL);
                    // When both probes return 0, both sites are already reachable and no login is
                    // attempted. The handler receives arg1 0 and shows success through
                    // showWifiOk(false).
                    if (pingIn == 0 && pingOut == 0) {
                        Message msg = handler.obtainMessage();
                        msg.what = WIFI_CONNECT_STATUS_PORTAL_LOGIN;
                        wifiConnectState = msg.what;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        return;
                    }

                    repeatTimes = 0;
                    // Makes up to 5 login attempts, with a 500 ms pause after each. For example,
                    // if the third call returns "1", loginOk becomes true and the loop ends with
                    // repeatTimes at 3.
                    do {
                        try {
                            Log.d(TAG, "login start : " + repeatTimes);

                            String loginStr = connectWifiByHttp();
                            loginOk = TextUtils.equals(loginStr, "1");
                            Log.d(TAG, "login: " + loginStr + " repeatTimes:" + repeatTimes);
                            Thread.sleep(500);
                        } catch (Throwable e) {
                            if (BuildConfig.DEBUG) e.printStackTrace();
                            loginOk = false;
                        }
                        repeatTimes++;
                    } while (!loginOk && repeatTimes < 5);

                    // arg1 0 leads to the success panel and 1 to showWifiConnectError(2).
                    Message msg = handler.obtainMessage();
                    msg.what = WIFI_CONNECT_STATUS_PORTAL_LOGIN;
                    wifiConnectState = msg.what;

                    if (loginOk) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    if (BuildConfig.DEBUG) e.printStackTrace();
                }

            }
        });
    }

    /**
     * Makes a blocking GET to the portal login page with the user info in the query and returns
     * the first CRLF-separated line of the body. For example, a body of "1\r\nok" yields "1". It
     * returns an empty string for a non-200 reply, an empty body or any exception, so the initial
     * "1" never survives on its own.
     */
    private String connectWifiByHttp() {
        String _value = "1";
        HttpURLConnection con = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        try {
            String urlPath = WIFI_PORTAL_HOST + "/portal/entrance/http_index.jsp";

            Log.d(TAG, "start connectWifiByHttp");

            // The stored user id is read on every attempt, so a change between retries is picked
            // up.
            String userName = HawkUtils.getString("user_id");
            String userPwd = userName;

            String userInfo = composeUserinfo(userName, userPwd, System.currentTimeMillis(), "YOUR_KEY");
            urlPath = urlPath + "?userinfo=" + userInfo;

            URL url = new URL(urlPath);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setDoOutput(false);
            con.setRequestProperty("Accept", "text/plain");
            con.setRequestProperty("Accept-Language", "zh-cn,en-us;q=0.5");
            con.setRequestProperty("User-Agent", "android");

            int code = con.getResponseCode();
            Log.d(TAG, "Login Response code:" + code);

            if (code == 200) {
                inputStream = con.getInputStream();
                byte[] buffer = new byte[256];

                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputstream.write(buffer, 0, len);
                }

                // The whole body is buffered before decoding, so a multibyte UTF-8 character split
                // across the 256-byte reads is still decoded correctly.
                _value = outputstream.toString("UTF-8");
                Log.d(TAG, "Login Response:" + _value);
                if (!TextUtils.isEmpty(_value)) {

                    String[] temp = _value.split("\r\n");
                    if (temp.length >= 1) {
                        _value = temp[0];
                    } else {
                        _value = "";
                    }
                } else {
                    _value = "";
                }

            } else {
                return "";
            }

        } catch (Throwable e) {
            Log.d(TAG, "connectWifiByHttp error:" + e.getMessage());
            _value = "";
        } finally {
            // The connection is always disconnected and the stream is closed, whether the call
            // succeeded or failed.
            if (con != null) {
                con.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        }

        return _value;
    }

    /**
     * Makes a blocking GET to the portal logout page, so it must run off the main thread. It
     * returns the body with every CRLF removed, or an empty string on a non-200 reply or error.
     */
    public String offlineWifi() {
        String _value = "1";
        InputStream inputStream = null;
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        try {
            String urlPath = WIFI_PORTAL_HOST + "/portal/entrance/http_logout.jsp";


            urlPath = urlPath + "?language=Chinese";

            URL url = new URL(urlPath);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setDoOutput(false);
            con.setRequestProperty("Accept", "text/plain");
            con.setRequestProperty("Accept-Language", "zh-cn,en-us;q=0.5");
            con.setRequestProperty("User-Agent", "android");

            int code = con.getResponseCode();
            Log.d(TAG, "offline Response code:" + code);

            if (code == 200) {
                inputStream = con.getInputStream();
                byte[] buffer = new byte[256];

                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputstream.write(buffer, 0, len);
                }

                _value = outputstream.toString("UTF-8");

                if (!TextUtils.isEmpty(_value))
                    _value = _value.replace("\r\n", "");

                Log.d(TAG, "offline Response:" + _value);
            } else {
                return "";
            }

        } catch (Throwable e) {
            Log.d(TAG, "offline Response error:" + e.getMessage());
            if (BuildConfig.DEBUG) e.printStackTrace();
            _value = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        }

        return _value;
    }


    /**
     * ping 网络
     *
     * @return 1 连接门户  0 连接成功  2 无网络
     */
    private int pingWebUrl(String url) {
        HttpURLConnection con = null;
        try {
            Log.d(TAG, "start pingWebUrl start: " + url);

            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setDoOutput(false);

            //200连接成功，其他连接portal
            boolean isPortalLogin = false;
            if (con.getResponseCode() != 200) {
                isPortalLogin = true;
            }

            //内容判断，包含location.href=及门户地址，且<html>
            if (!isPortalLogin) {
                InputStream inputStream = null;
                // The stream is wrapped in GZIPInputStream only when Content-Encoding mentions
                // gzip. Otherwise the raw stream is read.
                if (!TextUtils.isEmpty(con.getContentEncoding())) {
                    String encodeing = con.getContentEncoding().toLowerCase();

                    if (!TextUtils.isEmpty(encodeing)) {
                        int gzipStart = encodeing.indexOf("gzip");
                        if (gzipStart >= 0) {
                            inputStream = new GZIPInputStream(con.getInputStream());
                        }
                    }
                }
                if (inputStream == null)
                    inputStream = con.getInputStream();

                // The body is decoded as GBK, and lines are rejoined with newlines before the
                // marker checks.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "gbk"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }

                String content = builder.toString();

                if (!TextUtils.isEmpty(content) &&
                        content.contains("location.href=") &&
                        content.contains(WIFI_PORTAL_HOST + "/portal") &&
                        content.contains("<html>"))
                    isPortalLogin = true;
            }

            Log.d(TAG, "end pingWebUrl " + url);
            return isPortalLogin ? 1 : 0;
        } catch (Throwable e) {
            Log.d(TAG, "end pingWebUrl " + url + " error:" + e.getMessage());
            return 2;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * ping网段，用于检测是ping内网，还是ping外网
     */
    public void pingWeb(final String url, final boolean pingOut) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ConnectWifi", 0, "") {
            @Override
            public void execute() {
                Log.d(TAG, "start pingWeb " + url + " " + pingOut);
                Message msg = handler.obtainMessage();
                if (pingOut) {
                    msg.what = WIFI_CONNECT_STATUS_PING_OUT;
                    wifiConnectState = msg.what;
                } else {
                    msg.what = WIFI_CONNECT_STATUS_PING_IN;
                    wifiConnectState = msg.what;
                }

                try {
                    Response response = OkGo.get(url)
                            .readTimeOut(10000)
                            .connTimeOut(10000)
                            .execute();

                    Log.d(TAG, "ping response code:" + response.code() + " url:" + url);
                    msg.arg1 = response.code() == 200 ? 0 : 1;

                    // The body is read even for non-200 replies, but it only matters when arg1 is
                    // still 0.
                    String content = response.body().string();


                    if (msg.arg1 == 0 &&
                            !TextUtils.isEmpty(content) &&
                            content.contains("location.href=") &&
                            content.contains(WIFI_PORTAL_HOST + "/portal") &&
                            content.contains("<html>"))
                        msg.arg1 = 1;//进行的是登陆校验

                    Log.d(TAG, "end pingWeb " + url + " " + pingOut + " result:" + msg.arg1);
                    handler.sendMessage(msg);
                } catch (Throwable e) {
                    Log.d(TAG, "end pingWeb " + url + " " + pingOut + " error:" + e.getMessage());
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Notified each time the overlay hides itself, whether the flow succeeded, failed or was
     * cancelled.
     */
    public interface WifiViewGoneListener {
        public void onWifiViewGone();
    }

    /**
     * Created by a field initializer with the no-argument constructor, so it uses the Looper of
     * the thread that builds the view. All view updates in the flow happen in this callback.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WIFI_CONNECT_STATUS_CHECK_OPEN:
                    //检测wifi是否打开
                    if (msg.arg1 == 1) {
                        //wifi未打开
                        showNotOpenWifi();
                    } else {
                        //wifi已打开，检测gps
                        checkGPSIsOpen();
                    }
                    break;
                // arg1 0 means exactly one match, 1 means none, and any other value, which is the
                // match count, means several.
                case WIFI_CONNECT_STATUS_CHECKING_WIFI_LIST:
                    //检测wifi列表
                    if (msg.arg1 == 0) {
                        //检测出一个wifi
                        //检测是否需要pingWeb，或把Wifi直接加入到系统中去
                        pingOrLogin();
                    } else if (msg.arg1 == 1) {
                        //没有检测出wifi
                        showNoWifiSSID();
                    } else {
                        //检测出多个wifi
                        showWifiConnectError(1);
                    }
                    break;
                case WIFI_CONNECT_STATUS_PORTAL_LOGIN:
                    if (msg.arg1 != 0) {
                        //认证错误
                        showWifiConnectError(2);
                    } else {
                        //展示认证成功
                        showWifiOk(false);
                    }
                    break;

                // A working internet probe moves on to the intranet probe. Any failure falls back
                // to portal login.
                case WIFI_CONNECT_STATUS_PING_OUT:
                    if (msg.arg1 == 0) {
                        pingWeb(INTRANET_PROBE_URL, false);
                    } else {
                        wifiLoadingStatusTextView.setText("服务器认证...");
                        wifiConnectState = WIFI_CONNECT_STATUS_PORTAL_LOGIN;
                        portalLogin();
                    }
                    break;
                // The intranet probe is the last check before success. On failure, portal login is
                // tried once more.
                case WIFI_CONNECT_STATUS_PING_IN:
                    if (msg.arg1 == 0) {
                        //连接成功
                        showWifiOk(true);
                    } else {
                        wifiLoadingStatusTextView.setText("服务器认证...");
                        wifiConnectState = WIFI_CONNECT_STATUS_PORTAL_LOGIN;
                        portalLogin();
                    }
                    break;

                case WIFI_CONNECT_STATUS_CHECK_GPS:
                    if (msg.arg1 == 1) {
                        //gps未打开
                        showGpsClosed();
                    } else {
                        //小米，检测用户是否拒绝了定位权限

                        String manufacturer = Build.MANUFACTURER;
                        if (manufacturer == null)
                            manufacturer = "";

                        manufacturer = manufacturer.toLowerCase();

                        // On API 23+ for one manufacturer only, location app-ops are checked. A
                        // result of 1, which is MODE_IGNORED, for either fine or coarse location
                        // dismisses the view, hands the notice to MainActivity.instance and skips
                        // the scan.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manufacturer.equals("xiaomi")) {
                            AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
                            int checkFineLocationPermission = appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION,
                                    android.os.Process.myUid(),
                                    getContext().getPackageName());
                            int checkCoarseLocationPermission = appOpsManager.checkOp(AppOpsManager.OPSTR_COARSE_LOCATION,
                                    android.os.Process.myUid(),
                                    getContext().getPackageName());
                            if (checkFineLocationPermission == 1 || checkCoarseLocationPermission == 1) {

                                //关闭gps view
                                setVisibility(GONE);

                                //关闭动画
                                try {
                                    animatorSet.cancel();
                                } catch (Exception e) {
                                    if (BuildConfig.DEBUG) e.printStackTrace();
                                }

                                //通知activity
                                if (wifiViewGoneListener != null)
                                    wifiViewGoneListener.onWifiViewGone();

                                if (MainActivity.instance != null) {
                                    MainActivity.instance.showNoWifiPermission();
                                }
                                return;
                            }
                        }

                        checkWifiList();
                    }
                    break;
            }
        }

    };

    /**
     * Builds "username=<base64>,password=<base64>,timestamp=<ms>", with both values Base64-encoded
     * from their GBK bytes. The string is then encrypted with DesCipher.encryptData and the given
     * key and URL-encoded as UTF-8 for a query parameter. It returns null if any step throws.
     */
    public static String composeUserinfo(String userName, String userPwd, long timestamp, String key) {

        try {
            String data = "username=" + new String(Base64.encodeBase64(userName.getBytes("GBK")), "GBK") + "," +
                    "password=" + new String(Base64.encodeBase64(userPwd.getBytes("GBK")), "GBK") + "," +
                    "timestamp=" + timestamp;

            data = DesCipher.encryptData(data, key);
            data = URLEncoder.encode(data, "UTF-8");

            return data;
        } catch (Throwable e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }

        return null;
    }

    int step;

    @Override
    public void onScanResults(List<ScanResult> results) {
        //wifi scan results

        Log.d(TAG, "onScanResults");
        if (hasCancelWifiConnect || wifiConnectState != WIFI_CONNECT_STATUS_CHECKING_WIFI_LIST)
            return;

        wiFiManager.removeOnWifiScanResultsListener();

        needConnectWifiList.clear();

        // Only exact SSID matches are counted after repeated entries are removed. For example, 0
        // matches send arg1 1, 1 match sends 0, and 3 matches send 3.
        results = BaseWiFiManager.excludeRepetition(results);

        for (int i = 0, len = results.size(); i < len; i++) {
            ScanResult result = results.get(i);
            if (result.SSID.equals(WIFISSID)) {
                needConnectWifiList.add(result);
            }
        }

        Message msg = handler.obtainMessage();
        msg.what = WIFI_CONNECT_STATUS_CHECKING_WIFI_LIST;
        wifiConnectState = msg.what;
        if (needConnectWifiList.size() == 0) {
            msg.arg1 = 1;//没有
        } else if (needConnectWifiList.size() == 1) {
            msg.arg1 = 0;//一个
        } else {
            msg.arg1 = needConnectWifiList.size();//多个
        }
        Log.d(TAG, "onScanResults end");
        handler.sendMessage(msg);
    }

    /**
     * Images 1 and 3 slide left from 0 to -screenWidth while images 2 and 4 slide in from
     * screenWidth to 0. All four play together over 4 seconds, linearly, and restart forever until
     * the set is cancelled.
     */
    private void animation() {
        animatorSet = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView1, "translationX", 0, -screenWidth);
        animator1.setRepeatMode(ValueAnimator.RESTART);
        animator1.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView2, "translationX", screenWidth, 0);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animator2.setRepeatCount(ValueAnimator.INFINITE);


        ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageView3, "translationX", 0, -screenWidth);
        animator3.setRepeatMode(ValueAnimator.RESTART);
        animator3.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(imageView4, "translationX", screenWidth, 0);
        animator4.setRepeatMode(ValueAnimator.RESTART);
        animator4.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.play(animator2).with(animator1).with(animator3).with(animator4);
        animatorSet.setDuration(4000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Must be paired with the registration done in the constructor, typically when the host screen
     * is destroyed.
     */
    public void unregisterNetworkReceiver() {
        wiFiManager.unRegisterNetworkReceiver();
    }

    /**
     * Only the GPS provider is checked, so network-based location being on does not count. arg1 is
     * 0 when it is enabled and 1 when it is not.
     */
    private void checkGPSIsOpen() {
        Message msg = handler.obtainMessage();
        msg.what = WIFI_CONNECT_STATUS_CHECK_GPS;
        wifiConnectState = msg.what;
        step = msg.what;

        LocationManager locationManager
                = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        boolean gpsOpen = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsOpen) {
            //gps已打开
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        handler.sendMessage(msg);
    }

}
