package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.setting.GroupJoinActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GroupJoinActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeGroupJoinActivity.GroupJoinActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeGroupJoinActivity {
  private ActivityModule_ContributeGroupJoinActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(GroupJoinActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GroupJoinActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface GroupJoinActivitySubcomponent extends AndroidInjector<GroupJoinActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupJoinActivity> {}
  }
}
