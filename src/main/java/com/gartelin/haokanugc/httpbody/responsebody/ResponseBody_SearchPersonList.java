/*
 * Holds a person-search response: status, error text, a total count kept as a string, and a
 * BasePersonBean list.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.basedetailpage.BasePersonBean;

import java.util.List;

public class ResponseBody_SearchPersonList {
    /**
     * {\"status\":0,\"list\":[],\"count\":0,\"err\":\"搜索人数据返回的、\"}
     */

    public int status;
    public String err;
    public String count;
    public List<BasePersonBean> list;
}
