package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.group.GroupQrCodeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GroupQrCodeActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeGroupQrCodeActivity.GroupQrCodeActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeGroupQrCodeActivity {
  private ActivityModule_ContributeGroupQrCodeActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(GroupQrCodeActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GroupQrCodeActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface GroupQrCodeActivitySubcomponent extends AndroidInjector<GroupQrCodeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupQrCodeActivity> {}
  }
}
