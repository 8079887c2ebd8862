/*
 * Message list response built from MessageV3 entries. Each entry has a type, content, count and
 * time, follow-user and target ids, and nested lists of MessageV3User and MessageV3Group items.
 * Each group carries its own contentExtra keyword list.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;

import java.util.List;

public class ResponseBody_MessageV3 {
    public int status;
    public String err;
    public List<MessageV3> list;

    public static class MessageV3User {
        public String userId;
        public String userName;
        public String userUrl;
    }

    public static class MessageV3Group {
        public String groupId;
        public String groupContent;
        public String smallUrl;

        public List<AtPersonKeyWord> contentExtra;

    }

    public static class MessageV3 {
        public int type;
        public String content;
        public int count;

        public long msgtime;
        public String followUserId;
        public String followUserName;
        public String followUserUrl;
        public String targetId;
        public String owerId;
        public String fromId;
        public String commentId;
        public String groupId;

        /**
         * No field here has an initializer, so these lists stay null until they are set.
         */
        public List<MessageV3User> userList;
        public List<MessageV3Group> groupList;
    }
}
