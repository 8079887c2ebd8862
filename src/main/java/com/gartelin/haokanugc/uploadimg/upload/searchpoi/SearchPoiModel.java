/*
 * Runs one asynchronous AMap place search for a single page and hands the results to an
 * onDataResponseListener as HkPoiItem objects. onBegin fires before the request is sent. The
 * search callback then reports either onDataSucess or onDataEmpty.
 */
package com.gartelin.haokanugc.uploadimg.upload.searchpoi;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gartelin.pubic.App;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiModel {
    public void getPoiByKeyword(Context context, final String searchStr, int pageIndex, PoiSearch.SearchBound bound, final onDataResponseListener<List<HkPoiItem>> listener) {
        // Without a listener nothing is searched, because there would be nowhere to deliver
        // results.
        if (listener != null) {

            listener.onBegin();

            PoiSearch.Query query = new PoiSearch.Query(searchStr, "", bound == null ? App.sCity : null);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(pageIndex);//设置查询页码
            PoiSearch poiSearch = new PoiSearch(context, query);
            // A bound switches to a circular nearby search; without one the query is limited to
            // App.sCity.
            if (bound != null) {
                poiSearch.setBound(bound);
            }
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // 1000 is the success code of the search
                    if (poiResult != null && i == 1000) {
                        ArrayList<PoiItem> pois = poiResult.getPois();
                        // A successful reply with no places is reported the same way as a failed
                        // one, through onDataEmpty.
                        if(null == pois || 0 == pois.size()) {
                            listener.onDataEmpty();
                            return;
                        }

                        ArrayList<HkPoiItem> hkpois = new ArrayList<>(pois.size());
                        for (int j = 0; j < pois.size(); j ++) {
                            PoiItem poiItem = pois.get(j);
                            HkPoiItem hkpoii = new HkPoiItem();
                            hkpoii.poiTitle = poiItem.getTitle();
                            hkpoii.province = poiItem.getProvinceName();
                            hkpoii.city = poiItem.getCityName();
                            hkpoii.county = poiItem.getAdName();
                            hkpoii.snippet = poiItem.getSnippet();

                            StringBuilder builder = new StringBuilder();
                            // The province is prepended only when it is non-null and differs from
                            // the city, so for province "A" and city "A" the address starts with
                            // the city alone rather than "AA".
                            if (poiItem.getProvinceName() != null && !poiItem.getProvinceName().equals(poiItem.getCityName())) {
                                builder.append(poiItem.getProvinceName()).append(poiItem.getCityName()).append(poiItem.getAdName()).append(poiItem.getSnippet());
                            } else {
                                builder.append(poiItem.getCityName()).append(poiItem.getAdName()).append(poiItem.getSnippet());
                            }
                            hkpoii.address = builder.toString();


                            LatLonPoint oriLatLon = poiItem.getLatLonPoint();
                            MapUtil mapUtil = new MapUtil();
                            // Coordinates are converted with MapUtil.gaode2Gps and stored as
                            // "latitude,longitude" text; for example, 30.5 and 114.3 give
                            // "30.5,114.3".
                            LatLonPoint latLonPoint = mapUtil.gaode2Gps(oriLatLon.getLatitude(), oriLatLon.getLongitude());
                            hkpoii.lanlon = latLonPoint.getLatitude() + "," + latLonPoint.getLongitude();
                            hkpois.add(hkpoii);
                        }
                        listener.onDataSucess(hkpois);
                    } else {
                        // A null result or any code other than 1000 is also reported as empty;
                        // this method never calls onDataFailed.
                        listener.onDataEmpty();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();

        }
    }
}
