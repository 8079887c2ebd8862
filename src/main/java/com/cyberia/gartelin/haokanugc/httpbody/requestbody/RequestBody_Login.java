/*
 * Holds device details, phoneCode, wechatId, wechatCode, pass, profile values and accessToken side
 * by side; userType, loginType and sex are ints that default to 0, and every other field is a
 * string left null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Login {
    public int userType;
    /**
     * 登录方式
     */
    public int loginType;

    public String deviceOs;
    public String deviceId;
    public String deviceName;
    public String imei;
    public String phoneCode;
    public String flag;
    /**
     * 手机号的验证码
     */
    public String valiCode;
    public String oneselfFlag;
    public String wechatId;
    /**微信code
     */
    public String wechatCode;
    /**性别
     */
    public int sex;
    public String fCode;
    /**用户昵称
     */
    public String name;
    public String pass;
    /**用户的头像
     */
    public String userUrl;
    public String accessToken;
}
