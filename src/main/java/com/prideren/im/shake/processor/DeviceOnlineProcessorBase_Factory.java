/*
 * Dagger factory for DeviceOnlineProcessorBase. create() always returns the one shared factory
 * instance, while get() and the static builder each construct a new processor on every call.
 */
package com.prideren.im.shake.processor;

import dagger.internal.Factory;

public final class DeviceOnlineProcessorBase_Factory implements Factory<DeviceOnlineProcessorBase> {
  private static final DeviceOnlineProcessorBase_Factory INSTANCE = new DeviceOnlineProcessorBase_Factory();

  @Override
  public DeviceOnlineProcessorBase get() {
    return new DeviceOnlineProcessorBase();
  }

  public static DeviceOnlineProcessorBase_Factory create() {
    return INSTANCE;
  }

  public static DeviceOnlineProcessorBase newDeviceOnlineProcessorBase() {
    return new DeviceOnlineProcessorBase();
  }
}
