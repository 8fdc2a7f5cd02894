/*
 * Binds the chat screen layout to its views, mapping fifteen view slots, and holds a
 * MessageChatModel under the chat variable. No view takes a value from the model: setChat only
 * stores the reference, onFieldChange watches nothing and executeBindings only clears the dirty
 * flags. Screen code reaches the views through the fields that the constructor hands to
 * ActivityChatBinding.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class ActivityChatBindingImpl extends ActivityChatBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. Slots 0 and 1, the root container and
        // the inner FrameLayout, are found by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarContainer, 2);
        sViewsWithIds.put(R.id.chatTitle, 3);
        sViewsWithIds.put(R.id.imNotConnectTextView, 4);
        sViewsWithIds.put(R.id.chatConnectStatusBar, 5);
        sViewsWithIds.put(R.id.closeTextView, 6);
        sViewsWithIds.put(R.id.rightMenu1, 7);
        sViewsWithIds.put(R.id.rightMenu2, 8);
        sViewsWithIds.put(R.id.chat_view, 9);
        sViewsWithIds.put(R.id.msg_list, 10);
        sViewsWithIds.put(R.id.meetingStartedContainer, 11);
        sViewsWithIds.put(R.id.meetingTextView, 12);
        sViewsWithIds.put(R.id.joinMeetingContainer, 13);
        sViewsWithIds.put(R.id.attendeesContainer, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout boundView1;

    public ActivityChatBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: 0 and 1 come from tags, and 2 to 14 come from the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityChatBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, because no binding expression here reads an observable.
        super(bindingComponent, root, 0
            , (com.zhy.view.flowlayout.FlowLayout) bindings[14]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.prideren.im.ui.chat.views.ChatView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (com.prideren.im.msglist.messages.MessageList) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.boundView1 = (android.widget.FrameLayout) bindings[1];
        this.boundView1.setTag(null);
        // Clears the tags on the two views that were located by tag, once both references are
        // held.
        this.rootContainer.setTag(null);
        setRootTag(root);
        // Sets the single 0x2 flag and requests a rebind; that pass does no more than reset the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears the flags, for example right after construction,
            // when invalidateAll has set 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id for chat; any other variable id stores nothing and returns false.
        if (4 == variableId) {
            setChat((com.prideren.im.ui.chat.messages.MessageChatModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChat(@Nullable com.prideren.im.ui.chat.messages.MessageChatModel Chat) {
        // Unlike the group-name binding's model setter, this sets no dirty flag and requests no
        // rebind, because executeBindings reads nothing from chat.
        this.mChat = Chat;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty: with zero local fields no observable is registered, so every call
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is all this pass does, and afterwards
        // hasPendingBindings reports false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chat
        flag 1 (0x2L): null
    flag mapping end*/
}
