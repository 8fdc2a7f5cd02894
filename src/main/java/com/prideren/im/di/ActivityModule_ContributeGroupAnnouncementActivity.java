package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.chat.setting.GroupAnnouncementActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GroupAnnouncementActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeGroupAnnouncementActivity.GroupAnnouncementActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeGroupAnnouncementActivity {
  private ActivityModule_ContributeGroupAnnouncementActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(GroupAnnouncementActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GroupAnnouncementActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface GroupAnnouncementActivitySubcomponent extends AndroidInjector<GroupAnnouncementActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupAnnouncementActivity> {}
  }
}
