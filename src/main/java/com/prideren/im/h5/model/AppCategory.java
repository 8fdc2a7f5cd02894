package com.prideren.im.h5.model;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the app catalogue as the server sends it: its id, its name and its modules.
 * Stored as JSON in the catalogue cache file, so field names must match the server's keys.
 */
public class AppCategory implements Serializable {

    public String categoryId;
    public String categoryName;
    public List<AppModule> categoryList;

    public String getCategoryName() {
        return categoryName;
    }

    public List<AppModule> getCategoryList() {
        return categoryList;
    }
}
