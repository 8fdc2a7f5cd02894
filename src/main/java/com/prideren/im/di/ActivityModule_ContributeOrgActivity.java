package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.org.OrgActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the OrgActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeOrgActivity.OrgActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeOrgActivity {
  private ActivityModule_ContributeOrgActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(OrgActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(OrgActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface OrgActivitySubcomponent extends AndroidInjector<OrgActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OrgActivity> {}
  }
}
