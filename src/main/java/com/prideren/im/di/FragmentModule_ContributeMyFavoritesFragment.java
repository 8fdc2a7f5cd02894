package com.prideren.im.di;

import android.support.v4.app.Fragment;

import com.prideren.im.cloudstorage.fragment.MyFavoritesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the MyFavoritesFragment subcomponent with the parent component. Its builder is the
 * injector factory for that fragment.
 */
@dagger.Module(
  subcomponents = FragmentModule_ContributeMyFavoritesFragment.MyFavoritesFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeMyFavoritesFragment {
  private FragmentModule_ContributeMyFavoritesFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(MyFavoritesFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MyFavoritesFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MyFavoritesFragmentSubcomponent extends AndroidInjector<MyFavoritesFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyFavoritesFragment> {}
  }
}
