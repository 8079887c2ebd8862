/*
 * Holds a groupId and its content string alongside token and userId.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_EditDesc {
    public String groupId;
    public String content;

    public String token;
    public String userId;
}
