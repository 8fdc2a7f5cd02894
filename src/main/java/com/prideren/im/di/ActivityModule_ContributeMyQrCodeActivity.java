package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.MyQrCodeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MyQrCodeActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeMyQrCodeActivity.MyQrCodeActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeMyQrCodeActivity {
  private ActivityModule_ContributeMyQrCodeActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MyQrCodeActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MyQrCodeActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MyQrCodeActivitySubcomponent extends AndroidInjector<MyQrCodeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyQrCodeActivity> {}
  }
}
