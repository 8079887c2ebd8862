/*
 * Reply listing recommended person tag results, with its own status and err fields beside those of
 * the base response body class it extends.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultBean;
import com.cyberia.gartelin.http.response.BaseResponseBody;

import java.util.List;

public class ResponseBody_RecommendPerson_Tag extends BaseResponseBody {
    /**
     * status : 1
     * err : 内容敏感
     */
    public List<RecommendPersonTagResultBean> list;

    public int status;
    public String err;
}
