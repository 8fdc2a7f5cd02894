/*
 * Implements the change-group-name binding with two-way binding between the model's groupName
 * observable string and the name EditText. setModel and changes to the observed groupName set bits
 * in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * object lock, re-reads model.groupName, re-registers it as observed field 0 and pushes its value
 * into the EditText. Text the user types travels back through an InverseBindingListener into
 * groupName, and the watcher feeding that listener is installed on the rebind that follows
 * invalidateAll.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class ActivityChangeGroupNameBindingImpl extends ActivityChangeGroupNameBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array that mapBindings fills. Slots 0 and
        // 1, the root LinearLayout and the EditText, are found through their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 2);
        sViewsWithIds.put(R.id.nameCountTextView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;

    public ActivityChangeGroupNameBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root layout, 1 EditText, 2 top bar, 3 name counter.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityChangeGroupNameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, groupName, which is registered as field 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.prideren.im.ui.TopBar) bindings[2]
            );
        // The tag only served to locate this view and is cleared once the reference is stored.
        this.groupNameEditText.setTag(null);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings, which is the pass that
        // attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own is enough: it passes the 0x7 test, so the text is refreshed, and
                // the 0x4 test, so the watcher is set again.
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
        // 7 is the id for model, the same id passed to notifyPropertyChanged; any other id stores
        // nothing and returns false.
        if (7 == variableId) {
            setModel((com.prideren.im.ui.chat.setting.GroupChangeNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.chat.setting.GroupChangeNameViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 records a new model, so the next pass re-reads groupName from it and moves
            // the field registration.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        // Schedules executeBindings instead of running it now, so several changes in a row are
        // applied in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelGroupName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelGroupName(android.databinding.ObservableField<java.lang.String> ModelGroupName, int fieldId) {
        // fieldId 0 means the whole observable changed, which ObservableField reports on set;
        // other property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change arriving during this pass sets fresh bits and
        // causes another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelGroupNameGet = null;
        com.prideren.im.ui.chat.setting.GroupChangeNameViewModel model = mModel;
        android.databinding.ObservableField<java.lang.String> modelGroupName = null;

        // 0x7 covers all three flags, so a new model, a groupName change or a full invalidation
        // each re-read the text.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.groupName
                    modelGroupName = model.groupName;
                }
                // With a null model or field this registers null, dropping the listener on the
                // previous groupName so it no longer triggers rebinds.
                updateRegistration(0, modelGroupName);


                if (modelGroupName != null) {
                    // read model.groupName.get()
                    modelGroupNameGet = modelGroupName.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, groupName holding "abc" puts "abc" in the EditText, and a null model
            // puts null. The adapter skips the update when the text already matches.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.groupNameEditText, modelGroupNameGet);
        }
        // Only invalidateAll sets 0x4, so the watcher is attached once per full invalidation and
        // not on every model or text change.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.groupNameEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, groupNameEditTextandroidTextAttrChanged);
        }
    }
    /**
     * Reads the EditText's current text and stores it in model.groupName; when the model or its
     * field is null the typed text is dropped. The set fires a change on field 0, which marks 0x1
     * and rebinds the same value back into the view.
     */
    private android.databinding.InverseBindingListener groupNameEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.groupName.get()
            //         is model.groupName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(groupNameEditText);
            // model.groupName != null
            boolean modelGroupNameJavaLangObjectNull = false;
            // model
            com.prideren.im.ui.chat.setting.GroupChangeNameViewModel model = mModel;
            // model.groupName
            android.databinding.ObservableField<java.lang.String> modelGroupName = null;
            // model != null
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelGroupName = model.groupName;

                modelGroupNameJavaLangObjectNull = (modelGroupName) != (null);
                if (modelGroupNameJavaLangObjectNull) {




                    modelGroupName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.groupName
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
