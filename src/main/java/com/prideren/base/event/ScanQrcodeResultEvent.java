/*
 * Event object carrying a scan's outcome (Success or fail), its QR code type number and the result
 * text.
 */
package com.prideren.base.event;

/**
 * @描述: 扫描发送结果事件
 */

public class ScanQrcodeResultEvent {


    public Status status;
    public int scanType;  //二维码类型
    public String result;


    public ScanQrcodeResultEvent(Status staus, int scanType, String result) {
        this.status = staus;
        this.scanType = scanType;
        this.result = result;
    }

    public enum Status{
        Success,
        fail
    }
}
