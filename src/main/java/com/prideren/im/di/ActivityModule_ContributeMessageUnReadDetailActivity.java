package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.messages.MessageUnReadDetailActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MessageUnReadDetailActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeMessageUnReadDetailActivity.MessageUnReadDetailActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeMessageUnReadDetailActivity {
  private ActivityModule_ContributeMessageUnReadDetailActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MessageUnReadDetailActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MessageUnReadDetailActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MessageUnReadDetailActivitySubcomponent extends AndroidInjector<MessageUnReadDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MessageUnReadDetailActivity> {}
  }
}
