package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.List;

public class ResponseBody_GroupList {
    /**
     * {"status":0,"err":"200",
     * "imageCount":3,
     * "list":[
     * {"id":12,
     * "imageUrl":"...",
     * "authes":"100%",
     * "collecNum":22, //收藏数量
     * "name":"...", //组图标题
     * "author":{
     * "authorUrl":"...",
     * "authorId":0,
     * "authorName":"..."
     * }},
     * …………
     * {"id":12,
     * "imageUrl":"...",
     * "authes":"100%",
     * "collecNum":22,
     * "name":"...",
     * "author":{
     * "authorUrl":"...",
     * "authorId":0,
     * "authorName":"..."
     * }}
     * ]}
     */
    public int status;
    public String err;
    /**
     * Total image count, separate from how many items are in list.
     */
    public int imageCount;
    public List<DetailPageBean> list;
}
