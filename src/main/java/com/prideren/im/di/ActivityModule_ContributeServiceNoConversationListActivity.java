package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.serviceno.ServiceNoConversationListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ServiceNoConversationListActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeServiceNoConversationListActivity.ServiceNoConversationListActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeServiceNoConversationListActivity {
  private ActivityModule_ContributeServiceNoConversationListActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ServiceNoConversationListActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ServiceNoConversationListActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ServiceNoConversationListActivitySubcomponent extends AndroidInjector<ServiceNoConversationListActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ServiceNoConversationListActivity> {}
  }
}
