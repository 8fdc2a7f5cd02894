package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.PcOnlineActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the PcOnlineActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributePcOnlineActivity.PcOnlineActivitySubcomponent.class
)
public abstract class ActivityModule_ContributePcOnlineActivity {
  private ActivityModule_ContributePcOnlineActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(PcOnlineActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PcOnlineActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface PcOnlineActivitySubcomponent extends AndroidInjector<PcOnlineActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PcOnlineActivity> {}
  }
}
