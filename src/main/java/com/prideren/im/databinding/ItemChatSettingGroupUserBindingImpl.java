/*
 * Fills a group-user item view. setItem stores the user, marks it dirty and schedules
 * executeBindings, which loads the avatar as a round image and shows the name, or the uid when the
 * name is empty. All pending work lives in mDirtyFlags, guarded by synchronized(this): 0x1 means
 * the item changed and 0x2 means a full refresh. Inside executeBindings, 0x4 and 0x8 record which
 * side of the name check was taken.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.prideren.baselibrary.binding.image.ImageBindingAdapter;
import com.prideren.baselibrary.binding.image.ImageType;
import com.prideren.im.R;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.GroupUser;

public class ItemChatSettingGroupUserBindingImpl extends ItemChatSettingGroupUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // header_layout has no binding expression of its own, so it is found by id and put in slot
        // 3 of the array mapBindings builds. Slots 0 to 2 hold the root FrameLayout, the avatar
        // and the name.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 3);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ItemChatSettingGroupUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemChatSettingGroupUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags on the bound views once mapBindings has located them.
        this.imageAvatar.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills the views even before setItem is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits, because a full refresh
                // covers them; 0x2 falls inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the all-ones starting value of the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2, the same id setItem reports through notifyPropertyChanged, is handled. Other
        // ids return false so the caller knows the variable is not part of this layout, and a
        // value that is not a GroupUser throws ClassCastException.
        if (2 == variableId) {
            setItem((GroupUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable GroupUser Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Schedules executeBindings instead of writing the views right away, so several changes
        // can fold into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 local fields, so no observed field can trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A setItem that arrives during the pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemName = null;
        String itemUid = null;
        GroupUser item = mItem;
        boolean itemNameEmpty = false;
        String itemAvatar = null;
        String displayName = null;
        int avatarPlaceholder = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.avatar
                    itemAvatar = item.getAvatar();
                }


                // read TextUtils.isEmpty(item.name)
                itemNameEmpty = TextUtils.isEmpty(itemName);
            // 0x8 is recorded when the name is empty, and that bit is what makes the uid be read
            // below; 0x4 is recorded otherwise.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemNameEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Constant.IMG_AVATAR
                avatarPlaceholder = (Constant.IMG_AVATAR);
        }

        // The uid is read only when the name is empty; otherwise itemUid stays null and is never
        // shown.
        if ((dirtyFlags & 0x8L) != 0) {

                if (item != null) {
                    // read item.uid
                    itemUid = item.getUid();
                }
        }

        // Example: name "" with uid "u7" shows "u7", and name "Ann" shows "Ann". A null item
        // leaves both null, so the text becomes null and loadImage receives a null avatar.
        if ((dirtyFlags & 0x3L) != 0) {
                // read TextUtils.isEmpty(item.name) ? item.uid : item.name
                displayName = (itemNameEmpty) ? itemUid : itemName;
        }

        // Runs only when 0x1 or 0x2 was pending, so a pass with no item change leaves the views
        // alone. The avatar is requested with Constant.IMG_AVATAR and ImageType.ROUND.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBindingAdapter.loadImage(this.imageAvatar, itemAvatar, 0, 0, 0, avatarPlaceholder, ImageType.ROUND, (RequestListener) null);
            TextViewBindingAdapter.setText(this.name, displayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
