package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.cloudstorage.activity.CloudStorageSchemeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the CloudStorageSchemeActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeCloudStorageSchemeActivity.CloudStorageSchemeActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeCloudStorageSchemeActivity {
  private ActivityModule_ContributeCloudStorageSchemeActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(CloudStorageSchemeActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(CloudStorageSchemeActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CloudStorageSchemeActivitySubcomponent extends AndroidInjector<CloudStorageSchemeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CloudStorageSchemeActivity> {}
  }
}
