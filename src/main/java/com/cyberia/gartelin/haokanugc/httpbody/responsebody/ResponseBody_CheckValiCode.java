/*
 * Holds the numeric status and message text of a verification code check, over BaseResponseBody.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.http.response.BaseResponseBody;

public class ResponseBody_CheckValiCode extends BaseResponseBody {
    /**
     * {"status":0,"err":"验证码有效期内，允许更改登录密码"}   status-0允许重置密码
     */
    public int status;
    public String err;
}
