package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.List;

public class ResponseBody_CollectList {
    /**
     * {"status":0,"err":"200","result":[
     * {
     * "id":123,
     * "imageUrl":"...",
     * "authes":"100%",
     * "collectNum":2,
     * "relsonName":"...",
     * "logourl":"..."
     * },
     * {
     * "id":123,
     * "imageUrl":"...",
     * "authes":"100%",
     * "collectNum":2,
     * "relsonName":"...",
     * "logoUrl":"..."
     * }
     * ]}
     */

    public int status;
    public String err;
    /**
     * Null when the response has no result array.
     */
    public List<DetailPageBean> result;

}
