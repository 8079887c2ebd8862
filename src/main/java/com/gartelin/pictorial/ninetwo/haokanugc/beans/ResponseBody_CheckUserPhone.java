package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Whether a phone number may receive a code; the server writes status as a numeric string.
 */
public class ResponseBody_CheckUserPhone extends BaseResultBody {
    /*
    {"status":"0","err":"请您耐性等待","flag":""}
    {"status":"1","err":"您填写的的手机号已注册！","flag":""}
    {"status":"3","err":"对不起，您超过了当天允许获取的次数","flag":""}
    */

    public String flag;
}
