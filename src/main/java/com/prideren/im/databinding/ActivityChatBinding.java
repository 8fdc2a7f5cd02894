/*
 * Abstract base whose fourteen view fields are filled once by its constructor and never
 * reassigned. The inflate overloads all end in DataBindingUtil.inflate with
 * R.layout.activity_chat. When a component is omitted they fill in the default one, and when the
 * parent is omitted they use a null, unattached parent. The bind overloads wrap an already
 * inflated view the same way.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.msglist.messages.MessageList;
import com.prideren.im.ui.chat.messages.MessageChatModel;
import com.prideren.im.ui.chat.views.ChatView;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * View references for R.layout.activity_chat plus the bindable chat model. The concrete subclass
 * implements setChat.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final FlowLayout attendeesContainer;

  @NonNull
  public final ProgressBar chatConnectStatusBar;

  @NonNull
  public final TextView chatTitle;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final ImageView closeTextView;

  @NonNull
  public final TextView imNotConnectTextView;

  @NonNull
  public final LinearLayout joinMeetingContainer;

  @NonNull
  public final FrameLayout meetingStartedContainer;

  @NonNull
  public final TextView meetingTextView;

  @NonNull
  public final MessageList msgList;

  @NonNull
  public final ImageView rightMenu1;

  @NonNull
  public final ImageView rightMenu2;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final FrameLayout toolbarContainer;

  @Bindable
  protected MessageChatModel mChat;

  /**
   * Views are assigned once by position and never replaced, so the argument order must match the
   * field list.
   */
  protected ActivityChatBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FlowLayout attendeesContainer, ProgressBar chatConnectStatusBar,
      TextView chatTitle, ChatView chatView, ImageView closeTextView,
      TextView imNotConnectTextView, LinearLayout joinMeetingContainer,
      FrameLayout meetingStartedContainer, TextView meetingTextView, MessageList msgList,
      ImageView rightMenu1, ImageView rightMenu2, LinearLayout rootContainer,
      FrameLayout toolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendeesContainer = attendeesContainer;
    this.chatConnectStatusBar = chatConnectStatusBar;
    this.chatTitle = chatTitle;
    this.chatView = chatView;
    this.closeTextView = closeTextView;
    this.imNotConnectTextView = imNotConnectTextView;
    this.joinMeetingContainer = joinMeetingContainer;
    this.meetingStartedContainer = meetingStartedContainer;
    this.meetingTextView = meetingTextView;
    this.msgList = msgList;
    this.rightMenu1 = rightMenu1;
    this.rightMenu2 = rightMenu2;
    this.rootContainer = rootContainer;
    this.toolbarContainer = toolbarContainer;
  }

  public abstract void setChat(@Nullable MessageChatModel chat);

  @Nullable
  public MessageChatModel getChat() {
    return mChat;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated view is added to root; the returned
    // binding is the same either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The layout id fixes the cast target, so the object returned must be a binding for
    // activity_chat.
    return DataBindingUtil.<ActivityChatBinding>inflate(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, so the layout is inflated without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and false attach: the caller adds the root view itself, and layout params from a
    // parent are not applied.
    return DataBindingUtil.<ActivityChatBinding>inflate(inflater, R.layout.activity_chat, null, false, component);
  }

  public static ActivityChatBinding bind(@NonNull View view) {
    // Binds an existing activity_chat view rather than inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChatBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The result is cast to this type, which holds only for a view inflated from activity_chat.
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
