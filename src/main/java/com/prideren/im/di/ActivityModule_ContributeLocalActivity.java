package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.messages.LocalActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the LocalActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeLocalActivity.LocalActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeLocalActivity {
  private ActivityModule_ContributeLocalActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(LocalActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(LocalActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface LocalActivitySubcomponent extends AndroidInjector<LocalActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LocalActivity> {}
  }
}
