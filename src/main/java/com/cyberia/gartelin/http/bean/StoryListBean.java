/*
 * Holds a list of DetailPageBean items with a count and a hasMore flag, on top of BaseResultBody.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.ArrayList;
import java.util.List;

public class StoryListBean extends BaseResultBody {
    private boolean hasMore;
    private int count;

    /**
     * Starts as an empty list, but setResult accepts null and getResult then returns null, so
     * callers should check before iterating.
     */
    private List<DetailPageBean> result = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<DetailPageBean> getResult() {
        return result;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setResult(List<DetailPageBean> result) {
        this.result = result;
    }
}
