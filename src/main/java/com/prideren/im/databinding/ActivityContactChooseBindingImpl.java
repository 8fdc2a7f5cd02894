/*
 * Concrete binding for the contact choose layout. Its dirty flags use two bits: 0x1 means a new
 * model was set, and 0x2 means everything is invalid, which the constructor sets through
 * invalidateAll. executeBindings applies only what those bits need. On 0x2 it does one-time setup
 * of the ok click listener and the layout manager. On either bit it applies the selected-contacts
 * adapter, item view and selection command read from the model. Clicks on ok reach the model
 * through _internalCallbackOnClick.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.ui.org.contact.choose.ContactChooseModel;

public class ActivityContactChooseBindingImpl extends ActivityContactChooseBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with only an id take slots 3 to 5. Slots 1 and 2, the selected list and ok, are
        // found by their tags, and mapBindings is sized 6 to cover slot 5.
        sViewsWithIds.put(R.id.topbar, 3);
        sViewsWithIds.put(R.id.confirm_layout, 4);
        sViewsWithIds.put(R.id.searchContainer, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    public ActivityContactChooseBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityContactChooseBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (com.prideren.im.ui.TopBar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ok.setTag(null);
        this.selected.setTag(null);
        setRootTag(root);
        // listeners
        mCallback22 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the only variable; any other id returns false so the caller knows nothing was
        // set.
        if (7 == variableId) {
            setModel((com.prideren.im.ui.org.contact.choose.ContactChooseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ContactChooseModel Model) {
        // Sets bit 0x1 so the next executeBindings rereads the model's adapter fields without
        // redoing the 0x2 setup. notifyPropertyChanged reports the change under the same id 7 that
        // setVariable accepts.
        this.mModel = Model;
        synchronized(this) {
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
        com.prideren.baselibrary.binding.item.ItemViewBinding<com.prideren.im.ui.org.contact.choose.ContactChooseSelected> modelContactSelectedItemView = null;
        com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter<com.prideren.im.ui.org.contact.choose.ContactChooseSelected> modelContactSelectedAdapter = null;
        com.prideren.im.ui.org.contact.choose.ContactChooseModel model = mModel;
        com.prideren.baselibrary.binding.command.ReplyCommand<com.prideren.im.ui.org.contact.choose.ContactChooseSelected> modelOnContactSelected = null;

        // Example: after setModel the flags are 0x1, so 0x1 & 0x3 is nonzero and the model is
        // reread, while 0x1 & 0x2 is zero and the listener and layout manager are left alone. With
        // a null model all three locals stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.contactSelectedItemView
                    modelContactSelectedItemView = model.contactSelectedItemView;
                    // read model.contactSelectedAdapter
                    modelContactSelectedAdapter = model.contactSelectedAdapter;
                    // read model.onContactSelected
                    modelOnContactSelected = model.onContactSelected;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.ok.setOnClickListener(mCallback22);
            // linear(0) is passed to LayoutManagers as is. This runs only on a full invalidation,
            // so a new model keeps the existing layout manager.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.selected, com.prideren.baselibrary.binding.LayoutManagers.linear(0));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on either bit, so a null model passes nulls for item view, adapter and
            // selection command. The divider and the second command are always null and the final
            // flag is false.
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.selected, modelContactSelectedItemView, modelContactSelectedAdapter, (com.prideren.baselibrary.binding.recyclerview.Divider)null, modelOnContactSelected, (com.prideren.baselibrary.binding.command.ReplyCommand)null, false);
        }
    }
    /**
     * Ignores sourceId, since mCallback22 is the only callback here, and calls onSelectedContact
     * on the model read at click time; with no model set, the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.prideren.im.ui.org.contact.choose.ContactChooseModel model = mModel;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {



            model.onSelectedContact();
        }
    }
}
