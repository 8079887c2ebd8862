/*
 * Message list response: status, err, a count and Messager entries with sender, group, content and
 * read-state fields.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

public class ResponseBody_Message {
    public int status;
    public String err;
    public int count;	//消息数目
    public List<Messager> list;

    public static class Messager{
        /**
         * Starts false; nothing in this class sets it.
         */
        public boolean isSlected;
        public String userId;
        public String userName;
        public String userUrl;
        public String vType;
        public String groupUrl;
        public String fromId;
        public String targetId;
        public String groupId;
        public String messageId;
        public String content;
        public int vipLevel;
        public long createTime;
        /**
         * Per-message read state, separate from the response's top-level status.
         */
        public int status;//消息已读状态
        /**
         * 通知类型
         */
        public int type;
    }

}
