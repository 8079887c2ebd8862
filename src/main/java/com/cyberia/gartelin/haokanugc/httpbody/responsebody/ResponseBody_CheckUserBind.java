/*
 * Holds a status, the bound mobile number and a validation flag kept as TRUE/FALSE text.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_CheckUserBind {
    /*
    {"status":0,"userMobile":"xxxxxxxxxxx","validateFlag":"TRUE"}
    */
    public int status;
    public String userMobile;
    public String validateFlag;
}
