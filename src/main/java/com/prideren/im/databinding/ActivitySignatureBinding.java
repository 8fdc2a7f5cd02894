/*
 * Declares the typed view fields and the factory methods for one layout. Each inflate overload
 * loads R.layout.activity_signature through DataBindingUtil, and each bind overload attaches to a
 * view already inflated from that layout. The shorter forms of both fall back to the default
 * component. A concrete subclass supplies the views to the protected constructor, which stores
 * them once in final fields.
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
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.msglist.keyboard.widget.EmoticonsEditText;
import com.prideren.im.ui.TopBar;

/**
 * Typed access to the views of the activity_signature layout, shared by the signature and the
 * group announcement screens. It declares no variables.
 */
public abstract class ActivitySignatureBinding extends ViewDataBinding {
  @NonNull
  public final Button commit;

  @NonNull
  public final EmoticonsEditText input;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final TextView wordNumber;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable slots it allocates.
   */
  protected ActivitySignatureBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button commit, EmoticonsEditText input, TopBar topbar,
      TextView wordNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commit = commit;
    this.input = input;
    this.topbar = topbar;
    this.wordNumber = wordNumber;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false, a non-null root only supplies layout parameters, and the
    // returned view is not added to it.
    return DataBindingUtil.<ActivitySignatureBinding>inflate(inflater, R.layout.activity_signature, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the root view's layout_ attributes are not applied until it is placed
    // in one.
    return DataBindingUtil.<ActivitySignatureBinding>inflate(inflater, R.layout.activity_signature, null, false, component);
  }

  public static ActivitySignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySignatureBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from this layout.
    return (ActivitySignatureBinding)bind(component, view, R.layout.activity_signature);
  }
}
