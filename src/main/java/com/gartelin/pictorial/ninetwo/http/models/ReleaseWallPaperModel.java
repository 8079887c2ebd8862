/*
 * Publishes one wallpaper (an image path with a description and, when supplied, a location) and
 * passes the server's wallpaperInfo for it to a listener. releaseWallpaper fills a map with the
 * current user's id and token, optional location fields from an HkPoiItem, and a wallpaperList
 * holding one entry. It then runs the releaseWallpaper request on an io thread, with results on
 * the Android main thread. The class does not extend BaseApi, so it reaches doHttp_v2 through
 * BaseApi.getInstance().
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HkPoiItem;
import com.cyberia.gartelin.haokanugc.bean.ReleaseWallpaperSingle;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseWallpaper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import io.reactivex.Observable;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReleaseWallPaperModel {

    public void releaseWallpaper(Context context, String imagePath, String description, HkPoiItem item,
                                 final onDataResponseListener<WallpaperItemInfo> callback) {

        // A null callback or context returns before onBegin, with no listener call.
        if(callback == null || context == null) {
            return;
        }
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        // Location fields are added only when both the item and its latlong are non-null.
        // Otherwise the request carries no latitude, longitude, country, city or address fields at
        // all.
        if(item != null) {
            String latlong = item.latlong;
            if(latlong != null) {
                // latlong is "latitude,longitude"
                String[] latlongParts = latlong.split(",");
                // For "31.23,121.47" the split gives latitude "31.23" and longitude "121.47", and
                // both are sent as strings.
                params.put("latitude", latlongParts[0]);
                params.put("longitude", latlongParts[1]);
                params.put("country", item.country);
                params.put("province", item.province);
                params.put("city", item.city);
                params.put("county", item.county);
                params.put("addr", item.address);
                params.put("poiTitle", item.poiTitle);
            }
        }
        ArrayList<ReleaseWallpaperSingle> wallpaperList = new ArrayList<>();
        ReleaseWallpaperSingle single = new ReleaseWallpaperSingle();
        single.description = description;
        single.imagePath = imagePath;
        // The request carries a list holding the single ReleaseWallpaperSingle object.
        wallpaperList.add(single);
        params.put("wallpaperList", wallpaperList);

        Observable request = RetrofitManager.getInstance().create(ApiService.class).releaseWallpaper(params);
        BaseApi.getInstance().doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_ReleaseWallpaper>>() {

            @Override
            public BaseBean<ResponseBody_ReleaseWallpaper> convert(BaseBean<ResponseBody_ReleaseWallpaper> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_ReleaseWallpaper> bean) {
                // Success needs resCode 0, a body, and status 0, and passes on the body's
                // wallpaperInfo. A non-zero status is reported as its number in text, so status 7
                // gives "7".
                if(bean.getHeader().getResCode() == 0 && bean.getBody() != null) {
                    if(bean.getBody().getStatus() == 0) {
                        callback.onDataSucess(bean.getBody().wallpaperInfo);
                    } else {
                        callback.onDataFailed("" + bean.getBody().getStatus());
                    }
                } else {
                    // Reached for any non-zero resCode, and also for resCode 0 with a null body;
                    // both report the header resMsg.
                    callback.onDataFailed(bean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
