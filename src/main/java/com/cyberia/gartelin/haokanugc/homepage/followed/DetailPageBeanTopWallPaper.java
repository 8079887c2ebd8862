package com.cyberia.gartelin.haokanugc.homepage.followed;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

/**
 * The wallpapers row at the top of the follow feed: its wallpapers are topWallpaperList, paged by
 * the row itself. The paging state is kept in memory only.
 */
public class DetailPageBeanTopWallPaper extends DetailPageBean {
    public boolean isClear;
    public int mWallpaperPageIndex = 1;
    public boolean mIsLoadingData;
    public boolean mHasMoreData = true;

    public DetailPageBeanTopWallPaper() {
    }
}
