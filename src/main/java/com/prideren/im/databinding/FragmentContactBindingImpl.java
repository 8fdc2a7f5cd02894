/*
 * Connects a ContactModel to fragment_contact. Two observable strings feed two TextViews; the
 * model's adapter, item view and click command feed the RecyclerView; and four clickable rows call
 * navigation methods on the model. The constructor takes 8 mapped views, stores them, creates four
 * click listeners with ids 1 to 4 and invalidates everything. setModel and onFieldChange set bits
 * in mDirtyFlags, and executeBindings takes and clears them and refreshes only the parts whose
 * bits are set. Clicks reach _internalCallbackOnClick, which branches on the listener id and calls
 * the current model if there is one.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentContactBindingImpl extends FragmentContactBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout maps no included layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are located by id, so mapBindings fills every slot from the view tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Listeners created once in the constructor; each passes its id back to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentContactBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots: 0 to 6 are the scroll root and its rows and texts, and 7 is
        // the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentContactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observer slots, which executeBindings uses through
        // updateRegistration: slot 0 for myOrg and slot 1 for orgName.
        super(bindingComponent, root, 2
            , (android.support.v7.widget.RecyclerView) bindings[7]
            );
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.prtRecyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.prideren.im.generated.callback.OnClickListener(this, 2);
        // The second argument is the id returned on click; executeBindings attaches id 1 to
        // mboundView1, 2 to mboundView3, 3 to mboundView5 and 4 to mboundView6.
        mCallback1 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.prideren.im.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.prideren.im.generated.callback.OnClickListener(this, 3);
        // Comes after the listeners are created, because the first executeBindings attaches them
        // to the rows.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, yet each test in executeBindings (0xf, 0xd, 0xc, 0xe, 0x8)
                // includes it, so a full invalidation refreshes every binding.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings clears the bits set by setModel, invalidateAll or an observed
        // field change.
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
        // Id 7 selects the model; any other id is rejected with false.
        switch (variableId) {
            case 7 :
                setModel((com.prideren.im.ui.main.contact.ContactModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.main.contact.ContactModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x4 lies within 0xd, 0xe and 0xc, so a new model re-reads both text fields,
            // re-registers their observers and resets the adapter, but does not reattach the click
            // listeners or the layout manager.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot given to updateRegistration: 0 for myOrg, 1 for
        // orgName. Returning true asks the base class to rebind; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMyOrg((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelOrgName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMyOrg(android.databinding.ObservableField<java.lang.String> ModelMyOrg, int fieldId) {
        // fieldId 0 is the id for a change to the whole field, which is what a new value set on it
        // reports. The bit 0x1 then matches only the 0xd test, so only mboundView4 is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOrgName(android.databinding.ObservableField<java.lang.String> ModelOrgName, int fieldId) {
        // Same rule for orgName: bit 0x2 matches only the 0xe test, so only mboundView2 is
        // refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the bits together under the lock, so a change that arrives while
            // binding sets new bits and leads to another pass.
            mDirtyFlags = 0;
        }
        // field com.prideren.im.ui.main.contact.ContactModel.myOrg
        android.databinding.ObservableField<java.lang.String> modelMyOrg = null;
        // field com.prideren.im.ui.main.contact.ContactModel.onItemClick
        com.prideren.baselibrary.binding.command.ReplyCommand<com.prideren.im.db.entity.UserInfo> modelOnItemClick = null;
        // field com.prideren.im.ui.main.contact.ContactModel
        com.prideren.im.ui.main.contact.ContactModel model = mModel;
        // field com.prideren.im.ui.main.contact.ContactModel.itemView
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.db.entity.UserInfo> modelItemView = null;
        // field com.prideren.im.ui.main.contact.ContactModel.orgName
        android.databinding.ObservableField<java.lang.String> modelOrgName = null;
        // field com.prideren.im.ui.main.contact.ContactModel.adapter
        com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter<com.prideren.im.db.entity.UserInfo> modelAdapter = null;
        // field com.prideren.im.ui.main.contact.ContactModel.myOrg.get()
        java.lang.String modelMyOrgGet = null;
        // field com.prideren.im.ui.main.contact.ContactModel.orgName.get()
        java.lang.String modelOrgNameGet = null;

        // Example: dirtyFlags 0x2 passes 0xf, skips the 0xd and 0xc blocks and runs only the 0xe
        // block.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.myOrg
                        modelMyOrg = model.myOrg;
                    }
                    // Points observer slot 0 at the myOrg field being read, so later changes to it
                    // reach onFieldChange with localFieldId 0.
                    updateRegistration(0, modelMyOrg);


                    // A null model or field leaves modelMyOrgGet null, and setText then receives
                    // null.
                    if (modelMyOrg != null) {
                        // read model.myOrg.get()
                        modelMyOrgGet = modelMyOrg.get();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    // A null model leaves the command, item view and adapter null, and setAdapter
                    // still receives them.
                    if (model != null) {
                        // read model.onItemClick
                        modelOnItemClick = model.onItemClick;
                        // read model.itemView
                        modelItemView = model.itemView;
                        // read model.adapter
                        modelAdapter = model.adapter;
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (model != null) {
                        // read model.orgName
                        modelOrgName = model.orgName;
                    }
                    // Points observer slot 1 at the current orgName field in the same way as slot
                    // 0.
                    updateRegistration(1, modelOrgName);


                    if (modelOrgName != null) {
                        // read model.orgName.get()
                        modelOrgNameGet = modelOrgName.get();
                    }
            }
        }
        // Click listeners and the linear layout manager depend on no model value, so only a full
        // invalidation sets them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
            this.mboundView6.setOnClickListener(mCallback4);
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.prtRecyclerView, com.prideren.baselibrary.binding.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelOrgNameGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelMyOrgGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The divider and the second command are always passed as null; with a null model
            // every remaining argument is null as well.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.prtRecyclerView, modelItemView, modelAdapter, (com.prideren.baselibrary.binding.recyclerview.Divider) null, modelOnItemClick, (com.prideren.baselibrary.binding.command.ReplyCommand) null, false);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each listener received in the constructor. Each branch reads mModel
        // once and calls that same instance, and a click while no model is set does nothing.
        switch(sourceId) {
            // Id 2 comes from mboundView3 and calls gotoMyOrg.
            case 2: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.prideren.im.ui.main.contact.ContactModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.gotoMyOrg();
                }
                break;
            }
            // Id 1 comes from mboundView1 and calls gotoOrg.
            case 1: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.prideren.im.ui.main.contact.ContactModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.gotoOrg();
                }
                break;
            }
            // Id 4 comes from mboundView6 and calls search.
            case 4: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.prideren.im.ui.main.contact.ContactModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.search();
                }
                break;
            }
            // Id 3 comes from mboundView5 and calls gotoGroup.
            case 3: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.prideren.im.ui.main.contact.ContactModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.gotoGroup();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.myOrg
        flag 1 (0x2L): model.orgName
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
