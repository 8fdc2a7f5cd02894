package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.cloudstorage.activity.FileFloderActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the FileFloderActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeFileFloderActivity.FileFloderActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeFileFloderActivity {
  private ActivityModule_ContributeFileFloderActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(FileFloderActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FileFloderActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface FileFloderActivitySubcomponent extends AndroidInjector<FileFloderActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FileFloderActivity> {}
  }
}
