/*
 * Binds a profile screen's views to a ProfileModel and keeps them in step with it in both
 * directions. A 14-bit dirty mask drives the work. Bits 0x1 to 0x800 stand for the model's twelve
 * ObservableField<String> members, 0x1000 stands for the ProfileModel itself, and 0x2000 stands
 * for a full invalidate. setProfile, onFieldChange and invalidateAll only set bits and ask for a
 * rebind. executeBindings later clears the mask, rereads only the fields whose bits are set, and
 * pushes their values into text views and the avatar image. Text watchers copy user edits back
 * into the matching fields, and four click callbacks route through _internalCallbackOnClick to
 * ProfileModel actions.
 */
package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prideren.im.R;

/**
 * Implements the click Listener interface so that the four OnClickListener stubs built in the
 * constructor can call back into _internalCallbackOnClick with their source id.
 */
public class ActivityProfileBindingImpl extends ActivityProfileBinding implements com.prideren.im.generated.callback.OnClickListener.Listener {

    /**
     * Null means mapBindings is told there are no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view ids to binding slots 18 to 21, so mapBindings can find those views by id.
     * They are handed to the superclass, but executeBindings never writes to them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topbar, 18);
        sViewsWithIds.put(R.id.main_layout, 19);
        sViewsWithIds.put(R.id.text_job, 20);
        sViewsWithIds.put(R.id.add_phone_contact, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Together with mboundView0, these are the two LinearLayouts in slots 0 and 1. They are held
     * only so their tags can be cleared in the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings fills a 22-slot array (indices 0 to 21) from the root view, which the private
     * constructor then unpacks by index.
     */
    public ActivityProfileBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the mapped view array and assigns each slot to a typed view field. The order of the
     * casts in the super call must match the superclass constructor's parameter order, not the
     * slot numbers.
     */
    private ActivityProfileBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the count of local observed fields, ids 0 to 11, matching the cases in
        // onFieldChange and the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 12
            , (android.widget.Button) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ScrollView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (com.prideren.im.ui.TopBar) bindings[18]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags mapBindings used to find these views, for each view this class binds.
        this.address.setTag(null);
        this.department.setTag(null);
        this.emailAddress.setTag(null);
        this.employeeId.setTag(null);
        this.head.setTag(null);
        this.innerPhone.setTag(null);
        this.jobPosition.setTag(null);
        // Slot 0 is the outer LinearLayout. Slot 1 below is a nested LinearLayout, and neither has
        // a typed field in the superclass.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mobile.setTag(null);
        this.mobileCall.setTag(null);
        this.mobileSendsms.setTag(null);
        this.organization.setTag(null);
        this.phone.setTag(null);
        this.phoneCall.setTag(null);
        this.sendMsg.setTag(null);
        this.sex.setTag(null);
        this.vcardName.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback8 = new com.prideren.im.generated.callback.OnClickListener(this, 4);
        // Each stub is built with this binding and a source id from 1 to 4. The field numbers
        // differ from the ids: mCallback5 carries id 1 and mCallback8 carries id 4, so match on
        // the id when tracing a click.
        mCallback7 = new com.prideren.im.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.prideren.im.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.prideren.im.generated.callback.OnClickListener(this, 1);
        // Runs last, after the click stubs exist. The inverse listener fields were already set by
        // their initializers, which run right after super returns, so the first bind can attach
        // all of them.
        invalidateAll();
    }

    /**
     * Marks everything stale by setting only the 0x2000 bit. Every field check in executeBindings
     * includes that bit, so all views are refreshed and the watchers and click listeners are
     * attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the field's all-ones start value rather than OR-ing into it, so
                // after the constructor the mask is exactly 0x2000.
                mDirtyFlags = 0x2000L;
        }
        // Only schedules the work; the view changes happen later in executeBindings.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still set, meaning a change has been recorded but
     * executeBindings has not yet consumed it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry point for setting a layout variable by id. It returns false for any id it does
     * not own, so the caller can tell the variable was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 is the only variable id accepted here, and it is the same id setProfile passes to
        // notifyPropertyChanged.
        if (6 == variableId) {
            setProfile((com.prideren.im.ui.profile.ProfileModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swapping the model sets 0x1000, which is part of every field's check mask (0x3000 | bit).
     * One profile change therefore rereads and re-registers all twelve fields, while the watchers
     * and click listeners stay in place. Null is accepted and leaves every bound text null on the
     * next bind.
     */
    @Override
    public void setProfile(@Nullable com.prideren.im.ui.profile.ProfileModel Profile) {
        // The field is written before the dirty bit is set, so a bind triggered by that bit always
        // sees the new model.
        this.mProfile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells observers of this binding that variable id 6 changed.
        notifyPropertyChanged(6);
        // Calls the superclass method directly, though this class defines no override of
        // requestRebind.
        super.requestRebind();
    }

    /**
     * Called when a registered ObservableField reports a change. localFieldId is the id given to
     * updateRegistration, from 0 to 11, and it picks the handler that owns that field's dirty bit.
     * The return value says whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfileNoId((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeProfilePhone((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeProfileInnerPhone((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeProfileJobPosition((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeProfileEmail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeProfileName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeProfileImage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeProfileOrg((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeProfileAddress((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeProfileSex((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeProfileDepartment((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeProfileMobile((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An id outside 0 to 11 changes nothing and requests no rebind.
        return false;
    }
    /**
     * Each onChange handler follows one pattern: only a notification with fieldId 0 sets its bit
     * and returns true. For example, noId maps to bit 0x1, and the only checks it satisfies are
     * 0x3001 and 0x3fff, so only employeeId is redrawn.
     */
    private boolean onChangeProfileNoId(android.databinding.ObservableField<java.lang.String> ProfileNoId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 matches only the 0x3002 check, which redraws the phone text view.
     */
    private boolean onChangeProfilePhone(android.databinding.ObservableField<java.lang.String> ProfilePhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 redraws only innerPhone.
     */
    private boolean onChangeProfileInnerPhone(android.databinding.ObservableField<java.lang.String> ProfileInnerPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 redraws only jobPosition.
     */
    private boolean onChangeProfileJobPosition(android.databinding.ObservableField<java.lang.String> ProfileJobPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 redraws only emailAddress.
     */
    private boolean onChangeProfileEmail(android.databinding.ObservableField<java.lang.String> ProfileEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 redraws only vcardName.
     */
    private boolean onChangeProfileName(android.databinding.ObservableField<java.lang.String> ProfileName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 reloads the head image only. It also rereads Constant.IMG_AVATAR, because that
     * value shares the 0x3040 check.
     */
    private boolean onChangeProfileImage(android.databinding.ObservableField<java.lang.String> ProfileImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 redraws only organization.
     */
    private boolean onChangeProfileOrg(android.databinding.ObservableField<java.lang.String> ProfileOrg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 redraws only address.
     */
    private boolean onChangeProfileAddress(android.databinding.ObservableField<java.lang.String> ProfileAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 redraws only sex.
     */
    private boolean onChangeProfileSex(android.databinding.ObservableField<java.lang.String> ProfileSex, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 redraws only department.
     */
    private boolean onChangeProfileDepartment(android.databinding.ObservableField<java.lang.String> ProfileDepartment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 redraws only mobile. It is the highest field bit, so field bits span 0x1 to 0x800,
     * below the 0x1000 profile bit.
     */
    private boolean onChangeProfileMobile(android.databinding.ObservableField<java.lang.String> ProfileMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Turns the dirty bits into view updates. It first reads each dirty field into locals, then
     * writes the views in a second pass. Each view is touched only when its field bit, the profile
     * bit or the invalidate bit is set. Example: after only phone changes, dirtyFlags is 0x2. Then
     * 0x2 & 0x3002 is nonzero, so phone is reread and set, while 0x2 & 0x3040 is zero, so the
     * image is not reloaded.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under the same lock the setters use. A change that lands
        // during this pass sets a fresh bit that survives for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null (or 0), so a null profile or a null field leads to null values
        // being pushed to the views rather than stale ones.
        android.databinding.ObservableField<java.lang.String> ProfileNoId = null;
        java.lang.String ProfileSexGet = null;
        java.lang.String ProfileAddressGet = null;
        // mProfile is read once into a local, so the whole pass works on one model even if
        // setProfile runs meanwhile.
        com.prideren.im.ui.profile.ProfileModel profile = mProfile;
        java.lang.String ProfileDepartmentGet = null;
        android.databinding.ObservableField<java.lang.String> ProfileSex = null;
        java.lang.String ProfilePhoneGet = null;
        java.lang.String ProfileEmailGet = null;
        java.lang.String ProfileNoIdGet = null;
        java.lang.String ProfileMobileGet = null;
        java.lang.String ProfileOrgGet = null;
        android.databinding.ObservableField<java.lang.String> ProfilePhone = null;
        java.lang.String ProfileInnerPhoneGet = null;
        android.databinding.ObservableField<java.lang.String> ProfileInnerPhone = null;
        java.lang.String ProfileJobPositionGet = null;
        android.databinding.ObservableField<java.lang.String> ProfileJobPosition = null;
        // Used only as an argument to the avatar loadImage call, so it is read only when that call
        // will run.
        int profilecImgAvatar = 0;
        android.databinding.ObservableField<java.lang.String> ProfileEmail = null;
        android.databinding.ObservableField<java.lang.String> ProfileName = null;
        android.databinding.ObservableField<java.lang.String> ProfileImage = null;
        android.databinding.ObservableField<java.lang.String> ProfileOrg = null;
        android.databinding.ObservableField<java.lang.String> ProfileAddress = null;
        android.databinding.ObservableField<java.lang.String> ProfileDepartment = null;
        android.databinding.ObservableField<java.lang.String> ProfileMobile = null;
        java.lang.String ProfileImageGet = null;
        java.lang.String ProfileNameGet = null;

        // Reread when the image bit, the profile bit or the invalidate bit is set. 0x3040 is
        // 0x2000 | 0x1000 | 0x40.
        if ((dirtyFlags & 0x3040L) != 0) {
            profilecImgAvatar = com.prideren.im.common.Constant.IMG_AVATAR;
        }
        // 0x3fff covers all fourteen bits. If no bit is set, no field is read at all.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each block below reads one field from the model, re-registers it under its local id
            // and takes its current string. The mask is always 0x3000 plus that field's own bit.
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (profile != null) {
                        // read Profile.noId
                        ProfileNoId = profile.noId;
                    }
                    // Registers the current ObservableField under local id 0, so its later changes
                    // reach onFieldChange case 0. This runs even when profile is null, so the
                    // registration always reflects the current model.
                    updateRegistration(0, ProfileNoId);


                    // A null field leaves ProfileNoIdGet null, and employeeId is then given null
                    // text.
                    if (ProfileNoId != null) {
                        // read Profile.noId.get()
                        ProfileNoIdGet = ProfileNoId.get();
                    }
            }
            if ((dirtyFlags & 0x3002L) != 0) {

                    if (profile != null) {
                        // read Profile.phone
                        ProfilePhone = profile.phone;
                    }
                    updateRegistration(1, ProfilePhone);


                    if (ProfilePhone != null) {
                        // read Profile.phone.get()
                        ProfilePhoneGet = ProfilePhone.get();
                    }
            }
            if ((dirtyFlags & 0x3004L) != 0) {

                    if (profile != null) {
                        // read Profile.innerPhone
                        ProfileInnerPhone = profile.innerPhone;
                    }
                    updateRegistration(2, ProfileInnerPhone);


                    if (ProfileInnerPhone != null) {
                        // read Profile.innerPhone.get()
                        ProfileInnerPhoneGet = ProfileInnerPhone.get();
                    }
            }
            if ((dirtyFlags & 0x3008L) != 0) {

                    if (profile != null) {
                        // read Profile.jobPosition
                        ProfileJobPosition = profile.jobPosition;
                    }
                    updateRegistration(3, ProfileJobPosition);


                    if (ProfileJobPosition != null) {
                        // read Profile.jobPosition.get()
                        ProfileJobPositionGet = ProfileJobPosition.get();
                    }
            }
            if ((dirtyFlags & 0x3010L) != 0) {

                    if (profile != null) {
                        // read Profile.email
                        ProfileEmail = profile.email;
                    }
                    updateRegistration(4, ProfileEmail);


                    if (ProfileEmail != null) {
                        // read Profile.email.get()
                        ProfileEmailGet = ProfileEmail.get();
                    }
            }
            if ((dirtyFlags & 0x3020L) != 0) {

                    if (profile != null) {
                        // read Profile.name
                        ProfileName = profile.name;
                    }
                    updateRegistration(5, ProfileName);


                    if (ProfileName != null) {
                        // read Profile.name.get()
                        ProfileNameGet = ProfileName.get();
                    }
            }
            // The image block uses local id 6 and feeds only the head view. Its mask matches the
            // IMG_AVATAR read above, so both values are fresh whenever loadImage runs.
            if ((dirtyFlags & 0x3040L) != 0) {

                    if (profile != null) {
                        // read Profile.image
                        ProfileImage = profile.image;
                    }
                    updateRegistration(6, ProfileImage);


                    if (ProfileImage != null) {
                        // read Profile.image.get()
                        ProfileImageGet = ProfileImage.get();
                    }
            }
            if ((dirtyFlags & 0x3080L) != 0) {

                    if (profile != null) {
                        // read Profile.org
                        ProfileOrg = profile.org;
                    }
                    updateRegistration(7, ProfileOrg);


                    if (ProfileOrg != null) {
                        // read Profile.org.get()
                        ProfileOrgGet = ProfileOrg.get();
                    }
            }
            if ((dirtyFlags & 0x3100L) != 0) {

                    if (profile != null) {
                        // read Profile.address
                        ProfileAddress = profile.address;
                    }
                    updateRegistration(8, ProfileAddress);


                    if (ProfileAddress != null) {
                        // read Profile.address.get()
                        ProfileAddressGet = ProfileAddress.get();
                    }
            }
            if ((dirtyFlags & 0x3200L) != 0) {

                    if (profile != null) {
                        // read Profile.sex
                        ProfileSex = profile.sex;
                    }
                    updateRegistration(9, ProfileSex);


                    if (ProfileSex != null) {
                        // read Profile.sex.get()
                        ProfileSexGet = ProfileSex.get();
                    }
            }
            if ((dirtyFlags & 0x3400L) != 0) {

                    if (profile != null) {
                        // read Profile.department
                        ProfileDepartment = profile.department;
                    }
                    updateRegistration(10, ProfileDepartment);


                    if (ProfileDepartment != null) {
                        // read Profile.department.get()
                        ProfileDepartmentGet = ProfileDepartment.get();
                    }
            }
            // This block uses local id 11, the last id covered by the 12 declared to the
            // superclass.
            if ((dirtyFlags & 0x3800L) != 0) {

                    if (profile != null) {
                        // read Profile.mobile
                        ProfileMobile = profile.mobile;
                    }
                    updateRegistration(11, ProfileMobile);


                    if (ProfileMobile != null) {
                        // read Profile.mobile.get()
                        ProfileMobileGet = ProfileMobile.get();
                    }
            }
        }
        // The view writes reuse each field's read mask, so a view is updated only in a pass that
        // also read its new value.
        if ((dirtyFlags & 0x3100L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.address, ProfileAddressGet);
        }
        // Only a full invalidate (0x2000) attaches the text watchers and click listeners, and a
        // profile swap does not. They need no reattaching, because each one reads mProfile at the
        // moment it fires.
        if ((dirtyFlags & 0x2000L) != 0) {

            // Only the after-change slot gets a callback, the inverse listener for that view. The
            // before-change and on-change slots are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.address, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.department, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, departmentandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailAddress, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailAddressandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.employeeId, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, employeeIdandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.innerPhone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, innerPhoneandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.jobPosition, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, jobPositionandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mobile, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mobileandroidTextAttrChanged);
            // mobileCall gets mCallback7, whose source id 3 leads to callMobile. mobileSendsms
            // gets mCallback6, whose source id 2 leads to sendSms.
            this.mobileCall.setOnClickListener(mCallback7);
            this.mobileSendsms.setOnClickListener(mCallback6);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.organization, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, organizationandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
            // phoneCall gets mCallback5 (id 1, callPhone), and sendMsg gets mCallback8 (id 4,
            // sendMessage).
            this.phoneCall.setOnClickListener(mCallback5);
            this.sendMsg.setOnClickListener(mCallback8);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.sex, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, sexandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.vcardName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, vcardNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.department, ProfileDepartmentGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailAddress, ProfileEmailGet);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.employeeId, ProfileNoIdGet);
        }
        // Loads the image string into head as a round image, with IMG_AVATAR passed among the int
        // arguments and no request listener.
        if ((dirtyFlags & 0x3040L) != 0) {

            com.prideren.baselibrary.binding.image.ImageBindingAdapter.loadImage(this.head, ProfileImageGet, 0, 0, 0, profilecImgAvatar, com.prideren.baselibrary.binding.image.ImageType.ROUND, (com.bumptech.glide.request.RequestListener)null);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.innerPhone, ProfileInnerPhoneGet);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.jobPosition, ProfileJobPositionGet);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobile, ProfileMobileGet);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.organization, ProfileOrgGet);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.phone, ProfilePhoneGet);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.sex, ProfileSexGet);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.vcardName, ProfileNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Receives clicks from the four stubs and dispatches on their source id. Each case reads
     * mProfile once and does nothing if it is null, so a click before setProfile, or after a null
     * was set, is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 4 comes from mCallback8 on sendMsg.
            case 4: {
                // localize variables for thread safety
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;



                // The check and the call use the same local, so a setProfile between them cannot
                // make the call hit a different or null model.
                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    profile.sendMessage();
                }
                break;
            }
            // Id 3 comes from mCallback7 on mobileCall.
            case 3: {
                // localize variables for thread safety
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    profile.callMobile();
                }
                break;
            }
            // Id 2 comes from mCallback6 on mobileSendsms.
            case 2: {
                // localize variables for thread safety
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    profile.sendSms();
                }
                break;
            }
            // Id 1 comes from mCallback5 on phoneCall.
            case 1: {
                // localize variables for thread safety
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    profile.callPhone();
                }
                break;
            }
        }
    }
    // Listeners
        private android.databinding.InverseBindingListener addressandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            // Runs after the address text changes and copies the view's current text into
            // profile.address. The set notifies the field's observers, which marks bit 0x100
            // through onFieldChange case 8 and schedules a rebind of this same view.
            @Override
            public void onChange() {
                // Inverse of Profile.address.get()
                //         is Profile.address.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(address);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.address != null
                boolean ProfileAddressJavaLangObjectNull = false;
                // Profile.address
                android.databinding.ObservableField<java.lang.String> ProfileAddress = null;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;



                // If either the model or its address field is null, the edit is dropped and only
                // the view keeps the text.
                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    // The field is read at change time rather than cached, so a model swapped in
                    // by setProfile receives edits without the watcher being reattached.
                    ProfileAddress = profile.address;

                    ProfileAddressJavaLangObjectNull = (ProfileAddress) != (null);
                    if (ProfileAddressJavaLangObjectNull) {




                        ProfileAddress.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies department edits into profile.department under the same null rules, which feeds
         * back through bit 0x400.
         */
        private android.databinding.InverseBindingListener departmentandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.department.get()
                //         is Profile.department.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(department);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.department
                android.databinding.ObservableField<java.lang.String> ProfileDepartment = null;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile.department != null
                boolean ProfileDepartmentJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileDepartment = profile.department;

                    ProfileDepartmentJavaLangObjectNull = (ProfileDepartment) != (null);
                    if (ProfileDepartmentJavaLangObjectNull) {




                        ProfileDepartment.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies emailAddress edits into profile.email, which feeds back through bit 0x10.
         */
        private android.databinding.InverseBindingListener emailAddressandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.email.get()
                //         is Profile.email.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailAddress);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.email != null
                boolean ProfileEmailJavaLangObjectNull = false;
                // Profile.email
                android.databinding.ObservableField<java.lang.String> ProfileEmail = null;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileEmail = profile.email;

                    ProfileEmailJavaLangObjectNull = (ProfileEmail) != (null);
                    if (ProfileEmailJavaLangObjectNull) {




                        ProfileEmail.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies employeeId edits into profile.noId, which feeds back through bit 0x1.
         */
        private android.databinding.InverseBindingListener employeeIdandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.noId.get()
                //         is Profile.noId.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(employeeId);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.noId != null
                boolean ProfileNoIdJavaLangObjectNull = false;
                // Profile.noId
                android.databinding.ObservableField<java.lang.String> ProfileNoId = null;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileNoId = profile.noId;

                    ProfileNoIdJavaLangObjectNull = (ProfileNoId) != (null);
                    if (ProfileNoIdJavaLangObjectNull) {




                        ProfileNoId.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies innerPhone edits into profile.innerPhone, which feeds back through bit 0x4.
         */
        private android.databinding.InverseBindingListener innerPhoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.innerPhone.get()
                //         is Profile.innerPhone.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(innerPhone);
                // localize variables for thread safety
                // Profile.innerPhone
                android.databinding.ObservableField<java.lang.String> ProfileInnerPhone = null;
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile.innerPhone != null
                boolean ProfileInnerPhoneJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileInnerPhone = profile.innerPhone;

                    ProfileInnerPhoneJavaLangObjectNull = (ProfileInnerPhone) != (null);
                    if (ProfileInnerPhoneJavaLangObjectNull) {




                        ProfileInnerPhone.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies jobPosition edits into profile.jobPosition, which feeds back through bit 0x8.
         */
        private android.databinding.InverseBindingListener jobPositionandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.jobPosition.get()
                //         is Profile.jobPosition.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(jobPosition);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.jobPosition != null
                boolean ProfileJobPositionJavaLangObjectNull = false;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile.jobPosition
                android.databinding.ObservableField<java.lang.String> ProfileJobPosition = null;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileJobPosition = profile.jobPosition;

                    ProfileJobPositionJavaLangObjectNull = (ProfileJobPosition) != (null);
                    if (ProfileJobPositionJavaLangObjectNull) {




                        ProfileJobPosition.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies mobile edits into profile.mobile, which feeds back through bit 0x800.
         */
        private android.databinding.InverseBindingListener mobileandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.mobile.get()
                //         is Profile.mobile.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mobile);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.mobile
                android.databinding.ObservableField<java.lang.String> ProfileMobile = null;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile.mobile != null
                boolean ProfileMobileJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileMobile = profile.mobile;

                    ProfileMobileJavaLangObjectNull = (ProfileMobile) != (null);
                    if (ProfileMobileJavaLangObjectNull) {




                        ProfileMobile.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies organization edits into profile.org; the view and field names differ here. The
         * change feeds back through bit 0x80.
         */
        private android.databinding.InverseBindingListener organizationandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.org.get()
                //         is Profile.org.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(organization);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.org
                android.databinding.ObservableField<java.lang.String> ProfileOrg = null;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile.org != null
                boolean ProfileOrgJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileOrg = profile.org;

                    ProfileOrgJavaLangObjectNull = (ProfileOrg) != (null);
                    if (ProfileOrgJavaLangObjectNull) {




                        ProfileOrg.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies phone edits into profile.phone, which feeds back through bit 0x2.
         */
        private android.databinding.InverseBindingListener phoneandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.phone.get()
                //         is Profile.phone.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(phone);
                // localize variables for thread safety
                // Profile.phone != null
                boolean ProfilePhoneJavaLangObjectNull = false;
                // Profile.phone
                android.databinding.ObservableField<java.lang.String> ProfilePhone = null;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfilePhone = profile.phone;

                    ProfilePhoneJavaLangObjectNull = (ProfilePhone) != (null);
                    if (ProfilePhoneJavaLangObjectNull) {




                        ProfilePhone.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies sex edits into profile.sex, which feeds back through bit 0x200.
         */
        private android.databinding.InverseBindingListener sexandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.sex.get()
                //         is Profile.sex.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(sex);
                // localize variables for thread safety
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;
                // Profile.sex != null
                boolean ProfileSexJavaLangObjectNull = false;
                // Profile.sex
                android.databinding.ObservableField<java.lang.String> ProfileSex = null;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileSex = profile.sex;

                    ProfileSexJavaLangObjectNull = (ProfileSex) != (null);
                    if (ProfileSexJavaLangObjectNull) {




                        ProfileSex.set(callbackArg_0);
                    }
                }
            }
        };
        /**
         * Copies vcardName edits into profile.name; again the view and field names differ. The
         * change feeds back through bit 0x20.
         */
        private android.databinding.InverseBindingListener vcardNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of Profile.name.get()
                //         is Profile.name.set((java.lang.String) callbackArg_0)
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(vcardName);
                // localize variables for thread safety
                // Profile.name
                android.databinding.ObservableField<java.lang.String> ProfileName = null;
                // Profile != null
                boolean ProfileJavaLangObjectNull = false;
                // Profile.name != null
                boolean ProfileNameJavaLangObjectNull = false;
                // Profile
                com.prideren.im.ui.profile.ProfileModel profile = mProfile;



                ProfileJavaLangObjectNull = (profile) != (null);
                if (ProfileJavaLangObjectNull) {




                    ProfileName = profile.name;

                    ProfileNameJavaLangObjectNull = (ProfileName) != (null);
                    if (ProfileNameJavaLangObjectNull) {




                        ProfileName.set(callbackArg_0);
                    }
                }
            }
        };
    // Listener Stubs
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Source id 3 is attached to mobileCall in the invalidate pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Source id 2 is attached to mobileSendsms in the invalidate pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Source id 1 is attached to phoneCall in the invalidate pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
}
