/*
 * Login response: status and err, the user profile, token, sex, authentication and VIP fields, and
 * signExtra entries.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;

import java.util.List;

public class ResponseBody_Login {
    public String err;
    public int status;

    public String userId;
    public String userName;
    public String userUrl;
    public String userSign;

    public int loginOrRegister;
    public String validateFlag;

    public String token;
    public String authEct;
    public int sex;//性别
    public String authStatus;//认证状态
    public String mobile;
    public int vipLevel;
    public String vType;
    public String homePage;

    /**
     * Uses the same AtPersonKeyWord list type as ResponseBody_Authorinfo.signExtra.
     */
    public List<AtPersonKeyWord> signExtra;

}
