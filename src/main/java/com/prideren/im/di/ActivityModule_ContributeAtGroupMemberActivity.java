/*
 * Declares the injector for AtGroupMemberActivity as a subcomponent whose builder is published in
 * the activity-keyed injector map.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.group.member.AtGroupMemberActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ActivityModule_ContributeAtGroupMemberActivity.AtGroupMemberActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeAtGroupMemberActivity {
  private ActivityModule_ContributeAtGroupMemberActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AtGroupMemberActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AtGroupMemberActivitySubcomponent.Builder builder);

  /**
   * No modules are listed, so this subcomponent offers only its parent's bindings.
   */
  @Subcomponent
  public interface AtGroupMemberActivitySubcomponent extends AndroidInjector<AtGroupMemberActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AtGroupMemberActivity> {}
  }
}
