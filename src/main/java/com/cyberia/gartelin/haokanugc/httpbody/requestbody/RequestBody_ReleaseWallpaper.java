/*
 * Holds the body for uploading wallpapers: credentials, a list of ReleaseWallpaperSingle entries
 * and one shared location. Location is sent as separate latitude and longitude strings, and the
 * class does not implement Parcelable.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

import com.cyberia.gartelin.haokanugc.bean.ReleaseWallpaperSingle;

import java.util.ArrayList;

/**
 * 描述：上传壁纸body
 */
public class RequestBody_ReleaseWallpaper {
    public String                      userId;
    public String                      token;
    public ArrayList<ReleaseWallpaperSingle> wallpaperList;
    public String                      addr; //位置
    public String                      country; //国家
    public String                      province; //省
    public String                      city; //市
    public String                      county; //县
    public String                      latitude; //纬度
    public String                      longitude; //经度
    public String                      poiTitle; //地点名称
}
