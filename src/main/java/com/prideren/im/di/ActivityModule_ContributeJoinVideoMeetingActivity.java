package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.videomeeting.JoinMeetingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the JoinMeetingActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeJoinVideoMeetingActivity.JoinMeetingActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeJoinVideoMeetingActivity {
  private ActivityModule_ContributeJoinVideoMeetingActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(JoinMeetingActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(JoinMeetingActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface JoinMeetingActivitySubcomponent extends AndroidInjector<JoinMeetingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<JoinMeetingActivity> {}
  }
}
