/*
 * Two static request helpers share one pattern: check the context and listener, call onBegin,
 * build a map body with the current user's id and token, create a Retrofit observable from
 * ApiService, and run it through BaseApi.doHttp_v2, which is given the io scheduler and the
 * Android main-thread scheduler. getGuideRecommend asks for one page of recommendations at a fixed
 * size of 15 and passes the result list to onDataSucess. setConfigs sends chosen user ids and a
 * compact summary of each upload's first image. It sets AppFlags.hasSubUserIds and
 * AppFlags.hasImageList when those parts are included, and passes the whole result body on
 * success. Both map header and body status codes onto onDataSucess or onDataFailed in the same
 * way.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.cyberia.gartelin.http.bean.GuideRecommendBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GuideRecommendBeans;
import com.cyberia.gartelin.http.bean.LittleUploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.AppFlags;
import unnamed.HttpObserver;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GuideMode {

    /**
     * pageIndex is sent as given; the page size is fixed.
     */
    public static void getGuideRecommend(Context mContext,  int pageIndex, final onDataResponseListener<List<GuideRecommendBean>> callback){
        // A null callback or context ends the call silently, before onBegin.
        if (callback != null && mContext != null) {
            callback.onBegin();
        } else {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        // Any exception while filling the map ends the call with onDataFailed after onBegin, and
        // no request is made.
        try {
            body.put("userId", UserManager.getInstance().userId);
            body.put("token", UserManager.getInstance().token);
            body.put("pageIndex", pageIndex);
            body.put("pageSize", 15);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }

        Observable<BaseBean<GuideRecommendBeans>> observable = RetrofitManager.getInstance().create(ApiService.class).getGuideRecommend(body);

        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<GuideRecommendBeans>>() {
            @Override
            public BaseBean<GuideRecommendBeans> convert(BaseBean<GuideRecommendBeans> body) {

                // No post-processing; the response is passed through unchanged.
                return body;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(BaseBean<GuideRecommendBeans> body) {
                // Header code 0 with body status 0 is success. Header code 0 with a null body or a
                // nonzero status fails with the body's err text, or with the header message when
                // the body is null. A nonzero header code fails with the header message.
                if (body.getHeader().getResCode() == 0 && callback != null) {
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        // result is delivered as is, even when null or empty; this method never
                        // calls onDataEmpty.
                        callback.onDataSucess(body.getBody().result);
                    }  else {
                        callback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : body.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors, data failures and network errors are forwarded to the listener as they
                // arrive.
                if (callback != null) {
                    callback.onDataFailed(e.getMessage());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (callback != null) {
                    callback.onDataFailed(msg);
                }
            }

            @Override
            public void onNetError() {
                if (callback != null) {
                    callback.onNetError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * recommendUserIdList goes out as a single string; beanList is reduced to one LittleUploadBean
     * per upload before sending.
     */
    public static void setConfigs(Context mContext, List<UploadBean> beanList, String recommendUserIdList, final onDataResponseListener<BaseResultBody> callback){
        if (callback != null && mContext != null) {
            callback.onBegin();
        } else {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        try {
            body.put("userId", UserManager.getInstance().userId);
            body.put("token", UserManager.getInstance().token);
            // subUserIds is sent, and AppFlags.hasSubUserIds is set, only for a non-empty id
            // string. Nothing in this method clears the flag.
            if(!TextUtils.isEmpty(recommendUserIdList)){
                body.put("subUserIds", recommendUserIdList);
                AppFlags.hasSubUserIds = true;
            }

            // A null or empty beanList sends no imageList key and leaves AppFlags.hasImageList
            // as it was.
            if(beanList != null && beanList.size() > 0){
                List<LittleUploadBean> list = new ArrayList<>();
                for(int i = 0; i< beanList.size(); i++){
                    UploadBean uploadBean =  beanList.get(i);
                    // Only the first image of each upload is summarized, so each imgList needs at
                    // least one entry; an empty one makes get(0) throw, and the catch below
                    // reports it through onDataFailed.
                    SelectImgBean imgBean = uploadBean.imgList.get(0);
                    LittleUploadBean bean = new LittleUploadBean();
                    // Cover file name and clipped width and height come from the selected image.
                    bean.coverFileName = imgBean.getObjectKey();
                    bean.coverW = imgBean.getClipWidth();
                    bean.coverH = imgBean.getClipHeight();

                    // Shooting place, coordinates, camera settings and capture time are copied
                    // from the image's metadata.
                    bean.shootaddr = imgBean.getAddress();
                    bean.shootXY = imgBean.getShootXY();
                    bean.cameraInfo = imgBean.getCameraInfo();
                    bean.aperture = imgBean.getAperture();
                    bean.shutter = imgBean.getShutter();
                    bean.iso = imgBean.getIso();
                    bean.focalLength = imgBean.getFocalLength();
                    bean.shootTime = imgBean.getDateTime();

                    // Location and place fields come from the upload itself rather than the image;
                    // latlong is stored in the field lanlon.
                    bean.lanlon = uploadBean.latlong;
                    bean.addr = uploadBean.addr;
                    bean.poiTitle = uploadBean.poiTitle;
                    bean.country = uploadBean.country;
                    bean.province = uploadBean.province;
                    bean.city = uploadBean.city;
                    bean.county = uploadBean.county;
                    list.add(bean);
                }

                // The summaries keep beanList order, so three uploads give three entries in the
                // same sequence.
                body.put("imageList", list);
                AppFlags.hasImageList = true;
            }
        } catch (Exception e) {
            // A failure while building the body ends the call here, with no request and
            // onDataFailed after onBegin.
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }

        Observable<BaseBean<BaseResultBody>> observable = RetrofitManager.getInstance().create(ApiService.class).setConfigs(body);

        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> body) {

                // No post-processing; the response is passed through unchanged.
                return body;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> body) {
                // Same mapping as in getGuideRecommend, except that success delivers the whole
                // result body.
                if (body.getHeader().getResCode() == 0 && callback != null) {
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        callback.onDataSucess(body.getBody());
                    }  else {
                        callback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : body.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors, data failures and network errors are forwarded to the listener as they
                // arrive.
                if (callback != null) {
                    callback.onDataFailed(e.getMessage());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (callback != null) {
                    callback.onDataFailed(msg);
                }
            }

            @Override
            public void onNetError() {
                if (callback != null) {
                    callback.onNetError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
