/*
 * messageId is a long and type is an int that reads 0 until set; the other fields are strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PrivateLetterSend {
    public String userId;
    public String toUser;
    public long messageId;
    /**
     * 1.文字 2.照片 3.影像 4.壁纸
     */
    public int type;
    public String content;
    public String token;
}
