/*
 * Holds the settings data after formatting. It has a type int, lists for own, collected, album and
 * follow wallpapers, the subscription index, and one isUsed flag. Unlike
 * WallpaperSettingListBeanV2, it keeps a single flag instead of one per source; as the field
 * comment says, the other sources carry their state inside the selected entries. The accessors
 * only store and return references.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * 格式化后的壁纸数据
 */
public class WallpaperSettingListFormatBeanV2 extends BaseResultBody {


    /**
     * type : 0
     * wallpaperList :
     * collectWallpaperList :
     * albumListWallpaper : [{"albumId":1,"albumType":4,"albumName":"real","subscribeList":[{"userId":1,"pictorialType":1,"wallpaperId":1,"albumId":1,"isSubscribe":0}],"isUsed":1,"albumOrAlbums":"0"}]
     * followWallpaperList :
     * subscribeWallpaperIndex : 0
     * isUsed : 1
     */

    private int type;
    private List<DetailPageBean> wallpaperList;
    private List<DetailPageBean> collectWallpaperList;
    /**
     * Named albumListWallpaper here rather than albumList, and the sample entry also carries an
     * albumOrAlbums key.
     */
    private List<AlbumInfoBean> albumListWallpaper;
    /**
     * Typed as ResponseBody_MyFans.Fans, unlike the BasePersonBean follow list in
     * WallpaperSettingListBeanV2.
     */
    private List<ResponseBody_MyFans.Fans> followWallpaperList;
    private long subscribeWallpaperIndex;
    //1 isUsed为true,0为false.(只代表壁纸列表状态,收藏列表状态，订阅状态,相册状态,关注状态请看选中条目内的状态)
    private int isUsed;

    /**
     * Returned exactly as stored; nothing in this class ties its value to which list is filled.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DetailPageBean> getWallpaperList() {
        return wallpaperList;
    }

    public void setWallpaperList(List<DetailPageBean> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

    public List<DetailPageBean> getCollectWallpaperList() {
        return collectWallpaperList;
    }

    public void setCollectWallpaperList(List<DetailPageBean> collectWallpaperList) {
        this.collectWallpaperList = collectWallpaperList;
    }

    public List<AlbumInfoBean> getAlbumListWallpaper() {
        return albumListWallpaper;
    }

    public void setAlbumListWallpaper(List<AlbumInfoBean> albumListWallpaper) {
        this.albumListWallpaper = albumListWallpaper;
    }

    public List<ResponseBody_MyFans.Fans> getFollowWallpaperList() {
        return followWallpaperList;
    }

    public void setFollowWallpaperList(List<ResponseBody_MyFans.Fans> followWallpaperList) {
        this.followWallpaperList = followWallpaperList;
    }

    public long getSubscribeWallpaperIndex() {
        return subscribeWallpaperIndex;
    }

    public void setSubscribeWallpaperIndex(long subscribeWallpaperIndex) {
        this.subscribeWallpaperIndex = subscribeWallpaperIndex;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

}
