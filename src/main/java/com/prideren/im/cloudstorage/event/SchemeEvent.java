/*
 * Copies the given strings into its own list, so later changes to the caller's list do not show
 * here.
 */
package com.prideren.im.cloudstorage.event;

import java.util.ArrayList;
import java.util.List;

public class SchemeEvent {

    private final List<String> schemeList = new ArrayList<>();

    public SchemeEvent(List<String> schemeList) {
        // A null argument leaves the list empty rather than null.
        if (schemeList != null) {
            this.schemeList.addAll(schemeList);
        }
    }

    public List<String> getSchemeList() {
        return schemeList;
    }
}
