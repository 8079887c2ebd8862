/*
 * Holds userId, toUser, fromUser and token as four strings, all null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PrivateLetterDeleteList {

    public String userId;
    public String toUser;
    /**
     * fromUser==userId  标识自己是发起方
     */
    public String fromUser;
    public String token;
}
