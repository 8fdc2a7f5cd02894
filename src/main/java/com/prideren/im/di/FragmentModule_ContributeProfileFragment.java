package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.ui.main.profile.MyProfileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MyProfileFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeProfileFragment.MyProfileFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeProfileFragment {
  private FragmentModule_ContributeProfileFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(MyProfileFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MyProfileFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MyProfileFragmentSubcomponent extends AndroidInjector<MyProfileFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyProfileFragment> {}
  }
}
