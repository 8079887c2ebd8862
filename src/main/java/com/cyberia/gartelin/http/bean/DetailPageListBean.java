package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

/**
 * One page of posts.
 */
public class DetailPageListBean extends BaseResultBody {
    private List<DetailPageBean> result;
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
