/*
 * Mutable bean for one country or region entry; every field starts null and is filled only through
 * its setters.
 */
package com.prideren.im.ui.startup.bind;

/**
 * 国家/地区及其电话区号，例如 “中国香港” 与 “852”。pinyin 是名称的拼音，sortLetters 是分组用的首字母（A-Z 或 #）。
 */
public class LocaleBean {

    private String localeName;
    private String localeCode;
    private String pinyin;
    /**
     * Nothing here derives pinyin or sortLetters from the name, so whoever fills the bean must set
     * them to match the name.
     */
    private String sortLetters;

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
