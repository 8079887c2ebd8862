/*
 * Sends two wallpaper-update requests for a group through BaseApi.doHttp and passes the outcome to
 * the caller's HttpCallback unchanged. Each request carries the current user's userId and token,
 * read from UserManager when the method is called. getPreUpdateData fetches a PreUpdateResultBean
 * for a groupId. updateWallpaper posts the edited content together with the visibility and
 * location fields. A null callback makes either method return without sending anything.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.PreUpdateResultBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserManager;

public class GetUpdateWallpaperApi extends BaseApi{
    public GetUpdateWallpaperApi(Context context) {
        super(context);
    }

    public void getPreUpdateData(int groupId,final HttpCallback<PreUpdateResultBean> httpCallback){
        // Without a callback there is nowhere to deliver the result, so no request is built or
        // sent.
        if(httpCallback != null){
            Map<String,Object> requestMap = new HashMap<>();
            requestMap.put("userId", UserManager.getUserInfo().userId);
            requestMap.put("token",UserManager.getUserInfo().token);
            requestMap.put("groupId",groupId);
            // The lambda only receives the RetrofitService from doHttp and captures the finished
            // map. The userId and token in it are the ones read above, not ones read when the
            // request actually runs.
            doHttp(retrofitService -> retrofitService.getPreUpdateData(requestMap), new HttpCallback<PreUpdateResultBean>() {
                @Override
                public void onSuccess(PreUpdateResultBean resultBody) {
                    httpCallback.onSuccess(resultBody);
                }

                @Override
                public void onError(ApiException ex) {
                    httpCallback.onError(ex);
                }
            });
        }
    }

    /**
     * Each argument goes into the request map under its own parameter name. Null strings are
     * stored as null values, since HashMap accepts them; how they are sent depends on the
     * RetrofitService call.
     */
    public void updateWallpaper(int groupId, String content, int authority, String albumIds, String lanlon,
                                String addr, String province, String city, String county, String poiTitle,
                                final HttpCallback<BaseResultBody> httpCallback){
        if(httpCallback != null){
            Map<String,Object> requestMap = new HashMap<>();
            requestMap.put("userId", UserManager.getUserInfo().userId);
            requestMap.put("token",UserManager.getUserInfo().token);
            requestMap.put("groupId",groupId);
            requestMap.put("content",content);
            requestMap.put("authority",authority);
            requestMap.put("albumIds",albumIds);
            requestMap.put("lanlon",lanlon);
            requestMap.put("addr",addr);
            requestMap.put("province",province);
            requestMap.put("city",city);
            requestMap.put("county",county);
            requestMap.put("poiTitle",poiTitle);
            doHttp(retrofitService -> retrofitService.updateWallpaper(requestMap),new HttpCallback<BaseResultBody>() {
                @Override
                public void onSuccess(BaseResultBody resultBody) {
                    httpCallback.onSuccess(resultBody);
                }

                @Override
                public void onError(ApiException ex) {
                    httpCallback.onError(ex);
                }
            });
        }
    }

}
