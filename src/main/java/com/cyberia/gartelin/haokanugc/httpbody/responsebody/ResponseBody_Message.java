/*
 * Holds a page of messages with a status, message text and a count. Each Messager entry carries a
 * type, sender and target ids, group and user details, VIP level, its own status and a creation
 * time.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

public class ResponseBody_Message {
    /*
    {"status":0,"err":"200","list":[
    {"type":"1","fromId":"15","messageId":"1","content":"恭喜亲，您的注册信息已经通过审核","groupUrl":"...","groupId":"1","userId":"4","userName":"...","userUrl":"...","targetId":"5","status":"1","createTime":"1478139579000"},
    {"type":"1","fromId":"15","messageId":"1","content":"恭喜亲，您的注册信息已经通过审核","groupUrl":"...","groupId":"1","userId":"4","userName":"...","userUrl":"...","targetId":"5","status":"1","createTime":"1478139579000"}]
    }
	*/

    public int status;
    public String err;
    public List<Messager> list;
    public int count;

    public static class Messager {
        public int type;                       //1-消息，2-评论，5-通知
        public String fromId;
        public String messageId;
        public String content;
        public String groupUrl;
        public String groupId;
        public String userId;
        public String userName;
        public int vipLevel;
        public String userUrl;
        public String targetId;
        /**
         * The entry's own status, separate from the outer reply status.
         */
        public int status;
        public long createTime;
        /**
         * Absent from the reply; a client-side selection flag that starts false.
         */
        public boolean isSlected;
        public String vType;

    }
}
