/*
 * Tag search reply: a list of search tag beans, status, error text and a count held as a String.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.SearchTagBean;

import java.util.List;

public class ResponseBody_SearchTagList {

    /**
     * err :
     * count : 5
     * status : 1
     */

    public String err;
    public String count;
    public int status;
    public List<SearchTagBean> list;
}
