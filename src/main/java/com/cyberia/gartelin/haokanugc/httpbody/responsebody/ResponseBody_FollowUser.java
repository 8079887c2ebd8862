/*
 * Holds the numeric status and message text of a follow reply, over BaseResponseBody.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.http.response.BaseResponseBody;

public class ResponseBody_FollowUser extends BaseResponseBody {
    /**
     * {"status":0,"err":"200"}
     */

    public int status;
    public String err;
}
