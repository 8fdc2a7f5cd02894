/*
 * Reacts to each incoming packet of type 32 by posting a NeedAppUpgradeEvent on the default
 * EventBus; the packet's content is never read.
 */
package com.prideren.im.shake.processor;

import com.prideren.im.event.NeedAppUpgradeEvent;
import com.prideren.shakesdk.processor.BasePacketProcessor;
import com.prideren.shakesdk.protocol.Packet;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class AppUpgradeProcessor extends BasePacketProcessor {
  @Inject
  public AppUpgradeProcessor() {

  }

  @Override
  public byte getType() {
    return 32;
  }

  @Override
  public void process(Packet pkt) {
    // A null packet is ignored silently.
    if (null != pkt) {
      EventBus.getDefault().post(new NeedAppUpgradeEvent());
    }
  }
}
