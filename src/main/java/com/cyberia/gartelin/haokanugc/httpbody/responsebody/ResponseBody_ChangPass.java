/*
 * Holds the status and message text of a password change reply; samples show nonzero status on
 * failure.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ChangPass {
    /*
    {"status":0,"err":"恭喜您，修改密码成功"}
           {"status":1,"err":"对不起，验证码不正确"}
    */
    public int status;
    public String err;
}
