/*
 * Keeps in-memory TemporaryRecord objects keyed by their createTime string and hands each one the
 * shared repository on request. add replaces any record already stored under that key, and get
 * returns null when the key is absent.
 */
package com.prideren.im.cloudstorage.upload.db;

import com.prideren.im.repository.cloudstorage.CloudStorageRepository;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * <p>Class Description: 缓存表</p>
 */
public class TemporaryRecordTable {
    private CloudStorageRepository cloudStorageRepository;
    private Map<String, TemporaryRecord> map = new HashMap<>();

    @Inject
    public TemporaryRecordTable(CloudStorageRepository cloudStorageRepository) {
        this.cloudStorageRepository = cloudStorageRepository;
    }

    public void add(String createTime, TemporaryRecord temporaryRecord) {
        map.put(createTime, temporaryRecord);
    }

    public boolean contain(String createTime) {
        // A key mapped to a null value counts as absent.
        return map.get(createTime) != null;
    }

    public TemporaryRecord get(String createTime) {
        if (contain(createTime)) {
            return map.get(createTime);
        }
        return null;
    }

    public void delete(String createTime) {
        map.remove(createTime);
    }

    public void init(String createTime) {
        // Throws NullPointerException when no record is stored under the key, so add has to come
        // first.
        map.get(createTime).init(cloudStorageRepository);
    }
}
