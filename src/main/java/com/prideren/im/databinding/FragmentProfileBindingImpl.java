/*
 * Binds a MyProfileModel to the profile layout. The name and department ObservableFields feed
 * myNameTextView and myPoseTextView, and a click on headContainer reaches _internalCallbackOnClick
 * through mCallback1, which calls gotoProfile. Bits of mDirtyFlags: 0x1 means the name field
 * changed, 0x2 the department field changed, 0x4 the profile was replaced, and 0x8 a full
 * invalidation. Name text depends on 0xd (0x1 | 0x4 | 0x8) and department text on 0xe (0x2 | 0x4 |
 * 0x8). executeBindings registers the two fields in observation slots 0 and 1, and their change
 * notices come back through onFieldChange, which sets the matching bit.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.ui.main.profile.MyProfileModel;

public class FragmentProfileBindingImpl extends FragmentProfileBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id go into slots 5 to 16, and the tagged views into slots 0 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 5);
        sViewsWithIds.put(R.id.myAppContainers, 6);
        sViewsWithIds.put(R.id.rv_my_app, 7);
        sViewsWithIds.put(R.id.accountContainer, 8);
        sViewsWithIds.put(R.id.iv_security, 9);
        sViewsWithIds.put(R.id.textView, 10);
        sViewsWithIds.put(R.id.commonPhoneNumberContainer, 11);
        sViewsWithIds.put(R.id.iv_hotline, 12);
        sViewsWithIds.put(R.id.aboutUsContainer, 13);
        sViewsWithIds.put(R.id.iv_about, 14);
        sViewsWithIds.put(R.id.settingContainer, 15);
        sViewsWithIds.put(R.id.iv_setting, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout contentView;
    /**
     * The root ScrollView in slot 0 and contentView in slot 4 are held privately because the super
     * call does not take them.
     */
    @NonNull
    private final android.widget.ScrollView scrollView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentProfileBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the total slot count, 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2 for the two observation slots: 0 for profile.name and 1 for
        // profile.department.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (com.prideren.im.msglist.view.RoundImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[10]
            );
        this.headContainer.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentView = (android.widget.LinearLayout) bindings[4];
        this.contentView.setTag(null);
        this.myNameTextView.setTag(null);
        this.myPoseTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
        // The click callback is created before this call, so mCallback1 is already set when the
        // first full pass attaches it to headContainer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8. Since 0x8 falls in 0xf, 0xd and 0xe, a full pass reads both fields,
                // rebinds both texts and sets the click listener.
                mDirtyFlags = 0x8L;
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
        // Variable id 6 is the id for profile, which setProfile also reports; other ids return
        // false.
        if (6 == variableId) {
            setProfile((MyProfileModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable MyProfileModel Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            // Setting 0x4 makes the next pass re-read and re-register both fields, because the new
            // model may hold different field objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot used in updateRegistration, 0 for name and 1 for
        // department; any other id is not handled.
        switch (localFieldId) {
            case 0 :
                return onChangeProfileName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeProfileDepartment((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileName(android.databinding.ObservableField<java.lang.String> ProfileName, int fieldId) {
        // fieldId 0 is the whole-value notification an ObservableField sends on set. Other ids
        // return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 passes the 0xd test but not 0xe, so only the name text is rebound.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileDepartment(android.databinding.ObservableField<java.lang.String> ProfileDepartment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 passes the 0xe test but not 0xd, so only the department text is
                    // rebound.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so field changes during the pass schedule another
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> profileName = null;
        java.lang.String profileDepartmentGet = null;
        com.prideren.im.ui.main.profile.MyProfileModel profile = mProfile;
        java.lang.String profileNameGet = null;
        android.databinding.ObservableField<java.lang.String> profileDepartment = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // For example, after setProfile alone the flags are 0x4; 0x4 & 0xd and 0x4 & 0xe are
            // both nonzero, so both fields are read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (profile != null) {
                        // read profile.name
                        profileName = profile.name;
                    }
                    // Moves observation slot 0 to the current name field, so a replaced model's
                    // field is watched instead; with null there is nothing to observe.
                    updateRegistration(0, profileName);

                // If either profile or its name field is null, profileNameGet stays null and null
                // is passed to setText.
                if (profileName != null) {
                    // read profile.name.get()
                    profileNameGet = profileName.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (profile != null) {
                        // read profile.department
                        profileDepartment = profile.department;
                    }
                    updateRegistration(1, profileDepartment);

                if (profileDepartment != null) {
                    // read profile.department.get()
                    profileDepartmentGet = profileDepartment.get();
                }
            }
        }
        // Only a full pass sets the listener, because mCallback1 never changes after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.headContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.myNameTextView, profileNameGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.myPoseTextView, profileDepartmentGet);
        }
    }

    /**
     * sourceId is not checked because only one callback, id 1, exists. mProfile is read at click
     * time, so the click reaches whatever model is current even if no rebind has run yet; with no
     * model the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // profile != null
        boolean profileJavaLangObjectNull = false;
        // profile
        com.prideren.im.ui.main.profile.MyProfileModel profile = mProfile;

        profileJavaLangObjectNull = (profile) != (null);
        if (profileJavaLangObjectNull) {

            profile.gotoProfile();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
