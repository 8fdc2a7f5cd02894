/*
 * Connects a ConversationModel to the conversation list in fragment_chat_staff. The constructor
 * maps the view tree into a 19-slot array, passes the slots to the superclass, clears the mapping
 * tags and calls invalidateAll to schedule the first binding. setModel and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, reads the model's adapter, item view, divider and click command, and applies them to
 * prtRecyclerView. The linear layout manager is set only on a full invalidation.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class FragmentChatStaffBindingImpl extends FragmentChatStaffBinding  {

    /**
     * Null because this layout maps no included layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots 2 to 18; slots 0 and 1, the root LinearLayout and
        // prtRecyclerView, are not listed, and the constructor reads them from the array and
        // clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarContainer, 2);
        sViewsWithIds.put(R.id.bgHeadImageView, 3);
        sViewsWithIds.put(R.id.searchContainer, 4);
        sViewsWithIds.put(R.id.toolbarSearchTextView, 5);
        sViewsWithIds.put(R.id.messageFlowOpenAddButton, 6);
        sViewsWithIds.put(R.id.layout_nav, 7);
        sViewsWithIds.put(R.id.organization_layout, 8);
        sViewsWithIds.put(R.id.organization_iv, 9);
        sViewsWithIds.put(R.id.organization_tv, 10);
        sViewsWithIds.put(R.id.group_layout, 11);
        sViewsWithIds.put(R.id.service_layout, 12);
        sViewsWithIds.put(R.id.load_status_view, 13);
        sViewsWithIds.put(R.id.ptr_frame_layout, 14);
        sViewsWithIds.put(R.id.netTipContainer, 15);
        sViewsWithIds.put(R.id.netTipDivider, 16);
        sViewsWithIds.put(R.id.pcOnlineContainer, 17);
        sViewsWithIds.put(R.id.pcOnlineDivider, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the root and fills an array of 19 entries, one for each slot 0 to 18.
     */
    public FragmentChatStaffBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Array positions must match the superclass parameter order; for example slot 3 is
     * bgHeadImageView and slot 1 is prtRecyclerView. The 0 means no observable model fields are
     * watched, so only setModel and invalidateAll cause rebinding.
     */
    private FragmentChatStaffBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (com.prideren.im.ui.widget.LoadStatusView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[18]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that were used to find these views during mapping.
        this.mboundView0.setTag(null);
        this.prtRecyclerView.setTag(null);
        // Links this binding to the root view so later bind calls on that view find it.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets both the layout manager and
        // the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only bit 0x2, the full-invalidation bit; because the model blocks test
                // 0x3, this single bit still makes executeBindings re-read the model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setModel or invalidateAll until the next executeBindings clears the bits.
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
        // Id 7 is the model variable's id, the same one setModel notifies; any other id returns
        // false to show this layout does not use that variable.
        switch (variableId) {
            case 7 :
                setModel((com.prideren.im.ui.main.conversation.ConversationModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.main.conversation.ConversationModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 alone passes the 0x3 tests but not the 0x2 test, so a new model resets the
            // adapter while the layout manager is left as it is.
            mDirtyFlags |= 0x1L;
        }
        // Sends the model's property id before the rebind, so property listeners learn of the
        // change.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits together under the lock; a setModel arriving during
            // binding sets fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field com.prideren.im.ui.main.conversation.ConversationModel.onItemClick
        com.prideren.baselibrary.binding.command.ReplyCommand<com.prideren.im.db.entity.Conversation> modelOnItemClick = null;
        // field com.prideren.im.ui.main.conversation.ConversationModel
        com.prideren.im.ui.main.conversation.ConversationModel model = mModel;
        // field com.prideren.im.ui.main.conversation.ConversationModel.adapter
        com.prideren.im.ui.main.conversation.ConversationAdapter modelAdapter = null;
        // field com.prideren.im.ui.main.conversation.ConversationModel.divider
        com.prideren.baselibrary.binding.recyclerview.Divider modelDivider = null;
        // field com.prideren.im.ui.main.conversation.ConversationModel.itemView
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.db.entity.Conversation> modelItemView = null;

        // 0x3 matches both the model bit and the full-invalidation bit; with a null model all four
        // values stay null and are still passed to setAdapter.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.onItemClick
                    modelOnItemClick = model.onItemClick;
                    // read model.adapter
                    modelAdapter = model.adapter;
                    // read model.divider
                    modelDivider = model.divider;
                    // read model.itemView
                    modelItemView = model.itemView;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full invalidation, which is the constructor's first pass unless
            // invalidateAll is called again.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.prtRecyclerView, com.prideren.baselibrary.binding.LayoutManagers.linear());
        }
        // Example: after setModel alone dirtyFlags is 0x1, so this block runs and the layout
        // manager block above does not.
        if ((dirtyFlags & 0x3L) != 0) {

            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.prtRecyclerView, modelItemView, modelAdapter, modelDivider, modelOnItemClick, null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
