/*
 * Outcome of a subscribe request: a Success or Fail status, plus a ServiceChatSubscribeResult when
 * the two-argument constructor is used.
 */
package com.prideren.im.event;

import com.prideren.im.api.entity.ServiceChatSubscribeResult;

public class SubscribeEvent {
    public enum Status {
        Success, Fail
    }

    private Status status;
    private String statusMsg;
    private ServiceChatSubscribeResult result;

    /**
     * The single-argument form leaves result null, so getResult returns null for events built this
     * way.
     */
    public SubscribeEvent(Status status) {
        this.status = status;
    }
    public SubscribeEvent(Status status, ServiceChatSubscribeResult result) {
        this.status = status;
        this.result = result;
    }


    public Status getState() {
        return status;
    }

    public String getStatusMsg(){
        return statusMsg;
    }
    public ServiceChatSubscribeResult getResult() {
        return result;
    }
}
