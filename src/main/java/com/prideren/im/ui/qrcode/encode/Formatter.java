/*
 * Contract for formatting one field value of encoded content, given a length.
 */
package com.prideren.im.ui.qrcode.encode;

/**
 * 对编码内容中的字段值进行格式化
 */
interface Formatter {

    CharSequence format(CharSequence value, int length);
}
