package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.ManagerAppMessageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ManagerAppMessageActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeManagerAppMessageActivity.ManagerAppMessageActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeManagerAppMessageActivity {
  private ActivityModule_ContributeManagerAppMessageActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ManagerAppMessageActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ManagerAppMessageActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ManagerAppMessageActivitySubcomponent extends AndroidInjector<ManagerAppMessageActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ManagerAppMessageActivity> {}
  }
}
