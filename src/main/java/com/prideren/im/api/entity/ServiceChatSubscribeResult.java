package com.prideren.im.api.entity;

/**
 * Result attached to a SubscribeEvent (following a service number); its receivers read only the
 * event's status.
 */
public class ServiceChatSubscribeResult {
}
