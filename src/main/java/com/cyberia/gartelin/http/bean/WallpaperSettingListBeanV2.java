/*
 * Extends BaseResultBody with six int usage flags, one long index and five lists of differing
 * element types, each with a plain getter and setter and no logic. Flags and the index read 0 and
 * lists read null until set, and no accessor checks, copies or links one field to another, so
 * keeping a flag consistent with its list is up to the code that fills the object.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.List;

public class WallpaperSettingListBeanV2 extends BaseResultBody {
    /**
     * Ints, not booleans: any value a caller sets is kept as is, so code that treats them as on or
     * off must decide what values other than 0 and 1 mean.
     */
    private int albumIsUsed;
    private int choicerWallpaperIsUsed;
    private int wallpaperIsUsed;
    private int followWallpaperIsUsed;
    private int subscribeWallpaperIsUsed;
    private int collectWallpaperIsUsed;

    /**
     * A long, so it holds values beyond int range; it is 0 when never set, which a reader cannot
     * tell apart from an explicit 0.
     */
    private long subscribeWallpaperIndex;

    /**
     * The five lists use four element types: DetailPageBean serves both collectWallpaperList and
     * wallpaperList, while follow uses BasePersonBean and subscribe uses ResponseBody_MyFans.Fans,
     * so their getters are not interchangeable.
     */
    private List<AlbumInfoBean> albumList;
    private List<DetailPageBean> collectWallpaperList;
    private List<BasePersonBean> followWallpaperList;
    private List<DetailPageBean> wallpaperList;
    private List<ResponseBody_MyFans.Fans> subscribeWallpaperList;

    public int getAlbumIsUsed() {
        return albumIsUsed;
    }

    public List<AlbumInfoBean> getAlbumList() {
        return albumList;
    }

    public int getChoicerWallpaperIsUsed() {
        return choicerWallpaperIsUsed;
    }

    public int getCollectWallpaperIsUsed() {
        return collectWallpaperIsUsed;
    }

    public List<DetailPageBean> getCollectWallpaperList() {
        return collectWallpaperList;
    }

    public int getFollowWallpaperIsUsed() {
        return followWallpaperIsUsed;
    }

    public List<BasePersonBean> getFollowWallpaperList() {
        return followWallpaperList;
    }

    public long getSubscribeWallpaperIndex() {
        return subscribeWallpaperIndex;
    }

    public int getSubscribeWallpaperIsUsed() {
        return subscribeWallpaperIsUsed;
    }

    public List<ResponseBody_MyFans.Fans> getSubscribeWallpaperList() {
        return subscribeWallpaperList;
    }

    public int getWallpaperIsUsed() {
        return wallpaperIsUsed;
    }

    public List<DetailPageBean> getWallpaperList() {
        return wallpaperList;
    }

    public void setAlbumIsUsed(int albumIsUsed) {
        this.albumIsUsed = albumIsUsed;
    }

    public void setAlbumList(List<AlbumInfoBean> albumList) {
        this.albumList = albumList;
    }

    public void setChoicerWallpaperIsUsed(int choicerWallpaperIsUsed) {
        this.choicerWallpaperIsUsed = choicerWallpaperIsUsed;
    }

    public void setCollectWallpaperIsUsed(int collectWallpaperIsUsed) {
        this.collectWallpaperIsUsed = collectWallpaperIsUsed;
    }

    public void setCollectWallpaperList(List<DetailPageBean> collectWallpaperList) {
        this.collectWallpaperList = collectWallpaperList;
    }

    public void setFollowWallpaperIsUsed(int followWallpaperIsUsed) {
        this.followWallpaperIsUsed = followWallpaperIsUsed;
    }

    public void setFollowWallpaperList(List<BasePersonBean> followWallpaperList) {
        this.followWallpaperList = followWallpaperList;
    }

    public void setSubscribeWallpaperIndex(long subscribeWallpaperIndex) {
        this.subscribeWallpaperIndex = subscribeWallpaperIndex;
    }

    public void setSubscribeWallpaperIsUsed(int subscribeWallpaperIsUsed) {
        this.subscribeWallpaperIsUsed = subscribeWallpaperIsUsed;
    }

    public void setSubscribeWallpaperList(List<ResponseBody_MyFans.Fans> subscribeWallpaperList) {
        this.subscribeWallpaperList = subscribeWallpaperList;
    }

    public void setWallpaperIsUsed(int wallpaperIsUsed) {
        this.wallpaperIsUsed = wallpaperIsUsed;
    }

    public void setWallpaperList(List<DetailPageBean> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }
}
