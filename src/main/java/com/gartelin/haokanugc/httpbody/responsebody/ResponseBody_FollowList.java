/*
 * Follow-feed response: status, err, a String count, an int imageCount and DetailPageBean items.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.List;

public class ResponseBody_FollowList {
    public int status;	//返回HTTP请求状态
    public String err;		//错误信息
    public String count;	//用户信息总数目
    public int imageCount;
    public List<DetailPageBean> list;
}
