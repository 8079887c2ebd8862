/*
 * Sends a paged keyword and location search for points of interest to the server, then turns the
 * reply into HkPoiItem objects for a listener. getPois calls onBegin before the request starts. It
 * reports the outcome through onDataSucess, onDataEmpty, onDataFailed or onNetError. Request
 * locations go out as longitude,latitude, and the location of each item in the reply is swapped
 * back to latitude,longitude. The static latlong2longlat helper does that swap for callers.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchpoi;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.bean.HkPoiBean;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPoi;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPoi;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchPoiModel extends BaseApi {
    public SearchPoiModel(Context context) {
        super(context);
    }

    /**
     * 纬度与经度的顺序反过来
     * @param latlong 31.000000000,121.00000000
     * @return 121.00000000,31.000000000
     */
    public static String latlong2longlat(String latlong, String splitor) {
        // An empty string or separator, or fewer than two parts, returns the input unchanged. Only
        // the first two parts are kept, so "a,b,c" becomes "b,a". split treats the separator as a
        // regular expression, and "," matches literally.
        if (!TextUtils.isEmpty(latlong) && !TextUtils.isEmpty(splitor)) {
            String[] split = latlong.split(splitor);
            if (split.length >= 2) {
                latlong = split[1] + splitor + split[0];
            }
        }
        return latlong;
    }

    /**
     * Returns without any callback when the listener or context is null. city is sent only if
     * non-empty.
     */
    public void getPois(String keyword, int pageIndex,
                        String location, String city, int radius,
                        final onDataResponseListener<List<HkPoiItem>> dataResponseListener) {
        if (dataResponseListener == null || mContext == null) {
            return;
        }
        dataResponseListener.onBegin();
        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_SearchPoi body = new RequestBody_SearchPoi();
        body.keyWords = keyword;
        body.pageIndex = pageIndex;
        body.radius = radius;
        // User id and token come from UserManager at the time of the call.
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // Fixed page size of 15. The activity treats a shorter page as the last one.
        body.pageSize = 15;
        body.location = location;
        if (!TextUtils.isEmpty(city)) {
            body.city = city;
        }
        RequestHeader header = new RequestHeader(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);
        // doHttp_v1 is given an io scheduler for the request and the Android main-thread scheduler
        // for delivering results.
        doHttp_v1(mContext, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getPois(UrlsUtil.URL_HOST + "/social/LBS/keyWordsSearch/app", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_SearchPoi>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public ResponseEntity<ResponseBody_SearchPoi> dealResponse(ResponseEntity<ResponseBody_SearchPoi> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_SearchPoi> bodyResponseEntity) {
                // Success requires header resCode 0, body status 0 and a non-empty pois list. A
                // good header with anything else counts as empty, and a non-zero resCode fails
                // with the header's resMsg.
                if (bodyResponseEntity.getHeader().resCode == 0) {
                    if (bodyResponseEntity.getBody() != null
                            &&
                            bodyResponseEntity.getBody().status == 0
                            &&
                            bodyResponseEntity.getBody().result != null
                            &&
                            bodyResponseEntity.getBody().result.pois != null
                            &&
                            bodyResponseEntity.getBody().result.pois.size() > 0

                    ) {
                        List<HkPoiBean> pois = bodyResponseEntity.getBody().result.pois;
                        List<HkPoiItem> poiItemData = new ArrayList<HkPoiItem>(pois.size());
                        for (int i = 0; i < pois.size(); i++) {
                            final HkPoiBean poiBean = pois.get(i);
                            HkPoiItem poi = new HkPoiItem();
                            poi.poiTitle = poiBean.name;
                            poi.province = poiBean.pname;
                            poi.city = poiBean.cityname;
                            poi.county = poiBean.adname;
                            poi.snippet = poi.address = poiBean.address;
                            // The reply location is split on commas and its first two parts
                            // swapped, so "121.4,31.2" becomes "31.2,121.4". The value must hold
                            // at least two comma-separated parts.
                            if (!TextUtils.isEmpty(poiBean.location)) {
                                String[] split = poiBean.location.split(",");
                                poi.latlong = split[1] + "," + split[0];
                            }
                            poiItemData.add(poi);
                        }
                        dataResponseListener.onDataSucess(poiItemData);
                    } else {
                        dataResponseListener.onDataEmpty();
                    }
                } else {
                    dataResponseListener.onDataFailed(bodyResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors are reported as data failures carrying the exception message.
                dataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                dataResponseListener.onNetError();
            }

            @Override
            public void onDataFailed(String err) {
                dataResponseListener.onDataFailed(err);
            }
        });
    }

}
