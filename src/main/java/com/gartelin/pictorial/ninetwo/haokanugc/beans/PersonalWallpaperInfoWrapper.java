/*
 * Bundles three carousel beans, a config, a list and a time list, into one holder so they can be
 * passed around together. It has no logic: each field starts null and changes only through its
 * setter, and each getter hands back the stored reference itself, so every caller shares the same
 * instances.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class PersonalWallpaperInfoWrapper {

    private WallpaperCarouselConfigBean mWallpaperCarouselConfigBean;

    private WallpaperCarouselListBean mWallpaperCarouselListBean;

    private WallpaperCarouselTimeListBean mWallpaperCarouselTimeListBean;

    public WallpaperCarouselConfigBean getWallpaperCarouselConfigBean() {
        return mWallpaperCarouselConfigBean;
    }

    public WallpaperCarouselListBean getWallpaperCarouselListBean() {
        return mWallpaperCarouselListBean;
    }


    public WallpaperCarouselTimeListBean getWallpaperCarouselTimeListBean() {
        return mWallpaperCarouselTimeListBean;
    }

    public void setWallpaperCarouselConfigBean(WallpaperCarouselConfigBean wallpaperCarouselConfigBean) {
        mWallpaperCarouselConfigBean = wallpaperCarouselConfigBean;
    }

    public void setWallpaperCarouselListBean(WallpaperCarouselListBean wallpaperCarouselListBean) {
        mWallpaperCarouselListBean = wallpaperCarouselListBean;
    }

    public void setWallpaperCarouselTimeListBean(WallpaperCarouselTimeListBean wallpaperCarouselTimeListBean) {
        mWallpaperCarouselTimeListBean = wallpaperCarouselTimeListBean;
    }
}
