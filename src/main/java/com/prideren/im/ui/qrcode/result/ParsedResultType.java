package com.prideren.im.ui.qrcode.result;

/**
 * 条形码或二维码解析结果的类型
 */
public enum ParsedResultType {
    /**
     * Declared first, so this constant has ordinal 0; reordering the constants changes every
     * ordinal().
     */
    MIDEA_ADDRESSBOOK,
    /** 一个通讯录摘录 */
    ADDRESSBOOK,
    /** 来自 {@code mailto:} 的电子邮件地址 */
    EMAIL_ADDRESS,
    /** 产品，基于UPC/EAN的解析 */
    PRODUCT,
    /** 网址，如 {@code http://}、{@code ftp://} 等前缀 */
    URI,
    /** 字面文本结果，不遵循任何支持的前缀 */
    TEXT,
    /** 纬度/经度坐标，{@code geo:} 协议 */
    GEO,
    /** 电话号码，{@code tel:} 协议 */
    TEL,
    /** 号码和短信，{@code sms:}、{@code smsto:} 或 {@code mmsto:} 协议 */
    SMS,
    /** 日历活动信息，{@code BEGIN:VEVENT} */
    CALENDAR,
    /** WIFI访问点凭据，{@code WIFI:} 协议 */
    WIFI,
    /** 使用EAN-13/UPC-A的国际标准书号 */
    ISBN,
    /** 车辆身份识别代码 */
    VIN,

    MIDEA
}
