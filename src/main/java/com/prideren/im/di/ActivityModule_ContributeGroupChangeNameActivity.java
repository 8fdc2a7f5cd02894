package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.setting.GroupChangeNameActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GroupChangeNameActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeGroupChangeNameActivity.GroupChangeNameActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeGroupChangeNameActivity {
  private ActivityModule_ContributeGroupChangeNameActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(GroupChangeNameActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GroupChangeNameActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface GroupChangeNameActivitySubcomponent extends AndroidInjector<GroupChangeNameActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupChangeNameActivity> {}
  }
}
