/*
 * Binds one OrgPath entry to a row that shows its name and either a forward arrow or a bottom
 * view. Besides setItem and invalidateAll, it watches the entry's ObservableBoolean isLast.
 * updateRegistration links that flag to slot 0, and a change reported there through onFieldChange
 * sets its own dirty bit. executeBindings then takes the bits and updates only what they touch, so
 * toggling isLast resets the two visibilities without rewriting the name.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.ui.org.organization.OrgPath;

public class ItemOrgPathBindingImpl extends ItemOrgPathBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id lookup table, mapBindings fills all four slots from the layout's tagged
        // views.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Dirty bits: 0x1 means isLast changed, 0x2 means the item was replaced, and 0x4 means a full
     * rebind. The initial -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemOrgPathBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemOrgPathBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the registration for item.isLast, which onFieldChange
        // receives by that index.
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (View) bindings[2]
                , (TextView) bindings[1]
        );
        this.arrowImageView.setTag(null);
        this.bottom.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is inside both masks, 0x7 and 0x6, so every view is rebound.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((OrgPath) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable OrgPath Item) {
        this.mItem = Item;
        synchronized (this) {
            // 0x2 is in both masks, so a new item refreshes the name and both visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot falls through to false.
        switch (localFieldId) {
            case 0: {
                return onChangeItemIsLast((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeItemIsLast(ObservableBoolean ItemIsLast, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks isLast dirty. Other ids return false, which reports that no
            // rebind is needed.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock lets an isLast change during this pass schedule
        // another one rather than vanish.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.im.ui.org.organization.OrgPath item = mItem;
        int itemIsLastViewVISIBLEViewGONE = 0;
        boolean itemIsLastGet = false;
        int itemIsLastViewGONEViewVISIBLE = 0;
        ObservableBoolean itemIsLast = null;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // read item.isLast
            if (item != null) {
                itemIsLast = item.isLast;
            }
            // Registering on every pass moves the listener to the current item's isLast, or drops
            // it when the item or its flag is null, so a replaced item's flag stops marking this
            // row dirty.
            updateRegistration(0, itemIsLast);

            // read item.isLast.get
            if (itemIsLast != null) {
                // A null item or null isLast leaves itemIsLastGet false, which shows the arrow and
                // hides the bottom view.
                itemIsLastGet = itemIsLast.get();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (itemIsLastGet) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // read item.isLast.get() ? View.VISIBLE : View.GONE
            itemIsLastViewVISIBLEViewGONE = ((itemIsLastGet) ? (View.VISIBLE) : (View.GONE));
            // read item.isLast.get() ? View.GONE : View.VISIBLE
            itemIsLastViewGONEViewVISIBLE = ((itemIsLastGet) ? (View.GONE) : (View.VISIBLE));

            // The name is read only when the item changed or a full rebind was requested; an
            // isLast change alone (0x1) skips it.
            if ((dirtyFlags & 0x6L) != 0 && item != null) {
                // read item.name
                itemName = item.name;
            }
        }
        // Example: when the bound entry's isLast changes to true, 0x1 is set, and this pass hides
        // the arrow and shows the bottom view. Since 0x1 & 0x6 is 0, the name is left as it was.
        if ((dirtyFlags & 0x7L) != 0) {
            this.arrowImageView.setVisibility(itemIsLastViewGONEViewVISIBLE);
            this.bottom.setVisibility(itemIsLastViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.name, itemName);
        }
    }
}
