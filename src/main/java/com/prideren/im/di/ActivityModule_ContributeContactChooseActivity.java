package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ContactChooseActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeContactChooseActivity.ContactChooseActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeContactChooseActivity {
  private ActivityModule_ContributeContactChooseActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ContactChooseActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ContactChooseActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface ContactChooseActivitySubcomponent extends AndroidInjector<ContactChooseActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ContactChooseActivity> {}
  }
}
