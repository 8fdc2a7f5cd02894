/*
 * Dagger factory for the CloudStorageModule provider method. get pulls a Context from its
 * provider, calls the static module method and rejects a null result. The static proxy does the
 * same with a Context passed in directly.
 */
package com.prideren.im.di;

import android.content.Context;

import com.zalsatec.api.remote.IBoxNetServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudStorageModule_ProvideIBoxNetServerFactory
    implements Factory<IBoxNetServer> {
  private final Provider<Context> contextProvider;

  public CloudStorageModule_ProvideIBoxNetServerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IBoxNetServer get() {
    // Each get asks contextProvider again and calls the module method again, so this factory
    // caches nothing itself.
    return Preconditions.checkNotNull(
        CloudStorageModule.provideIBoxNetServer(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CloudStorageModule_ProvideIBoxNetServerFactory create(Provider<Context> contextProvider) {
    return new CloudStorageModule_ProvideIBoxNetServerFactory(contextProvider);
  }

  public static IBoxNetServer proxyProvideIBoxNetServer(Context context) {
    return Preconditions.checkNotNull(
        CloudStorageModule.provideIBoxNetServer(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
