/*
 * Finds points of interest in two ways and turns both into a list of HkPoiItem handed to an
 * onDataResponseListener. getPoiByGaode runs an asynchronous AMap PoiSearch, either by keyword or,
 * with no keyword, by category inside an optional area, and builds each address from region names.
 * getPois posts a RequestEntity through the shared Retrofit service on the RxJava IO scheduler and
 * reports on the Android main thread. Both call onBegin first, then one of the empty, success,
 * failure or network-error callbacks, and both store latlong latitude first.
 */
package com.gartelin.haokanugc.uploadimg.searchpoi;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no instance state, so one instance can run several searches.
 */
public class SearchPoiModel {

    // 周边搜索使用的POI分类表
    public static final String POI_CATEGORY = "010600|020000|060101|060102|080100|080200|090100|090200|100100|110101|110102|110103|110104|110105|110201|110202|110203|110208|110209|120100|120200|120201|120202|120203|120301|120302|130100|130200|130300|130400|130501|130502|130503|130700|140100|140200|140300|140400|140500|140600|140700|140800|141000|141100|141201|141202|141203|141204|141206|141300|141500|150104|150210|150301|150304|150400|150500|150600|150700|160100|190100|190200|190303|190306|190307|190310|190311|190500|190600|190700";

    // 调用高德sdk
    public void getPoiByGaode(Context context, String keyword, int pageIndex, PoiSearch.SearchBound searchBound, final onDataResponseListener<List<HkPoiItem>> listener) {
        // With no listener there is nowhere to report, so the call returns without starting a
        // search.
        if (listener == null) {
            return;
        }
        listener.onBegin();
        // A non-empty keyword searches by text with no category filter; an empty or null keyword
        // uses POI_CATEGORY instead, so the search is limited to those categories. The city
        // argument is left null.
        PoiSearch.Query query = new PoiSearch.Query(
                keyword,
                TextUtils.isEmpty(keyword) ? POI_CATEGORY : "", null);
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageIndex);// 设置查询页码
        // The area bound is set only for keyword-less searches, so a keyword search ignores
        // searchBound even when one is given.
        PoiSearch poiSearch = new PoiSearch(context, query);
        // 如果keyword 为null时，去周围查找
        if (searchBound != null && TextUtils.isEmpty(keyword)) {
            // 设置搜索区域
            poiSearch.setBound(searchBound);
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                // Only a non-null result with code 1000 is read; anything else goes to
                // onDataEmpty, not onDataFailed, so an SDK error looks like no matches.
                if (result != null && rcode == 1000) {// 搜索poi的结果
                    ArrayList<PoiItem> pois = result.getPois();
                    if (pois == null || pois.size() == 0) {
                        listener.onDataEmpty();
                        return;
                    } else {
                        List<HkPoiItem> list = new ArrayList<>(pois.size());
                        for (int i = 0; i < pois.size(); i++) {
                            PoiItem poiItem = pois.get(i);
                            HkPoiItem hkPoiItem = new HkPoiItem();
                            hkPoiItem.poiTitle = poiItem.getTitle();
                            hkPoiItem.province = poiItem.getProvinceName();
                            hkPoiItem.city = poiItem.getCityName();
                            hkPoiItem.county = poiItem.getAdName();
                            hkPoiItem.snippet = poiItem.getSnippet();

                            StringBuilder stringBuilder = new StringBuilder();
                            // The province is left out when it is missing or equals the city name,
                            // so a name isn't doubled; e.g. province A, city A, district D,
                            // snippet S gives ADS, while province P, city C gives PCDS.
                            if (poiItem.getProvinceName() == null || poiItem.getProvinceName().equals(poiItem.getCityName())) {
                                stringBuilder.append(poiItem.getCityName());
                                stringBuilder.append(poiItem.getAdName());
                                stringBuilder.append(poiItem.getSnippet());
                            } else {
                                stringBuilder.append(poiItem.getProvinceName());
                                stringBuilder.append(poiItem.getCityName());
                                stringBuilder.append(poiItem.getAdName());
                                stringBuilder.append(poiItem.getSnippet());
                            }
                            hkPoiItem.address = stringBuilder.toString();

                            LatLonPoint latlong = poiItem.getLatLonPoint();
                            // Stored as latitude, a comma, then longitude, e.g. 39.9,116.4;
                            // getPois produces the same order.
                            hkPoiItem.latlong = latlong.getLatitude() + "," + latlong.getLongitude();
                            list.add(hkPoiItem);
                        }
                        listener.onDataSucess(list);
                    }
                } else {
                    listener.onDataEmpty();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // The listener above runs later, when the SDK answers; this method returns right after
        // starting the search, with only onBegin delivered so far.
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    // 维度,经度 --> 经度,纬度
    public static String latlong2longlat(String latlong, String separator){
        // An empty string or separator is returned unchanged instead of being split.
        if (TextUtils.isEmpty(latlong) || TextUtils.isEmpty(separator)) {
            return latlong;
        }

        // String.split treats separator as a regular expression, so characters such as . or | need
        // escaping; e.g. 39.9,116.4 with a comma gives 116.4,39.9.
        String[] pointArray = latlong.split(separator);
        // Input without the separator comes back as is; parts after the second are dropped, so
        // a,b,c gives b,a.
        if (pointArray.length < 2){
            return latlong;
        }

        return pointArray[1] + separator + pointArray[0];
    }

    // 经度,纬度   --比如高德地图用的POI需要转为---> longitude(经度),latitude(维度) 格式
    public void getPois(Context context, String keyword, int pageIndex, String longlat, String city, int radius, final onDataResponseListener<List<HkPoiItem>> listener) {
        if (listener == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody> requestEntity = new RequestEntity<>();

        RequestBody body = new RequestBody();
        body.keyWords = keyword;
        body.pageIndex = pageIndex;
        body.radius = radius;
        // User id and token are read from the HkAccount singleton at call time, so the request
        // carries whichever account is current then.
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        // Server pages are fixed at 20 items, while the SDK search above uses 30.
        body.pageSize = 20;
        body.location = longlat;// 经度,纬度
        if (!TextUtils.isEmpty(city)) {
            body.city = city;
        }
        RequestHeader<RequestBody> header = new RequestHeader<>(body);

        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        // The call runs on the IO scheduler and every subscriber callback runs on the main thread,
        // so the listener may update views directly.
        HttpRetrofitManager.getInstance()
                .getRetrofitService()
                .getPois("https://api.example/social/LBS/keyWordsSearch/app", requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
                    @Override public void onCompleted() {}

                    // Errors while the device has no connection are reported as onNetError; any
                    // other error is printed and its message goes to onDataFailed.
                    @Override
                    public void onError(Throwable e) {
                        //判断网络不连接
                        if (!HttpStatusManager.checkNetWorkConnect(context)) {
                            listener.onNetError();
                        } else {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody> responseEntity) {
                        // Only header resCode 0 is read as success; then a body status of 0 with a
                        // non-empty pois list is needed, and anything else is onDataEmpty. A
                        // non-zero resCode passes the server's resMsg to onDataFailed.
                        if (responseEntity.getHeader().resCode == 0) {
                            //成功
                            if (responseEntity.getBody() == null || responseEntity.getBody().status != 0
                                || responseEntity.getBody().result.pois == null || responseEntity.getBody().result.pois.size() <= 0) {
                                listener.onDataEmpty();
                                return;
                            }

                            List<HkPoiBean> list = responseEntity.getBody().result.pois;
                            List<HkPoiItem> listShow = new ArrayList<>(list.size());
                            for (int i = 0; i < list.size(); i++) {
                                HkPoiBean poiItem = list.get(i);
                                HkPoiItem hkPoiItem = new HkPoiItem();
                                hkPoiItem.poiTitle = poiItem.name;
                                hkPoiItem.province = poiItem.pname;
                                hkPoiItem.city = poiItem.cityname;
                                hkPoiItem.county = poiItem.adname;
                                // The server gives one address string, used for both snippet and
                                // address, while the SDK path builds address from the region
                                // names.
                                hkPoiItem.snippet = poiItem.address;
                                hkPoiItem.address = poiItem.address;

                                // location is swapped into the latitude-first order the SDK path
                                // produces, e.g. 116.4,39.9 becomes 39.9,116.4; an empty location
                                // leaves latlong as HkPoiItem creates it.
                                if (!TextUtils.isEmpty(poiItem.location)) {
                                    String[] location = poiItem.location.split(",");
                                    hkPoiItem.latlong = location[1] + "," + location[0];
                                }
                                listShow.add(hkPoiItem);
                            }
                            listener.onDataSucess(listShow);
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Sent as both header payload and body; location is longitude first, and radius and pageIndex
     * are passed as the caller gives them.
     */
    public class RequestBody {
        public String token;
        public String userId;

        public String city;

        //经度,纬度
        public String location;

        //关键字
        public String keyWords;

        public int pageIndex;
        public int pageSize;
        public int radius;//搜索半径
    }

    public class ResponseBody {
        public int status;
        public ResultBean result;
    }

    public static class ResultBean {
        public List<HkPoiBean> pois;
    }

    public static class HkPoiBean {
        public String id;
        public String name;
        public String pname;// 省
        public String cityname;// 市
        public String adname;// 区
        public String address;
        public String location;
    }

}
