/*
 * Carries a locale code and its display name for the language picker.
 */
package com.prideren.im.event;

/**
 * 设置中多语言选择
 */
public class SelectLocaleEvent {
    private String localeName;
    private String localeCode;

    /**
     * The arguments take the code first and then the name, so swapping them at a call site would
     * mix up the two.
     */
    public SelectLocaleEvent(String localeCode, String localeName) {
        this.localeCode = localeCode;
        this.localeName = localeName;
    }

    public String getLocaleName() {
        return localeName;
    }

    public String getLocaleCode() {
        return localeCode;
    }
}
