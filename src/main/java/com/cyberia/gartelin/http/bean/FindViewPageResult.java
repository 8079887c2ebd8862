package com.cyberia.gartelin.http.bean;

import java.util.List;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

/**
 * What the find page shows, joined from its three requests; state 1 when none of them gave anything.
 */
public class FindViewPageResult {
    private int state;
    private List<FindConfigurableListBean.Banner> bannerList;
    private List<FindConfigurableListBean.RecUser> recomList;
    private List<DetailPageBean> recommMoudleNewList;
    private List<DetailPageBean> wallpaperResultList;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<FindConfigurableListBean.Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<FindConfigurableListBean.Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<FindConfigurableListBean.RecUser> getRecomList() {
        return recomList;
    }

    public void setRecomList(List<FindConfigurableListBean.RecUser> recomList) {
        this.recomList = recomList;
    }

    public List<DetailPageBean> getRecommMoudleNewList() {
        return recommMoudleNewList;
    }

    public void setRecommMoudleNewList(List<DetailPageBean> recommMoudleNewList) {
        this.recommMoudleNewList = recommMoudleNewList;
    }

    public List<DetailPageBean> getWallpaperResultList() {
        return wallpaperResultList;
    }

    public void setWallpaperResultList(List<DetailPageBean> wallpaperResultList) {
        this.wallpaperResultList = wallpaperResultList;
    }
}
