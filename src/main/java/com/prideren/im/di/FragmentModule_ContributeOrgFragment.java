package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.ui.org.organization.OrgFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the OrgFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeOrgFragment.OrgFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeOrgFragment {
  private FragmentModule_ContributeOrgFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(OrgFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(OrgFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface OrgFragmentSubcomponent extends AndroidInjector<OrgFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<OrgFragment> {}
  }
}
