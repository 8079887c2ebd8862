/*
 * Phone check result; here status is a String, unlike the int in most responses.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_CheckUserPhone {
    public String status;
    public String err;
    public String flag;
}
