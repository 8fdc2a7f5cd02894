/*
 * Binds a SalesToolPdfViewModel to the PDF screen. The model's observable donutProgress string
 * drives the circle progress view, and its observable progressVisiable int sets the progress
 * container's visibility. Pending work is tracked in the mDirtyFlags bit mask, guarded by
 * synchronized blocks: setModel sets 0x4, each observable change sets its own bit, and
 * invalidateAll resets the mask to 0x8. executeBindings takes and clears the mask under the lock.
 * It then re-reads and re-registers only the observables whose bits call for it before writing to
 * the views, so several changes made before a rebind are applied in one pass.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.ui.h5.salestool.SalesToolPdfViewModel;

public class ActivitySalesToolPdfBindingImpl extends ActivitySalesToolPdfBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to fixed slots 3 to 5 of the bindings
     * array. Slots 0 to 2 (pdfLayout, pdfProgressContainer, circleProgress) are the views without
     * an entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 3);
        sViewsWithIds.put(R.id.pdfViewContainer, 4);
        sViewsWithIds.put(R.id.textView, 5);
    }

    public ActivitySalesToolPdfBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills an array of 6 slots, one for each view this
        // binding exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySalesToolPdfBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed as the local field count matches the two registration slots, 0 and 1, that
        // onFieldChange handles. Each array index must match the slot number used in
        // sViewsWithIds.
        super(bindingComponent, root, 2
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.prideren.im.ui.TopBar) bindings[3]
            );
        // Clears the tags on the three expression-bound views once they are mapped, leaving those
        // tags free for other use.
        this.circleProgress.setTag(null);
        this.pdfLayout.setTag(null);
        this.pdfProgressContainer.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to push the model values even though no observable has
        // changed yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the mask rather than OR-ing into it, since bit 0x8 alone makes both view
                // updates run. For example, 0x8 & 0xd = 0x8 and 0x8 & 0xe = 0x8, and both results
                // are non-zero.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the 0x8 left by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the model's (7), telling the caller the variable
        // does not belong to this layout.
        boolean variableSet = true;
        // 7 is the binding id of the "model" variable
        if (7 == variableId) {
            setModel((SalesToolPdfViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SalesToolPdfViewModel Model) {
        // The model is stored before bit 0x4 is set. Because 0x4 lies inside both the 0xd and 0xe
        // masks, replacing the model re-reads both observables.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged(7) reports the change to listeners of the bindable model property,
        // and requestRebind then asks for executeBindings to run.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for
        // donutProgress and 1 for progressVisiable. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDonutProgress((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelProgressVisiable((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelDonutProgress(android.databinding.ObservableField<String> ModelDonutProgress, int fieldId) {
        // A fieldId of 0 means the observable's value itself changed. Only then is bit 0x1 set and
        // true returned to signal that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelProgressVisiable(android.databinding.ObservableInt ModelProgressVisiable, int fieldId) {
        // Works the same way for the visibility observable, but sets bit 0x2.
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
        // Copies and clears the mask in one locked step. A change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDonutProgressGet = null;
        android.databinding.ObservableField<String> Model = null;
        int modelProgressVisiableGet = 0;
        com.prideren.im.ui.h5.salestool.SalesToolPdfViewModel model = mModel;
        android.databinding.ObservableInt modelProgressVisiable = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8, so donutProgress is re-read when it changed, when the model was
            // replaced, or after a full invalidation. For example, a model swap leaves 0x4, and
            // 0x4 & 0xd = 0x4, so the new model's field is read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read Model.donutProgress
                        Model = model.donutProgress;
                    }
                    // This call runs even when Model is null, so the listener on the previous
                    // model's field is dropped. A non-null field gets a listener in slot 0.
                    updateRegistration(0, Model);


                    if (Model != null) {
                        // read Model.donutProgress.get()
                        modelDonutProgressGet = Model.get();
                    }
            }
            // 0xe is 0x2|0x4|0x8 and applies the same rule to progressVisiable. A change to
            // donutProgress alone (0x1) skips this block, since 0x1 & 0xe = 0.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (model != null) {
                        // read Model.progressVisiable
                        modelProgressVisiable = model.progressVisiable;
                    }
                    updateRegistration(1, modelProgressVisiable);


                    if (modelProgressVisiable != null) {
                        // read Model.progressVisiable.get()
                        modelProgressVisiableGet = modelProgressVisiable.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // A null model or a null field passes null to the progress view.
            this.circleProgress.setDonut_progress(modelDonutProgressGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The int is used directly as a View visibility constant. A null model leaves it at 0,
            // which is View.VISIBLE.
            this.pdfProgressContainer.setVisibility(modelProgressVisiableGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model.donutProgress
        flag 1 (0x2L): Model.progressVisiable
        flag 2 (0x4L): Model
        flag 3 (0x8L): null
    flag mapping end*/
}
