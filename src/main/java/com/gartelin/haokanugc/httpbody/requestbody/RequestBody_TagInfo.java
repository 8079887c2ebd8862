package com.gartelin.haokanugc.httpbody.requestbody;

/**
 * Field names and types match the table below. The int fields stay 0 when unset.
 */
public class RequestBody_TagInfo {
//    userId	String	用户编号
//    type	Number	Tag的发布类型
//    tagId	String	Tag的编号
//    tagName	String	Tag的名称
//    width	Number	图片的宽
//    high	Number	图片的高度
//    pageIndex	Number	查询页
//    pageSize	Number	查询页尺寸


    public String userId;
    public String tagId;
    public String tagName;
    public int width;
    public int high;
    public int pageIndex;
    public int pageSize;
    public int type;
}
