/*
 * Registration body in which userId and token identify the current user. The other strings
 * describe the account to add, with its avatar, credentials and verification code.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：注册接口入参
 */
public class RequestBody_tempAccountRegist {
    public String userId;
    public String token;
    public String username;
    public String opFlag;           //操作标识
    public String unionid;          //欲新增的第三方账号id
    public String flag;             //欲新增的账号类型
    public String userUrl;          //用户头像url
    public String accessToken;      //第三方账户的令牌或者手机号或者邮箱号
    public String valiCode;         //验证码
    public String pass;             //密码
    public String userCode;
}
