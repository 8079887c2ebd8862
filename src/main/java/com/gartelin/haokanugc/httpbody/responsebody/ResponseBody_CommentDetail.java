package com.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

/**
 *      {
 *          "commentId": "",	//评论ID
 *          "targetId": "",	//图片ID
 *          "content": "",
 *          "userName": "",	//评论用户昵称
 *          "fromUid": "",	//评论用户ID
 *          "userUrl": "",	//评论用户头像
 *          "collectNum": 0,	//点赞数
 *          "isLike": 0,	//是否点赞
 *          "createtime": 0,	//评论时间
 *          "replyCount": 0,	//回复数
 *          "replyList": [...]	//回复列表
 *      }
 */
public class ResponseBody_CommentDetail {
    /**
     * err and status come first. The other fields mirror the sample keys above by name.
     */
    public String err;
    public int status;

    public String commentId;
    public String targetId;
    public String content;
    public String userName;
    public String fromUid;
    public String userUrl;
    public int collectNum;
    public int isLike;
    public long createtime;
    public int replyCount;

    /**
     * Uses the Reply type from ResponseBody_ReplyList, not a class of its own.
     */
    public List<ResponseBody_ReplyList.Reply> replyList;



}
