package com.gartelin.haokanugc.httpbody.requestbody;

//获取标签列表
public class RequestBody_TagTypeList {

//    userId	String	用户编号
//    pageIndex	Number	查询页
//    pageSize	Number	查询页尺寸

    public String userId;
    /**
     * Both paging fields stay at the int default of 0 unless assigned.
     */
    public int pageIndex;
    public int pageSize;
}
