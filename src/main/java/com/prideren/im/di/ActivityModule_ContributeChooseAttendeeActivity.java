package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.videomeeting.ChooseAttendeeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ChooseAttendeeActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeChooseAttendeeActivity.ChooseAttendeeActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeChooseAttendeeActivity {
  private ActivityModule_ContributeChooseAttendeeActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ChooseAttendeeActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ChooseAttendeeActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ChooseAttendeeActivitySubcomponent extends AndroidInjector<ChooseAttendeeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ChooseAttendeeActivity> {}
  }
}
