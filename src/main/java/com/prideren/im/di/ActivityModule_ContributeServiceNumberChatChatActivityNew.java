package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.serviceno.ServiceNumberChatChatActivityNew;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ServiceNumberChatChatActivityNew subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeServiceNumberChatChatActivityNew.ServiceNumberChatChatActivityNewSubcomponent.class
)
public abstract class ActivityModule_ContributeServiceNumberChatChatActivityNew {
  private ActivityModule_ContributeServiceNumberChatChatActivityNew() {}

  @Binds
  @IntoMap
  @ActivityKey(ServiceNumberChatChatActivityNew.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ServiceNumberChatChatActivityNewSubcomponent.Builder builder);

  @Subcomponent
  public interface ServiceNumberChatChatActivityNewSubcomponent extends AndroidInjector<ServiceNumberChatChatActivityNew> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ServiceNumberChatChatActivityNew> {}
  }
}
