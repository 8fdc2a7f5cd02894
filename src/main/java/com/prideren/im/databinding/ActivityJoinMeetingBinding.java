/*
 * Holds typed references to the join-meeting layout's views: the root LinearLayout, a top bar, two
 * edit texts and a text view. The static inflate overloads create the layout either under a parent
 * or detached, and the bind overloads wrap a view tree that already came from that layout. Each
 * overload without a component passes DataBindingUtil's default. All fields are final and are set
 * once by the protected constructor that a concrete subclass calls.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;

public abstract class ActivityJoinMeetingBinding extends ViewDataBinding {
  @NonNull
  public final TextView joinMeetingButton;

  @NonNull
  public final EditText meetingIdEditText;

  @NonNull
  public final EditText meetingPwdEditText;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TopBar topbar;

  /**
   * The views are passed in already located; _localFieldCount tells the base class how many
   * observables the subclass tracks.
   */
  protected ActivityJoinMeetingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView joinMeetingButton, EditText meetingIdEditText,
      EditText meetingPwdEditText, LinearLayout rootContainer, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.joinMeetingButton = joinMeetingButton;
    this.meetingIdEditText = meetingIdEditText;
    this.meetingPwdEditText = meetingPwdEditText;
    this.rootContainer = rootContainer;
    this.topbar = topbar;
  }

  @NonNull
  public static ActivityJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // params. The cast narrows DataBindingUtil's result to this type.
    return (ActivityJoinMeetingBinding)DataBindingUtil.<ActivityJoinMeetingBinding>inflate(inflater, R.layout.activity_join_meeting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityJoinMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the returned root has no layout params until it is placed in a
    // container.
    return (ActivityJoinMeetingBinding)DataBindingUtil.<ActivityJoinMeetingBinding>inflate(inflater, R.layout.activity_join_meeting, null, false, component);
  }

  public static ActivityJoinMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityJoinMeetingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps views that already exist, matched by the layout id, rather than inflating them again.
    return (ActivityJoinMeetingBinding)bind(component, view, R.layout.activity_join_meeting);
  }
}
