package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.MyInfoActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ActivityKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MyInfoActivity subcomponent with the parent component. Its builder is the
 * injector factory for that activity.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeMyInfoActivity.MyInfoActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeMyInfoActivity {
  private ActivityModule_ContributeMyInfoActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MyInfoActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MyInfoActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MyInfoActivitySubcomponent extends AndroidInjector<MyInfoActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyInfoActivity> {}
  }
}
