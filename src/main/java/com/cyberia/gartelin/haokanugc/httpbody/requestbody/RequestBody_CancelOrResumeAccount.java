/*
 * status is a boxed Integer, so it stays null until set, unlike an int field.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CancelOrResumeAccount {
    public String userId;
    public String operateUserId;
    public Integer status;//1 表示取消账号 0表示恢复账号
    public String did;

}
