package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.bind.SelectLocaleActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the SelectLocaleActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeSelectLocaleActivity.SelectLocaleActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeSelectLocaleActivity {
  private ActivityModule_ContributeSelectLocaleActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(SelectLocaleActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SelectLocaleActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SelectLocaleActivitySubcomponent extends AndroidInjector<SelectLocaleActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SelectLocaleActivity> {}
  }
}
