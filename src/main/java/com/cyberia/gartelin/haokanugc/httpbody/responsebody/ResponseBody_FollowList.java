package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.response.BaseResponseBody;

import java.util.List;

public class ResponseBody_FollowList extends BaseResponseBody {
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
     * "count":0 // -1-表示没有更多数据
     * }
     */
    public int status;
    public String err;
    public List<DetailPageBean> list;
    /**
     * A string, so test equals("-1") to detect the last page rather than comparing numbers.
     */
    public String count;//显示-1则没有更多数据
    /**
     * Total number of collected images, independent of the current page size.
     */
    public int imageCount;//收藏图片总数

}
