/*
 * Contributes the injector for ServiceNumberFocusActivity. The subcomponent below is declared as a
 * child of the installing component, and its builder is bound into the activity injector map under
 * that activity's class.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.serviceno.ServiceNumberFocusActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeServiceNumberFocusActivity.ServiceNumberFocusActivitySubcomponent.class)
public abstract class ActivityModule_ContributeServiceNumberFocusActivity {

    private ActivityModule_ContributeServiceNumberFocusActivity() {
    }

    /**
     * Another binding under the same ActivityKey anywhere in the graph is a duplicate map key and
     * fails the build.
     */
    @Binds
    @IntoMap
    @ActivityKey(ServiceNumberFocusActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ServiceNumberFocusActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface ServiceNumberFocusActivitySubcomponent extends AndroidInjector<ServiceNumberFocusActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ServiceNumberFocusActivity> {}
    }
}
