package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.ui.org.recent.RecentContactFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the RecentContactFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeRecentContactFragment.RecentContactFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeRecentContactFragment {
  private FragmentModule_ContributeRecentContactFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(RecentContactFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(RecentContactFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface RecentContactFragmentSubcomponent extends AndroidInjector<RecentContactFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RecentContactFragment> {}
  }
}
