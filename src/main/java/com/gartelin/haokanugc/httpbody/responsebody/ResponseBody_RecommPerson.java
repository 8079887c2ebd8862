/*
 * Recommended-people response: an int status and a BasePersonBean list, with no err field.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.basedetailpage.BasePersonBean;

import java.util.List;

public class ResponseBody_RecommPerson {

    public int status;
    public List<BasePersonBean> list;


}
