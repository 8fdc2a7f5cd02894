/*
 * Holds typed references to the eight views of the activity_video_meeting_list layout and offers
 * static factory methods for the binding. The views include a ListView, the app's LoadStatusView,
 * a title TextView, three ImageViews and two container layouts. The inflate overloads fill in the
 * default component, a null parent or false where the caller leaves them out, then inflate
 * R.layout.activity_video_meeting_list through DataBindingUtil. The bind overloads wrap an already
 * inflated view.
 */
package com.prideren.im.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.widget.LoadStatusView;

public abstract class ActivityVideoMeetingListBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final TextView chatTitle;
  /**
   * An ImageView here, unlike the closeTextView field of the same name in ActivtiyPcOnlineBinding,
   * which is a TextView.
   */
  @NonNull
  public final ImageView closeTextView;
  /**
   * A platform ListView, so its rows come from whatever adapter the caller sets on it.
   */
  @NonNull
  public final ListView listView;
  /**
   * The app's own LoadStatusView type from its widget package.
   */
  @NonNull
  public final LoadStatusView loadStatusView;
  @NonNull
  public final ImageView rightMenu1;
  @NonNull
  public final ImageView rightMenu2;
  @NonNull
  public final LinearLayout rootContainer;
  /**
   * A FrameLayout, typed so that views can be added over one another without a cast.
   */
  @NonNull
  public final FrameLayout toolbarContainer;

  /**
   * The views arrive in the same order as the fields are declared, and each is stored once in a
   * final field.
   */
  protected ActivityVideoMeetingListBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
 , TextView chatTitle, ImageView closeTextView, ListView listView, LoadStatusView loadStatusView, ImageView rightMenu1, ImageView rightMenu2, LinearLayout rootContainer, FrameLayout toolbarContainer
 ) {
    // localFieldCount is forwarded to ViewDataBinding to size its table of watched observables.
    super(bindingComponent, root_, localFieldCount);
    this.chatTitle = chatTitle;
    this.closeTextView = closeTextView;
    this.listView = listView;
    this.loadStatusView = loadStatusView;
    this.rightMenu1 = rightMenu1;
    this.rightMenu2 = rightMenu2;
    this.rootContainer = rootContainer;
    this.toolbarContainer = toolbarContainer;
  }

  @NonNull
  public static ActivityVideoMeetingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoMeetingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout params.
    return android.databinding.DataBindingUtil.<ActivityVideoMeetingListBinding>inflate(inflater, R.layout.activity_video_meeting_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityVideoMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoMeetingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // No parent and no attaching, so the result must be placed by the caller.
    return android.databinding.DataBindingUtil.<ActivityVideoMeetingListBinding>inflate(inflater, R.layout.activity_video_meeting_list, null, false, bindingComponent);
  }

  public static ActivityVideoMeetingListBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVideoMeetingListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast assumes that the view belongs to activity_video_meeting_list.
    return (ActivityVideoMeetingListBinding)bind(bindingComponent, view, R.layout.activity_video_meeting_list);
  }
}
