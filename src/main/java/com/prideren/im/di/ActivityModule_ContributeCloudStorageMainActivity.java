package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.cloudstorage.activity.WangPanMainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the WangPanMainActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeCloudStorageMainActivity.WangPanMainActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeCloudStorageMainActivity {
  private ActivityModule_ContributeCloudStorageMainActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(WangPanMainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(WangPanMainActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface WangPanMainActivitySubcomponent extends AndroidInjector<WangPanMainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WangPanMainActivity> {}
  }
}
