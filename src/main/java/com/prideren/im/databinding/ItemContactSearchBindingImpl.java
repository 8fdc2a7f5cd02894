/*
 * Binds one UserInfo row of the contact search list to its views. A row shows either a user's
 * avatar, name and position, or a separate load-more layout, chosen by the item's load-more flag.
 * setItem and invalidateAll set a bit in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock. If bit 0x1 or 0x2 was set, it reads the item once
 * and writes every bound view, so the dirty word is shared between the setter and the binding pass
 * and is touched only inside synchronized(this).
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.prideren.baselibrary.binding.image.ImageBindingAdapter;
import com.prideren.baselibrary.binding.image.ImageType;
import com.prideren.im.R;
import com.prideren.im.common.Constant;

public class ItemContactSearchBindingImpl extends ItemContactSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no bound expression, each with its slot in the bindings array:
        // the check image at 6 and the head image at 7, after the bound views in slots 0 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkImageView, 6);
        sViewsWithIds.put(R.id.head_image, 7);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.LinearLayout loadMoreLayout;

    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation; the constructor's invalidateAll
     * replaces this all-ones start value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemContactSearchBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the size of the bindings array, slots 0 to 7, which covers the highest index 7
        // used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemContactSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange has nothing to
        // handle; the five views must be passed in the order the base constructor expects.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        // Bound views have their tags reset to null once mapBindings has located them; the two
        // views looked up only by id are left untouched.
        this.imgAvatar.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.loadMoreLayout = (android.widget.LinearLayout) bindings[5];
        this.loadMoreLayout.setTag(null);
        this.name.setTag(null);
        this.position.setTag(null);
        // invalidateAll runs last so the first pass fills every view even if setItem is never
        // called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing folds any pending item bit into this full rebind.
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
        // Only variable id 2, the item, is accepted; any other id returns false, and a value that
        // is not a UserInfo fails the cast.
        if (2 == variableId) {
            setItem((com.prideren.im.db.entity.UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.prideren.im.db.entity.UserInfo Item) {
        this.mItem = Item;
        synchronized (this) {
            // The item bit is set under the lock before listeners of property 2 are notified and
            // the rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step, so a setItem arriving during this pass
        // sets a fresh bit and gets its own pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item
        com.prideren.im.db.entity.UserInfo Item = mItem;
        // loaded field variables
        java.lang.String loadedItemName = null;
        java.lang.String loadedItemPosition = null;
        java.lang.String loadedItemAvatar = null;
        int loadedItemAvatarImgResource = 0;
        boolean loadedItemIsLoadMore = false;
        // loaded field values
        int valuesContentLayoutViewVISIBLEInvisibleAndroidGONE = 0;
        int valuesLoadMoreLayoutViewVISIBLEInvisibleAndroidGONE = 0;

        // Mask 0x3 covers both the item bit and the invalidate bit.
        if ((dirtyFlags & 0x3L) != 0) {
            // loading item is not null
            if (Item != null) {
                // read item.name
                loadedItemName = Item.getName();
                // read item.position
                loadedItemPosition = Item.getPositionName();
                // read item.avatar
                loadedItemAvatar = Item.getAvatar();
                // read item.isLoadMore
                loadedItemIsLoadMore = Item.isLoadMore();
            }
            // The placeholder resource is assigned even when the item is null, so loadImage always
            // receives it.
            loadedItemAvatarImgResource = Constant.IMG_AVATAR;
            // values caching
            if ((dirtyFlags & 0x3L) != 0) {
                // if field item.isLoadMore == true
                if (loadedItemIsLoadMore) {
                    // dirty flag for values

                    dirtyFlags |= 0x8L | 0x20L;
                } else {
                    // dirty flag for values
                    dirtyFlags |= 0x4L | 0x10L;
                }
            }

            // Example: isLoadMore true gives content GONE and load-more VISIBLE; false, which
            // includes a null item, gives content VISIBLE and load-more GONE, so exactly one of
            // the two layouts is visible.
            valuesContentLayoutViewVISIBLEInvisibleAndroidGONE = loadedItemIsLoadMore ? android.view.View.GONE : android.view.View.VISIBLE;
            valuesLoadMoreLayoutViewVISIBLEInvisibleAndroidGONE = loadedItemIsLoadMore ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // write values to views
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item the avatar url and both texts are null, so the views receive nulls
            // rather than keeping a recycled row's values.
            ImageBindingAdapter.loadImage(this.imgAvatar, loadedItemAvatar, 0, 0, loadedItemAvatarImgResource, 0, ImageType.ROUND, (RequestListener) null);
            this.contentLayout.setVisibility(valuesContentLayoutViewVISIBLEInvisibleAndroidGONE);
            this.loadMoreLayout.setVisibility(valuesLoadMoreLayoutViewVISIBLEInvisibleAndroidGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, loadedItemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.position, loadedItemPosition);
        }
    }
}
