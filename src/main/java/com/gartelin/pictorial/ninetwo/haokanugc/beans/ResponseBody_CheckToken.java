package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class ResponseBody_CheckToken extends BaseResultBody {
    /**
     * {"status":0,"err":"token正确","flag":"0"}
     * flag 0-未登录，1已登录
     */

    /**
     * 0-未登录，1已登录
     */
    public int flag;//否成功并登录成功，0未登录,1登录成功
}
