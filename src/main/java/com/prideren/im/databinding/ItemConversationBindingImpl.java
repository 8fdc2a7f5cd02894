/*
 * Binds one Conversation row to its avatar, name, time and unread badge. setItem and invalidateAll
 * record dirty bits under a lock and request a rebind. executeBindings takes and clears the bits,
 * then reads the item and derives the display values. TimeUtil formats the time, MsgUtil picks the
 * avatar placeholder from the chat type, and the unread count is forced to 0 for SER
 * conversations. All four views are written together whenever bit 0x1 or 0x2 is pending.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.prideren.im.R;

public class ItemConversationBindingImpl extends ItemConversationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The content text view has an id but no bound expression; it takes the last slot, 5, of
        // the six-slot bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation; the constructor's invalidateAll
     * replaces this all-ones start value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemConversationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemConversationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The emoji text view from slot 5 is passed first, ahead of the bound views from slots 1
        // to 4, in the order the base constructor expects.
        super(bindingComponent, root, 0
                , (com.prideren.im.ui.widget.EmojiEndTextView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.prideren.im.ui.widget.CornerView) bindings[4]
        );
        // The bound views have their tags reset to null after mapBindings has used them to locate
        // each view.
        this.imgAvatar.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        this.time.setTag(null);
        this.unread.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment folds any pending item bit into the full rebind.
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
        // Id 2 is the item; other ids are refused with false, and a value that is not a
        // Conversation fails the cast.
        if (2 == variableId) {
            setItem((com.prideren.im.db.entity.Conversation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.prideren.im.db.entity.Conversation Item) {
        this.mItem = Item;
        synchronized (this) {
            // The bit is set under the lock before the property-2 notification and the rebind
            // request.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing to observe, since the local field count passed to the base constructor is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step lets a setItem that arrives mid-pass
        // schedule its own pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item
        com.prideren.im.db.entity.Conversation Item = mItem;
        // loaded field variables
        java.lang.String loadedItemLinkerName = null;
        java.lang.String loadedItemTime = null;
        int loadedItemUnReadNum = 0;
        com.prideren.im.common.ChatType loadedItemChatType = null;
        java.lang.String loadedItemAvatar = null;
        long loadedItemTime1 = 0L;
        int loadedItemChatTypePlaceHolderImageResource = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // loading item is not null
            if (Item != null) {
                // read item.linkerName
                loadedItemLinkerName = Item.getLinkerName();
                // read item.unReadNum, none shown on the one row of the service numbers
                loadedItemUnReadNum = Item.getChatType() == com.prideren.im.common.ChatType.SER ? 0 : Item.getUnReadNum();
                // read item.chatType
                loadedItemChatType = Item.getChatType();
                // read item.avatar
                loadedItemAvatar = Item.getAvatar();
                // read item.time
                loadedItemTime1 = Item.getTime();
            }
            // This runs even when the item is null, and the time string is then formatted from 0L.
            loadedItemTime = com.prideren.im.util.TimeUtil.getMessageTimeStr(loadedItemTime1);
            // The chat type is null here when the item is null; the result is passed twice to
            // loadImage below.
            loadedItemChatTypePlaceHolderImageResource = com.prideren.im.cache.MsgUtil.getPlaceHolderImageReource(loadedItemChatType);
        }
        // write values to views
        if ((dirtyFlags & 0x3L) != 0) {
            com.prideren.baselibrary.binding.image.ImageBindingAdapter.loadImage(this.imgAvatar, loadedItemAvatar, 0, 0, loadedItemChatTypePlaceHolderImageResource, loadedItemChatTypePlaceHolderImageResource, com.prideren.baselibrary.binding.image.ImageType.ROUND, (RequestListener) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, loadedItemLinkerName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.time, loadedItemTime);
            // The count, 0 for SER rows, is handed to CornerBindingAdapter for the badge view.
            com.prideren.im.ui.widget.CornerBindingAdapter.setImageRes(this.unread, loadedItemUnReadNum);
        }
    }
}
