/*
 * Holds a phone check reply whose status arrives as a quoted string, so callers compare text such
 * as "0" rather than ints.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_CheckUserPhone {
    /*
    {"status":"0","err":"请您耐性等待","flag":""}
    {"status":"1","err":"您填写的的手机号已注册！","flag":""}
    {"status":"3","err":"对不起，您超过了当天允许获取的次数","flag":""}
    */

    public String status;
    public String err;
    public String flag;
}
