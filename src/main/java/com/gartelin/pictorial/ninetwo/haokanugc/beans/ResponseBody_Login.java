package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.List;

/**
 * Login or register result. status 0 is success. The sample shows 1 for a wrong password and 3 for
 * an unknown user.
 */
public class ResponseBody_Login extends BaseResultBody {

    /*
    {"status":0,"err":"200","token":"xxxxxxxxxx","userName":"xxx","userSign":"访问作者个人主页","userUrl":"...","userId":"5","loginOrRegister":0}
	{"status":0,"err":"200","token":"xxxxxxxxxx","userName":"xxx","userSign":"访问作者个人主页","userUrl":"...","userId":"5","loginOrRegister":1}
	{"status":1,"err":"Password is not correct"}
   {"status":3,"err":"不存在该用户名"}
    */

    /**
     * {
     * "status": 0,
     * "err":"200",
     * "token":"xxxxxxxxxx",
     * "userName":"xxx",
     * "userSign":"个人资料",
     * "userUrl":"...",
     * "userId":"1",
     * <p>
     * "registerType":'PHONEREGISTER', //手机号注册:PHONEREGISTER,邮箱注册:EMAILREGISTER
     * "mobile":"xxxxxxxxxxx",      //手机号注册需要使用
     * "authEct":"个人详情",
     * "authStatus":"2",            //认证状态 0：审核中，1：通过，2：失败
     * "homePage":"主页底图",
     * "identity":[1,2]             //0：普通，1：摄影师，2：插画师，3：设计师，4：手绘爱好者
     * }
     * <p>
     * 登录成功
     * <p>
     * {
     * "status": 1,
     * "err":"对不起，您注册的用户名已存在",
     * "token":"xxxxxxxxxx",
     * "userName":"xxx",
     * "userSign":"个人资料",
     * "userUrl":"...",
     * "userId":"1",
     * "bindFlag":"FALSE",          根据这个字段判断是否第一次使用该手机号注册
     * <p>
     * <p>
     * "registerType":'PHONEREGISTER', //手机号注册:PHONEREGISTER,邮箱注册:EMAILREGISTER
     * "mobile":"xxxxxxxxxxx",      //手机号注册需要使用
     * "authEct":"个人详情",
     * "authStatus":"2",            //认证状态 0：审核中，1：通过，2：失败
     * "homePage":"主页底图",
     * "identity":[1,2]             //0：普通，1：摄影师，2：插画师，3：设计师，4：手绘爱好者
     * <p>
     * }
     * <p>
     * 登录失败
     */

    /**
     * Present only on success. Failure samples omit it.
     */
    public String token;


    public String userId;
    public String userName;
    public String userSign;
    public String userUrl;

    //two new field, (base info)
    public int isGuest = 0;
    /**
     * An empty string means the account is not banned. A non-empty date means automatic login
     * should be intercepted.
     */
    public String cancelBanTime = "";//封号解封时间（未封禁则空，封禁数据格式2020-01-01），用于判断是否需要拦截自动登录

    //实体新增字段，用于注册，全局通知等
    public int loginOrRegister;     //0表示登录，1表示注册



    //第三方登录新添加的字段
    public String mobile;   //手机号
    /**
     * A string with "0" for review pending, "1" for passed and "2" for failed. Compare it as text.
     */
    public String authStatus;   //信息认证状态 0：审核中，1：通过，2：失败
    /**
     * Codes per the sample: 0 regular, 1 photographer, 2 illustrator, 3 designer, 4 hand-drawing
     * fan. A user can hold several at once.
     */
    public List<Integer> identity;
    public String authEct;  //认证描述
    public String homePage; //首页底图

    public int newUser;

    /** 1 when the device was used before (an existing user): the feed opens in the origin view. */
    public int isUsed;

    public List<AtPersonKeyWordBean> signExtra;

    //0-startActivity;1-againLogin;2-startActivityForResult;3-NativePage
    public String validateFlag;

    public int vipLevel = 0;//0-非VIP 1-月VIP 2-季VIP 3-半年VIP 4-永久VIP
    public int userStatus;//0-正常 1-异常
    /**
     * Defaults to 0, so a missing key is read as the first value.
     */
    public int sex = 0;//0-男 1-女


    public String vType;



}
