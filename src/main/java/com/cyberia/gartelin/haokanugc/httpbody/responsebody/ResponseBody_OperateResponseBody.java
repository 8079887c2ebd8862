package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_OperateResponseBody {
    /**
     * {"status":0,"currentStatus":0}
     */

    public int status;//0操作成功  -1表示token过期，重新登陆  -2: 没有权限
    /**
     * 0 closed, 1 open, after the operation.
     */
    public int currentStatus;//当前状态值：0：关闭，1：开启
}
