package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Creating a temporary user returns userId, nickname and token along with status.
 */
public class ResponseBody_createTemporary extends BaseResultBody {

    /**
     * status : 1
     */

    private int isGuest = 0; // 0: 非游客，1：游客
    public long userId;
    public String nickname;
    public String token;
    /** 1 when the device was used before (an existing user), else a new one. */
    public int isUsed;
}
