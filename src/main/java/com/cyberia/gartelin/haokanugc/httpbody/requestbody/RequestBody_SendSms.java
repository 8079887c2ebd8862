/*
 * Body for sending an SMS to one phone number, with a flag.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_SendSms {
    public String phone;    //发送手机号
    public String flag;     //标识位
}
