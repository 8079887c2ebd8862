package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.List;

public class ResponseBody_NewVideoList {
    /**
     * {
     * "status": 0,
     * "err": "200",
     * "type":"video"
     * "lastId": 2,//-1 表示没有更多数据
     * "imageCount": 2,
     * "list": [{"id": 12,
     * "imgUrl": "...",
     * "imgUrlSmaller": "...",
     * "collectNum": 2,
     * "picOver": "...",
     * // 视频图片封面
     * "groupUrl": "",//组图链接地址，如为空字符串表示为单图
     * "tag":"高清海报",
     * "authorUrl": "...",
     * "authorId": 0,
     * "authorName": "...",
     * "authorSign": "我有一只猫"
     * },
     * …………
     * {
     * "id": 12, #
     * "imgUrl": "...",
     * "imgUrlSmaller": "...",
     * "authorUrl": "...",
     * "authorSign": "我有一只猫",
     * "authorName": "...",
     * "authorId": 0,
     * "tag":"高清海报",
     * "groupUrl": "",//组图链接地址，如为空字符串表示为单图
     * "picOver": "...",
     * // 视频图片封面
     * "collectNum": 2
     * }
     * ]}
     */

    public int status;
    public String err;
    /**
     * -1 means there are no more pages.
     */
    public int lastId;
    public int imageCount;
    /**
     * An item whose groupUrl is an empty string is a single image, not a group.
     */
    public List<DetailPageBean> list;
}
