/*
 * flag starts at 0; the other five fields are strings that stay null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_ReleaseComment {
    public int flag = 0;// 1表示评论发布成功 0表示回复发布成功
    public String userId;
    public String targetId;
    public String targetUid;
    public String content;
  public String token;
}
