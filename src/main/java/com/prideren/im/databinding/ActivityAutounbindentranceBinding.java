/*
 * Exposes the nine views of the activity_autounbindentrance layout as final fields set once in the
 * constructor. These include two editable text fields with their clear icons and a LinearLayout
 * named changeLocale. No bindable variable is declared, so the class serves purely as a typed set
 * of view references. The inflate overloads create the layout with or without a parent, and bind
 * attaches to an existing view. Every overload lacking a component argument forwards
 * DataBindingUtil's default component to its fuller counterpart.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;

public abstract class ActivityAutounbindentranceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout changeLocale;

  @NonNull
  public final TextView entranceCancel;

  @NonNull
  public final Button entranceNextStep;

  @NonNull
  public final TextView localeCode;

  @NonNull
  public final TextView localeName;

  @NonNull
  public final ImageView unbindPhoneClear;

  @NonNull
  public final EditText unbindPhoneEt;

  @NonNull
  public final ImageView unbindUidClear;

  @NonNull
  public final EditText unbindUidEt;

  /**
   * The base constructor receives the binding component, the root and the local field count first;
   * each view argument is then stored into the field of the same name.
   */
  protected ActivityAutounbindentranceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout changeLocale, TextView entranceCancel,
      Button entranceNextStep, TextView localeCode, TextView localeName,
      ImageView unbindPhoneClear, EditText unbindPhoneEt, ImageView unbindUidClear,
      EditText unbindUidEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeLocale = changeLocale;
    this.entranceCancel = entranceCancel;
    this.entranceNextStep = entranceNextStep;
    this.localeCode = localeCode;
    this.localeName = localeName;
    this.unbindPhoneClear = unbindPhoneClear;
    this.unbindPhoneEt = unbindPhoneEt;
    this.unbindUidClear = unbindUidClear;
    this.unbindUidEt = unbindUidEt;
  }

  @NonNull
  public static ActivityAutounbindentranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAutounbindentranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Inflates activity_autounbindentrance and casts the binding that DataBindingUtil returns for
    // it to this type.
    return (ActivityAutounbindentranceBinding) DataBindingUtil.inflate(inflater, R.layout.activity_autounbindentrance, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAutounbindentranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAutounbindentranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityAutounbindentranceBinding) DataBindingUtil.inflate(inflater, R.layout.activity_autounbindentrance, null, false, component);
  }

  public static ActivityAutounbindentranceBinding bind(@NonNull View view) {
    // Forwards the default component, so a caller without a custom component gets the same lookup
    // as the two-argument form.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAutounbindentranceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id is passed with the view so that the base bind builds the binding for this
    // particular layout.
    return (ActivityAutounbindentranceBinding)bind(component, view, R.layout.activity_autounbindentrance);
  }
}
