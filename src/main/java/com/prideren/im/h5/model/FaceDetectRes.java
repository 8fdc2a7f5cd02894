/*
 * Response bean for a face detection call. Public snake_case fields hold the status, request id,
 * confidence and the two selfie image ids, while private fields carry the result flag, message and
 * error codes behind accessors.
 */
package com.prideren.im.h5.model;

import com.google.gson.Gson;

public class FaceDetectRes {

    public String status;
    public SelfieBean selfie;
    public String request_id;
    public double confidence;
    public HistoricalSelfieBean historical_selfie;
    private boolean result;
    private String message;
    private String erorrCode;
    private String msgCode;


    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getErorrCode() {
        return erorrCode;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public static class SelfieBean {
        public String image_id;
    }

    public static class HistoricalSelfieBean {
        public String image_id;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErorrCode(String erorrCode) {
        this.erorrCode = erorrCode;
    }

    @Override
    public String toString() {
        // Gson writes every field, private ones included, and renders the two nested selfie beans
        // as nested JSON objects.
        return new Gson().toJson(this);
    }
}
