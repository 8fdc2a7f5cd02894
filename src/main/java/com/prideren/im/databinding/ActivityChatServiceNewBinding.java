/*
 * Gives typed access to the message list, ServiceNumberKeyboard and top bar of the
 * activity_chat_service_new layout, together with a bindable MessageChatModel. The inflate
 * overloads build the views from that layout through DataBindingUtil, and the bind overloads wrap
 * a view already inflated from it. Both return a subclass that implements setChat, which writes
 * the protected mChat field that getChat reads.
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

import com.prideren.im.R;
import com.prideren.im.msglist.messages.MessageList;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.chat.messages.MessageChatModel;
import com.prideren.im.ui.widget.ServiceNumberKeyboard;

public abstract class ActivityChatServiceNewBinding extends ViewDataBinding {
  @Bindable
  protected MessageChatModel mChat;

  @NonNull
  public final MessageList msgList;

  @NonNull
  public final ServiceNumberKeyboard serviceNumberKeyboard;

  @NonNull
  public final TopBar topbar;

  /**
   * The views arrive already resolved by the subclass, in this parameter order; localFieldCount
   * sizes the observed-field table in ViewDataBinding.
   */
  protected ActivityChatServiceNewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, MessageList msgList, ServiceNumberKeyboard serviceNumberKeyboard,
      TopBar topbar) {
    super(bindingComponent, root, localFieldCount);
    this.msgList = msgList;
    this.serviceNumberKeyboard = serviceNumberKeyboard;
    this.topbar = topbar;
  }

  /**
   * The subclass stores the model and decides whether a rebind follows; null is accepted.
   */
  public abstract void setChat(@Nullable MessageChatModel Chat);

  @Nullable
  public MessageChatModel getChat() {
    return mChat;
  }

  @NonNull
  public static ActivityChatServiceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatServiceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot true the views are added to root; with false, root only supplies layout
    // parameters.
    return DataBindingUtil.<ActivityChatServiceNewBinding>inflate(inflater, R.layout.activity_chat_service_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatServiceNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatServiceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and false, so the returned root view is detached and has no parent layout
    // parameters.
    return DataBindingUtil.<ActivityChatServiceNewBinding>inflate(inflater, R.layout.activity_chat_service_new, null, false, component);
  }

  public static ActivityChatServiceNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChatServiceNewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an activity_chat_service_new layout for the cast to hold.
    return (ActivityChatServiceNewBinding)bind(component, view, R.layout.activity_chat_service_new);
  }
}
