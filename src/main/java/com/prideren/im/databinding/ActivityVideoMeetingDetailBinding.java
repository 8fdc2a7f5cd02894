/*
 * Holds typed references to the fifteen views of the activity_video_meeting_detail layout and
 * offers static ways to create or attach a binding for it. The views include a TopBar, a
 * FlowLayout, three LinearLayouts, two plain Views and eight TextViews. Each inflate overload ends
 * in DataBindingUtil.inflate with that layout id, filling in the default component, a null parent
 * or no attaching where the caller leaves them out. The bind overloads wrap an existing view. The
 * fields are set once through the protected constructor and never change.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.TopBar;
import com.zhy.view.flowlayout.FlowLayout;

public abstract class ActivityVideoMeetingDetailBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout addressContainer;
  @NonNull
  public final View addressDivider;
  @NonNull
  public final TextView addressTextView;
  @NonNull
  public final FlowLayout attendeesContainer;
  @NonNull
  public final TextView createrTextView;
  @NonNull
  public final TextView joinMeetingButton;
  @NonNull
  public final TextView meetingIdTextView;
  @NonNull
  public final TextView notStartMeetingButton;
  @NonNull
  public final LinearLayout pwdContainer;
  @NonNull
  public final View pwdDivider;
  @NonNull
  public final TextView pwdTextView;
  @NonNull
  public final LinearLayout rootContainer;
  @NonNull
  public final TextView timeTextView;
  @NonNull
  public final TextView titleTextView;
  @NonNull
  public final TopBar topbar;

  /**
   * The view parameters come in a fixed order that matches the field order. A caller must pass
   * each view in its position, because the types alone do not tell the many TextView arguments
   * apart.
   */
  protected ActivityVideoMeetingDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
 , LinearLayout addressContainer, View addressDivider, TextView addressTextView, FlowLayout attendeesContainer, TextView createrTextView, TextView joinMeetingButton, TextView meetingIdTextView, TextView notStartMeetingButton, LinearLayout pwdContainer, View pwdDivider, TextView pwdTextView, LinearLayout rootContainer, TextView timeTextView, TextView titleTextView, TopBar topbar
 ) {
    // localFieldCount is passed to ViewDataBinding to size its table of watched observables.
    super(bindingComponent, root_, localFieldCount);
    this.addressContainer = addressContainer;
    this.addressDivider = addressDivider;
    this.addressTextView = addressTextView;
    this.attendeesContainer = attendeesContainer;
    this.createrTextView = createrTextView;
    this.joinMeetingButton = joinMeetingButton;
    this.meetingIdTextView = meetingIdTextView;
    this.notStartMeetingButton = notStartMeetingButton;
    this.pwdContainer = pwdContainer;
    this.pwdDivider = pwdDivider;
    this.pwdTextView = pwdTextView;
    this.rootContainer = rootContainer;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.topbar = topbar;
  }

  @NonNull
  public static ActivityVideoMeetingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoMeetingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // All inflation for this layout ends here or in the two-argument overload, and both use
    // R.layout.activity_video_meeting_detail.
    return android.databinding.DataBindingUtil.<ActivityVideoMeetingDetailBinding>inflate(inflater, R.layout.activity_video_meeting_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityVideoMeetingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoMeetingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return android.databinding.DataBindingUtil.<ActivityVideoMeetingDetailBinding>inflate(inflater, R.layout.activity_video_meeting_detail, null, false, bindingComponent);
  }

  public static ActivityVideoMeetingDetailBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVideoMeetingDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast relies on the view having been inflated from activity_video_meeting_detail.
    return (ActivityVideoMeetingDetailBinding)bind(bindingComponent, view, R.layout.activity_video_meeting_detail);
  }
}
