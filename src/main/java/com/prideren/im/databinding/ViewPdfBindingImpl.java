/*
 * Locates the views of the view_pdf layout and exposes them through the superclass. These are a
 * progress ring, a close button, the root frame, a progress container, a view container and a text
 * view. No variables or expressions exist, so setVariable rejects every id and executeBindings
 * only clears the dirty flags.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

/**
 * Binds view_pdf; the root FrameLayout is pdfLayout. No variables, so this class only locates
 * views.
 */
public class ViewPdfBindingImpl extends ViewPdfBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its layout tag; slots 1 to 5 are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pdfViewContainer, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.pdfProgressContainer, 3);
        sViewsWithIds.put(R.id.circleProgress, 4);
        sViewsWithIds.put(R.id.closePdf, 5);
    }
    public ViewPdfBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five id-located views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewPdfBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order differs from slot order: circleProgress (4), closePdf (5),
        // pdfLayout (0), pdfProgressContainer (3), pdfViewContainer (1), textView (2). Each cast
        // must match its slot.
        super(bindingComponent, root, 0
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root was found by its binding tag, and clearing that tag frees it. The children
        // found by id keep theirs.
        this.pdfLayout.setTag(null);
        // Associates this binding with root, so bind on the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag stands for the whole layout, and it is set only to force the first
                // pass.
                mDirtyFlags = 0x1L;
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
        // No variable exists, so every id is reported as not set.
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The only effect of a pass is to reset the flags, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
