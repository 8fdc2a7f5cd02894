/*
 * Supplies the graph's IBoxNetServer as a BoxNetServer built on the bound Context and scoped as a
 * singleton.
 */
package com.prideren.im.di;

import android.content.Context;

import com.zalsatec.api.remote.BoxNetServer;
import com.zalsatec.api.remote.IBoxNetServer;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class CloudStorageModule {

    @Singleton
    @Provides
    static IBoxNetServer provideIBoxNetServer(Context context) {
        return new BoxNetServer(context);
    }
}
