/*
 * Reply carrying recommended people as person beans; it declares its own list, status and err on
 * top of the base response body class it extends.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.http.response.BaseResponseBody;

import java.util.List;

public class ResponseBody_RecommPerson extends BaseResponseBody {
    public List<BasePersonBean> list;
    public String err;
    public int status;

}
