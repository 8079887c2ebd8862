/*
 * Request payload carrying only the userId and token strings.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_OssSts {

    public String userId;
    public String token;
}
