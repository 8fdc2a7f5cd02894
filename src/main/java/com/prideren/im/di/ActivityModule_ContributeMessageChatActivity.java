package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.messages.MessageChatActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MessageChatActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeMessageChatActivity.MessageChatActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeMessageChatActivity {
  private ActivityModule_ContributeMessageChatActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MessageChatActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MessageChatActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MessageChatActivitySubcomponent extends AndroidInjector<MessageChatActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MessageChatActivity> {}
  }
}
