/*
 * Binds a ScrollView layout to a ChooseSourceModel and turns taps on four LinearLayout rows into
 * model calls. The constructor maps seven views and creates four OnClickListener wrappers with
 * source ids 1 to 4. It then calls invalidateAll, which sets dirty bit 0x2 and schedules
 * executeBindings to attach those listeners once. A tap sends the listener's id back to
 * _internalCallbackOnClick, which reads mModel at that moment and picks the matching model method.
 * setModel only stores the model and sets bit 0x1, which executeBindings never tests, so no view
 * is rebound because of it.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

public class FragmentContactChooseSourceBindingImpl extends FragmentContactChooseSourceBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider has an id but no binding tag, so listing it here makes mapBindings put it at
        // slot 6, which the constructor passes on as the last view.
        sViewsWithIds.put(R.id.selectGroupDivider, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;

    public FragmentContactChooseSourceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 7 slots, indexes 0 to 6: the root ScrollView, an inner LinearLayout,
        // four rows and the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentContactChooseSourceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order, not index order (2, 4, 5, 3, then
        // 6). The 0 is the count of observed local fields, which fits onFieldChange never
        // reacting.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[6]
            );
        // Clears the binding markers that mapBindings used to locate these views.
        this.contactDiscussionLl.setTag(null);
        this.contactOrganizationLl.setTag(null);
        this.contactSessionLl.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.selectGroupContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new com.prideren.im.generated.callback.OnClickListener(this, 3);
        mCallback36 = new com.prideren.im.generated.callback.OnClickListener(this, 4);
        mCallback33 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
        mCallback34 = new com.prideren.im.generated.callback.OnClickListener(this, 2);
        // Runs last so that every view and listener exists before the first binding pass reads
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Bit 0x2 alone marks a full rebind, and a
                // pending 0x1 from setModel is replaced.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for any waiting bit, including 0x1 from setModel.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the id of the "model" binding variable
        if (7 == variableId) {
            setModel((com.prideren.im.ui.org.contact.choose.ChooseSourceModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.prideren.im.ui.org.contact.choose.ChooseSourceModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Sets the bit under the same lock that executeBindings uses to read and clear the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 7 changed, then schedules a binding
        // pass.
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
            // Copying and clearing happen in one locked step, so a setModel that races with this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prideren.im.ui.org.contact.choose.ChooseSourceModel model = mModel;
        // Listeners are attached only on a full rebind. They need no model here because each click
        // looks the model up itself.
        if ((dirtyFlags & 0x2L) != 0) {

            this.contactDiscussionLl.setOnClickListener(mCallback33);
            this.contactOrganizationLl.setOnClickListener(mCallback35);
            this.contactSessionLl.setOnClickListener(mCallback36);
            this.selectGroupContainer.setOnClickListener(mCallback34);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.prideren.im.ui.org.contact.choose.ChooseSourceModel model = mModel;



        // An id outside 1 to 4 matches no case, and the click is ignored.
        switch(sourceId) {
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                // A tap before setModel, or after setModel(null), does nothing instead of
                // throwing.
                if (modelJavaLangObjectNull) {




                    model.selectFromContact();
                }
                break;
            }
            case 4: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.selectFromSingleChat();
                }
                break;
            }
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.selectFromChatGroup();
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.selectGroup();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
