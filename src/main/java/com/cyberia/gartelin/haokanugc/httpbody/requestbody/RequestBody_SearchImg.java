package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

import com.cyberia.gartelin.GarteLinApplication;

/**
 * 描述：搜索图片body
 */
public class RequestBody_SearchImg {
    public String userId;
    public String token;
    //关键词
    public String sKey;
    public int index;
    public int pageSize;
    /**
     * Read from GarteLinApplication when the object is created. The short side becomes width and the
     * long side becomes high.
     */
    public int   width = GarteLinApplication.screenShortSide;
    public int   high  = GarteLinApplication.screenLongSide;
}
