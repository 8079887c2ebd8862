/*
 * A version-two settings response that pairs an in-use flag with a list for each wallpaper source.
 * The sources are own and collected wallpapers (both DetailPageBean), albums (AlbumInfoBean),
 * follows (BasePersonBean) and subscriptions (ResponseBody_MyFans.Fans). It also holds
 * subscribeWallpaperIndex and a choicerWallpaperIsUsed flag that has no list. In the sample above
 * the fields, an album entry nests its own subscribeList. The accessors store and return
 * references only, so callers share the lists with this bean.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class WallpaperSettingListBeanV2 extends BaseResultBody {

    /**
     * wallpaperIsUsed : 0
     * wallpaperList :
     * collectWallpaperIsUsed : 0
     * collectWallpaperList :
     * albumIsUsed : 0
     * albumList : [{"albumId":1,"albumType":4,"albumName":"123","isUsed":1,"subscribeList":[{"userId":1,"pictorialType":1,"wallpaperId":1,"albumId":1,"isSubscribe":0}]}]
     * followWallpaperIsUsed : 0
     * followWallpaperList :
     * subscribeWallpaperIsUsed : 0
     * subscribeWallpaperList :
     * subscribeWallpaperIndex : 0
     * choicerWallpaperIsUsed : 0
     */

    private int wallpaperIsUsed;
    /**
     * Has the same element type as collectWallpaperList.
     */
    private List<DetailPageBean> wallpaperList;
    private int collectWallpaperIsUsed;
    private List<DetailPageBean> collectWallpaperList;
    private int albumIsUsed;
    /**
     * In the sample, each album carries albumId, albumType, albumName, isUsed and a nested
     * subscribeList whose entries hold userId, pictorialType, wallpaperId, albumId and
     * isSubscribe.
     */
    private List<AlbumInfoBean> albumList;
    private int followWallpaperIsUsed;
    /**
     * Typed as BasePersonBean, whereas WallpaperSettingListFormatBeanV2 types its
     * followWallpaperList as ResponseBody_MyFans.Fans, the type this class uses for
     * subscribeWallpaperList. The two follow lists therefore cannot be assigned to each other
     * directly.
     */
    private List<BasePersonBean> followWallpaperList;
    private int subscribeWallpaperIsUsed;
    private List<ResponseBody_MyFans.Fans> subscribeWallpaperList;
    /**
     * Stored as a long, unlike the int flags around it; the sample shows 0.
     */
    private long subscribeWallpaperIndex;
    /**
     * The only flag in this bean that has no matching list.
     */
    private int choicerWallpaperIsUsed;

    public int getWallpaperIsUsed() {
        return wallpaperIsUsed;
    }

    public void setWallpaperIsUsed(int wallpaperIsUsed) {
        this.wallpaperIsUsed = wallpaperIsUsed;
    }

    public List<DetailPageBean> getWallpaperList() {
        return wallpaperList;
    }

    public void setWallpaperList(List<DetailPageBean> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }

    public int getCollectWallpaperIsUsed() {
        return collectWallpaperIsUsed;
    }

    public void setCollectWallpaperIsUsed(int collectWallpaperIsUsed) {
        this.collectWallpaperIsUsed = collectWallpaperIsUsed;
    }

    public List<DetailPageBean> getCollectWallpaperList() {
        return collectWallpaperList;
    }

    public void setCollectWallpaperList(List<DetailPageBean> collectWallpaperList) {
        this.collectWallpaperList = collectWallpaperList;
    }

    public int getAlbumIsUsed() {
        return albumIsUsed;
    }

    public void setAlbumIsUsed(int albumIsUsed) {
        this.albumIsUsed = albumIsUsed;
    }

    public List<AlbumInfoBean> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumInfoBean> albumList) {
        this.albumList = albumList;
    }

    public int getFollowWallpaperIsUsed() {
        return followWallpaperIsUsed;
    }

    public void setFollowWallpaperIsUsed(int followWallpaperIsUsed) {
        this.followWallpaperIsUsed = followWallpaperIsUsed;
    }

    public List<BasePersonBean> getFollowWallpaperList() {
        return followWallpaperList;
    }

    public void setFollowWallpaperList(List<BasePersonBean> followWallpaperList) {
        this.followWallpaperList = followWallpaperList;
    }

    public int getSubscribeWallpaperIsUsed() {
        return subscribeWallpaperIsUsed;
    }

    public void setSubscribeWallpaperIsUsed(int subscribeWallpaperIsUsed) {
        this.subscribeWallpaperIsUsed = subscribeWallpaperIsUsed;
    }

    public List<ResponseBody_MyFans.Fans> getSubscribeWallpaperList() {
        return subscribeWallpaperList;
    }

    public void setSubscribeWallpaperList(List<ResponseBody_MyFans.Fans> subscribeWallpaperList) {
        this.subscribeWallpaperList = subscribeWallpaperList;
    }

    public long getSubscribeWallpaperIndex() {
        return subscribeWallpaperIndex;
    }

    public void setSubscribeWallpaperIndex(long subscribeWallpaperIndex) {
        this.subscribeWallpaperIndex = subscribeWallpaperIndex;
    }

    public int getChoicerWallpaperIsUsed() {
        return choicerWallpaperIsUsed;
    }

    public void setChoicerWallpaperIsUsed(int choicerWallpaperIsUsed) {
        this.choicerWallpaperIsUsed = choicerWallpaperIsUsed;
    }

}
