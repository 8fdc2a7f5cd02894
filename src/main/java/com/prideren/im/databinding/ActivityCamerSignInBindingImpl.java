/*
 * Pushes CameraSignInModel values into the camera sign-in views and routes clicks back to the
 * model. The long bit set mDirtyFlags records what changed. setModel, onFieldChange and
 * invalidateAll set its bits under the object lock, and executeBindings takes and clears them in
 * one synchronized step. That pass then re-reads only the observables whose bits are set and
 * re-registers them by local field id, so that later changes arrive through onFieldChange. Three
 * OnClickListener instances carry source ids 1 to 3 into _internalCallbackOnClick, which
 * dispatches each click to the current model.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.generated.callback.OnClickListener;

public class ActivityCamerSignInBindingImpl extends ActivityCamerSignInBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views without expressions to slots 8 to 12 of the bindings array. Slots 0 to
        // 7 hold the root and the seven views that get text, an image or a listener.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_content, 8);
        sViewsWithIds.put(R.id.cl_location_mark, 9);
        sViewsWithIds.put(R.id.record_layout, 10);
        sViewsWithIds.put(R.id.iv_back, 11);
        sViewsWithIds.put(R.id.record_SendView, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityCamerSignInBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array that mapBindings fills, covering slots 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCamerSignInBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: signTime, signDate, signWeek, signLocationAndName and flashIcon.
        super(bindingComponent, root, 5
            , (android.support.constraint.ConstraintLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (com.prideren.im.msglist.media.video.SendView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Each captured view that carries bindings has its tag cleared, so the tag is left free
        // for other use.
        this.ivFlashSwitch.setTag(null);
        this.ivSwitchCamera.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvLocationAndUser.setTag(null);
        this.tvTakePicture.setTag(null);
        this.tvTime.setTag(null);
        this.tvWeek.setTag(null);
        setRootTag(root);
        // listeners: 1 switches the flash mode, 2 the camera, 3 takes the picture
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        // Schedules the first pass, which is the only kind of pass that attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only flag 6. Every mask in executeBindings
                // includes 0x40, so the next pass refreshes every view and listener.
                mDirtyFlags = 0x40L;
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
        // 7 is the id of the model variable.
        if (7 == variableId) {
            setModel((com.prideren.im.ui.camerview.CameraSignInModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.camerview.CameraSignInModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Flag 5 (0x20) is part of all five value masks, so a new model causes every
            // observable to be re-read and re-registered, which moves the listeners off the old
            // model's fields.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 (the whole observable changed) marks its flag dirty.
        if (fieldId != 0) {
            return false;
        }
        // A true result asks for a rebind. For example, a signWeek change arrives as localFieldId
        // 2 and sets 0x4; only the 0x64 mask contains 0x4, so the next pass refreshes tvWeek
        // alone.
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
            case 4 :
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means any change arriving during this
        // pass sets fresh bits and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.im.ui.camerview.CameraSignInModel model = mModel;
        android.databinding.ObservableField<java.lang.String> modelSignTime = null;
        android.databinding.ObservableField<java.lang.String> modelSignDate = null;
        android.databinding.ObservableField<java.lang.String> modelSignWeek = null;
        android.databinding.ObservableField<java.lang.String> modelSignLocationAndName = null;
        android.databinding.ObservableInt modelFlashIcon = null;
        java.lang.String modelSignTimeGet = null;
        java.lang.String modelSignDateGet = null;
        java.lang.String modelSignWeekGet = null;
        java.lang.String modelSignLocationAndNameGet = null;
        int modelFlashIconGet = 0;

        // With a null model every local stays null or 0, so registrations are dropped, the texts
        // are set to null and the flash image receives 0.
        if (model != null) {
            modelSignTime = model.signTime;
            modelSignDate = model.signDate;
            modelSignWeek = model.signWeek;
            modelSignLocationAndName = model.signLocationAndName;
            modelFlashIcon = model.flashIcon;
        }
        // Example: after setModel, dirtyFlags is 0x20, which matches all five masks, so each
        // observable is registered and read. After a flashIcon change it is 0x10, which matches
        // only 0x70.
        if ((dirtyFlags & 0x61L) != 0) {
            updateRegistration(0, modelSignTime);
            if (modelSignTime != null) {
                modelSignTimeGet = modelSignTime.get();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            updateRegistration(1, modelSignDate);
            if (modelSignDate != null) {
                modelSignDateGet = modelSignDate.get();
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            updateRegistration(2, modelSignWeek);
            if (modelSignWeek != null) {
                modelSignWeekGet = modelSignWeek.get();
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            updateRegistration(3, modelSignLocationAndName);
            if (modelSignLocationAndName != null) {
                modelSignLocationAndNameGet = modelSignLocationAndName.get();
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            updateRegistration(4, modelFlashIcon);
            if (modelFlashIcon != null) {
                modelFlashIconGet = modelFlashIcon.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x61L) != 0) {
            // Views are written only after all values are read, and each write uses the same mask
            // as its read, so a view is touched only when its source may have changed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, modelSignTimeGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, modelSignDateGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeek, modelSignWeekGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLocationAndUser, modelSignLocationAndNameGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            com.prideren.baselibrary.binding.image.ImageBindingAdapter.setImageRes(this.ivFlashSwitch, modelFlashIconGet);
        }
        // The listeners depend on nothing in the model, so they are attached only in a full pass.
        // Each click looks up mModel at the moment it happens.
        if ((dirtyFlags & 0x40L) != 0) {
            this.ivFlashSwitch.setOnClickListener(mCallback1);
            this.ivSwitchCamera.setOnClickListener(mCallback2);
            this.tvTakePicture.setOnClickListener(mCallback3);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mModel once, so the null check and the call that follows see the same reference
        // even if setModel runs in between.
        com.prideren.im.ui.camerview.CameraSignInModel model = mModel;
        // A click before a model is set does nothing.
        if (model == null) {
            return;
        }
        // Any source id outside 1 to 3 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                model.switchFlasModel();
                break;
            }
            case 2: {
                model.switchCameraModel();
                break;
            }
            case 3: {
                model.takePicture();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.signTime
        flag 1 (0x2L): model.signDate
        flag 2 (0x4L): model.signWeek
        flag 3 (0x8L): model.signLocationAndName
        flag 4 (0x10L): model.flashIcon
        flag 5 (0x20L): model
        flag 6 (0x40L): null
    flag mapping end*/
}
