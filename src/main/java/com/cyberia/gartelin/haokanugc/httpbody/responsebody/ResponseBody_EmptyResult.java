/*
 * Holds a status, message and a BasePersonBean list; the sample shows status 1 with no list for an
 * empty result.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.http.response.BaseResponseBody;

import java.util.List;

public class ResponseBody_EmptyResult extends BaseResponseBody {

    /**
     * {"status":1,"err":"返回为空"}
     */

    public int status;
    public String err;
    public List<BasePersonBean> list;

}
