/*
 * A plain Room row with no logic of its own. The module identifier is the key, so writing a row
 * for a module already stored hits that same key.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * How often and when an app module was last opened, one row per module (table module_his).
 */
@Entity(tableName = "module_his")
public class ModuleHistoryTable {

    /**
     * No default value, so it must be set before the row is inserted.
     */
    @PrimaryKey
    @NonNull
    private String moduleIdentifier;

    private int count;

    /**
     * Holds whatever long the caller sets; a new object starts at 0, as count does.
     */
    private long lastTime;

    @NonNull
    public String getModuleIdentifier() {
        return moduleIdentifier;
    }

    public void setModuleIdentifier(@NonNull String moduleIdentifier) {
        this.moduleIdentifier = moduleIdentifier;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
