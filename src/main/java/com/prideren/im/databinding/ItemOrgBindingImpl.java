/*
 * Binds one OrgInfo row to a LinearLayout with two avatar ImageViews, a name TextView and a
 * position TextView, plus a check ImageView that has no binding expression. setItem and
 * invalidateAll record a dirty bit under the object lock and ask for a rebind. executeBindings
 * later takes and clears those bits and pushes the item's values into the views. The item's type
 * picks the look: type 0 shows orgAvatar and hides imgAvatar and position, and any other type does
 * the reverse. No observable is registered, so a change inside an OrgInfo reaches the views only
 * when setItem is called again.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.prideren.baselibrary.binding.image.ImageBindingAdapter;
import com.prideren.baselibrary.binding.image.ImageType;
import com.prideren.im.R;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.OrgInfo;

public class ItemOrgBindingImpl extends ItemOrgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // checkImageView has an id but no expression, so mapBindings finds it by id and puts it in
        // slot 5 of the six-slot bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkImageView, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Dirty bits: 0x1 means the item was replaced and 0x2 means a full rebind. Starting at -1,
     * with every bit set, makes hasPendingBindings report true until the first executeBindings
     * pass.
     */
    private long mDirtyFlags = -1L;

    public ItemOrgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemOrgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are watched. The slot order passed here
        // must match the base constructor's parameters: check, imgAvatar, name, orgAvatar,
        // position.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
        );
        this.imgAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.orgAvatar.setTag(null);
        this.position.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views show the empty-item state before any setItem.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x2 alone already falls inside the 0x3 mask
            // that executeBindings tests.
            mDirtyFlags = 0x2L;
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
        // Only variable id 2 is accepted, and it is cast to OrgInfo, so a value of another type
        // throws ClassCastException; any other id returns false and changes nothing.
        if (2 == variableId) {
            setItem((OrgInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable OrgInfo Item) {
        this.mItem = Item;
        synchronized (this) {
            // 0x1 lies in the 0x3 mask, so the next pass rewrites every view, not just the changed
            // ones.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is nothing to react to, so a field change never
        // marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setItem arriving mid-pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemTypeViewGONEViewVISIBLE = 0;
        int constantImgOrg = 0;
        java.lang.String itemName = null;
        int constantImgAvatar = 0;
        java.lang.String itemAvatar = null;
        int itemTypeViewVISIBLEViewGONE = 0;
        java.lang.String itemPositionName = null;
        int itemType = 0;
        com.prideren.im.db.entity.OrgInfo item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            constantImgOrg = Constant.IMG_ORG;
            constantImgAvatar = Constant.IMG_AVATAR;

            // With a null item the strings stay null and itemType stays 0, so a cleared row shows
            // the org look: orgAvatar visible, imgAvatar and position gone.
            if (item != null) {
                // read item.name
                itemName = item.getName();
                // read item.avatar
                itemAvatar = item.getAvatar();
                // read item.positionName
                itemPositionName = item.getPositionName();
                // read item.type
                itemType = item.getType();
            }

            // read item.type == 0
            boolean itemType0 = (itemType) == (0);
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemType0) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // read item.type == 0 ? View.GONE : View.VISIBLE
            itemTypeViewGONEViewVISIBLE = ((itemType0) ? (View.GONE) : (View.VISIBLE));
            // read item.type == 0 ? View.VISIBLE : View.GONE
            itemTypeViewVISIBLEViewGONE = ((itemType0) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: type 2 gives imgAvatar VISIBLE, orgAvatar GONE and position VISIBLE, and type 0
        // flips all three.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imgAvatar.setVisibility(itemTypeViewGONEViewVISIBLE);
            // Both image views load the same avatar string even when hidden. imgAvatar passes
            // Constant.IMG_AVATAR with ImageType.ROUND, and orgAvatar below passes
            // Constant.IMG_ORG with ImageType.DEF.
            ImageBindingAdapter.loadImage(this.imgAvatar, itemAvatar, 0, 0, constantImgAvatar, 0, ImageType.ROUND, (RequestListener) null);
            TextViewBindingAdapter.setText(this.name, itemName);
            this.orgAvatar.setVisibility(itemTypeViewVISIBLEViewGONE);
            ImageBindingAdapter.loadImage(this.orgAvatar, itemAvatar, 0, 0, constantImgOrg, 0, ImageType.DEF, (RequestListener) null);
            TextViewBindingAdapter.setText(this.position, itemPositionName);
            this.position.setVisibility(itemTypeViewGONEViewVISIBLE);
        }
    }
}
