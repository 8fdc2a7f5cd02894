package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.CommonPhoneNumberActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the CommonPhoneNumberActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeCommonPhoneNumberActivity.CommonPhoneNumberActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeCommonPhoneNumberActivity {
  private ActivityModule_ContributeCommonPhoneNumberActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(CommonPhoneNumberActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(CommonPhoneNumberActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CommonPhoneNumberActivitySubcomponent extends AndroidInjector<CommonPhoneNumberActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CommonPhoneNumberActivity> {}
  }
}
