/*
 * Provides the injector for AutoUnbindInvalidateActivity through a per-activity subcomponent whose
 * builder is mapped under the activity's class.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.bind.AutoUnbindInvalidateActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ActivityModule_ContributeAutoUnbindInvalidateActivity.AutoUnbindInvalidateActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeAutoUnbindInvalidateActivity {
  private ActivityModule_ContributeAutoUnbindInvalidateActivity() {}

  /**
   * A second binding with the same ActivityKey anywhere in the graph would be rejected as a
   * duplicate map key.
   */
  @Binds
  @IntoMap
  @ActivityKey(AutoUnbindInvalidateActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AutoUnbindInvalidateActivitySubcomponent.Builder builder);

  /**
   * Each injection creates a fresh instance of this subcomponent, so anything scoped to it lasts
   * for one activity instance.
   */
  @Subcomponent
  public interface AutoUnbindInvalidateActivitySubcomponent extends AndroidInjector<AutoUnbindInvalidateActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AutoUnbindInvalidateActivity> {}
  }
}
