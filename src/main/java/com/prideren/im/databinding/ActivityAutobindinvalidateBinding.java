/*
 * Holds the nine views of the activity_autobindinvalidate layout as final, non-null fields that
 * the constructor fills once from its arguments. No bindable variable is declared, so callers only
 * read these view references and wire any behavior themselves. Instances come from the inflate
 * overloads, which inflate that layout with or without a parent, or from bind on an already
 * inflated view. The overloads without a component argument delegate with DataBindingUtil's
 * default component.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prideren.im.R;

public abstract class ActivityAutobindinvalidateBinding extends ViewDataBinding {
  @NonNull
  public final TextView invalidateCancel;

  @NonNull
  public final Button invalidateNextStep;

  @NonNull
  public final TextView localeCode;

  @NonNull
  public final TextView nryzm;

  @NonNull
  public final ImageButton unbindPhoneClear;

  @NonNull
  public final TextView unbindPhoneTv;

  @NonNull
  public final ImageView unbindUidClear;

  @NonNull
  public final EditText unbindYzm;

  @NonNull
  public final RelativeLayout yzmActions;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged. The remaining arguments are stored in
   * declaration order, so a caller must pass views matching each declared type in that order.
   */
  protected ActivityAutobindinvalidateBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView invalidateCancel, Button invalidateNextStep,
      TextView localeCode, TextView nryzm, ImageButton unbindPhoneClear, TextView unbindPhoneTv,
      ImageView unbindUidClear, EditText unbindYzm, RelativeLayout yzmActions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.invalidateCancel = invalidateCancel;
    this.invalidateNextStep = invalidateNextStep;
    this.localeCode = localeCode;
    this.nryzm = nryzm;
    this.unbindPhoneClear = unbindPhoneClear;
    this.unbindPhoneTv = unbindPhoneTv;
    this.unbindUidClear = unbindUidClear;
    this.unbindYzm = unbindYzm;
    this.yzmActions = yzmActions;
  }

  @NonNull
  public static ActivityAutobindinvalidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAutobindinvalidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The result is cast to this abstract type. With attachToRoot false and a non-null root, root
    // only supplies layout parameters; with true, the inflated view is added to it.
    return (ActivityAutobindinvalidateBinding) DataBindingUtil.inflate(inflater, R.layout.activity_autobindinvalidate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAutobindinvalidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAutobindinvalidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent and false, so the returned binding's root view is attached nowhere and
    // gets no parent layout parameters. The caller must add binding.getRoot() to a view tree
    // itself.
    return (ActivityAutobindinvalidateBinding) DataBindingUtil.inflate(inflater, R.layout.activity_autobindinvalidate, null, false, component);
  }

  public static ActivityAutobindinvalidateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAutobindinvalidateBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityAutobindinvalidateBinding)bind(component, view, R.layout.activity_autobindinvalidate);
  }
}
