/*
 * Unread counters reply: int fields notecount, count, atCount, likecount, chatCount, sysMsgCount,
 * fanscount and commentcount, each 0 unless set, plus a status and err.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_UnreadMessage {

    /**
     * notecount : 7
     * count : 0
     * atCount 0
     * likecount : 4
     * status : 1
     */

    public int notecount;
    public int count;
    public int atCount;
    public int likecount;
    public int status;
    public int chatCount;
    public int sysMsgCount;// 区分私信消息中是系统通知列表的条数
    public int fanscount;
    public String err;
    public int commentcount;

}
