package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.cloudstorage.activity.MoveFileActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MoveFileActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeMoveFileActivity.MoveFileActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeMoveFileActivity {
  private ActivityModule_ContributeMoveFileActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MoveFileActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MoveFileActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface MoveFileActivitySubcomponent extends AndroidInjector<MoveFileActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MoveFileActivity> {}
  }
}
