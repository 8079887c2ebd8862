package com.gartelin.haokanugc.httpbody.requestbody;

/**
 * Field names follow the table below. userId is also a field, though the table omits it.
 */
public class RequestBody_ReplyList {

    //commentId	String	评论编号
    //groupId	String	图片编号
    //token	String	用户登录生成的TOKEN
    //pageIndex	Number	查询页
    //pageSize	Number	查询页尺寸

    public String commentId;
    public String groupId;
    public String token;
    public String userId;
    public int pageIndex;
    public int pageSize;
}
