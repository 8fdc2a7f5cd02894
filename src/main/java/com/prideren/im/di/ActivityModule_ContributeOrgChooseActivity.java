package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.org.orgchoose.OrgChooseActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the OrgChooseActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeOrgChooseActivity.OrgChooseActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeOrgChooseActivity {
  private ActivityModule_ContributeOrgChooseActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(OrgChooseActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(OrgChooseActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface OrgChooseActivitySubcomponent extends AndroidInjector<OrgChooseActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OrgChooseActivity> {}
  }
}
