/*
 * Fills the selected-contact item views from a ContactChooseSelected. It shows or hides the delete
 * icon according to preSelected, and takes the avatar, placeholder and label from either the user
 * info or the group info according to type. setItem and invalidateAll only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock, then
 * adds branch bits so that only the user path or the group path reads its fields. The three view
 * updates run whenever bit 1 or bit 2 was pending.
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
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.ui.org.contact.choose.ContactChooseSelected;

public class ContactSerachSelectedItemBindingImpl extends ContactSerachSelectedItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags;

    static {
        // header_layout has an id but no bound expression, so it lands in slot 4 of the bindings
        // array; slots 0 to 3 hold the root, avatar, name and delete views taken in the
        // constructor.
        sViewsWithIds.put(R.id.header_layout, 4);
    }

    public ContactSerachSelectedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the array that mapBindings fills, matching indices 0 to 4 used in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ContactSerachSelectedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView)bindings[3], (LinearLayout)bindings[4], (ImageView)bindings[1], (TextView)bindings[2]);
        // All bits are set so hasPendingBindings reports true until invalidateAll narrows the
        // flags to 2.
        mDirtyFlags = -1L;
        this.del.setTag(null);
        this.imageAvatar.setTag(null);
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning 2 replaces any pending bit 1; either bit alone passes the 3L mask in
            // executeBindings, so all three views are redone.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the id that setItem also passes to notifyPropertyChanged is accepted; any other id
        // returns false and leaves the binding unchanged.
        if (2 == variableId) {
            this.setItem((ContactChooseSelected)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItem(@Nullable ContactChooseSelected Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 1 marks the item as changed; no view is touched until executeBindings runs.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field is registered and this never asks for a
        // rebind.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a setItem that races with this pass sets a
            // fresh bit and gets its own later rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ContactChooseSelected item = this.mItem;
        int itemType = 0;
        boolean itemPreSelected = false;
        boolean isUserItem = false;
        int delVisibility = 0;
        int avatarPlaceholder = 0;
        int groupPlaceholder = 0;
        int placeholder = 0;
        GroupInfo itemGroupInfo = null;
        UserInfo itemUserInfo = null;
        String itemGroupInfoAvatar = null;
        String itemGroupInfoName = null;
        String itemUserInfoAvatar = null;
        String itemUserInfoName = null;
        String itemUserInfoId = null;
        boolean isUserInfoNameEmpty = false;
        String userDisplayName = null;
        String avatarUrl = null;
        String displayName = null;
        if ((dirtyFlags & 3L) != 0L) {
            // A null item leaves type 0 and preSelected false, so it is shown as a group with the
            // delete icon visible, no label and the group placeholder.
            if (item != null) {
                itemType = item.type;
                itemPreSelected = item.preSelected;
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (itemPreSelected) {
                    // Bits 4 and 8 only record which preSelected branch was taken; no later test
                    // reads them.
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // type 1 is a user, anything else a group
            isUserItem = itemType == 1;
            // 8 is View.GONE and 0 is View.VISIBLE, so pre-selected entries show no delete icon.
            delVisibility = itemPreSelected ? 8 : 0;
            if ((dirtyFlags & 3L) != 0L) {
                if (isUserItem) {
                    // On the user path, 32 reads the name, 128 the placeholder and 512 the avatar
                    // URL; the group path uses 16, 64 and 256 for the same three, so only one
                    // object's fields are ever read.
                    dirtyFlags |= 32L | 128L | 512L;
                } else {
                    dirtyFlags |= 16L | 64L | 256L;
                }
            }
        }

        // 816 is 16|32|256|512, the four bits that need the user or group object.
        if ((816L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 272L) != 0L) {
                if (item != null) {
                    itemGroupInfo = item.groupInfo;
                }

                if ((dirtyFlags & 256L) != 0L && itemGroupInfo != null) {
                    itemGroupInfoAvatar = itemGroupInfo.getAvatar();
                }

                if ((dirtyFlags & 16L) != 0L && itemGroupInfo != null) {
                    itemGroupInfoName = itemGroupInfo.getName();
                }
            }

            if ((dirtyFlags & 544L) != 0L) {
                if (item != null) {
                    itemUserInfo = item.userInfo;
                }

                if ((dirtyFlags & 32L) != 0L) {
                    if (itemUserInfo != null) {
                        itemUserInfoName = itemUserInfo.getName();
                    }

                    // Example: a user whose name is null or "" sets bit 2048, which later reads
                    // the id so the label shows the id instead.
                    isUserInfoNameEmpty = TextUtils.isEmpty(itemUserInfoName);
                    if ((dirtyFlags & 32L) != 0L) {
                        if (isUserInfoNameEmpty) {
                            dirtyFlags |= 2048L;
                        } else {
                            dirtyFlags |= 1024L;
                        }
                    }
                }

                if ((dirtyFlags & 512L) != 0L && itemUserInfo != null) {
                    itemUserInfoAvatar = itemUserInfo.getAvatar();
                }
            }
        }

        if ((dirtyFlags & 128L) != 0L) {
            avatarPlaceholder = Constant.IMG_AVATAR;
        }

        if ((dirtyFlags & 64L) != 0L) {
            groupPlaceholder = Constant.IMG_GROUP;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Only the chosen branch filled its values, so the other side is still 0 or null and
            // is never shown.
            placeholder = isUserItem ? avatarPlaceholder : groupPlaceholder;
            avatarUrl = isUserItem ? itemUserInfoAvatar : itemGroupInfoAvatar;
        }

        // The id is read only when the name is empty, so a named user never calls getId.
        if ((2048L & dirtyFlags) != 0L && itemUserInfo != null) {
            itemUserInfoId = itemUserInfo.getId();
        }

        if ((dirtyFlags & 32L) != 0L) {
            userDisplayName = isUserInfoNameEmpty ? itemUserInfoId : itemUserInfoName;
        }

        if ((dirtyFlags & 3L) != 0L) {
            displayName = isUserItem ? userDisplayName : itemGroupInfoName;
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.del.setVisibility(delVisibility);
            // Only the URL and the placeholder vary; the image is always loaded as ImageType.ROUND
            // with no request listener.
            ImageBindingAdapter.loadImage(this.imageAvatar, avatarUrl, 0, 0, placeholder, 0, ImageType.ROUND, (RequestListener)null);
            TextViewBindingAdapter.setText(this.name, displayName);
        }

    }
}
