/*
 * messageId is a long, while action and pageSize are ints, beside the user id strings and token.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PrivateLetterDetail {

    public String userId;
    public int action;//   1:表示翻页
    public String toUser;
    public String fromUser;
    public long messageId;
    public int pageSize;
    public String token;
}
