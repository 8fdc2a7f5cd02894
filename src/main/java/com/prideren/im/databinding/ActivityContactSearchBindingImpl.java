/*
 * Concrete binding for the contact search layout, with two-way binding of the search text. Three
 * dirty bits drive executeBindings: 0x1 when the observed searchKey field changes, 0x2 when a new
 * search model is set, and 0x4 for a full invalidation, which the constructor triggers. Model data
 * flows from the model's fields into the RecyclerView adapter and the edit text. Edits in the
 * search box flow back through searchEditandroidTextAttrChanged into searchKey, which notifies
 * onFieldChange and sets 0x1 for the next pass.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.ui.org.contact.search.ContactSearchViewModel;

public class ActivityContactSearchBindingImpl extends ActivityContactSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Cancel and the load status view have only ids, so they take slots 3 and 4. Slots 1 and
        // 2, for searchEdit and recyclerview, come from tags, and mapBindings is sized 5.
        sViewsWithIds.put(R.id.cancel, 3);
        sViewsWithIds.put(R.id.load_status_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener searchEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the edit text changes: reads its current text and writes it into
        // searchModel.searchKey, doing nothing if either the model or the field is null.
        @Override
        public void onChange() {
            // Inverse of searchModel.searchKey.get()
                //         is searchModel.searchKey.set((java.lang.String) callbackArg_0)
            // searchModel.searchKey
            android.databinding.ObservableField<java.lang.String> searchModelSearchKey = null;
            // searchModel.searchKey != null
            boolean searchModelSearchKeyJavaLangObjectNull = false;
            // searchModel
            com.prideren.im.ui.org.contact.search.ContactSearchViewModel searchModel = mSearchModel;
            // searchModel != null
            boolean searchModelJavaLangObjectNull = false;
            // callbackArg_0
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(searchEdit);



            searchModelJavaLangObjectNull = (searchModel) != (null);
            if (searchModelJavaLangObjectNull) {




                searchModelSearchKey = searchModel.searchKey;

                searchModelSearchKeyJavaLangObjectNull = (searchModelSearchKey) != (null);
                if (searchModelSearchKeyJavaLangObjectNull) {




                    // Setting the field notifies its observers, including this binding through
                    // registration slot 0, which sets 0x1 and rebinds the text.
                    searchModelSearchKey.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    private long mDirtyFlags = -1L;

    private ActivityContactSearchBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves registration slot 0 for searchKey.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (com.prideren.im.ui.widget.LoadStatusView) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (com.prideren.im.ui.widget.DrawableEditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerview.setTag(null);
        this.searchEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public ActivityContactSearchBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (8 == variableId) {
            setSearchModel((com.prideren.im.ui.org.contact.search.ContactSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchModel(@Nullable ContactSearchViewModel SearchModel) {
        this.mSearchModel = SearchModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread every model field and reset the adapter and the
            // text, while leaving the 0x4 one-time setup alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration made, through updateRegistration(0, ...) in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchModelSearchKey((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchModelSearchKey(android.databinding.ObservableField<java.lang.String> SearchModelSearchKey, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with field id 0, so a changed search key lands here and
            // marks 0x1. Other ids are ignored and return false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.im.ui.org.contact.search.ContactSearchAdapter searchModelSearchAdapter = null;
        android.databinding.ObservableField<java.lang.String> searchModelSearchKey = null;
        com.prideren.im.ui.org.contact.search.ContactSearchViewModel searchModel = mSearchModel;
        java.lang.String searchModelSearchKeyGet = null;
        com.prideren.baselibrary.binding.recyclerview.Divider searchModelDivider = null;
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.db.entity.UserInfo> searchModelUserInfoItemViewBinding = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (searchModel != null) {
                    // read searchModel.searchAdapter
                    searchModelSearchAdapter = searchModel.searchAdapter;
                    // read searchModel.divider
                    searchModelDivider = searchModel.divider;
                    // read searchModel.userInfoItemViewBinding
                    searchModelUserInfoItemViewBinding = searchModel.userInfoItemViewBinding;
                    // read searchModel.searchKey
                    searchModelSearchKey = searchModel.searchKey;
                }
                // Rebinding slot 0 to the current searchKey drops the observer on a replaced
                // field. With a null model it passes null and observes nothing.
                updateRegistration(0, searchModelSearchKey);


                if (searchModelSearchKey != null) {
                    // read searchModel.searchKey.get()
                    searchModelSearchKeyGet = searchModelSearchKey.get();
                }
        }
        // Full invalidation only: the layout manager and the text watcher carrying the inverse
        // listener are installed once and not redone for model or key changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.recyclerview, com.prideren.baselibrary.binding.LayoutManagers.linear());
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchEditandroidTextAttrChanged);
        }
        // Only bits 0x2 and 0x4 reach this, so typing (bit 0x1) doesn't reset the adapter. For
        // example, flags 0x1 give 0x1 & 0x6 = 0 and skip it, while flags 0x2 give 0x2 and rebind
        // it.
        if ((dirtyFlags & 0x6L) != 0) {

            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.recyclerview, searchModelUserInfoItemViewBinding, searchModelSearchAdapter, searchModelDivider, (com.prideren.baselibrary.binding.command.ReplyCommand)null, (com.prideren.baselibrary.binding.command.ReplyCommand)null, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on any bit, so a key change from the inverse listener writes the same text back
            // into searchEdit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.searchEdit, searchModelSearchKeyGet);
        }
    }
}
