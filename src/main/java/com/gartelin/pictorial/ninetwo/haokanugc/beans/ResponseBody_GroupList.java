package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

public class ResponseBody_GroupList extends BaseResultBody {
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
    /**
     * Total image count, separate from how many items are in list.
     */
    public int imageCount;
    public List<DetailPageBean> list;
}
