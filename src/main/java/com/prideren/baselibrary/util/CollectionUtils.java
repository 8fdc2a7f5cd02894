/*
 * Emptiness checks for collections, maps and arrays, in which a null argument counts as empty.
 */
package com.prideren.baselibrary.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
