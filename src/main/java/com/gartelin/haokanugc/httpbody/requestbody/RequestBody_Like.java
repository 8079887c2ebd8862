/*
 * Request payload of seven strings; its explicit no-arg constructor leaves every field null.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Like {
    public String userId;
    public String token;
    public String targetId;
    public String operate;
    public String targetUId;
    public String groupId;
    public String type;

    public RequestBody_Like() {
    }

}
