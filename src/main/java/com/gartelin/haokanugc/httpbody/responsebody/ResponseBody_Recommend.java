/*
 * Recommendation response: status, err, a String count and DetailPageBean items.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.List;

public class ResponseBody_Recommend {
    public int status;
    public String err;
    public String count;

    public List<DetailPageBean> list;
}
