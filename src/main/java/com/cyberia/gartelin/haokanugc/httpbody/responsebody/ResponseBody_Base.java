/*
 * Generic reply holding only a numeric status and message text, over BaseResponseBody.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.http.response.BaseResponseBody;

public class ResponseBody_Base extends BaseResponseBody {
    /**
     * {"status":0,"err":"添加详细信息成功！"}
     */

    public int status;
    public String err;
}
