/*
 * Gives typed access to the views of the activity_chat_his layout and to a bindable
 * MessageChatHisModel. The views are two titles, a close icon, two menu icons, a chat view, a
 * message list and a toolbar container. The inflate overloads create the views from that layout
 * through DataBindingUtil, and the bind overloads wrap a view already inflated from it. Each
 * returns a concrete subclass that implements setChatHis. Screen code reads the views from the
 * public final fields, which are set once in the constructor.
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
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.msglist.messages.MessageList;
import com.prideren.im.ui.chat.messages.MessageChatHisModel;
import com.prideren.im.ui.chat.views.ChatView;

public abstract class ActivityChatHisBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setChatHis; getChatHis returns it as is, and it is null until a
   * model is set.
   */
  @Bindable
  protected MessageChatHisModel mChatHis;

  @NonNull
  public final TextView chatSubTitle;

  @NonNull
  public final TextView chatTitle;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final ImageView closeTextView;

  @NonNull
  public final MessageList msgList;

  @NonNull
  public final ImageView rightMenu1;

  @NonNull
  public final ImageView rightMenu2;

  @NonNull
  public final FrameLayout toolbarContainer;

  /**
   * The subclass resolves each view from the layout's binding slots and passes them in this fixed
   * parameter order. A swapped argument of the same type, such as chatSubTitle and chatTitle,
   * would compile but bind the wrong view.
   */
  protected ActivityChatHisBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView chatSubTitle, TextView chatTitle, ChatView chatView,
      ImageView closeTextView, MessageList msgList, ImageView rightMenu1, ImageView rightMenu2,
      FrameLayout toolbarContainer) {
    super(bindingComponent, root, localFieldCount);
    this.chatSubTitle = chatSubTitle;
    this.chatTitle = chatTitle;
    this.chatView = chatView;
    this.closeTextView = closeTextView;
    this.msgList = msgList;
    this.rightMenu1 = rightMenu1;
    this.rightMenu2 = rightMenu2;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * The subclass stores the model and decides whether a rebind follows; null is accepted.
   */
  public abstract void setChatHis(@Nullable MessageChatHisModel ChatHis);

  @Nullable
  public MessageChatHisModel getChatHis() {
    return mChatHis;
  }

  @NonNull
  public static ActivityChatHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the views are added to root; with false, root only supplies layout
    // parameters.
    return DataBindingUtil.<ActivityChatHisBinding>inflate(inflater, R.layout.activity_chat_his, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatHisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChatHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and false, so the returned view is detached and gets no parent layout parameters.
    return DataBindingUtil.<ActivityChatHisBinding>inflate(inflater, R.layout.activity_chat_his, null, false, component);
  }

  public static ActivityChatHisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChatHisBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an activity_chat_his layout for the cast to hold.
    return (ActivityChatHisBinding)bind(component, view, R.layout.activity_chat_his);
  }
}
