package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.cyberia.gartelin.haokanugc.bean.PrivateLetterListBean;

import java.util.List;

public class ResponseBody_PrivateLetterList extends BaseResultBody {
    /**
     * {"status":0,"err":"200","sessionList":[
     * {"userId":"2","sessionId":"912391","messageId":"441","content":"XXx","userName":"哈哈","userUrl":"..."},
     * {"userId":"3","sessionId":"912391","messageId":"445","content":"我是","userName":"哈哈","userUrl":"..."}]}
     */

    /**
     * One entry per conversation, with the latest message content. Null when absent.
     */
    public List<PrivateLetterListBean> sessionList;
}
