package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.h5.ModuleWebChooserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ModuleWebChooserActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeModuleWebChooserActivity.ModuleWebChooserActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeModuleWebChooserActivity {
  private ActivityModule_ContributeModuleWebChooserActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ModuleWebChooserActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ModuleWebChooserActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface ModuleWebChooserActivitySubcomponent extends AndroidInjector<ModuleWebChooserActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ModuleWebChooserActivity> {}
  }
}
