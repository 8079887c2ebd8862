package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One message between fromUser and toUser, within the conversation with targetUser.
 */
public class PrivateLetterMsgBean {
    /**
     * 跟那个用户之间的私信
     * */
    public String targetUser;
    public String content;
    /**
     * 内容类型
     * */
    public int type;
    public long createtime;
    /**
     * 消息id
     * */
    public long messageId;
    /**
     * 用户头像url*/
    public String userUrl;
    /**
     * 发信用户
     * */
    public String fromUser;
    /**
     * 收信用户
     * */
    public String toUser;
}
