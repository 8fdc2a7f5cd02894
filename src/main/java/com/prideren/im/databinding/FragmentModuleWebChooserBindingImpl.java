/*
 * Keeps the module chooser screen in step with a ModuleWebChooserModel. setWebchooser stores the
 * model and raises flag 0x10, and the model's four observables report changes through
 * onFieldChange, which raises flags 0x1 to 0x8. Each raised flag asks for a rebind.
 * executeBindings then takes and clears the flags under the lock and reads only the observables
 * whose masks match. It moves its listeners onto the current observables, then applies visibility,
 * adapters and load state to the two lists and the status view. invalidateAll sets flag 0x20,
 * which every mask contains and which is the only flag that installs the layout managers.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binds fragment_module_web_chooser to webchooser: the category list (webchooser.categoryItemViewBinding,
 * categoryBaseRecyclerViewAdapter, appCategoryReplyCommand) shown while showCategory, the module
 * list (moduleItemViewBinding, moduleBaseRecyclerViewAdapter, appModuleReplyCommand) shown while
 * showModule, and the load status view, hidden once loadComplete, else loading (loadStatus 0),
 * failed (1) or empty (2).
 */
public class FragmentModuleWebChooserBindingImpl extends FragmentModuleWebChooserBinding  {

    /**
     * Both tables are null: this layout includes no other layouts and has no views found by id
     * alone, so every slot mapBindings fills comes from a bound view.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout boundView0;

    /**
     * mapBindings collects four views, matching the casts below: slot 0 is the root FrameLayout, 1
     * is rvCategory, 2 is rvModule and 3 is loadStatusView.
     */
    public FragmentModuleWebChooserBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentModuleWebChooserBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields: showCategory, showModule, loadComplete and loadStatus.
        super(bindingComponent, root, 4
            , (com.prideren.im.ui.widget.LoadStatusView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        // The tags that marked these views for mapBindings are cleared once the views are held in
        // fields.
        this.boundView0.setTag(null);
        this.loadStatusView.setTag(null);
        this.rvCategory.setTag(null);
        this.rvModule.setTag(null);
        // setRootTag lets the library's bind and getBinding lookups find this binding from its
        // root view.
        setRootTag(root);
        // Starting with a full invalidation makes the first pass set the layout managers,
        // adapters, visibilities and load state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not OR-ed. This replaces any pending bits, but 0x20 lies
                // inside every mask in executeBindings, so the next pass rebinds everything.
                mDirtyFlags = 0x20L;
        }
        // requestRebind only schedules executeBindings; nothing is applied to the views here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and executeBindings use, so it sees
        // a consistent value.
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
        // 1 is the id of the webchooser variable.
        if (1 == variableId) {
            setWebchooser((com.prideren.im.ui.h5.ModuleWebChooserModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWebchooser(@Nullable com.prideren.im.ui.h5.ModuleWebChooserModel Webchooser) {
        // The reference is written outside the lock. executeBindings reads mWebchooser once into a
        // local, so a single pass uses one model throughout.
        this.mWebchooser = Webchooser;
        synchronized(this) {
            // 0x10 falls inside the masks 0x31, 0x32, 0x3c and 0x30. A new model therefore rereads
            // all four observables and resets both adapters, but leaves the layout managers alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 (the whole observable changed) marks its flag dirty.
        if (fieldId != 0) {
            return false;
        }
        // Each localFieldId is the slot given to updateRegistration in executeBindings and raises
        // bit 1 << id: for example, slot 2 (loadComplete) raises 0x4. Returning true makes the
        // library request a rebind, while an unknown id returns false and causes none.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            case 2 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            case 3 :
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock means a change that arrives
            // mid-pass raises fresh flags and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.im.ui.h5.ModuleWebChooserModel webchooser = mWebchooser;
        android.databinding.ObservableBoolean webchooserShowCategory = null;
        android.databinding.ObservableBoolean webchooserShowModule = null;
        android.databinding.ObservableBoolean webchooserLoadComplete = null;
        android.databinding.ObservableInt webchooserLoadStatus = null;
        boolean webchooserShowCategoryGet = false;
        boolean webchooserShowModuleGet = false;
        boolean webchooserLoadCompleteGet = false;
        int webchooserLoadStatusGet = 0;

        // With a null model the observables stay null and the values keep their defaults of false
        // and 0.
        if (webchooser != null) {
            webchooserShowCategory = webchooser.showCategory;
            webchooserShowModule = webchooser.showModule;
            webchooserLoadComplete = webchooser.loadComplete;
            webchooserLoadStatus = webchooser.loadStatus;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // updateRegistration moves the slot-0 listener to the current observable, and passing
            // null drops the old one. Without it, changes to a replaced model's observable would
            // still reach this binding.
            updateRegistration(0, webchooserShowCategory);
            if (webchooserShowCategory != null) {
                webchooserShowCategoryGet = webchooserShowCategory.get();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            updateRegistration(1, webchooserShowModule);
            if (webchooserShowModule != null) {
                webchooserShowModuleGet = webchooserShowModule.get();
            }
        }
        // loadComplete and loadStatus are read together because the status view depends on both. A
        // change to either (0x4 or 0x8) rereads both values.
        if ((dirtyFlags & 0x3cL) != 0) {
            updateRegistration(2, webchooserLoadComplete);
            updateRegistration(3, webchooserLoadStatus);
            if (webchooserLoadComplete != null) {
                webchooserLoadCompleteGet = webchooserLoadComplete.get();
            }
            if (webchooserLoadStatus != null) {
                webchooserLoadStatusGet = webchooserLoadStatus.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.rvCategory, com.prideren.baselibrary.binding.LayoutManagers.linear());
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setLayoutManager(this.rvModule, com.prideren.baselibrary.binding.LayoutManagers.linear());
        }
        // Adapters are pushed only on a model change or a full refresh, and only when a model
        // exists. With a null model the lists keep whatever adapter they had.
        if ((dirtyFlags & 0x30L) != 0 && webchooser != null) {
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.rvCategory, webchooser.categoryItemViewBinding, webchooser.categoryBaseRecyclerViewAdapter, (com.prideren.baselibrary.binding.recyclerview.Divider) null, webchooser.appCategoryReplyCommand, (com.prideren.baselibrary.binding.command.ReplyCommand<com.prideren.im.h5.model.AppCategory>) null, false);
            com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter.setAdapter(this.rvModule, webchooser.moduleItemViewBinding, webchooser.moduleBaseRecyclerViewAdapter, (com.prideren.baselibrary.binding.recyclerview.Divider) null, webchooser.appModuleReplyCommand, (com.prideren.baselibrary.binding.command.ReplyCommand<com.prideren.im.h5.model.AppModule>) null, false);
        }
        // The list is GONE whenever showCategory is false, and also when the model is null, since
        // the default is false.
        if ((dirtyFlags & 0x31L) != 0) {
            this.rvCategory.setVisibility(webchooserShowCategoryGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.rvModule.setVisibility(webchooserShowModuleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
            // For example, loadComplete false with loadStatus 1 makes the view VISIBLE and calls
            // loadComplete(false). A null model also leaves the view VISIBLE, and the default
            // status of 0 starts the loading animation. When loadComplete is true, the view is
            // hidden and neither call is made.
            this.loadStatusView.setVisibility(webchooserLoadCompleteGet ? View.GONE : View.VISIBLE);
            if (!webchooserLoadCompleteGet) {
                if (webchooserLoadStatusGet == 0) {
                    this.loadStatusView.startLoading();
                } else {
                    // 1: the fetch failed, 2: nothing to choose from
                    this.loadStatusView.loadComplete(webchooserLoadStatusGet == 2);
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): webchooser.showCategory
        flag 1 (0x2L): webchooser.showModule
        flag 2 (0x4L): webchooser.loadComplete
        flag 3 (0x8L): webchooser.loadStatus
        flag 4 (0x10L): webchooser
        flag 5 (0x20L): null
    flag mapping end*/
}
