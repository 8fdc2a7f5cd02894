package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.group.create.CreateGroupActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the CreateGroupActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeCreateGroupActivity.CreateGroupActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeCreateGroupActivity {
  private ActivityModule_ContributeCreateGroupActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(CreateGroupActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(CreateGroupActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CreateGroupActivitySubcomponent extends AndroidInjector<CreateGroupActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CreateGroupActivity> {}
  }
}
