/*
 * Image search reply: a list of detail page beans, with an index and a hasMore flag beside the
 * status and error text.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.List;

public class ResponseBody_SearchImg {

    /**
     * err :
     * index : 1
     * hasMore : false
     * status : 1
     */
    public String err;
    public int index;
    public boolean hasMore;
    public int status;
    public List<DetailPageBean> list;
}
