/*
 * Binds a LinearLayout that holds an ImageView and a RecyclerView to a ConversationModel. The
 * constructor maps three tagged views, creates one click listener with source id 1 and calls
 * invalidateAll, which sets bit 0x2. On that full pass executeBindings gives the ImageView its
 * listener and the RecyclerView a linear layout manager. Whenever bit 0x1 or 0x2 is set, it passes
 * the model's item layout, adapter, divider and item click command to
 * RecyclerViewBindingAdapter.setAdapter. A tap on the ImageView calls createGroup on whatever
 * model is current.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentConversationBindingImpl extends FragmentConversationBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view comes from a binding tag, so mapBindings needs no id table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;

    public FragmentConversationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayout, 1 the ImageView and 2 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentConversationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.more.setTag(null);
        this.prtRecyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind. Bit 0x1, from setModel, refreshes only the adapter
                // inputs.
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
        // 7 is the id of the "model" binding variable
        if (7 == variableId) {
            setModel((com.prideren.im.ui.main.conversation.ConversationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.main.conversation.ConversationModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Locked so the bit cannot be lost while executeBindings reads and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.db.entity.Conversation> itemBindingItemView = null;
        com.prideren.baselibrary.binding.command.ReplyCommand<com.prideren.im.db.entity.Conversation> modelOnItemClick = null;
        com.prideren.im.ui.main.conversation.ConversationAdapter modelAdapter = null;
        com.prideren.baselibrary.binding.recyclerview.Divider modelDivider = null;
        com.prideren.im.ui.main.conversation.ConversationModel model = mModel;

        // Mask 0x3 covers both bits. If the model is null, all four values stay null and are still
        // passed to setAdapter below.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.itemView
                    itemBindingItemView = model.itemView;
                    // read model.onItemClick
                    modelOnItemClick = model.onItemClick;
                    // read model.adapter
                    modelAdapter = model.adapter;
                    // read model.divider
                    modelDivider = model.divider;
                }
        }
        // Worked case: after setModel the flags are 0x1. Since 0x1 & 0x2 is 0, the listener and
        // layout manager are not set again. Since 0x1 & 0x3 is 1, the adapter inputs are.
        if ((dirtyFlags & 0x2L) != 0) {

            this.more.setOnClickListener(mCallback21);
            // A new linear layout manager is made only on a full rebind, so later model changes
            // keep the same one.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.prtRecyclerView, com.prideren.baselibrary.binding.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The last two arguments are fixed: null for the second command and false.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.prtRecyclerView, itemBindingItemView, modelAdapter, modelDivider, modelOnItemClick, (com.prideren.baselibrary.binding.command.ReplyCommand)null, false);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model
        com.prideren.im.ui.main.conversation.ConversationModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // model != null
        modelJavaLangObjectNull = (model) != (null);
        // With no model set, a tap does nothing.
        if (modelJavaLangObjectNull) {




            model.createGroup();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
