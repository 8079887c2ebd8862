/*
 * A paged response that adds a list of DetailPageBeanPersonalWallpaper results, a hasMore flag and
 * a userId to BaseResultBody.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class WallpaperCarouselListBean extends BaseResultBody {

    private List<DetailPageBeanPersonalWallpaper> result;
    /**
     * Defaults to false until it is set.
     */
    private boolean hasMore;
    private int userId;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits show up in this bean.
     */
    public List<DetailPageBeanPersonalWallpaper> getResult() {
        return result;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setResult(List<DetailPageBeanPersonalWallpaper> result) {
        this.result = result;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
