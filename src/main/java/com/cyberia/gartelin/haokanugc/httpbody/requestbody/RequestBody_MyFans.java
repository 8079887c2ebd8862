/*
 * Holds userId, author and token strings with a long index and an int pageSize.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_MyFans {
    public String userId;
    public String author;
    public long index;
    public int pageSize;

    public String token;
}
