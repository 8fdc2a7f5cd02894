package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.fragment.PersonalFileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the PersonalFileFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributePersonalFileFragment.PersonalFileFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributePersonalFileFragment {
  private FragmentModule_ContributePersonalFileFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(PersonalFileFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(PersonalFileFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface PersonalFileFragmentSubcomponent extends AndroidInjector<PersonalFileFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PersonalFileFragment> {}
  }
}
