/*
 * Lets a map-based activity injector inject ServiceSearchActivity. The map entry is keyed by that
 * activity's class and holds the builder of the child subcomponent declared below.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.serviceno.ServiceSearchActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeServiceSearchActivity.ServiceSearchActivitySubcomponent.class)
public abstract class ActivityModule_ContributeServiceSearchActivity {

    private ActivityModule_ContributeServiceSearchActivity() {
    }

    /**
     * Dagger reads this only as a declaration and never calls it; the Builder parameter type
     * becomes the map value.
     */
    @Binds
    @IntoMap
    @ActivityKey(ServiceSearchActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            ServiceSearchActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface ServiceSearchActivitySubcomponent extends AndroidInjector<ServiceSearchActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ServiceSearchActivity> {}
    }
}
