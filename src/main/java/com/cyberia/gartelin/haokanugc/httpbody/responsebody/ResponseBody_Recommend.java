/*
 * Reply for image feeds: two lists of detail page beans, result and list, sit side by side with a
 * status, error text and several counters, and a given reply may fill only one of the two lists.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.response.BaseResponseBody;

import java.util.List;

public class ResponseBody_Recommend extends BaseResponseBody{

    /**
     * imageCount : 2
     * count : 31
     * status : 1
     * dataCount : 34
     */

    public int status;//-1：失败，1：成功
    public String err; //如果失败原因
    public int imageCount;
    public List<DetailPageBean> result;//对应gethkuseugclist 接口
    public List<DetailPageBean> list;//对应getrelatedtaglist的type=0时，getPoiInfoList 接口，getFavoritesImgList
    /**
     * Kept as a String, unlike the int counters beside it.
     */
    public String count;//关注和粉丝等列表 也用这里面
    public int dataCount;
    public int lastId;

}
