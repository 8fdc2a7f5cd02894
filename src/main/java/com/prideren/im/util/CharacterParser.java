package com.prideren.im.util;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Locale;

/**
 * Turns Chinese text into its pinyin spelling (lower case, no separators); other characters stay
 * as they are.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return Pinyin.toPinyin(chs, "").toLowerCase(Locale.ROOT);
    }
}
