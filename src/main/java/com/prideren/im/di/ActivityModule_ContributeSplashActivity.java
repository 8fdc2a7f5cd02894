/*
 * Binds the builder of a child subcomponent for SplashActivity into the map of activity injector
 * factories keyed by activity class, so that activity is injected through class lookup.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.startup.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSplashActivity {

    private ActivityModule_ContributeSplashActivity() {
    }

    /**
     * This must stay the only binding for SplashActivity's key, because a duplicate map key fails
     * the build.
     */
    @Binds
    @IntoMap
    @ActivityKey(SplashActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SplashActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
    }
}
