/*
 * Holds typed references to the four views of the activtiy_pc_online layout (two TextViews and two
 * ImageViews) and offers static factory methods for the binding. Each inflate overload ends in
 * DataBindingUtil.inflate with R.layout.activtiy_pc_online, filling in the default component, a
 * null parent or no attaching where the caller leaves them out. The bind overloads wrap a view
 * that is already inflated.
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

public abstract class ActivtiyPcOnlineBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final TextView closeTextView;
  @NonNull
  public final ImageView pcOnlineImageView;
  @NonNull
  public final ImageView ringImageView;
  @NonNull
  public final TextView sendMsg;

  /**
   * The four views are stored in final fields in declaration order and cannot be replaced later.
   */
  protected ActivtiyPcOnlineBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
 , TextView closeTextView, ImageView pcOnlineImageView, ImageView ringImageView, TextView sendMsg
 ) {
    super(bindingComponent, root_, localFieldCount);
    this.closeTextView = closeTextView;
    this.pcOnlineImageView = pcOnlineImageView;
    this.ringImageView = ringImageView;
    this.sendMsg = sendMsg;
  }

  @NonNull
  public static ActivtiyPcOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivtiyPcOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The layout id is spelled activtiy_pc_online to match the layout resource name.
    return android.databinding.DataBindingUtil.<ActivtiyPcOnlineBinding>inflate(inflater, R.layout.activtiy_pc_online, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivtiyPcOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivtiyPcOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Passes a null parent and false, returning a detached root view.
    return android.databinding.DataBindingUtil.<ActivtiyPcOnlineBinding>inflate(inflater, R.layout.activtiy_pc_online, null, false, bindingComponent);
  }

  public static ActivtiyPcOnlineBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivtiyPcOnlineBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast depends on the view having been inflated from activtiy_pc_online.
    return (ActivtiyPcOnlineBinding)bind(bindingComponent, view, R.layout.activtiy_pc_online);
  }
}
