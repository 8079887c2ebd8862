/*
 * POI search reply: an outer status plus a result object that, in the sample, carries its own
 * status and message, paging data under next, a total and a list of places. The two status values
 * are separate fields; the sample shows 1 outside and 0 inside.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import com.cyberia.gartelin.haokanugc.bean.ResultHkPoiBean;

public class ResponseBody_SearchPoi {


    /**
     * status : 1
     * result : {"status":0,"message":"ok","next":{"last":"200000","start":"0","more":1},"total_hotels":2178,"result":[{"uid":"691269403196346275","name":"大悟悟风景区","location":{"lat":30.652515,"lng":114.178186},"address":"湖北省孝感市大悟县观音寺旁","telephone":"","detail":1,"shop_hours":"","type":""},{"uid":"6528680826514700669","name":"泰兴大悟风景区-门票","location":{"lat":32.6052098316646,"lng":120.010076572859},"address":"江苏省泰州市泰兴市73省道南侧,联盟路以西","telephone":"","detail":1,"shop_hours":"","type":""}]}
     */

    public int status;
    public ResultHkPoiBean result;
}
