package com.prideren.matisse.filter;

import android.content.Context;

import com.prideren.matisse.MimeType;
import com.prideren.matisse.internal.entity.IncapableCause;
import com.prideren.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule on the items that may be chosen: items of the constrained types are checked by filter,
 * which returns why an item is refused, or null to allow it.
 */
public abstract class Filter {

    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.checkType(item.mimeType, item.path)) {
                return true;
            }
        }
        return false;
    }
}
