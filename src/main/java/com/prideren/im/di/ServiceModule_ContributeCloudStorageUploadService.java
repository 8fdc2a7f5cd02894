/*
 * Lets Dagger inject CloudStorageUploadService. The subcomponent's Builder is bound as that
 * service's injector factory in the map the parent component keeps by service class.
 */
package com.prideren.im.di;

import android.app.Service;

import com.prideren.im.cloudstorage.upload.CloudStorageUploadService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the CloudStorageUploadService subcomponent with the parent component. Its builder is the
 * injector factory for that service.
 */
@dagger.Module(
  subcomponents = ServiceModule_ContributeCloudStorageUploadService.CloudStorageUploadServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeCloudStorageUploadService {
  /**
   * Only a holder of bindings; it is never instantiated.
   */
  private ServiceModule_ContributeCloudStorageUploadService() {}

  /**
   * The ServiceKey makes the service class the map key; a second binding with the same key would
   * clash.
   */
  @Binds
  @IntoMap
  @ServiceKey(CloudStorageUploadService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(CloudStorageUploadServiceSubcomponent.Builder builder);

  @Subcomponent
  public interface CloudStorageUploadServiceSubcomponent extends AndroidInjector<CloudStorageUploadService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CloudStorageUploadService> {}
  }
}
