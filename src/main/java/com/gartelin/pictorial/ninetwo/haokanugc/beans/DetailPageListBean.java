package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import java.util.List;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * One page of posts.
 */
public class DetailPageListBean extends BaseResultBody {
    public List<DetailPageBean> result;
    private boolean hasMore;

    public List<DetailPageBean> getResult() {
        return result;
    }

    public void setResult(List<DetailPageBean> result) {
        this.result = result;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
