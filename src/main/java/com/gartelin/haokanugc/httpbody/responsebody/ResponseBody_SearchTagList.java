/*
 * Holds a topic-search response: status, error text, a total count kept as a string, and a
 * SearchTagBean list.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.search.searchtag.SearchTagBean;

import java.util.List;

public class ResponseBody_SearchTagList {
    /**
     * {\"status\":0,\"list\":[],\"count\":0,\"err\":\"搜索话题列表返回的、\"}
     */

    public int status;
    public String err;
    public String count;
    public List<SearchTagBean> list;

}
