package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

import com.cyberia.gartelin.GarteLinApplication;

//相册列表
public class RequestBody_GroupList {
    /**
     * Both sizes come from GarteLinApplication when the body is constructed, so later screen changes
     * are not picked up.
     */
    public int width = GarteLinApplication.screenShortSide;
    public int high = GarteLinApplication.screenLongSide;

    public String groupIds;

    public String token;
    public String userId;
}
