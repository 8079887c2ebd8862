package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

/**
 * One page of the find page's recommended cards (posts).
 */
public class BannerCardBeanResult extends BaseResultBody {
    private List<DetailPageBean> list;
    private boolean hasMore;

    public List<DetailPageBean> getList() {
        return list;
    }

    public void setList(List<DetailPageBean> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
