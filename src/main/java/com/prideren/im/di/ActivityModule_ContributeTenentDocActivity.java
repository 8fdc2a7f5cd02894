/*
 * Contributes TencentDocActivity to the class-keyed activity injector map. The entry's value is
 * the builder of the subcomponent below, which is a child of the component that installs this
 * module.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.h5.x5.TencentDocActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeTenentDocActivity.TencentDocActivitySubcomponent.class)
public abstract class ActivityModule_ContributeTenentDocActivity {

    private ActivityModule_ContributeTenentDocActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(TencentDocActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(TencentDocActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface TencentDocActivitySubcomponent extends AndroidInjector<TencentDocActivity> {
        /**
         * Serves as the bound factory because AndroidInjector.Builder implements
         * AndroidInjector.Factory; create takes the activity, seeds it and builds.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TencentDocActivity> {}
    }
}
