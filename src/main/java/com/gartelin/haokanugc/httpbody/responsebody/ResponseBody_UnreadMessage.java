package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_UnreadMessage {
    /**
     * status : 0
     * err : 成功
     * count : 0
     * commentcount : 0
     * atCount : 0
     * fanscount : 0
     * likecount : 0
     * notecount : 0
     */

    public int status;
    public String err;
    public int count;
    public int commentcount;
    public int atCount;
    public int fanscount;
    public int likecount;
    public int notecount;
    /**
     * sysMsgCount is not part of the sample above, unlike the other counters.
     */
    public int sysMsgCount;
}
