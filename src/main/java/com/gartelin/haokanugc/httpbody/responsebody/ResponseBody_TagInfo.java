/*
 * Holds one topic's details: status, error text, id, name, image and share URLs, follow state,
 * image count and image list.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.List;

public class ResponseBody_TagInfo {

    public int status;
    public String err;

    public String tagId;
    public String tagName;
    public String tagUrl;
    public String shareUrl;
    public int userTagRelation;// 话题关注：（1关注 0未关注）
    public int imgCount;
    public List<DetailPageBean> list;//话题下的图片数据，复用DetailPageBean。

}
