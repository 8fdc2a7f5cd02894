/*
 * Construction maps nine slots with mapBindings, passes eight typed views to the base class and
 * keeps the LinearLayout root. After that, mDirtyFlags, locked on this object, tracks whether a
 * rebind is pending. invalidateAll sets it and executeBindings clears it, while updating no view.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

/**
 * Binds activity_chat_his. The chatHis variable is stored but no binding expression reads it, so
 * this class only locates views.
 */
public class ActivityChatHisBindingImpl extends ActivityChatHisBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 8 are found by id; slot 0 is the root, found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarContainer, 1);
        sViewsWithIds.put(R.id.chatTitle, 2);
        sViewsWithIds.put(R.id.chatSubTitle, 3);
        sViewsWithIds.put(R.id.closeTextView, 4);
        sViewsWithIds.put(R.id.rightMenu1, 5);
        sViewsWithIds.put(R.id.rightMenu2, 6);
        sViewsWithIds.put(R.id.chat_view, 7);
        sViewsWithIds.put(R.id.msg_list, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityChatHisBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the eight ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityChatHisBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's field order, not slot order, so slot 3, the subtitle,
        // comes first and slot 1, the toolbar, comes last. Renumbering sViewsWithIds means editing
        // these indexes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.prideren.im.ui.chat.views.ChatView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (com.prideren.im.msglist.messages.MessageList) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's marker tag after capture.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so the library can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flag mapping's null bit rather than the chatHis bit; requestRebind then
                // schedules executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id of the chatHis variable; any other id is refused.
        if (com.prideren.im.BR.chatHis == variableId) {
            setChatHis((com.prideren.im.ui.chat.messages.MessageChatHisModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatHis(@Nullable com.prideren.im.ui.chat.messages.MessageChatHisModel ChatHis) {
        // No dirty bit is set and no change is notified, so nothing rebinds when the model is
        // replaced.
        this.mChatHis = ChatHis;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class was told of 0 local fields, so no change is ever routed here with a case
        // to match.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The reset under the lock is the whole effect: afterwards hasPendingBindings turns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatHis
        flag 1 (0x2L): null
    flag mapping end*/
}
