package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.qrcode.CaptureActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the CaptureActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeCaptureActivity.CaptureActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeCaptureActivity {
  private ActivityModule_ContributeCaptureActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(CaptureActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(CaptureActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CaptureActivitySubcomponent extends AndroidInjector<CaptureActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CaptureActivity> {}
  }
}
