package com.prideren.im.api.entity;

/**
 * Result attached to an UnsubscribeEvent (unfollowing a service number); its receivers read only the
 * event's status.
 */
public class ServiceChatUnsubscribeResult {
}
