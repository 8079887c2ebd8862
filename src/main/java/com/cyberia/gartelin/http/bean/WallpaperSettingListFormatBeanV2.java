/*
 * Extends BaseResultBody with one isUsed flag, a type int, a long index and four lists, each
 * behind a plain getter and setter. Nothing ties type to which list is filled; ints and the index
 * read 0 and lists read null until set.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.List;

public class WallpaperSettingListFormatBeanV2 extends BaseResultBody {
    /**
     * A single flag and a single type int; no accessor restricts their values, so 0 means both
     * unset and an explicit 0.
     */
    private int isUsed;
    private int type;

    private long subscribeWallpaperIndex;

    private List<AlbumInfoBean> albumListWallpaper;
    private List<DetailPageBean> wallpaperList;
    private List<DetailPageBean> collectWallpaperList;
    /**
     * Here the follow list holds ResponseBody_MyFans.Fans, while wallpaperList and
     * collectWallpaperList both hold DetailPageBean; all four lists are kept by reference, not
     * copied.
     */
    private List<ResponseBody_MyFans.Fans> followWallpaperList;

    public List<AlbumInfoBean> getAlbumListWallpaper() {
        return albumListWallpaper;
    }

    public List<DetailPageBean> getCollectWallpaperList() {
        return collectWallpaperList;
    }

    public List<ResponseBody_MyFans.Fans> getFollowWallpaperList() {
        return followWallpaperList;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public long getSubscribeWallpaperIndex() {
        return subscribeWallpaperIndex;
    }

    public int getType() {
        return type;
    }

    public List<DetailPageBean> getWallpaperList() {
        return wallpaperList;
    }

    public void setAlbumListWallpaper(List<AlbumInfoBean> albumListWallpaper) {
        this.albumListWallpaper = albumListWallpaper;
    }

    public void setCollectWallpaperList(List<DetailPageBean> collectWallpaperList) {
        this.collectWallpaperList = collectWallpaperList;
    }

    public void setFollowWallpaperList(List<ResponseBody_MyFans.Fans> followWallpaperList) {
        this.followWallpaperList = followWallpaperList;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public void setSubscribeWallpaperIndex(long subscribeWallpaperIndex) {
        this.subscribeWallpaperIndex = subscribeWallpaperIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWallpaperList(List<DetailPageBean> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }
}
