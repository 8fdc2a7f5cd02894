/*
 * Adds ShareActivity's injector factory, the builder of a child subcomponent, to the map keyed by
 * activity class that is used for injection by class lookup.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.h5.ShareActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeShareActivity.ShareActivitySubcomponent.class)
public abstract class ActivityModule_ContributeShareActivity {

    private ActivityModule_ContributeShareActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ShareActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ShareActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface ShareActivitySubcomponent extends AndroidInjector<ShareActivity> {
        /**
         * Each create call seeds a ShareActivity instance and builds a fresh subcomponent for it,
         * with the parent component's bindings visible.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ShareActivity> {}
    }
}
