/*
 * Holds typed references to the views of the activity_setting_unlock layout (a LockPatternView, an
 * ImageView and four TextViews) and offers static ways to obtain a binding for it. Each inflate
 * overload ends in DataBindingUtil.inflate with that layout id. Where the caller leaves out the
 * binding component, the parent or the attach flag, the overload fills in the default component, a
 * null parent or false. The bind overloads wrap a view that is already inflated instead of
 * creating one. Views reach the fields only through the protected constructor.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.widget.lock.LockPatternView;

public abstract class ActivitySettingUnlockBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final TextView forgetPassword;
  @NonNull
  public final LockPatternView lockView;
  @NonNull
  public final TextView otherLogin;
  @NonNull
  public final TextView unlockCancel;
  @NonNull
  public final ImageView unlockHead;
  @NonNull
  public final TextView unlockTips;

  /**
   * localFieldCount goes straight to ViewDataBinding and sets how many observable slots the
   * binding can watch. The six views are stored in final fields, so they cannot be swapped after
   * construction.
   */
  protected ActivitySettingUnlockBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
 , TextView forgetPassword, LockPatternView lockView, TextView otherLogin, TextView unlockCancel, ImageView unlockHead, TextView unlockTips
 ) {
    super(bindingComponent, root_, localFieldCount);
    this.forgetPassword = forgetPassword;
    this.lockView = lockView;
    this.otherLogin = otherLogin;
    this.unlockCancel = unlockCancel;
    this.unlockHead = unlockHead;
    this.unlockTips = unlockTips;
  }

  @NonNull
  public static ActivitySettingUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, supplying DataBindingUtil's default component so
    // that callers need not pass one.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot false, the LayoutInflater uses root only for layout params and does not
    // add the new view to it.
    return android.databinding.DataBindingUtil.<ActivitySettingUnlockBinding>inflate(inflater, R.layout.activity_setting_unlock, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySettingUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the returned root view is detached and has no parent
    // layout params.
    return android.databinding.DataBindingUtil.<ActivitySettingUnlockBinding>inflate(inflater, R.layout.activity_setting_unlock, null, false, bindingComponent);
  }

  public static ActivitySettingUnlockBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySettingUnlockBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Binds against R.layout.activity_setting_unlock, and the cast assumes the view was inflated
    // from that layout.
    return (ActivitySettingUnlockBinding)bind(bindingComponent, view, R.layout.activity_setting_unlock);
  }
}
