package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class ResponseBody_OperateResponseBody extends BaseResultBody {
    /**
     * {"status":0,"currentStatus":0}
     */

    /**
     * 0 closed, 1 open, after the operation.
     */
    public int currentStatus;//当前状态值：0：关闭，1：开启
}
