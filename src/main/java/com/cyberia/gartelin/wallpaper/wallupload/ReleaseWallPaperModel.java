/*
 * Publishes one wallpaper to the server and passes back the created item's info. releaseWallpaper
 * builds a request holding the current user's id and token, optional location fields taken from a
 * HkPoiItem, and a one-element wallpaper list with the image path and description. It sends this
 * through the inherited doHttp_v1 with the io and main-thread schedulers, and the callback maps
 * the header and body results onto the listener.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.haokanugc.bean.ReleaseWallpaperSingle;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseWallpaper;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

//发布单张壁纸接口实现
public class ReleaseWallPaperModel extends BaseApi {

    public ReleaseWallPaperModel(Context context) {
        super(context);
    }

    public void releaseWallpaper(String imagePath, String wallpaperDesc, HkPoiItem poiItem, onDataResponseListener<WallpaperItemInfo> onDataResponseListener){
        // With no listener or no context the method returns before onBegin, so nothing is sent.
        if( onDataResponseListener == null || mContext == null ){
            return;
        }
        onDataResponseListener.onBegin();

        final RequestEntity<RequestBody_ReleaseWallpaper> entity = new RequestEntity<>();
        RequestBody_ReleaseWallpaper body = new RequestBody_ReleaseWallpaper();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        // Location is filled only when a POI with a latlong string is given. latlong is read as
        // "lat,long": "31.2,121.5" yields latitude "31.2" and longitude "121.5", both kept as
        // strings. Without it, every location field keeps the body's default.
        if( poiItem != null && poiItem.latlong != null) {
            String[] latLongs = poiItem.latlong.split(",");
            body.latitude = latLongs[0];
            body.longitude = latLongs[1];
            body.country = poiItem.country;
            body.province = poiItem.province;
            body.city = poiItem.city;
            body.county = poiItem.county;
            body.addr = poiItem.address;
            body.poiTitle = poiItem.poiTitle;
        }
        // The request takes a list, and this method always puts exactly one entry in it.
        body.wallpaperList = new ArrayList<>();
        ReleaseWallpaperSingle released = new ReleaseWallpaperSingle();
        released.description = wallpaperDesc;
        released.imagePath = imagePath;
        body.wallpaperList.add(released);
        RequestHeader<RequestBody_ReleaseWallpaper> header = new RequestHeader<>(body);
        entity.setHeader(header);
        entity.setBody(body);

        doHttp_v1(mContext,
                (ObservableDispatcher<RetrofitService>) apiService
                        -> apiService.releaseWallpaper(UrlsUtil.URL_HOST + "/wallpaper/releaseWallpaper", entity),
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_ReleaseWallpaper>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public ResponseEntity<ResponseBody_ReleaseWallpaper> dealResponse(ResponseEntity<ResponseBody_ReleaseWallpaper> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_ReleaseWallpaper> responseBodyResponseEntity) {
                if (responseBodyResponseEntity.getHeader().resCode == 0) {
                    // Success needs resCode 0, a body and status 0, and it delivers only the
                    // body's wallpaperInfo, not the whole body. Otherwise the failure text is the
                    // status number, e.g. "3", or the header's resMsg when the body is missing.
                    if(responseBodyResponseEntity.getBody() != null && responseBodyResponseEntity.getBody().status == 0 ) {
                        onDataResponseListener.onDataSucess(responseBodyResponseEntity.getBody().wallpaperInfo);
                    }else{
                        onDataResponseListener.onDataFailed(responseBodyResponseEntity.getBody() != null ? responseBodyResponseEntity.getBody().status + "" : responseBodyResponseEntity.getHeader().resMsg);
                    }
                } else {
                    onDataResponseListener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error is reported by its message text, which is null for exceptions
                // created without one.
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onDataFailed(String err) {
                onDataResponseListener.onDataFailed(err);
            }
        });
    }
}
