package com.cyberia.gartelin.haokanugc.bean;

/**
 * 网络请求基础bean
 */

public class RequestContentPojo {
    /**
     * 用户id
     */
    public String userid;
    /**
     * No field has a default, so anything not filled in before a request stays null.
     */
    public String did;

    /**
     * base
     */
    public String brand;//品牌
    public String models;//型号
    public String size;//屏幕分辨率
    public String imei;//手机信息，iMei
    public String sysver;//系统版本
    public String sdkver;//sdk版本
    public String proid;//包名
    public String syslanguage; // 系统语言
    public String syscountry;// 系统国家

    /**
     * gps
     */
    public String xy;//地理坐标，坐标点
    public String province;//省级
    public String city;//地级
    public String country;//国家级
    public String street;//街道
    public String email;//邮箱
    public String mobile;//手机信息

    /**
     * net
     */
    public String pid;
    /**
     * Every field is a String, including numeric-looking ones such as mcc and sdkver.
     */
    public String actime;
    public String eid;
    public String net;//上网方式
    public String mcc;//移动国家码
    public String nick;//昵称
    public String osver;//Android发行版本
}
