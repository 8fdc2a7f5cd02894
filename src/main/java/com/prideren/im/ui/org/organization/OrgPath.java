/*
 * One breadcrumb node holding an org id, a display name, a child count formatted as "(n)", and an
 * observable isLast flag that the adapter sets on the trail's final node. Equality depends on
 * orgId alone, which is how OrgPathAdapter finds a clicked node.
 */
package com.prideren.im.ui.org.organization;

import android.databinding.ObservableBoolean;

public class OrgPath {

    public String orgId;

    public final ObservableBoolean isLast = new ObservableBoolean(false);

    public String name;

    public int childSize; //子节点个数

    public OrgPath(String orgId, String name, int childSize) {
        this.name = name;
        this.orgId = orgId;
        this.childSize = childSize;
    }

    public String getChildSize() {
        return "(" + childSize + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OrgPath) {
           return this.orgId.equals(((OrgPath) obj).orgId);
        }
        return false;
    }
}
