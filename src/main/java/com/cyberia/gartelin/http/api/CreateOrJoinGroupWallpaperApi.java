/*
 * Wraps the album (图集) endpoints of RetrofitService: creating an album, fetching one by code,
 * listing albums page by page or all at once, and joining one. Each method returns silently when
 * the callback is null, so no request is sent. Otherwise it builds a fresh parameter map carrying
 * the current userId and token from UserManager and hands a dispatcher lambda plus a forwarding
 * callback to BaseApi.doHttp. The forwarding callbacks pass results and ApiException errors
 * through unchanged, so any status checking is left to doHttp or the caller.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.AlbumListBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserManager;

/**
 * 创建 加入 查询图集
 */

public class CreateOrJoinGroupWallpaperApi extends BaseApi {

    public CreateOrJoinGroupWallpaperApi(Context context) {
        super(context);
    }

    /**
     * @Description 创建图集
     **/
    public void createAlbumGroup(String albumName, final HttpCallback<AlbumInfoBean> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        // userId and token are read at call time, so a request carries whatever UserManager holds
        // at that moment, logged in or not.
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("albumName", albumName);
        // The lambda is cast to ObservableDispatcher<RetrofitService> so doHttp knows which
        // service type to pass it, and it captures params, so the request sends the map built
        // above.
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.createGroupWallpaper(params), new HttpCallback<AlbumInfoBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(AlbumInfoBean searchUserListBean) {
                httpCallback.onSuccess(searchUserListBean);
            }
        });
    }
    /**
     * @Description 图集详情
     **/
    public void getAlbumGroupDetailFormCode(String albumCode, int type, final HttpCallback<AlbumInfoBean> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("albumCode", albumCode);
        // type is sent exactly as given; no range check is made here.
        params.put("type", type);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getAlbumDetailFromCode(params), new HttpCallback<AlbumInfoBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(AlbumInfoBean searchUserListBean) {
                httpCallback.onSuccess(searchUserListBean);
            }
        });
    }

    /**
     * @Description 获取图集列表
     **/
    public void getAlbumGroupList(int pageIndex, final HttpCallback<AlbumListBean> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("pageIndex", pageIndex);
        // Page size is fixed at 10, so taking page 1 as the first, as getAlbumGroupListAll does,
        // page 3 covers albums 21 to 30.
        params.put("pageSize", 10);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getAlbumList(params), new HttpCallback<AlbumListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(AlbumListBean searchUserListBean) {
                httpCallback.onSuccess(searchUserListBean);
            }
        });
    }

    /**
     * @Description 获取图集列表
     **/
    public void getAlbumGroupListAll(final HttpCallback<AlbumListBean> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        // Asks the same getAlbumList endpoint for page 1 with a page size of 10000, so one request
        // returns up to 10000 albums and anything past that is not fetched.
        params.put("pageIndex", 1);
        params.put("pageSize", 10000);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getAlbumList(params), new HttpCallback<AlbumListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(AlbumListBean searchUserListBean) {
                httpCallback.onSuccess(searchUserListBean);
            }
        });
    }

    /**
     * @Description 加入图集
     **/
    public void joinAlbumGroup(int albumId, final HttpCallback<BaseResultBody> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        // The album is chosen by its numeric id, unlike getAlbumGroupDetailFormCode, which looks
        // it up by a string code.
        params.put("albumId", albumId);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.joinGroupWallpaper(params), new HttpCallback<BaseResultBody>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(BaseResultBody searchUserListBean) {
                // The BaseResultBody is forwarded without inspecting its status, so the caller
                // decides whether joining succeeded.
                httpCallback.onSuccess(searchUserListBean);
            }
        });
    }
}
