/*
 * Binds the CreateGroupModel's groupName ObservableField to the editName EditText in both
 * directions. From model to view, executeBindings reads group.groupName, registers it as local
 * field 0 so its changes reach onFieldChange, and sets the EditText text. From view to model, a
 * text watcher installed on a full refresh calls the InverseBindingListener, which writes the
 * typed text back into groupName. mDirtyFlags holds 0x1 for a groupName change, 0x2 for a new
 * group and 0x4 for a full refresh, and it is always taken and cleared under the lock before use.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.group.create.CreateGroupModel;

public class ActivityGroupCreateBindingImpl extends ActivityGroupCreateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids mapped to binding slots 2 and 3; slot 0 is the root LinearLayout and slot 1 the
    // EditText.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topbar, 2);
    sViewsWithIds.put(R.id.nameCountTextView, 3);
  }
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Runs on each text change of editName. It skips the write when the group or its groupName is
   * null, so typing before setGroup leaves the model unchanged.
   */
  private InverseBindingListener editNameandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of group.groupName.get()
      //         is group.groupName.set((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(editName);
      // group.groupName
      android.databinding.ObservableField<java.lang.String> groupGroupName = null;
      // group.groupName != null
      boolean groupGroupNameJavaLangObjectNull = false;
      // group
      CreateGroupModel group = mGroup;
      // group != null
      boolean groupJavaLangObjectNull = false;

      groupJavaLangObjectNull = (group) != (null);
      if (groupJavaLangObjectNull) {

        groupGroupName = group.groupName;

        groupGroupNameJavaLangObjectNull = (groupGroupName) != (null);
        if (groupGroupNameJavaLangObjectNull) {

          // Setting the field notifies its observers, including this binding through
          // onFieldChange, which marks 0x1 and schedules a pass that hands the same text back to
          // the EditText.
          groupGroupName.set(((java.lang.String) callbackArg_0));
        }
      }
    }
  };

  /**
   * All bits are set at construction so a pass is pending; invalidateAll narrows the mask to 0x4.
   */
  private long mDirtyFlags = -1L;

  private ActivityGroupCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the groupName ObservableField, watched through slot 0 of
    // updateRegistration.
    super(bindingComponent, root, 1
        , (EditText) bindings[1]
        , (TextView) bindings[3]
        , (TopBar) bindings[2]
        );
    this.editName.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Queues the first full pass, which installs the text watcher on editName.
    invalidateAll();
  }
  public ActivityGroupCreateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 alone still passes the 0x7 checks, so a full refresh also rereads groupName.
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
    // 9 is the id matched for group; other ids return false.
    if (9 == variableId) {
      setGroup((CreateGroupModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGroup(@Nullable CreateGroupModel Group) {
    this.mGroup = Group;
    synchronized(this) {
      // ORs 0x2 so pending bits survive; the next pass picks up the new model's groupName and
      // moves the registration to it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists; any other id is ignored and requests no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeGroupGroupName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeGroupGroupName(android.databinding.ObservableField<java.lang.String> GroupGroupName, int fieldId) {
    switch (fieldId) {
      // For fieldId 0 it marks 0x1 and returns true, which requests a rebind; other field ids
      // return false and cause none.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the mask under the lock lets changes made during this pass set bits
      // for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String groupGroupNameGet = null;
    CreateGroupModel group = mGroup;
    android.databinding.ObservableField<java.lang.String> groupGroupName = null;

    // Any of the three bits rereads the text. For example, a groupName change gives dirtyFlags
    // 0x1, and 0x1 & 0x7 is nonzero, so the new text is fetched and set.
    if ((dirtyFlags & 0x7L) != 0) {

        if (group != null) {
          // read group.groupName
          groupGroupName = group.groupName;
        }
        // Runs even when groupName is null, so a replaced model or field stops being watched and
        // the watch follows the current object.
        updateRegistration(0, groupGroupName);

        if (groupGroupName != null) {
          // read group.groupName.get()
          groupGroupNameGet = groupGroupName.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // With no group or no groupName, null is passed as the text.
      TextViewBindingAdapter.setText(this.editName, groupGroupNameGet);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // Installed only on a full refresh; the same listener keeps working across model changes
      // because it reads mGroup each time it fires.
      TextViewBindingAdapter.setTextWatcher(this.editName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editNameandroidTextAttrChanged);
    }
  }
}
