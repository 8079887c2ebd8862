package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state for the follow feed, kept on the client rather than parsed one to one from the
 * sample.
 */
public class ResponseBody_HomeFollow {
    /**
     * {"status":1,
     * "err":"200",
     * "lastId":-1, //-1-表示没有更多数据
     * "list":[
     * {"id":12,
     * "imgUrl":"...",
     * "imgUrlSmaller":"...",
     * "collectNum":22,
     * "tag":"高清海报", //不使用的字段
     * "picOver":"...",
     * "authorId":0,
     * "authorName":"...",
     * "authorUrl":"..."
     * },
     * …………
     * {"id":12,
     * "imgUrl":"...",
     * "imgUrlSmaller":"...",
     * "collectNum":22,
     * "tag":"高清海报", //不使用的字段
     * "picOver":"...",
     * "authorId":0,
     * "authorName":"...",
     * "authorUrl":"..."
     * }
     * ]}
     */


    private boolean hasNextPage = true;//是否还有下一页
    /**
     * Starts as an empty list, not null. setList can still replace it with null.
     */
    private List<DetailPageBean> list = new ArrayList<>();//关注页数据
    /**
     * Starts at 0, so the first request begins at the start.
     */
    private long lastIndex = 0;//下一页从这个id开始

    public long getLastIndex() {
        return lastIndex;
    }

    public List<DetailPageBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setLastIndex(long lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setList(List<DetailPageBean> list) {
        this.list = list;
    }
}
