/*
 * Weibo helpers built on BaseApi. A static pair stores the Weibo nickname and token in shared
 * preferences and shares text plus a local image through UMeng's ShareAction. The instance method
 * posts a status with an image straight to the Weibo share endpoint. It builds the multipart parts
 * itself and sends them through doHttp_v2, with the request on the IO scheduler and the callback
 * on the Android main thread.
 */
package com.cyberia.gartelin.foundation.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import okhttp3.RequestBody;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class SinaUtilModel extends BaseApi {
    public SinaUtilModel(Context context) {
        super(context);
    }

    /**
     * Each value goes through its own edit and apply, so the two writes are committed separately
     * rather than as one batch.
     */
    public static void saveSinaNameToken(Context context, String nickname, String access_token) {
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getSINA_TOKEN(), access_token).apply();
        sharedPreferences.edit().putString(PreferenceKey.INSTANCE.getSINA_NAME(), nickname).apply();
    }

    /**
     * The share listener only logs each stage, so callers learn nothing about success, failure or
     * cancel.
     */
    public static void shareToSina(Activity mContext, String mText, String mImgPath) {
        UMImage umImage = new UMImage(mContext, new File(mImgPath));
        new ShareAction(mContext)
                .withText(mText)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(umImage)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.log("devtag", "shareToSina start");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.log("devtag", "shareToSina onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.log("devtag", "shareToSina onError throwable = " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.log("devtag", "shareToSina onCancel");
                    }
                }).share();

    }

    /**
     * Does nothing when the mContext inherited from BaseApi is null. Otherwise the whole request
     * and its callback depend on that context.
     */
    public void releaseToSina(String access_token, String mText, String imagePath) {
        if (mContext == null) {
            return;
        }

        // The image is read from imagePath as a raw multipart body; its file name becomes the
        // filename of the "pic" part.
        File imageFile = new File(imagePath);
        RequestBody nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // The text is URL-encoded before it is placed in the "status" field, and only the built
        // parts list is passed on to the Retrofit service.
        List parts = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("access_token", access_token)
                .addFormDataPart("status", URLEncoder.encode(mText))
                .addFormDataPart("pic", imageFile.getName(), nameBody)
                .build().parts();

        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService service) {
                        return service.releaseToSina("https://api.weibo.com/2/statuses/share.json", parts);
                    }
                }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV2Callback<ReleaseResult>() {
                    // Passes the parsed result through unchanged to onSuccess.
                    @Override
                    public ReleaseResult dealResponse(ReleaseResult result) {
                        return result;
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onDataFailed(String errmsg) {

                    }

                    // Result toasts appear only when Logger.DEBUG is set. A non-null result with
                    // status 0 counts as success, and anything else, including null, counts as
                    // failure.
                    @Override
                    public void onSuccess(ReleaseResult releaseResult) {
                        if (Logger.DEBUG) {
                            Logger.debug("devtag", "releaseToSina = " + releaseResult);
                            if (releaseResult != null && releaseResult.status == 0) {
                                ToastUtils.show(mContext, LanguageUtil.getString("syncSinaSuccessful", com.cyberia.gartelin.R.string.syncSinaSuccessful));
                            } else {
                                ToastUtils.show(mContext, LanguageUtil.getString("syncSinaFailed", com.cyberia.gartelin.R.string.syncSinaFailed));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Response model filled from the Weibo reply. status starts at 0, so it reads as success
     * unless the response sets another value.
     */
    public class ReleaseResult {
        public int status = 0;
        public String message;
    }
}
