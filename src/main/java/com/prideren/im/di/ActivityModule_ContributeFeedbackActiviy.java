package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.FeedbackActiviy;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the FeedbackActiviy subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeFeedbackActiviy.FeedbackActiviySubcomponent.class
)
public abstract class ActivityModule_ContributeFeedbackActiviy {
  private ActivityModule_ContributeFeedbackActiviy() {}

  @Binds
  @IntoMap
  @ActivityKey(FeedbackActiviy.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(FeedbackActiviySubcomponent.Builder builder);

  @Subcomponent
  public interface FeedbackActiviySubcomponent extends AndroidInjector<FeedbackActiviy> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedbackActiviy> {}
  }
}
