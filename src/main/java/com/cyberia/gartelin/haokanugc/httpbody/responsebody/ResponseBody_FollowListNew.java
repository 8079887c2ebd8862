package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.response.BaseResponseBody;

import java.util.List;

public class ResponseBody_FollowListNew extends BaseResponseBody {
    /**
     * {"status":0,"err":"200",
     * "imageCount":2,
     * "list":[
     * {"id":00,
     * "imgUrl":"...",
     * "imgUrlSmaller":"...",
     * "collectNum":2,
     * "tag":"高清海报",
     * "picover":"...",
     * "authorId":3,
     * "authorName":"...",
     * "authorUrl":"..."
     * },
     * …………
     * {"id":00,
     * "imgUrl":"...",
     * "imgUrlSmaller":"...",
     * "collectNum":2,
     * "tag":"高清海报",
     * "picover":"...",
     * "authorId":3,
     * "authorName":"...",
     * "authorUrl":"..."
     * }
     * ],
     * "lastIndex":-1 // -1-表示没有更多数据
     * }
     */
    public int status;
    public String err;
    /**
     * -1 means there are no more pages. A long, unlike the string count in
     * ResponseBody_FollowList.
     */
    public long lastIndex;
    public List<DetailPageBean> list;
}
