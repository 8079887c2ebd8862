/*
 * Request payload with an int msgType and the messageId, messageIds and flag strings, alongside
 * userId and token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_ReadMessage {
    public String userId;
    public String token;
    public int msgType;
    public String messageId;
    public String flag;
    public String messageIds;
}
