/*
 * Carries one public success flag, set at construction.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventOpenLiveServiceResult {

    public boolean isSuccess;
    public EventOpenLiveServiceResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
