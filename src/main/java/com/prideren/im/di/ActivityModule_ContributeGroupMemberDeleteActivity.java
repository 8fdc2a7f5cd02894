package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.group.member.GroupMemberDeleteActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the GroupMemberDeleteActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeGroupMemberDeleteActivity.GroupMemberDeleteActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeGroupMemberDeleteActivity {
  private ActivityModule_ContributeGroupMemberDeleteActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(GroupMemberDeleteActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(GroupMemberDeleteActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface GroupMemberDeleteActivitySubcomponent extends AndroidInjector<GroupMemberDeleteActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GroupMemberDeleteActivity> {}
  }
}
