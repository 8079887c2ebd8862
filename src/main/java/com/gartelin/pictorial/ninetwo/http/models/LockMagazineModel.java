/*
 * Sends magazine image uploads and hold confirmations to PictorialApi and reports the outcome to
 * an onDataResponseListener of BaseResultBody. Both methods check their arguments, call onBegin,
 * build a parameter map with the user's id and send the request through BaseApi.getInstance(),
 * with the request on the io scheduler and results on the main thread, even though the class
 * itself extends BaseApi. Success requires a zero header resCode and a zero body status. A
 * non-zero status passes the body's err text to onDataFailed.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.cyberia.gartelin.http.bean.LittleUploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppFlags;
import unnamed.PictorialApi;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LockMagazineModel extends BaseApi {

    /**
     * Sends one LittleUploadBean per UploadBean. Each UploadBean must have at least one image in
     * imgList. An empty imgList throws inside the try, and the method returns after onBegin with
     * onDataFailed.
     */
    public void uploadMagazineImgList(Context mContext, List<UploadBean> uploadBeans, final onDataResponseListener<BaseResultBody> uploadCallback) {

        if(null == uploadCallback || null == mContext || null == uploadBeans) {
            return;
        }

        uploadCallback.onBegin();

        Map<String, Object> paramMap = new HashMap<>();
        try {
            // userId is sent unparsed, as the raw value from UserManager, together with the token.
            paramMap.put("userId", UserManager.getInstance().userId);
            paramMap.put("token", UserManager.getInstance().token);

            // With an empty uploadBeans list, no imageList key is added and AppFlags is left
            // unchanged. The request still goes out carrying only userId and token.
            if(uploadBeans.size() > 0) {
                List<LittleUploadBean> littleUploadBeanList = new ArrayList<>();

                for(int i = 0; i < uploadBeans.size(); i++) {
                    UploadBean uploadBean = uploadBeans.get(i);
                    // Only the first image of each UploadBean, its cover, supplies the image
                    // metadata. Later images in imgList are not sent.
                    SelectImgBean coverBean = uploadBean.imgList.get(0);
                    LittleUploadBean littleUploadBean = new LittleUploadBean();
                    littleUploadBean.coverFileName = coverBean.getObjectKey();
                    littleUploadBean.coverW = coverBean.getClipWidth();
                    littleUploadBean.coverH = coverBean.getClipHeight();
                    littleUploadBean.flag = "2";//杂志照片图片标识
                    // workType is the cover's type turned into text; for example, a numeric type 1
                    // becomes "1".
                    littleUploadBean.workType = String.valueOf(coverBean.getType());
                    littleUploadBean.shootaddr = coverBean.getAddress();
                    littleUploadBean.shootXY = coverBean.getShootXY();
                    littleUploadBean.cameraInfo = coverBean.getCameraInfo();
                    littleUploadBean.aperture = coverBean.getAperture();
                    littleUploadBean.shutter = coverBean.getShutter();
                    littleUploadBean.iso = coverBean.getIso();
                    littleUploadBean.focalLength = coverBean.getFocalLength();
                    littleUploadBean.shootTime = coverBean.getDateTime();
                    // The location fields come from the UploadBean, not from the cover image, and
                    // lanlon takes the bean's latlong value.
                    littleUploadBean.lanlon = uploadBean.latlong;

                    littleUploadBean.addr = uploadBean.addr;
                    littleUploadBean.poiTitle = uploadBean.poiTitle;
                    littleUploadBean.country = uploadBean.country;
                    littleUploadBean.province = uploadBean.province;
                    littleUploadBean.city = uploadBean.city;
                    littleUploadBean.county = uploadBean.county;

                    littleUploadBeanList.add(littleUploadBean);
                }

                paramMap.put("imageList", littleUploadBeanList);
                // The flag is set as soon as the list is built, before the request is sent, and no
                // callback in this class resets it.
                AppFlags.imageUploaded = true;
            }

        } catch (Exception e) {
            // A null element in uploadBeans, or a null imgList, also throws inside the try and is
            // reported the same way, with no request sent.
            e.printStackTrace();
            uploadCallback.onDataFailed(e.getMessage());
            return;
        }

        Observable<BaseBean<BaseResultBody>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .uploadMagazineImages(paramMap);

        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {

            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> responseBean) {
                if (responseBean.getHeader().getResCode() == 0) {
                    if(responseBean.getBody() != null && responseBean.getBody().getStatus() == 0) {
                        uploadCallback.onDataSucess(responseBean.getBody());
                    } else {
                        // A missing body is reported as "server error"; otherwise, the body's err
                        // text is passed on.
                        uploadCallback.onDataFailed(responseBean.getBody() != null ? responseBean.getBody().getErr() : "server error");
                    }
                } else {
                    uploadCallback.onDataFailed(responseBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                uploadCallback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                uploadCallback.onNetError();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Confirms a hold by sending holdId under the imagePath key together with the user's id. No
     * token is sent.
     */
    public void confirmHold(Context mContext, String holdId, final onDataResponseListener<BaseResultBody> submitCallback) {
        if(null == submitCallback || null == mContext) {
            return;
        }

        submitCallback.onBegin();

        Map<String, Object> paramMap = new HashMap<>();
        try {
            paramMap.put("userId", UserManager.getInstance().userId);
            paramMap.put("imagePath", holdId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Observable<BaseBean<BaseResultBody>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .confirmHold(paramMap);

        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {

            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> responseBean) {
                // A null reply, header or body is reported as "server error" before resCode or
                // status is read.
                if(null != responseBean && null != responseBean.getHeader() && null != responseBean.getBody()) {
                    if (responseBean.getHeader().getResCode() == 0) {
                        if(responseBean.getBody().getStatus() == 0) {
                            submitCallback.onDataSucess(responseBean.getBody());
                        } else {
                            submitCallback.onDataFailed(responseBean.getBody().getErr());
                        }
                    } else {
                        submitCallback.onDataFailed(responseBean.getHeader().getResMsg());
                    }

                } else {
                    submitCallback.onDataFailed("server error");
                }
            }

            @Override
            public void onDataFailed(String msg) {
                submitCallback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                submitCallback.onNetError();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
