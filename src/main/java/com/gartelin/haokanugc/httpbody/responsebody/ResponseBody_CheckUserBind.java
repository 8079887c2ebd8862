/*
 * User-bind check result: int status, user mobile and validateFlag, with no err field.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_CheckUserBind {
    public int status;
    public String userMobile;
    public String validateFlag;
}
