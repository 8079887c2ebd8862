package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * 每个图集的作者信息
 */
public class WallpaperListAuthorInfo {
    public String authorId;//用户id
    public String authorName;//用户名
    public String authorUrl;//用户头像
    public int isFollow;//关注状态

    public int vipLevel;//用户等级
    public String vType;
    public String pAuth;
    public int comAuth;
    public String authStatus;
}
