/*
 * Album group requests: create, look up by code, load a page of albums, load the full list, and
 * join. They share one ApiService field and the inherited doHttp. Each method wraps the caller's
 * HttpObserver in its own observer, which forwards success and failure and adds side effects.
 * Those side effects are analytics on create, EventBus posts on a successful join, and a
 * TokenError report when the failure code is 900009.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventJoinAlbumSuccess;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumListBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.Analytics;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.RetrofitManager;
import unnamed.HttpObserver;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;

/**
 * One ApiService is created per instance when the field is initialised. Every method returns
 * silently on a null callback and reports ApiException(4, "unknowError") if the service is null.
 */
public class CreateOrJoinGroupWallpaperApi extends BaseApi {

    /**
     * RetrofitManager.getInstance() is called as the instance is constructed; the per-method null
     * checks handle a null result from createService.
     */
    private final ApiService mRetrofitService = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * 创建分组
     * @param permissions 分组权限(1-公开 其他-私密)
     */
    public void createAlbumGroup(String groupName, int permissions, final HttpObserver<AlbumInfoBean> callback) {
        if (callback == null) return;
        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unknowError"));
            return;
        }
        // The session userId and token are added to every request map in this class, along with
        // the call's own keys.
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        pms.put("albumName", groupName);
        pms.put("permissions", permissions);
        doHttp(mRetrofitService.createAlbum(pms), new HttpObserver<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean bean) {
                // The caller is told first, then analytics records the album kind. permissions 1
                // logs the public label; any other value, for example 0 or 2, logs the private
                // label.
                callback.onSuccess(bean);
                if(permissions == 1){
                    Analytics.getInstance().onAlbumCreated("公开");
                }else{
                    Analytics.getInstance().onAlbumCreated("私密");
                }
            }

            @Override
            public void onFailure(ApiException error) {
                // TokenError.error gets a tag naming this method, and the error is still forwarded
                // to the caller afterwards.
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err createAlbumGroup");
                }
                callback.onFailure(error);
            }
        });
    }

    /**
     * albumCode and type are sent unchanged; this method does not interpret type itself.
     */
    public void getAlbumGroupDetailFormCode(String albumCode, int type, final HttpObserver<AlbumInfoBean> callback) {
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        pms.put("albumCode", albumCode);
        pms.put("type", type);
        doHttp(mRetrofitService.getAlbumDetailByCode(pms), new HttpObserver<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err getAlbumGroupDetailFormCode");
                }
                callback.onFailure(error);
            }
        });
    }

    /**
     * 获取分组列表
     */
    public void getAlbumGroupList(int page, final HttpObserver<AlbumListBean> callback) {
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        pms.put("pageIndex", page);
        // Pages hold 10 albums; page is sent as pageIndex with no range check.
        pms.put("pageSize", 10);
        doHttp(mRetrofitService.getAlbumList(pms), new HttpObserver<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err getAlbumGroupList");
                }
                callback.onFailure(error);
            }
        });
    }

    // 获取全部分组列表
    public void getAlbumGroupListAll( final HttpObserver<AlbumListBean> callback){
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        pms.put("pageIndex", 1);
        // A single request for page 1 with pageSize 10000 is used to fetch the whole list, so only
        // the first 10000 albums can come back.
        pms.put("pageSize", 10000);
        doHttp(mRetrofitService.getAlbumList(pms), new HttpObserver<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err getAlbumGroupListAll");
                }
                callback.onFailure(error);
            }
        });
    }

    /**
     * 加入分组
     */
    public void joinAlbumGroup(int groupId, final HttpObserver<BaseResultBody> callback) {
        if(callback == null) return;
        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unknowError"));
            return;
        }
        Map<String, Object> pms = new HashMap<>();
        pms.put("userId", UserManager.getInstance().userId);
        pms.put("token", UserManager.getInstance().token);
        // The caller's groupId is sent under the key albumId.
        pms.put("albumId", groupId);
        doHttp(mRetrofitService.joinAlbum(pms), new HttpObserver<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody bean) {
                // The join events are posted only when status is 0, but callback.onSuccess runs
                // for any status. For example, status 1 posts no events, yet the caller still
                // receives the bean and must check its status.
                if (bean.getStatus() == 0) {
                    EventBus.getDefault().post(new EventJoinAlbumSuccess());
                    EventBus.getDefault().post(new EventShowTip(9));
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(ApiException error) {
                // As in the other methods, a token failure is reported with this method's tag
                // before the caller's onFailure runs.
                if (error.getCode() == 900009) {  // token 失效
                    TokenError.error("token Err joinAlbumGroup");
                }
                callback.onFailure(error);
            }
        });
    }

}
