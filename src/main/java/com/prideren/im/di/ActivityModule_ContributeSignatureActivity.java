/*
 * Registers SignatureActivity in the class-keyed activity injector map. The value bound is the
 * builder of the child subcomponent declared here, which shares the installing component's
 * bindings.
 */
package com.prideren.im.di;

import android.app.Activity;

import com.prideren.im.ui.main.mine.SignatureActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSignatureActivity.SignatureActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSignatureActivity {

    /**
     * Private because the module has only an abstract binding and is never instantiated.
     */
    private ActivityModule_ContributeSignatureActivity() {
    }

    /**
     * Never called at runtime; Dagger only reads the signature.
     */
    @Binds
    @IntoMap
    @ActivityKey(SignatureActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SignatureActivitySubcomponent.Builder builder);

    // define subcomponent here
    @Subcomponent
    public interface SignatureActivitySubcomponent extends AndroidInjector<SignatureActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SignatureActivity> {}
    }
}
