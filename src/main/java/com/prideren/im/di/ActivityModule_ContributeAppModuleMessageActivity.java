/*
 * Connects AppModuleMessageActivity to dagger.android by declaring a subcomponent for that
 * activity and registering the subcomponent's builder as the activity's injector factory.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.h5.AppModuleMessageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ActivityModule_ContributeAppModuleMessageActivity.AppModuleMessageActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeAppModuleMessageActivity {
  private ActivityModule_ContributeAppModuleMessageActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AppModuleMessageActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AppModuleMessageActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AppModuleMessageActivitySubcomponent extends AndroidInjector<AppModuleMessageActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppModuleMessageActivity> {}
  }
}
