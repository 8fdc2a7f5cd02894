/*
 * Adds a map entry, keyed by the ServiceNumberChatHistoryActivity class, whose value is the
 * builder of a child subcomponent that injects that activity. A map-based activity injector looks
 * the entry up by the activity's class and runs it.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.serviceno.ServiceNumberChatHistoryActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeServiceNumberChatHistoryActivity.ServiceNumberChatHistoryActivitySubcomponent.class)
public abstract class ActivityModule_ContributeServiceNumberChatHistoryActivity {

    /**
     * Private because the module holds only abstract bindings and is never instantiated.
     */
    private ActivityModule_ContributeServiceNumberChatHistoryActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ServiceNumberChatHistoryActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ServiceNumberChatHistoryActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface ServiceNumberChatHistoryActivitySubcomponent extends AndroidInjector<ServiceNumberChatHistoryActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ServiceNumberChatHistoryActivity> {}
    }
}
