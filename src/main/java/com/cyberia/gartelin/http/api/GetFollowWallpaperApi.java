/*
 * Wraps the follow feature: a paged feed from followed users, a paged list of followed users, and
 * following or unfollowing one user. Every request sends the current userId and token from
 * UserManager plus channel 10, and goes through BaseApi.doHttp. The two list calls unwrap the
 * response. A status other than 0 becomes SERVER_ERROR, an empty or missing list becomes code 6
 * "noData", and only a non-empty list of BasePersonBean reaches onSuccess.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.FollowedWallpaperUserListBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserManager;

public class GetFollowWallpaperApi extends BaseApi {
    public GetFollowWallpaperApi(Context context) {
        super(context);
    }

    /**
     * 获取关注的壁纸数据
     */
    public void getFollowedWallpaperQuery(int pageIndex, final HttpCallback<List<BasePersonBean>> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("channel", 10);
        params.put("pageIndex", pageIndex);
        // The feed uses pages of 10 while the followed-user list uses pages of 30, so the same
        // pageIndex covers different ranges: page 2 is entries 11 to 20 here and 31 to 60 there.
        params.put("pageSize", 10);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getFollowedWallpaperQuery(params), new HttpCallback<FollowedWallpaperUserListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(FollowedWallpaperUserListBean followedWallpaperUserListBean) {
                // The status is checked before the list, so a non-zero status ends in SERVER_ERROR
                // even if a list came back.
                if (followedWallpaperUserListBean.getStatus() == 0) {
                    if (followedWallpaperUserListBean.getResult() != null && followedWallpaperUserListBean.getResult().size() > 0) {
                        httpCallback.onSuccess(followedWallpaperUserListBean.getResult());
                    } else {
                        // Code 6 means the page held no entries, which callers can take as the end
                        // of paging.
                        httpCallback.onError(new ApiException(6, "noData"));
                    }
                } else {
                    httpCallback.onError(new ApiException(ApiException.SERVER_ERROR, "ServerError"));
                }
            }
        });
    }

    /**
     * 获取关注的用户列表
     */
    public void getFollowedWallpaperUserList(int pageIndex, final HttpCallback<List<BasePersonBean>> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("channel", 10);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 30);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getFollowedWallpaperUserList(params), new HttpCallback<FollowedWallpaperUserListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(FollowedWallpaperUserListBean followedWallpaperUserListBean) {
                // Same unwrapping as getFollowedWallpaperQuery, applied to the same
                // FollowedWallpaperUserListBean type.
                if (followedWallpaperUserListBean.getStatus() == 0) {
                    if (followedWallpaperUserListBean.getResult() != null && followedWallpaperUserListBean.getResult().size() > 0) {
                        httpCallback.onSuccess(followedWallpaperUserListBean.getResult());
                    } else {
                        httpCallback.onError(new ApiException(6, "noData"));
                    }
                } else {
                    httpCallback.onError(new ApiException(ApiException.SERVER_ERROR, "ServerError"));
                }
            }
        });
    }

    /**
     * 关注号主
     */
    public void optionFollowedWallpaper(int type, int followedUserId, final HttpCallback<BaseResultBody> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        // Per the inline note, type chooses follow or unfollow; the value is passed through
        // unchecked.
        params.put("type", type);//关注还是取消
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("followed", followedUserId);//被关注的userId
        params.put("channel", 10);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.optionFollowedWallpaper(params), new HttpCallback<BaseResultBody>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                // Unlike the list calls, the body is forwarded without checking its status, so the
                // caller must inspect it.
                httpCallback.onSuccess(baseResultBody);
            }
        });
    }


}
