package com.gartelin.haokanugc.httpbody.requestbody;

/**
 * 搜索页面上 标签
 */

public class RequestBody_searchTagList {

//    pageIndex	Number	查询页
//    pageSize	Number	查询页尺寸


    public String sTag;
    /**
     * The explicit 0 equals the int default. pageSize has no initializer and stays 0 unless set.
     */
    public int pageIndex = 0;
    public int pageSize;
}
