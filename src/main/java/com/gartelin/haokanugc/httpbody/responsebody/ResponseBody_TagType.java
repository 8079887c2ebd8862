/*
 * Holds a response with status, error text, a count string and a FindTypeBean list.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.find_v2.FindTypeBean;

import java.util.List;

public class ResponseBody_TagType {

    public int status;
    public String err;
    public String count;
    public List<FindTypeBean> typeInfoList;
}
