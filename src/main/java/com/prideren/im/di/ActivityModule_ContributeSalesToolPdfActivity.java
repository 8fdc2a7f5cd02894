package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.h5.salestool.SalesToolPdfActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the SalesToolPdfActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeSalesToolPdfActivity.SalesToolPdfActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeSalesToolPdfActivity {
  private ActivityModule_ContributeSalesToolPdfActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(SalesToolPdfActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SalesToolPdfActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SalesToolPdfActivitySubcomponent extends AndroidInjector<SalesToolPdfActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SalesToolPdfActivity> {}
  }
}
