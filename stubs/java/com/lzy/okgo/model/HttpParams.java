// Stand-in for OkGo 2.x (com.lzy.okgo.model.HttpParams): the form parameters and files of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects form values and files per key, in insertion order; a single-value put replaces the
 * key's list, a null string is stored as an empty string, and put(HttpParams) appends the other
 * params' lists to existing ones.
 */
public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) return;
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            values(urlParamsMap, e.getKey()).addAll(e.getValue());
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            values(fileParamsMap, e.getKey()).addAll(e.getValue());
        }
    }

    // a plain put replaces the earlier value of the key
    public void put(String key, String value) {
        List<String> list = new ArrayList<>();
        list.add(value == null ? "" : value);
        urlParamsMap.put(key, list);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        List<File> list = new ArrayList<>();
        list.add(file);
        fileParamsMap.put(key, list);
    }

    private static <V> List<V> values(Map<String, List<V>> map, String key) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }
}
