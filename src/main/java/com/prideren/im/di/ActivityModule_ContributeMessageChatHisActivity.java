package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.messages.MessageChatHisActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MessageChatHisActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeMessageChatHisActivity.MessageChatHisActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeMessageChatHisActivity {
  private ActivityModule_ContributeMessageChatHisActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MessageChatHisActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MessageChatHisActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MessageChatHisActivitySubcomponent extends AndroidInjector<MessageChatHisActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MessageChatHisActivity> {}
  }
}
