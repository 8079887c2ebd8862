/*
 * SMS-code request holding a phone number and a request-type flag.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_SendSms {
    public String phone;
    //短信验证码请求类型
    public String flag;
}
