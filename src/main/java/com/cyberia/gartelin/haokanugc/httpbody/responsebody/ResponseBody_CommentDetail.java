/*
 * Holds one comment with its author, counts, like state and creation time, plus its replies as
 * ResponseBody_ReplyList.Reply entries and a status.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

public class ResponseBody_CommentDetail {

    public String targetId;
    public String commentId;
    public String content;
    public String fromUid;//谁发布的评论
    public String userName;//谁发布的评论
    public String userUrl;//谁发布的评论
    public int replyCount;
    public int collectNum;
    public int isLike;
    public long createtime;
    public List<ResponseBody_ReplyList.Reply> replyList;

    public int status;
    public String err;
}
