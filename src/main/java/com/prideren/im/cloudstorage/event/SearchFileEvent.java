/*
 * Immutable holder bundling a file entity, a search key string and a boolean search flag. All
 * three are fixed at construction and exposed through getters.
 */
package com.prideren.im.cloudstorage.event;

import com.zalsatec.api.remote.FileEntity;

/**
 * 传递Search条件的Event
 */
public class SearchFileEvent {

    private final FileEntity searchEntity;
    private final String searchKey;
    /**
     * Read through isSearch(). None of the three constructor arguments is checked for null.
     */
    private final boolean isSearch;

    public SearchFileEvent(FileEntity searchEntity, String searchKey, boolean isSearch) {
        this.searchEntity = searchEntity;
        this.searchKey = searchKey;
        this.isSearch = isSearch;
    }

    public FileEntity getSearchEntity() {
        return searchEntity;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public boolean isSearch() {
        return isSearch;
    }
}
