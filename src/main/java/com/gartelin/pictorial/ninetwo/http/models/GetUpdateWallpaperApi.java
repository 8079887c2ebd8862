/*
 * Sends an update for the group identified by groupId, carrying its text, authority, album ids and
 * location fields along with the user's id and token, and relays the server's result or error to
 * the caller unchanged.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;

/**
 * 设置壁纸
 */

public class GetUpdateWallpaperApi extends BaseApi{


    /**
     * Returns without a request when the callback is null. Every other argument goes into the map
     * as given, null included.
     */
    public void updateWallpaper(int groupId, String content, int authority, String albumIds, String lanlon, String addr,
                                String province, String city,String country, String poiTitle, final HttpObserver<BaseResultBody> callback) {
        if (callback == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("groupId", groupId);
        map.put("content", content);
        map.put("authority", authority);
        map.put("albumIds", albumIds);
        map.put("lanlon", lanlon);
        map.put("addr", addr);
        map.put("province", province);
        map.put("city", city);
        // The country argument is sent under the key county.
        map.put("county", country);
        map.put("poiTitle", poiTitle);

        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        Observable observable = service.updateWallpaper(map);
        doHttp(observable, new HttpObserver<BaseResultBody>() {
            @Override
            public void onFailure(ApiException error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(BaseResultBody result) {
                callback.onSuccess(result);
            }
        });
    }

}
