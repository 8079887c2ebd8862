package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;

import java.util.List;

/**
 * Messages of one private conversation.
 */
public class ResponseBody_PrivateLetterDetail extends BaseResultBody {
    /**
     * {"status":0,"list":[
     * {"content":"222",
     * "createtime":1537411411000,
     * "messageId":"1",
     * "owerId":"senderid",
     * "sessionId":"sessionid","status":1,"type":1},//type:1-未读,2-已读
     * {"content":"222",
     * "createtime":1537411411000,
     * "messageId":"2",
     * "owerId":"recipientid",
     * "sessionId":"sessionid","status":1,"type":1}]}
     */

    /**
     * Each entry's type is 1 for unread and 2 for read. owerId tells sender and recipient apart.
     */
    public List<PrivateLetterMsgBean> list;
}
