package com.gartelin.haokanugc.httpbody.requestbody;

/**
 * Field names follow the key table below. fromUid and targetUid are fields that the table does not
 * list.
 */
public class RequestBody_ReleaseReply {

//    userId	String	用户编号
//    token	String	用户登录生成的TOKEN
//    groupId	String	图片编号
//    commentId	String	评论编号
//    content	String	评论内容
//    replyType	Number	回复类型
//    targetReplyId	String	目标回复编号

    public String userId;
    public String token;
    public String groupId;
    public String commentId;
    public String content;
    public int replyType;
    public String targetReplyId;

    public String fromUid;
    public String targetUid;
}
