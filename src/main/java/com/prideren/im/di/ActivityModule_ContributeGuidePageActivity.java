package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.GuidePageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GuidePageActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeGuidePageActivity.GuidePageActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeGuidePageActivity {
  private ActivityModule_ContributeGuidePageActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(GuidePageActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GuidePageActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface GuidePageActivitySubcomponent extends AndroidInjector<GuidePageActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GuidePageActivity> {}
  }
}
