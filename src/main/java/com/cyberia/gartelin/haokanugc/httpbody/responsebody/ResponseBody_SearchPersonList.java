/*
 * Person search reply: a list of person beans, status, error text and a count kept as a String.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;

import java.util.List;

public class ResponseBody_SearchPersonList {

    /**
     * status : 1
     */
    public String err;
    public String count;
    public int status;
    public List<BasePersonBean> list;
}
