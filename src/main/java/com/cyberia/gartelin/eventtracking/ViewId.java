/*
 * String page identifiers kept as public constants; the Chinese notes name the page each one
 * stands for.
 */
package com.cyberia.gartelin.eventtracking;

public class ViewId {
    /**
     * 主页页面列表,game,gartelin
     */
    public static final String VIEWID_HOME = "1";
    public static final String VIEWID_PUBLISHSELECT = "10";
    public static final String VIEWID_MAINWALLPAPER = "51";
    /**
     * From here to VIEWID_68, each name repeats its own string value, so the name alone gives the
     * id.
     */
    public static final String VIEWID_53 = "53";
    public static final String VIEWID_55 = "55";
    public static final String VIEWID_56 = "56";
    public static final String VIEWID_57 = "57";
    public static final String VIEWID_58 = "58";
    public static final String VIEWID_59 = "59";
    public static final String VIEWID_60 = "60";
    public static final String VIEWID_61 = "61";
    public static final String VIEWID_62 = "62";
    public static final String VIEWID_63 = "63";
    public static final String VIEWID_64 = "64";
    public static final String VIEWID_65 = "65";
    public static final String VIEWID_66 = "66";
    public static final String VIEWID_67 = "67";
    public static final String VIEWID_68 = "68";
    public static final String VIEWID_15 = "15";//活动页面
    public static final String VIEWID_28 = "28";//Hk彩蛋页面

    /**
     * All six of these constants share the value "0", so comparing a received id against them
     * cannot tell these pages apart.
     */
    public static final String VIEWID_FIRST = "0";           //启动页
    public static final String VIEWID_CANCELACCOUNT = "0";   //注销账号
    public static final String VIEWID_COMPLETE_REGISTERINFO = "0";   //REGISTER
    public static final String VIEWID_USERINFOEDIT = "0";   //编辑个人信息界面
    public static final String VIEWID_MYDATAS = "0";    //个人信息界面
    public static final String VIEWID_SEARCHPOI = "0";    //搜索和地址
}
