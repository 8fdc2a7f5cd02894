/*
 * Binds a SplashViewModel to the splash layout. It loads the model's image URL into the ImageView
 * together with the model's image listener, and it routes clicks on two views to the model's
 * checkAdDetail and skip. A long holds the dirty bits: 0x1 when the observed img field changes,
 * 0x2 when a new model is set and 0x4 for the first full pass. executeBindings reads and clears
 * these bits under a lock and redoes only the work they select. The image field is watched through
 * observable slot 0, which is re-registered on each pass so that it follows whichever model is
 * current.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivitySplashBindingImpl extends ActivitySplashBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: the layout has no included layouts, and no view is found by id alone,
     * so all three views are located through their layout tags.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Keeps the root RelativeLayout, which the superclass has no field for.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The two click listeners are created once in the constructor and reused. They are attached
     * only on a pass where bit 0x4 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public ActivitySplashBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are used: index 0 for the root, 1 for the ImageView and 2 for the
        // DonutProgress.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by updateRegistration(0, …) for model.img.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.github.lzyzsd.circleprogress.DonutProgress) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views, so that the tags are not left
        // on the views afterwards.
        this.ivAd.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSkip.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 come back as sourceId in _internalCallbackOnClick, which is how the two
        // clicks are told apart.
        mCallback9 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.prideren.im.generated.callback.OnClickListener(this, 2);
        // Called last, after every field is set, so that the first rebind finds the views and
        // callbacks ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, but executeBindings tests 0x7 for the image, so one full pass
                // both attaches the listeners and loads the image.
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
        // 7 is the model's variable id; any other id is rejected and reported as false.
        if (7 == variableId) {
            setModel((com.prideren.im.ui.startup.SplashViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.startup.SplashViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read model.img and imgListener from the new model.
            mDirtyFlags |= 0x2L;
        }
        // Tells anyone observing this binding that variable 7 changed, then schedules the rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot this binding registers, so any other id is ignored.
                return onChangeModelImg((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelImg(android.databinding.ObservableField<java.lang.String> ModelImg, int fieldId) {
        // fieldId 0 means the ObservableField's value itself changed. Returning true asks for a
        // rebind, while false for any other id skips it.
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
        // The flags are copied and reset together under the lock, so a change that arrives during
        // this pass sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelImgGet = null;
        com.prideren.im.ui.startup.SplashViewModel model = mModel;
        com.bumptech.glide.request.RequestListener<android.graphics.Bitmap> modelImgListener = null;
        android.databinding.ObservableField<java.lang.String> modelImg = null;

        // Example: after img.set(...), dirtyFlags is 0x1, so this block and the image load run
        // while the listener block is skipped.
        if ((dirtyFlags & 0x7L) != 0) {
                boolean modelJavaLangObjectNull = false;
                modelJavaLangObjectNull = (model) != (null);
                // With a null model, modelImg stays null. updateRegistration then drops any
                // observer on slot 0, and the image is loaded with a null URL.
                if (modelJavaLangObjectNull) {
                    modelImgListener = model.imgListener;
                    modelImg = model.img;
                }

                updateRegistration(0, modelImg);

                if (modelImg != null) {
                    modelImgGet = modelImg.get();
                }
        }
        // True only after invalidateAll, which keeps the listeners from being reattached on every
        // image change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.ivAd.setOnClickListener(mCallback9);
            this.tvSkip.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The URL and the listener come from the model, and the remaining arguments are fixed.
            com.prideren.baselibrary.binding.image.ImageBindingAdapter.loadImage(this.ivAd, modelImgGet, 0, 0, 0, 0, (com.prideren.baselibrary.binding.image.ImageType) null, modelImgListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from mCallback9, which is on the ImageView, and 2 from mCallback10.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.prideren.im.ui.startup.SplashViewModel model = mModel;
                boolean modelJavaLangObjectNull = false;
                modelJavaLangObjectNull = (model) != (null);
                // With no model set, the click does nothing.
                if (modelJavaLangObjectNull) {
                    model.checkAdDetail();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.prideren.im.ui.startup.SplashViewModel model = mModel;
                boolean modelJavaLangObjectNull = false;
                modelJavaLangObjectNull = (model) != (null);
                // Same null guard as case 1, so a skip click before setModel is ignored.
                if (modelJavaLangObjectNull) {
                    model.skip();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.img
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
