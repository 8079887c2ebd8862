package com.gartelin.pictorial.ninetwo.haokanugc.beans;


/**
 * One conversation row summarizing the latest message. Several fields mirror PrivateLetterMsgBean,
 * as the see tags note.
 */
public class PrivateLetterListBean {
    /**
     * 最新的消息url
     * */
    public String url;
    /**
     * 最新的消息用户名
     * */
    public String userName;
    /**
     * 最新的消息
     * @see PrivateLetterMsgBean#content
     * */
    public String latestMessage;
    public long updatetime;
    /**
     * 跟那个用户之间的私信
     * */
    public String targetUser;
    /**
     * 发信用户
     * @see PrivateLetterMsgBean#fromUser
     * */
    public String fromUser;
    /**
     * 收信用户
     * @see PrivateLetterMsgBean#toUser
     * */
    public String toUser;
    /**是否展示消息红点*/
    public boolean showRedPoint;
    /**
     * 未读条数
     * */
    public long notReadMsgCount;
}
