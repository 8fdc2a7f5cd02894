/*
 * Fills one group member row from a GroupUser. setItem stores the user, raises flag 0x1 and
 * schedules a rebind, while invalidateAll raises 0x2 for a full refresh. executeBindings takes and
 * clears both flags under the lock, reads the name and avatar, then loads the avatar and sets the
 * name text. The row has no observable fields, so only setItem or invalidateAll cause it to be
 * redrawn.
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
import com.prideren.im.db.entity.GroupUser;

/**
 * Binds one group member row: the round avatar (IMG_AVATAR until loaded) and the name. The check
 * mark at slot 3 is found by id and driven by GroupMemberAdapter.
 */
public class GroupMemberItemBindingImpl extends GroupMemberItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check mark is mapped by id to slot 3, so mapBindings finds it without a binding tag.
        sViewsWithIds.put(R.id.checkImageView, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits start set; the constructor's call to invalidateAll then replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public GroupMemberItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, 1 the avatar, 2 the name and 3 the check mark.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GroupMemberItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in the order check mark, avatar, name, hence slots
        // 3, 1, 2.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.imgAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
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
        // Id 2 is the item variable. Any other id returns false and changes nothing.
        if (2 == variableId) {
            setItem((GroupUser) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable GroupUser Item) {
        this.mItem = Item;
        synchronized (this) {
            // Raising 0x1 is enough for a new user, because executeBindings checks the mask 0x3,
            // which covers both flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so edits made inside a GroupUser after setItem do not
        // redraw the row until setItem is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        java.lang.String itemAvatar = null;
        int constantImg = 0;
        GroupUser item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            constantImg = Constant.IMG_AVATAR;

            // With a null item, the name and avatar stay null and are still applied, so the row
            // does not keep the previous member's text.
            if (item != null) {
                // read item.name
                itemName = item.getName();
                // read item.avatar
                itemAvatar = item.getAvatar();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The avatar is loaded as ImageType.ROUND, with Constant.IMG_AVATAR passed in the
            // fifth argument position and no listener.
            ImageBindingAdapter.loadImage(this.imgAvatar, itemAvatar, 0, 0, constantImg, 0, ImageType.ROUND, (RequestListener) null);
            TextViewBindingAdapter.setText(this.name, itemName);
        }
    }
}
