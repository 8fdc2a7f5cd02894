package com.prideren.im.ui.qrcode.result;

import com.google.zxing.Result;

/**
 * A decoded scan as the capture screen hands it on: getType() names the code's format (for example
 * "QR_CODE", "CODE_128"), the value returned with the text as SCAN_RESULT_TYPE.
 */
public class ResultHandler {

    private final Result rawResult;

    ResultHandler(Result rawResult) {
        this.rawResult = rawResult;
    }

    public String getType() {
        return rawResult.getBarcodeFormat().toString();
    }
}
