/*
 * Body for the create-temporary call, carrying a device id, an integer OS code, language and
 * country codes, and a product id.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_createTemporary {
    public  String did;             //设备唯一ID
    public  int deviceOs;           //机型代码
    public  String languageCode;    //语言码
    public  String countryCode;     //国家码
    public  String pid;             //产品ID
}
