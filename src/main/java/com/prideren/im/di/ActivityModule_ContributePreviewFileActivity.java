package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.cloudstorage.activity.PreviewFileActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the PreviewFileActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributePreviewFileActivity.PreviewFileActivitySubcomponent.class
)
public abstract class ActivityModule_ContributePreviewFileActivity {
  private ActivityModule_ContributePreviewFileActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(PreviewFileActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PreviewFileActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface PreviewFileActivitySubcomponent extends AndroidInjector<PreviewFileActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PreviewFileActivity> {}
  }
}
