/*
 * A page of DetailPageBean results built on BaseResultBody, with a total count and a hasMore flag
 * for further paging.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.ArrayList;
import java.util.List;

public class StoryListBean extends BaseResultBody {

    public int getCount() {
        return count;
    }

    public List<DetailPageBean> getResult() {
        return result;
    }

    private int count;
    private boolean hasMore;
    /**
     * Starts as an empty list, so getResult returns a non-null list until setResult is given null.
     */
    private List<DetailPageBean> result = new ArrayList<>();

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** Keeps the given list itself (GetStoryListApi passes back the list it got, marked). */
    @SuppressWarnings("unchecked")
    public void setResult(List<? extends DetailPageBean> result) {
        this.result = (List<DetailPageBean>) result;
    }
}
