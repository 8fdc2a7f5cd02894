/*
 * Declares the typed view holder for the activity_camer_sign_in layout. It holds twelve view
 * fields, covering the location mark, the date, time and week texts, the flash and camera switch
 * icons, a take-picture text and a SendView, plus a bindable CameraSignInModel. Subclasses
 * implement setModel. ActivityCamerSignInBindingImpl does so by storing the model, marking it
 * dirty and requesting a rebind, after which the model's observable fields fill the text views and
 * the flash icon. Instances are created through the inflate overloads or bind, each using
 * DataBindingUtil's default component when none is given.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.msglist.media.video.SendView;
import com.prideren.im.ui.camerview.CameraSignInModel;

public abstract class ActivityCamerSignInBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLocationMark;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFlashSwitch;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ConstraintLayout recordLayout;

  @NonNull
  public final SendView recordSendView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLocationAndUser;

  @NonNull
  public final TextView tvTakePicture;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeek;

  /**
   * Written only by a subclass's setModel and read by getModel, and by the subclass when it binds
   * values or handles clicks.
   */
  @Bindable
  protected CameraSignInModel mModel;

  /**
   * The views arrive already located by the subclass; this constructor only keeps them, so each
   * field is set exactly once.
   */
  protected ActivityCamerSignInBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clLocationMark, FrameLayout fragmentContent, ImageView ivBack,
      ImageView ivFlashSwitch, ImageView ivSwitchCamera, ConstraintLayout recordLayout,
      SendView recordSendView, TextView tvDate, TextView tvLocationAndUser, TextView tvTakePicture,
      TextView tvTime, TextView tvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLocationMark = clLocationMark;
    this.fragmentContent = fragmentContent;
    this.ivBack = ivBack;
    this.ivFlashSwitch = ivFlashSwitch;
    this.ivSwitchCamera = ivSwitchCamera;
    this.recordLayout = recordLayout;
    this.recordSendView = recordSendView;
    this.tvDate = tvDate;
    this.tvLocationAndUser = tvLocationAndUser;
    this.tvTakePicture = tvTakePicture;
    this.tvTime = tvTime;
    this.tvWeek = tvWeek;
  }

  /**
   * Implementations must store the model in mModel, because getModel reads that field.
   */
  public abstract void setModel(@Nullable CameraSignInModel model);

  @Nullable
  public CameraSignInModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityCamerSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCamerSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityCamerSignInBinding) DataBindingUtil.inflate(inflater, R.layout.activity_camer_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCamerSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCamerSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the caller attaches binding.getRoot() wherever it is needed.
    return (ActivityCamerSignInBinding) DataBindingUtil.inflate(inflater, R.layout.activity_camer_sign_in, null, false, component);
  }

  public static ActivityCamerSignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCamerSignInBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Uses the same layout id as inflate, so bind and inflate produce the same kind of binding for
    // this layout.
    return (ActivityCamerSignInBinding)bind(component, view, R.layout.activity_camer_sign_in);
  }
}
