package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.h5.ModuleWebActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ModuleWebActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeModuleWebActivity.ModuleWebActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeModuleWebActivity {
  private ActivityModule_ContributeModuleWebActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ModuleWebActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ModuleWebActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface ModuleWebActivitySubcomponent extends AndroidInjector<ModuleWebActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ModuleWebActivity> {}
  }
}
