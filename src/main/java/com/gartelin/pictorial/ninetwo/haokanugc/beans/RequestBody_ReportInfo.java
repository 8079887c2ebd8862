package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * 描述：举报信息提交的body
 */
public class RequestBody_ReportInfo {
    public String userId;
    public String token;
    public String targetId;
    public String targetUserId;
    //类型
    public int    type;
    //举报选项
    public int    option;
    public String reportContent;
    /**
     * groupId and commentId start as empty strings, not null, when never set.
     */
    public String groupId = "";

    public String commentId= "";
}
