/*
 * Applies a GroupInfo to a row's avatar and name, and redraws only when a dirty bit is set.
 * setItem stores the item and sets bit 0x1, and invalidateAll sets bit 0x2. Each then asks for a
 * rebind. The later executeBindings pass reads and clears the bits under the lock before it
 * touches any view. Both bits lead to the same work, so any change reloads the avatar and resets
 * the name together.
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
import com.prideren.im.db.entity.GroupInfo;

/**
 * Binds one group row: the round group avatar (IMG_GROUP until loaded) and the group name.
 */
public class ItemGroupBindingImpl extends ItemGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts and no views looked up by id, so mapBindings finds all
        // three slots by their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits start set, so a pass counts as pending before the constructor's invalidateAll
     * narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayout, 1 the avatar image, 2 the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        // Clears the binding tag that mapBindings used to find the view, which frees the view's
        // tag for other uses.
        this.imgAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        // Ties this binding to root, so a later bind or getBinding on the same view returns this
        // instance.
        setRootTag(root);
        // Forces the first pass, so the row is drawn even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Id 2 is the same property id that setItem announces. Any other id returns false, and
        // nothing is stored.
        if (2 == variableId) {
            setItem((GroupInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable GroupInfo Item) {
        this.mItem = Item;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll, so after both calls the flags read 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setItem that arrives while the
            // views are being updated sets a fresh bit and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        java.lang.String itemAvatar = null;
        int constantImg = 0;
        GroupInfo item = mItem;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 2. This block runs
        // while item is still null, so itemName and itemAvatar stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            constantImg = Constant.IMG_GROUP;

            if (item != null) {
                // read item.name
                itemName = item.getName();
                // read item.avatar
                itemAvatar = item.getAvatar();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBindingAdapter.loadImage(this.imgAvatar, itemAvatar, 0, 0, constantImg, 0, ImageType.ROUND, (RequestListener) null);
            // Passing a null name clears the text, so a reused row does not keep the previous
            // group's name.
            TextViewBindingAdapter.setText(this.name, itemName);
        }
    }
}
