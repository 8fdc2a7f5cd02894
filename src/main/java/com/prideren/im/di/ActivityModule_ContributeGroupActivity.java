package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.group.GroupActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GroupActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeGroupActivity.GroupActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeGroupActivity {
  private ActivityModule_ContributeGroupActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(GroupActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GroupActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface GroupActivitySubcomponent extends AndroidInjector<GroupActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupActivity> {}
  }
}
