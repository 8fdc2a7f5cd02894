/*
 * Registers ServiceNumberUnFocusActivity with a class-keyed activity injector map by binding the
 * builder of its own child subcomponent. That subcomponent sees every binding of the component
 * that installs this module.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.serviceno.ServiceNumberUnFocusActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeServiceNumberUnFocusActivity.ServiceNumberUnFocusActivitySubcomponent.class)
public abstract class ActivityModule_ContributeServiceNumberUnFocusActivity {

    /**
     * The constructor is hidden because the module carries only abstract bindings and is never
     * created.
     */
    private ActivityModule_ContributeServiceNumberUnFocusActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ServiceNumberUnFocusActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ServiceNumberUnFocusActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface ServiceNumberUnFocusActivitySubcomponent extends AndroidInjector<ServiceNumberUnFocusActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ServiceNumberUnFocusActivity> {}
    }
}
