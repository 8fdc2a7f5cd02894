/*
 * Registers CameraSignInActivity for injection; the class is named after the method
 * contributeCameraViewActivity, not after the activity it serves.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.camerview.CameraSignInActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ActivityModule_ContributeCameraViewActivity.CameraSignInActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeCameraViewActivity {
  private ActivityModule_ContributeCameraViewActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(CameraSignInActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(CameraSignInActivitySubcomponent.Builder builder);

  /**
   * FragmentModule is installed in this activity's subcomponent, so its bindings are available
   * while injecting this activity and to any subcomponent beneath it.
   */
  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface CameraSignInActivitySubcomponent extends AndroidInjector<CameraSignInActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CameraSignInActivity> {}
  }
}
