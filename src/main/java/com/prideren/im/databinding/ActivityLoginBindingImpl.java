/*
 * Binds the login screen layout to a LoginViewModel. Its name and password ObservableFields are
 * shown two-way in two edit texts, each clear icon is hidden while its field is empty, and five
 * views forward clicks to model methods. Each change sets bits in mDirtyFlags under the object
 * lock, and requestRebind schedules executeBindings, which snapshots and clears the bits and
 * updates only the views whose inputs changed. The constructor ends with invalidateAll so that the
 * first pass attaches the click listeners and text watchers. Typing flows back through the inverse
 * listeners into the model fields, whose change notices return through onFieldChange.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.prideren.im.R;

/**
 * The Listener interface lets the shared click-callback objects route every click back here with a
 * numeric source id.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression get the bindings-array slots 8 to 11; slots 0
        // to 7 hold the root ScrollView and the seven views whose tags are cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootView, 8);
        sViewsWithIds.put(R.id.loginImg, 9);
        sViewsWithIds.put(R.id.inputContainer, 10);
        sViewsWithIds.put(R.id.loginBtn, 11);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    public ActivityLoginBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of 12 views, which the
        // private constructor hands out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding tracks: slot 0 for model.name and
        // slot 1 for model.pwd, the same slots used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // These tags only serve to locate the views during mapBindings, so they are cleared once
        // the views are found.
        this.loginScrollview.setTag(null);
        this.nameClearImg.setTag(null);
        this.nameTxt.setTag(null);
        this.pwdClearImg.setTag(null);
        this.pwdTxt.setTag(null);
        this.tvCall6000.setTag(null);
        this.tvRegister.setTag(null);
        this.tvResetPwd.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback27 = new com.prideren.im.generated.callback.OnClickListener(this, 5);
        // Each callback carries a source id that _internalCallbackOnClick maps to a model method:
        // 1 clearName, 2 clearPwd, 3 resetPwd, 4 register, 5 call6000.
        mCallback25 = new com.prideren.im.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.prideren.im.generated.callback.OnClickListener(this, 4);
        mCallback23 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
        mCallback24 = new com.prideren.im.generated.callback.OnClickListener(this, 2);
        // Runs last, so the pass it schedules finds the callbacks and inverse listeners already
        // built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x8 alone is enough because both the name mask 0xd
                // and the password mask 0xe include it, so the next pass recomputes everything and
                // also attaches the listeners; this replaces the field's all-ones starting value.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; reading under the lock keeps this
            // in step with writers that OR bits in.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the same variable id that setModel passes to notifyPropertyChanged; any other id
        // returns false, telling the caller the variable was not taken.
        if (7 == variableId) {
            setModel((com.prideren.im.ui.startup.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.startup.login.LoginViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x4 marks a new model. It is in both 0xd and 0xe, so the next pass re-reads name
            // and password from the new object and moves the field registrations to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        // Click callbacks and inverse listeners read mModel when they fire, so they use the new
        // model at once; only the displayed values wait for executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration (0 for name, 1 for pwd); returning
        // true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeModelName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelPwd((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelName(android.databinding.ObservableField<java.lang.String> ModelName, int fieldId) {
        // fieldId 0 is what ObservableField reports when its whole value is set; any other id is
        // ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Bit 0x1 covers only the name, so the password views are left alone in the next pass.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeModelPwd(android.databinding.ObservableField<java.lang.String> ModelPwd, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Bit 0x2 likewise limits the next pass to the password clear icon and text.
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while views are being updated
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelPwdGet = null;
        int textUtilsIsEmptyModelNameViewGONEViewVISIBLE = 0;
        com.prideren.im.ui.startup.login.LoginViewModel model = mModel;
        java.lang.String modelNameGet = null;
        android.databinding.ObservableField<java.lang.String> modelName = null;
        int textUtilsIsEmptyModelPwdViewGONEViewVISIBLE = 0;
        android.databinding.ObservableField<java.lang.String> modelPwd = null;
        boolean textUtilsIsEmptyModelName = false;
        boolean textUtilsIsEmptyModelPwd = false;

        // 0xf is the union of the four input bits; when none is set the whole block is skipped and
        // the locals keep their defaults.
        if ((dirtyFlags & 0xfL) != 0) {



                // The name part runs when bit 0x1, 0x4 or 0x8 is set; with a null model, modelName
                // stays null and the name reads as null.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (model != null) {
                            // read model.name
                            modelName = model.name;
                        }
                        // Listens to the current name field so a later set on it reaches
                        // onFieldChange with slot 0; passing null drops any earlier listener.
                        updateRegistration(0, modelName);


                        if (modelName != null) {
                            // read model.name.get()
                            modelNameGet = modelName.get();
                        }


                        // read TextUtils.isEmpty(model.name.get())
                        textUtilsIsEmptyModelName = TextUtils.isEmpty(modelNameGet);
                    // Example: a name of "" or null makes TextUtils.isEmpty true and hides the
                    // clear icon with View.GONE, while "abc" gives View.VISIBLE; bits 0x20 and
                    // 0x10 record the branch in the local copy only.
                    if((dirtyFlags & 0xdL) != 0) {
                        if(textUtilsIsEmptyModelName) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read TextUtils.isEmpty(model.name.get()) ? View.GONE : View.VISIBLE
                        textUtilsIsEmptyModelNameViewGONEViewVISIBLE = ((textUtilsIsEmptyModelName) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // Same steps for the password, using slot 1 and the mask 0xe.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (model != null) {
                            // read model.pwd
                            modelPwd = model.pwd;
                        }
                        updateRegistration(1, modelPwd);


                        if (modelPwd != null) {
                            // read model.pwd.get()
                            modelPwdGet = modelPwd.get();
                        }


                        // read TextUtils.isEmpty(model.pwd.get())
                        textUtilsIsEmptyModelPwd = TextUtils.isEmpty(modelPwdGet);
                    if((dirtyFlags & 0xeL) != 0) {
                        if(textUtilsIsEmptyModelPwd) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read TextUtils.isEmpty(model.pwd.get()) ? View.GONE : View.VISIBLE
                        textUtilsIsEmptyModelPwdViewGONEViewVISIBLE = ((textUtilsIsEmptyModelPwd) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        // Click listeners and text watchers are attached only on a full pass (bit 0x8), not when
        // only the model or a field changes, since they read mModel at event time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.nameClearImg.setOnClickListener(mCallback23);
            // Only the InverseBindingListener is passed. It fires after each text change and
            // writes the text back into model.name, which makes the binding two-way.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameTxt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameTxtandroidTextAttrChanged);
            this.pwdClearImg.setOnClickListener(mCallback24);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pwdTxt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pwdTxtandroidTextAttrChanged);
            this.tvCall6000.setOnClickListener(mCallback27);
            this.tvRegister.setOnClickListener(mCallback26);
            this.tvResetPwd.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.nameClearImg.setVisibility(textUtilsIsEmptyModelNameViewGONEViewVISIBLE);
            // The adapter's setText leaves the view alone when the text is already equal, so typed
            // text returning here through onFieldChange is not written back again.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTxt, modelNameGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.pwdClearImg.setVisibility(textUtilsIsEmptyModelPwdViewGONEViewVISIBLE);
            // Pass 0xe shows the password clear icon only for a non-empty pwd and puts pwd's value
            // in the edit text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pwdTxt, modelPwdGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // With a null model the click is dropped; a source id outside 1 to 5 matches no case and
        // does nothing.
        boolean modelJavaLangObjectNull = false;
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.prideren.im.ui.startup.login.LoginViewModel model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                        model.clearName();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.prideren.im.ui.startup.login.LoginViewModel model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                        model.clearPwd();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.prideren.im.ui.startup.login.LoginViewModel model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                            model.resetPwd();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.prideren.im.ui.startup.login.LoginViewModel model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                        model.register();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.prideren.im.ui.startup.login.LoginViewModel model = mModel;
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.call6000();
                }
                break;
            }
        }
    }
    // Listeners
    private android.databinding.InverseBindingListener nameTxtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Reads the edit text's current content and stores it in model.name; with no model or no
        // name field, the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of model.name.get()
            //         is model.name.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameTxt);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.name != null
            boolean modelNameJavaLangObjectNull = false;
            // model.name
            android.databinding.ObservableField<java.lang.String> modelName = null;
            // model
            com.prideren.im.ui.startup.login.LoginViewModel model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelName = model.name;

                modelNameJavaLangObjectNull = (modelName) != (null);
                if (modelNameJavaLangObjectNull) {




                    // This set notifies the registered listener, so onFieldChange sets bit 0x1 and
                    // the next pass updates the clear icon's visibility.
                    modelName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener pwdTxtandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Mirrors the name listener for the password edit text and model.pwd.
        @Override
        public void onChange() {
            // Inverse of model.pwd.get()
            //         is model.pwd.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(pwdTxt);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.pwd
            android.databinding.ObservableField<java.lang.String> modelPwd = null;
            // model
            com.prideren.im.ui.startup.login.LoginViewModel model = mModel;
            // model.pwd != null
            boolean modelPwdJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPwd = model.pwd;

                modelPwdJavaLangObjectNull = (modelPwd) != (null);
                if (modelPwdJavaLangObjectNull) {




                    // The set triggers bit 0x2 and a pass that shows or hides the password clear
                    // icon.
                    modelPwd.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
