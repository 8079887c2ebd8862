package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventJoinAlbumSuccess;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumListBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsManager;
import unnamed.ApiError;
import unnamed.ApiService;
import unnamed.RetrofitManager;
import unnamed.ResultCallback;
import unnamed.UserManager;
import unnamed.ra2;

/**
 * One ApiService is created per instance when the field is initialised. Every method returns
 * silently on a null callback and reports ApiError(4, "unknowError") if the service is null.
 */
public class CreateOrJoinGroupWallpaperApi extends BaseApi {

    private final ApiService mRetrofitService = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * 创建分组
     * @param permissions 分组权限(1-公开 其他-私密)
     */
    public void createAlbumGroup(String groupName, int permissions, final ResultCallback<AlbumInfoBean> callback) {
        if (callback == null) return;
        if (mRetrofitService == null) {
            callback.onError(new ApiError(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        pms.put("albumName", groupName);
        pms.put("permissions", permissions);
        doHttp(mRetrofitService.createAlbum(pms), new ResultCallback<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean bean) {
                callback.onSuccess(bean);
                // Runs after the caller is notified. Exactly 1 is recorded as "公开" and any other
                // permissions value as "私密".
                if(permissions == 1){
                    AnalyticsManager.getInstance().onAlbumCreated("公开");
                }else{
                    AnalyticsManager.getInstance().onAlbumCreated("私密");
                }
            }

            @Override
            public void onError(ApiError error) {
                // TokenError is notified first, and the caller still receives the same error
                // afterwards.
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err createAlbumGroup");
                }
                callback.onError(error);
            }
        });
    }

    public void getAlbumGroupDetailFormCode(String albumCode, int type, final ResultCallback<AlbumInfoBean> callback) {
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onError(new ApiError(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        // albumCode and type are forwarded unchanged.
        pms.put("albumCode", albumCode);
        pms.put("type", type);
        doHttp(mRetrofitService.getAlbumDetailByCode(pms), new ResultCallback<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onError(ApiError error) {
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err getAlbumGroupDetailFormCode");
                }
                callback.onError(error);
            }
        });
    }

    /**
     * 获取分组列表
     */
    public void getAlbumGroupList(int page, final ResultCallback<AlbumListBean> callback) {
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onError(new ApiError(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        pms.put("pageIndex", page);
        // Ten albums per page. page is sent as pageIndex exactly as given.
        pms.put("pageSize", 10);
        doHttp(mRetrofitService.getAlbumList(pms), new ResultCallback<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onError(ApiError error) {
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err getAlbumGroupList");
                }
                callback.onError(error);
            }
        });
    }

    // 获取全部分组列表
    public void getAlbumGroupListAll( final ResultCallback<AlbumListBean> callback){
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onError(new ApiError(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        // One request for page 1 with size 10000. An account with more than 10000 albums gets only
        // the first 10000.
        pms.put("pageIndex", 1);
        pms.put("pageSize", 10000);
        doHttp(mRetrofitService.getAlbumList(pms), new ResultCallback<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onError(ApiError error) {
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err getAlbumGroupListAll");
                }
                callback.onError(error);
            }
        });
    }

    /**
     * 加入分组
     */
    public void joinAlbumGroup(int groupId, final ResultCallback<BaseResultBody> callback) {
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onError(new ApiError(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        pms.put("albumId", groupId);
        doHttp(mRetrofitService.joinAlbum(pms), new ResultCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody bean) {
                // Both events are posted only when status is 0, and before the callback. The
                // callback receives the bean whatever its status.
                if (bean.getStatus() == 0) {
                    ra2.f().q(new EventJoinAlbumSuccess());
                    ra2.f().q(new EventShowTip(9));
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onError(ApiError error) {
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err joinAlbumGroup");
                }
                callback.onError(error);
            }
        });
    }

}
