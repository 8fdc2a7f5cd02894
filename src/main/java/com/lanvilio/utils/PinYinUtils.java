package com.lanvilio.utils;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Pinyin of Chinese text, used as a sort key.
 */
public class PinYinUtils {

    /**
     * The pinyin of every Chinese character, run together; other characters are kept as they
     * are. null gives "".
     */
    public static String getPingYin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Pinyin.toPinyin(text, "");
    }
}
