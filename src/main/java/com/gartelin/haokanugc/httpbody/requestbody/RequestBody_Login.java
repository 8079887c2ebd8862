/*
 * Request payload of fifteen strings and an int sex, with neither userId nor token, unlike most
 * payloads here; any field not assigned stays null, and sex stays 0.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Login {

    public String pass;
    public String flag;

    public String valiCode;
    public String fCode;
    public String oneselfFlag;
    public String deviceName;
    public String deviceOs;
    public String deviceId;
    public String imei;
    public String mac;
    public String name;
    public String userUrl;
    public int sex;
    public String wechatId;
    public String accessToken;
    public String wechatCode;
}
