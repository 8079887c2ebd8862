/*
 * Holds a groupId string with the usual token and userId pair.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_DeleteImg {
    public String groupId;

    public String token;
    public String userId;
}
