/*
 * Wraps a decoded zxing Result in a ResultHandler; this is how code outside the package gets one,
 * because the ResultHandler constructor is package-private.
 */
package com.prideren.im.ui.qrcode.result;

import com.google.zxing.Result;
import com.prideren.im.ui.qrcode.CaptureActivity;

/**
 * Makes the ResultHandler of a decoded scan.
 */
public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(CaptureActivity activity, Result rawResult) {
        return new ResultHandler(rawResult);
    }
}
