/*
 * Concrete binding for activity_setting_message. It gathers the layout's views into an 18-slot
 * array, hands them to ActivitySettingMessageBinding, and then runs the ViewDataBinding dirty-flag
 * cycle with no values to apply. mDirtyFlags is the only mutable state: invalidateAll sets it and
 * requests a rebind, hasPendingBindings reads it, and executeBindings clears it, each under the
 * instance lock. No variables or observed fields are handled, so setVariable and onFieldChange do
 * no work.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.prideren.im.R;

public class ActivitySettingMessageBindingImpl extends ActivitySettingMessageBinding {
    /**
     * Left null, so mapBindings has no included layouts to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 are not listed here
        // and are filled from the views' binding tags, which the private constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 3);
        sViewsWithIds.put(R.id.setting_message_notice_ll, 4);
        sViewsWithIds.put(R.id.setting_message_new_sb, 5);
        sViewsWithIds.put(R.id.setting_message_show_ll, 6);
        sViewsWithIds.put(R.id.setting_message_show_sb, 7);
        sViewsWithIds.put(R.id.setting_message_show_app_message_ll, 8);
        sViewsWithIds.put(R.id.textView, 9);
        sViewsWithIds.put(R.id.setting_message_harass_ll, 10);
        sViewsWithIds.put(R.id.textView2, 11);
        sViewsWithIds.put(R.id.setting_message_harass_sb, 12);
        sViewsWithIds.put(R.id.setting_message_voice_ll, 13);
        sViewsWithIds.put(R.id.setting_message_voice_sb, 14);
        sViewsWithIds.put(R.id.setting_message_vibration_ll, 15);
        sViewsWithIds.put(R.id.setting_message_vibration_sb, 16);
        sViewsWithIds.put(R.id.logoutButton, 17);
    }
    @NonNull
    private final LinearLayout boundView0;
    @NonNull
    private final LinearLayout boundView1;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the value to 1.
     */
    private long mDirtyFlags = -1;
    public ActivitySettingMessageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot index (17, for logoutButton); raising a slot index
        // without raising this count would overrun the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySettingMessageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, consistent with onFieldChange observing nothing. Slots
        // feed the parent's parameters by position: for example, slot 17 becomes logoutButton and
        // slot 3 becomes topbar.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[12]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (com.prideren.im.ui.TopBar) bindings[3]
            );
        // Slots 0 (the root) and 1 have no public field, so they are kept privately here. Their
        // tags, and that of settingMessageNoticeContentLl, are nulled once the views have been
        // captured.
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        this.settingMessageNoticeContentLl.setTag(null);
        // Tags the root with this binding, so DataBindingUtil can later return this instance for
        // that view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 marks the single flag bit in use; there are no per-variable bits.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executePendingBindings, which reaches executeBindings and clears
        // the flag.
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
        // Returns true for any id and stores nothing, since executeBindings reads no variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no rebind is requested; with zero local fields, no observable is
        // registered that could call this.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step, so an invalidateAll arriving
            // afterwards still leaves a pending bit. The copy is unused because there are no
            // expressions to evaluate.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
