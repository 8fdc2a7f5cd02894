package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.cloudstorage.activity.FileSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the FileSearchActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeFileSearchActivity.FileSearchActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeFileSearchActivity {
  private ActivityModule_ContributeFileSearchActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(FileSearchActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FileSearchActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface FileSearchActivitySubcomponent extends AndroidInjector<FileSearchActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FileSearchActivity> {}
  }
}
