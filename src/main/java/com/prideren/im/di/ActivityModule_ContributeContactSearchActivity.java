package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.org.contact.search.ContactSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the ContactSearchActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeContactSearchActivity.ContactSearchActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeContactSearchActivity {
  private ActivityModule_ContributeContactSearchActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ContactSearchActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ContactSearchActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = FragmentModule.class
  )
  public interface ContactSearchActivitySubcomponent extends AndroidInjector<ContactSearchActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ContactSearchActivity> {}
  }
}
