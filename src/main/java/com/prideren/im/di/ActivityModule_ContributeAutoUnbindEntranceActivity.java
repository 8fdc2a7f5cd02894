/*
 * Makes AutoUnbindEntranceActivity injectable by declaring its own subcomponent and binding that
 * subcomponent's builder into the multibound map of activity injector factories.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.bind.AutoUnbindEntranceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ActivityModule_ContributeAutoUnbindEntranceActivity.AutoUnbindEntranceActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeAutoUnbindEntranceActivity {
  /**
   * The private constructor prevents instances, since Dagger reads this class only for its
   * declarations.
   */
  private ActivityModule_ContributeAutoUnbindEntranceActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AutoUnbindEntranceActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AutoUnbindEntranceActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface AutoUnbindEntranceActivitySubcomponent extends AndroidInjector<AutoUnbindEntranceActivity> {
    /**
     * The builder takes the activity instance as its seed and yields an injector that fills that
     * instance's fields.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AutoUnbindEntranceActivity> {}
  }
}
