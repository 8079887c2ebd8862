package com.cyberia.gartelin.haokanugc.guide;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.bean.GuideDefaultImgsBean;
import com.cyberia.gartelin.http.bean.GuideRecommendBean;
import com.cyberia.gartelin.http.bean.GuideRecommendBeans;
import com.cyberia.gartelin.http.bean.LittleUploadBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

/**
 * Wraps the three guide-flow requests. Each one calls onBegin first, then runs the request on the
 * IO scheduler and reports to the listener on the Android main thread.
 */
public class GuideMode extends BaseApi {

    public GuideMode(Context mContext) {
        super(mContext);
    }

    public void getGuideDialogBaseImgs(final onDataResponseListener<GuideDefaultImgsBean> listener) {
        // With no listener or context the method returns before onBegin, so the caller gets no
        // callback at all.
        if (listener == null || mContext == null)
            return;
        listener.onBegin();

        Map<String, Object> map = new HashMap();
        // If reading the user fields throws, the method returns after onBegin has fired, and the
        // listener hears nothing more.
        try {
            map.put("userId", UserManager.getInstance().userId);
            map.put("token", UserManager.getInstance().token);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The map is captured by the dispatcher and read only when the observable is built.
        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getGuideDefaultImgs(map);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<GuideDefaultImgsBean>>() {
            @Override
            public void onSuccess(BaseBean<GuideDefaultImgsBean> res) {
                // Success needs both the header resCode and the body status to be 0. A header
                // failure reports resMsg, and a body failure reports the body's err text.
                if (res.getHeader().getResCode() == 0) {
                    if (res.getBody() != null && res.getBody().getStatus() == 0) {
                        GuideDefaultImgsBean data = res.getBody();
                        listener.onDataSucess(data);

                    } else {
                        listener.onDataFailed(res.getBody() != null ? res.getBody().getErr() : res.getHeader().getResMsg());
                    }
                } else {
                    listener.onDataFailed(res.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public BaseBean<GuideDefaultImgsBean> dealResponse(BaseBean<GuideDefaultImgsBean> result) {
                return result;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public void getGuideRecommend(int pageIndex, int sharedGroupId, final onDataResponseListener<List<GuideRecommendBean>> listener) {
        if (listener == null || mContext == null)
            return;
        listener.onBegin();

        Map<String, Object> map = new HashMap();
        try {
            map.put("userId", UserManager.getInstance().userId);
            map.put("token", UserManager.getInstance().token);
            map.put("pageIndex", pageIndex);
            // Page size is fixed at 15, while pageIndex and sharedGroupId are passed on as given.
            map.put("pageSize", 15);
            map.put("sharedGroupId", sharedGroupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getGuideRecommend(map);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<GuideRecommendBeans>>() {
            @Override
            public void onSuccess(BaseBean<GuideRecommendBeans> res) {
                if (res.getHeader().getResCode() == 0) {
                    if (res.getBody() != null && res.getBody().getStatus() == 0) {
                        GuideRecommendBeans data = res.getBody();
                        // Only the inner result list reaches the listener, not the wrapper bean.
                        listener.onDataSucess(data.result);

                    } else {
                        listener.onDataFailed(res.getBody() != null ? res.getBody().getErr() : res.getHeader().getResMsg());
                    }
                } else {
                    listener.onDataFailed(res.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public BaseBean<GuideRecommendBeans> dealResponse(BaseBean<GuideRecommendBeans> result) {
                return result;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Sends the chosen subUserIds and wallpaper images in one request. Either part may be absent,
     * and then its key is left out of the map.
     */
    public void setConfigs(List<UploadBean> imgs, String subUserIds, final onDataResponseListener<BaseResultBody> listener) {
        if (listener == null || mContext == null)
            return;
        listener.onBegin();

        Map<String, Object> map = new HashMap();
        try {
            map.put("userId", UserManager.getInstance().userId);
            map.put("token", UserManager.getInstance().token);

            if (!TextUtils.isEmpty(subUserIds)) {
                map.put("subUserIds", subUserIds);
                // The flag is set while the parameters are built, before the server answers, so it
                // stays set even if the request later fails.
                GarteLinApplication.isSplashShown = true;
            }

            // A null or empty list sends no imageList and leaves isWallpaperSet unchanged.
            if (imgs != null && imgs.size() > 0) {
                List<LittleUploadBean> alUpload = new ArrayList<>();

                for (int i = 0; i < imgs.size(); i++) {
                    UploadBean upload = imgs.get(i);
                    // Only the first image of each UploadBean is sent. An empty imgList throws
                    // here, the catch below ends the method, and no request goes out.
                    SelectImgBean selectImg = upload.imgList.get(0);

                    LittleUploadBean bean = new LittleUploadBean();
                    // Cover size and shooting details come from the selected image, while the
                    // location fields below come from the UploadBean.
                    bean.coverFileName = selectImg.getObjectKey();
                    bean.coverW = selectImg.getClipWidth();
                    bean.coverH = selectImg.getClipHeight();
                    bean.shootaddr = selectImg.getAddress();
                    bean.shootXY = selectImg.getShootXY();
                    bean.cameraInfo = selectImg.getCameraInfo();
                    bean.aperture = selectImg.getAperture();
                    bean.shutter = selectImg.getShutter();
                    bean.iso = selectImg.getIso();
                    bean.focalLength = selectImg.getFocalLength();
                    bean.shootTime = selectImg.getDateTime();

                    bean.lanlon = upload.latlong;
                    bean.addr = upload.addr;
                    bean.poiTitle = upload.poiTitle;
                    bean.country = upload.country;
                    bean.province = upload.province;
                    bean.city = upload.city;
                    bean.county = upload.county;

                    alUpload.add(bean);
                }

                map.put("imageList", alUpload);
                // Set as soon as the list is built, before the request runs.
                GarteLinApplication.isWallpaperSet = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.setGuideConfigs(map);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<BaseResultBody>>() {
            @Override
            public void onSuccess(BaseBean<BaseResultBody> res) {
                if (res.getHeader().getResCode() == 0) {
                    if (res.getBody() != null && res.getBody().getStatus() == 0) {
                        BaseResultBody data = res.getBody();
                        listener.onDataSucess(data);

                    } else {
                        listener.onDataFailed(res.getBody() != null ? res.getBody().getErr() : res.getHeader().getResMsg());
                    }
                } else {
                    listener.onDataFailed(res.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public BaseBean<BaseResultBody> dealResponse(BaseBean<BaseResultBody> result) {
                return result;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

}
