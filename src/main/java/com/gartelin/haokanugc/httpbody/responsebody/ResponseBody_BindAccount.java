/*
 * Bind-account result: err, a string flag and an int status.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_BindAccount {
//    {"err":"","flag":"0","status":200}

    public String err;
    public String flag;
    public int status;
}
