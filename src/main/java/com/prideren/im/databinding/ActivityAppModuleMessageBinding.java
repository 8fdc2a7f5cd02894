/*
 * Declares the typed view holder for the activity_app_module_message layout: it exposes the
 * message list and top bar views as final fields and keeps a bindable chat model. Callers get an
 * instance either from the inflate overloads, which inflate that layout, or from bind on an
 * existing root view. Each overload without a component argument forwards to its fuller form with
 * DataBindingUtil's default component. Assigning the chat model is left to a subclass through the
 * abstract setChat, while getChat only reads the stored field.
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

public abstract class ActivityAppModuleMessageBinding extends ViewDataBinding {
  @NonNull
  public final MessageList msgList;

  @NonNull
  public final TopBar topbar;

  /**
   * Read by getChat; only a subclass assigns it, through its setChat implementation.
   */
  @Bindable
  protected MessageChatModel mChat;

  protected ActivityAppModuleMessageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      MessageList msgList, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgList = msgList;
    this.topbar = topbar;
  }

  public abstract void setChat(@Nullable MessageChatModel chat);

  @Nullable
  public MessageChatModel getChat() {
    return mChat;
  }

  @NonNull
  public static ActivityAppModuleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAppModuleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root; with false and a non-null root,
    // root only supplies layout parameters.
    return (ActivityAppModuleMessageBinding) DataBindingUtil.inflate(inflater, R.layout.activity_app_module_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppModuleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAppModuleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityAppModuleMessageBinding) DataBindingUtil.inflate(inflater, R.layout.activity_app_module_message, null, false, component);
  }

  /**
   * The view passed in must be the root of an inflated activity_app_module_message layout, since
   * that layout id is what the base bind is asked to match.
   */
  public static ActivityAppModuleMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAppModuleMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityAppModuleMessageBinding)bind(component, view, R.layout.activity_app_module_message);
  }
}
