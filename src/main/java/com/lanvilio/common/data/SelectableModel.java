/*
 * Adds selection, enabled and data-load state to Model and defines identity only by a string
 * selected id. equals and hashCode ignore the other flags, so changing selection never moves a
 * model within a hash set.
 */
package com.lanvilio.common.data;

public class SelectableModel extends Model {
    public static final int DATA_UNLOAD = 0;
    public static final int DATA_LOADING = 1;
    public static final int DATA_LOADED = 2;

    private boolean mSelected;
    private boolean mEnabled = true;
    private String mSelectedId;
    /**
     * Starts at DATA_UNLOAD. The setter accepts any int, not only the three DATA_ codes.
     */
    private int mDataLoadStatus = DATA_UNLOAD;

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public int getDataLoadStatus() {
        return mDataLoadStatus;
    }

    public void setDataLoadStatus(int status) {
        mDataLoadStatus = status;
    }

    public String getSelectedId() {
        return mSelectedId;
    }

    public void setSelectedId(String id) {
        this.mSelectedId = id;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // A model with no selected id is equal only to itself.
        if (getSelectedId() == null || !(o instanceof SelectableModel))
            return false;

        // Only a SelectableModel argument reaches the cast below.
        SelectableModel that = (SelectableModel) o;

        return getSelectedId().equals(that.getSelectedId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Equal ids always give equal hashes, which keeps this consistent
        // with equals.
        return getSelectedId() == null ? 0 : getSelectedId().hashCode();
    }
}
