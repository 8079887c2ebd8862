package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.cyberia.gartelin.haokanugc.bean.PrivateLetterMsgBean;

import java.util.List;

/**
 * Sending a private letter returns the message list; each item carries msgId, msgContent and
 * msgTime.
 */
public class ResponseBody_PrivateLetterSend extends BaseResultBody {

    /**
     * list : [{"msgId":"3","msgContent":"你好","msgTime":"1512119785000"},{"msgId":"2","msgContent":"你在做什么","msgTime":"1512117275000"}]
     * status : 1
     */
    public List<PrivateLetterMsgBean> list;
}
