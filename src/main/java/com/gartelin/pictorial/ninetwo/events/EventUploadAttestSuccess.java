package com.gartelin.pictorial.ninetwo.events;

//认证成功
public class EventUploadAttestSuccess {
    /**
     * Carries no data; the event's type alone reports successful attestation.
     */
    public EventUploadAttestSuccess() {
    }
}
