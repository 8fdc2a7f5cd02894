/*
 * Fills a contact item from a UserInfo by showing the name, plus either the avatar image or a text
 * view holding StringUtil.getLastName of the name. Only one of the two is visible, depending on
 * whether the avatar string is empty. setItem sets bit 0x1 and schedules a rebind, and
 * invalidateAll sets 0x2. executeBindings snapshots and clears the flags under synchronized(this),
 * then writes the views when either bit was set. Bits 0x4 and 0x10, or 0x8 and 0x20, record which
 * side of the avatar check was taken.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.prideren.baselibrary.binding.image.ImageBindingAdapter;
import com.prideren.baselibrary.binding.image.ImageType;
import com.prideren.im.R;
import com.prideren.im.common.Constant;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.util.StringUtil;

public class ItemContactBindingImpl extends ItemContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // checkImageView has no binding expression and is found by id into slot 4. Slots 0 to 3
        // hold the root LinearLayout, the image avatar and the two text views.
        sViewsWithIds.put(R.id.checkImageView, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the tags on the bound views once they have been mapped.
        this.imgAvatar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.txtAvatar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even if setItem is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, since a full refresh covers them; 0x2 lies
                // inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2, which setItem also reports through notifyPropertyChanged, is accepted. Other
        // ids return false, and a value that is not a UserInfo throws ClassCastException.
        if (2 == variableId) {
            setItem((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable UserInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Defers the view update to executeBindings so several changes can fold into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields given to the superclass, no observed field can cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setItem that lands mid-pass leaves new bits for
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfo item = mItem;
        String itemName = null;
        String itemAvatar = null;
        int imgAvatarVisibility = 0;
        int avatarPlaceholder = 0;
        String lastName = null;
        boolean itemAvatarEmpty = false;
        int txtAvatarVisibility = 0;

        // The name, the getLastName text and the avatar check are all computed whenever 0x1 or 0x2
        // is pending, whichever avatar view ends up visible. A null item leaves name and avatar
        // null, which counts as an empty avatar.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.avatar
                    itemAvatar = item.getAvatar();
                }


                // read StringUtil.getLastName(item.name)
                lastName = StringUtil.getLastName(itemName);
                // read TextUtils.isEmpty(item.avatar)
                itemAvatarEmpty = TextUtils.isEmpty(itemAvatar);
            // Example: an avatar of null or "" gives the image GONE and the text VISIBLE. An
            // avatar of "a.png" gives the reverse, so exactly one of the two views shows.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemAvatarEmpty) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read TextUtils.isEmpty(item.avatar) ? View.GONE : View.VISIBLE
                imgAvatarVisibility = ((itemAvatarEmpty) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(item.avatar) ? View.VISIBLE : View.GONE
                txtAvatarVisibility = ((itemAvatarEmpty) ? (View.VISIBLE) : (View.GONE));
                // read Constant.IMG_AVATAR
                avatarPlaceholder = (Constant.IMG_AVATAR);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // loadImage is still called when the avatar is empty and the image view is hidden; the
            // image view is given Constant.IMG_AVATAR and ImageType.ROUND.
            this.imgAvatar.setVisibility(imgAvatarVisibility);
            ImageBindingAdapter.loadImage(this.imgAvatar, itemAvatar, 0, 0, 0, avatarPlaceholder, ImageType.ROUND, (RequestListener) null);
            TextViewBindingAdapter.setText(this.name, itemName);
            // Holds whatever StringUtil.getLastName returned for the name, shown only while the
            // image avatar is hidden.
            TextViewBindingAdapter.setText(this.txtAvatar, lastName);
            this.txtAvatar.setVisibility(txtAvatarVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
