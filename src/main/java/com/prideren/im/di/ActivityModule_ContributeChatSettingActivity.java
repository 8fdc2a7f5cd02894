package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.setting.ChatSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ChatSettingActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeChatSettingActivity.ChatSettingActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeChatSettingActivity {
  private ActivityModule_ContributeChatSettingActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ChatSettingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ChatSettingActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ChatSettingActivitySubcomponent extends AndroidInjector<ChatSettingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChatSettingActivity> {}
  }
}
