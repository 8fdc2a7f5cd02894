package com.prideren.im.di;

import android.app.Application;
import android.content.Context;

import dagger.Binds;

/**
 * Every Context request resolves to the Application itself, so injected code never receives an
 * activity context.
 */
@dagger.Module
public interface ApplicationModule {

    /**
     * Binds the Application as the Context.
     *
     * @param application the Application instance
     * @return Context
     */
    @Binds
    Context bindContext(Application application);
}
