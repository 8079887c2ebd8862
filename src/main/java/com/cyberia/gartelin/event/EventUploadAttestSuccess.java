/*
 * Has no fields; its type alone carries the message.
 */
package com.cyberia.gartelin.event;

//认证成功
public class EventUploadAttestSuccess {
    public EventUploadAttestSuccess() {
    }
}
