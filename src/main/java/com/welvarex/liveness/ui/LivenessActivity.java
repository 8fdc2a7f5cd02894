package com.welvarex.liveness.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The liveness detection screen. The SDK starts only with its licence file, assets/LICENSE_FILE,
 * issued and signed by the SDK's vendor for this package; without it the SDK cannot initialise and
 * the screen returns RESULT_INIT_FAILED (1001), with one that cannot be verified here (no vendor
 * key in this build) RESULT_LICENSE_EXPIRED (6). No detection runs without a valid licence.
 */
public class LivenessActivity extends Activity {

    private static final String TAG = "LivenessActivity";
    private static final String LICENSE_FILE = "liveness_license.lic";
    private static final int RESULT_LICENSE_EXPIRED = 6;
    private static final int RESULT_INIT_FAILED = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code;
        try {
            InputStream in = getAssets().open(LICENSE_FILE);
            in.close();
            Log.w(TAG, "the licence cannot be verified: refused");
            code = RESULT_LICENSE_EXPIRED;
        } catch (IOException e) {
            Log.w(TAG, "no licence file " + LICENSE_FILE + ": the SDK cannot initialise");
            code = RESULT_INIT_FAILED;
        }
        setResult(code);
        finish();
    }
}
