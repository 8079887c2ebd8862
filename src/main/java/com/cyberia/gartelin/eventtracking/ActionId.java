/*
 * Holds the action ids that tag each tracked user event, as string constants only.
 * EventTrackLogBuilder.action() takes one of these strings and parses it to an Integer when the
 * event bean is built. Many ids come in pairs in which the undo or end of an action carries the
 * negated value of its start, such as "1" and "-1" for adding and cancelling a like.
 */
package com.cyberia.gartelin.eventtracking;

/**
 * 所有用户行为时的actionId
 */

public class ActionId {
    /**
     * Each value must be a whole number written as text, because str2Integer in
     * EventTrackLogBuilder parses it with Integer.parseInt; a string that fails parsing is sent as
     * -1, the same number as cancelLike.
     */
    public static final String addLike = "1";//添加喜欢
    /**
     * Negated twin of addLike; parseInt keeps the sign, so this is sent as the integer -1.
     */
    public static final String cancelLike = "-1";//取消喜欢
    public static final String addShare = "2";//添加分享
    public static final String addComment = "3";//添加评论
    public static final String cancelComment = "-3";//取消评论
    public static final String showPic = "4";//图片显示
    /**
     * Negated twin of showPic, following the same sign pairing as the like and comment ids.
     */
    public static final String showPicTime = "-4";//图片显示时间

    /**
     * Holds the same text as ACTION_6 below, so after parsing both reach the server as 6 and
     * cannot be told apart.
     */
    public static final String addPublish = "6";//添加发布
    public static final String cancelPublish = "-6";//取消发布
    public static final String addShareEntrance = "75";//添加分享入口
    public static final String addFollow = "8";//添加关注
    public static final String cancelFollow = "-8";//取消关注
    public static final String videoPlayStart = "44";//视频播放
    /**
     * Ends the pair opened by videoPlayStart, again marked by the minus sign.
     */
    public static final String videoPlayEnd = "-44";//视频播放结束。
    public static final String videoPlayRestart = "80";//视频重新播放
    public static final String wallpaperDownload = "81";//wallpaper下载
    public static final String ACTION_ZOOM_IMGS = "84";//放大图片详情页浏览
    public static final String ACTION_COLLECT = "82";
    public static final String ACTION_FOLLOW = "86"; // 关注用户
    public static final String ACTION_Collect_New = "97";


    /**
     * Ids from 100 upward keep the numeric naming, with the name repeating the value, e.g.
     * ACTION_100 is "100".
     */
    public static final String ACTION_100 = "100";
    public static final String ACTION_101 = "101";
    public static final String ACTION_102 = "102";

    /**
     * Each ACTION_n constant holds n as text, and a _1 suffix marks the negated form, so
     * ACTION_7_1 is "-7" and ACTION_11_1 is "-11".
     */
    public static final String ACTION_5 = "5";
    public static final String ACTION_6 = "6";
    public static final String ACTION_7 = "7";
    public static final String ACTION_7_1 = "-7";
    public static final String ACTION_9 = "9";
    public static final String ACTION_10 = "10";
    public static final String ACTION_11 = "11";
    public static final String ACTION_11_1 = "-11";
    public static final String ACTION_12 = "12";
    public static final String ACTION_13 = "13";
    public static final String ACTION_14 = "14";
    public static final String ACTION_15 = "15";
    public static final String ACTION_16 = "16";
    public static final String ACTION_17 = "17";
    public static final String ACTION_19 = "19";
    public static final String ACTION_20 = "20";

    public static final String ACTION_23 = "23";
    public static final String ACTION_24 = "24";
    public static final String ACTION_25 = "25";
    public static final String ACTION_27 = "27";

    public static final String ACTION_34 = "34";
    public static final String ACTION_35 = "35";
    public static final String ACTION_36 = "36";

    public static final String ACTION_39 = "39";
    public static final String ACTION_43 = "43";
    public static final String ACTION_49 = "49";
    public static final String ACTION_51 = "51";
    public static final String ACTION_52 = "52";
    public static final String ACTION_54 = "54";
    public static final String ACTION_76 = "76";
    public static final String ACTION_78 = "78";
    public static final String ACTION_79 = "79";
    public static final String ACTION_83 = "83";
    public static final String ACTION_85 = "85";
    public static final String ACTION_87 = "87";
    public static final String ACTION_93 = "93";
    public static final String ACTION_94 = "94";
    public static final String ACTION_95 = "95";
    public static final String ACTION_96 = "96";
    public static final String ACTION_127 = "127";


    public static final String ACTION_103 = "103";
    public static final String ACTION_104 = "104";
    public static final String ACTION_105 = "105";
    public static final String ACTION_106 = "106";
    public static final String ACTION_107 = "107";
    public static final String ACTION_108 = "108";
    public static final String ACTION_109 = "109";
    public static final String ACTION_110 = "110";

    public static final String ACTION_112 = "112";
    public static final String ACTION_113 = "113";
    public static final String ACTION_114 = "114";
    public static final String ACTION_115 = "115";
    public static final String ACTION_116 = "116";
    public static final String ACTION_117 = "117";
    public static final String ACTION_118 = "118";
    public static final String ACTION_119 = "119";
    public static final String ACTION_120 = "120";
    public static final String ACTION_121 = "121";
    public static final String ACTION_122 = "122";
    public static final String ACTION_123 = "123";

    public static final String ACTION_124 = "124";
    public static final String ACTION_125 = "125";
    public static final String ACTION_126 = "126";

    //用户使用的app版本号
    public static final String ACTION_APP_VERSION = "90";
    //定位权限，拒绝
    public static final String ACTION_PERMISSION_LOCATION_N = "-28";
    //定位权限，同意
    public static final String ACTION_PERMISSION_LOCATION_Y = "28";

    //存储权限，拒绝
    public static final String ACTION_PERMISSION_STORAGE_N = "-30";
    //存储权限，同意
    public static final String ACTION_PERMISSION_STORAGE_Y = "30";

    //相机权限，拒绝
    public static final String ACTION_PERMISSION_CAMERA_N = "-32";
    //相机权限，同意
    public static final String ACTION_PERMISSION_CAMERA_Y = "32";



    /**
     * openApp and exitApp form another sign pair: 37 when the app is opened, -37 when it is left.
     */
    public static final String openApp = "37";//用户打开app
    public static final String exitApp = "-37";//用户退出app


    public static final String ACTION_APP_OPEN_FOLLOW_PAGE = "91";//用户打开app的关注页面



    /**
     * Agreeing to the terms is 89; the refusal below is the negated value -89.
     */
    public static final String ACTION_PERMISSION_POLICY_Y = "89";//同意条款

    public static final String ACTION_PERMISSION_POLICY_N = "-89";//未同意条款
}
