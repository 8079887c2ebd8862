/*
 * Builds and sends the social image requests: publishing a set of images, deleting a published
 * group and reporting one. Each static method fills a request body with the signed-in account's
 * user id and token from HkAccount. It wraps the body in a RequestEntity whose header is built
 * from that same body, then posts it through the shared Retrofit service on an IO thread. Results
 * arrive on the Android main thread and go to the caller's onDataResponseListener: onBegin first,
 * then onDataSucess, onDataFailed or onNetError depending on the outcome.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteImg;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_JubaoImg;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseImg;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_DeleteImg;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.gartelin.haokanugc.uploadimg.draft.DraftDbBean;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadImgModel {

    /**
     * Publishes a new post from an UploadBean; data.imgList must be non-null and non-empty,
     * because the get on the last index throws otherwise. Position decides each image's role:
     * index 0 becomes the cover and later ones the child list. A trailing entry with lockType 1 is
     * a lock-screen crop, not an image of its own, and it is removed from data.imgList itself, so
     * the caller's bean is changed after this call.
     */
    public static void relaseImgs(final Context context,UploadBean data, final onDataResponseListener<ResponseBody_ReleaseImg> listener) {
        // A missing listener or context makes the call a silent no-op: no callback fires and no
        // request is sent.
        if (listener == null || context == null) {
            return;
        }
        // onBegin runs synchronously on the calling thread, before the request body is built.
        listener.onBegin();

        RequestEntity<RequestBody_ReleaseImg> entity = new RequestEntity<>();
        RequestBody_ReleaseImg releaseBody = new RequestBody_ReleaseImg();
        // Credentials are read at call time, so the post goes out under whichever account is
        // signed in at that moment.
        releaseBody.userId = HkAccount.getInstance().mUID;
        releaseBody.token = HkAccount.getInstance().mToken;
        releaseBody.content = data.desc;
        releaseBody.lanlon = data.latlong;
        releaseBody.addr = data.addr;
        releaseBody.poiTitle = data.poiTitle;
        releaseBody.province = data.province;
        releaseBody.city = data.city;
        releaseBody.county = data.county;
        releaseBody.contentExtra = data.extraKeyWord;

        List<SelectImgBean> listData = data.imgList;
        int lastIndex = data.imgList.size()-1;
        SelectImgBean lastBean = listData.get(lastIndex);
        //最后一张是锁屏图的情况
        if (lastBean.lockType == 1) {
            // The crop's root URL is kept so that, once the crop entry is removed, the image it
            // was cut from can be found among the remaining entries.
            String lockRoot = lastBean.rootImgUrl;
            releaseBody.lockImgUrl = lastBean.objectKey;
            // Crop values are rounded to the nearest whole number and sent as strings; for example
            // an offset of 12.5 becomes "13" and 12.4 becomes "12".
            releaseBody.lockImgX = String.valueOf(Math.round(lastBean.clipOffsetX));
            releaseBody.lockImgY = String.valueOf(Math.round(lastBean.clipOffsetY));
            releaseBody.lockImgW = String.valueOf(Math.round(lastBean.clipRectW));
            releaseBody.lockImgH = String.valueOf(Math.round(lastBean.clipRectH));

            // Removing the crop before the cover and child lists are built keeps it from being
            // sent as a normal image, so at least one other image must remain for the get(0)
            // below.
            data.imgList.remove(lastBean);
            // lockImgIndex is 1-based, and if several entries match, the last one wins; with no
            // match it stays unset. Example: after removal the list is [A, B, C] and the crop came
            // from B's root, so i = 1 and lockImgIndex is "2".
            for (int i = 0 ; i<data.imgList.size() ; i++) {
                SelectImgBean bean = data.imgList.get(i);
                if (bean.rootImgUrl.equals(lockRoot)) {
                    releaseBody.lockImgIndex = String.valueOf(i+1);
                }
            }
        }

        // The first remaining image is the cover; its size and shooting metadata go into top-level
        // fields instead of the child list.
        SelectImgBean bean = data.imgList.get(0);
        releaseBody.coverFileName = bean.objectKey;
        releaseBody.coverH = bean.height;
        releaseBody.coverW = bean.width;
        releaseBody.shootaddr = bean.address;
        releaseBody.shootXY = bean.shootXY;
        releaseBody.cameraInfo = bean.cameraInfo;
        releaseBody.ev = bean.exposure;
        releaseBody.focalLength = bean.focalLength;
        releaseBody.shootTime = bean.dateTime;

        ArrayList<RequestBody_ReleaseImg.Child> list = new ArrayList<>();
        // Starting at 1 skips the cover, so n remaining images yield n - 1 children, and a single
        // image yields an empty but non-null list. Child sizes are turned into strings, while the
        // cover's are assigned as they are.
        for (int i = 1; i<data.imgList.size() ; i++) {
            SelectImgBean item = data.imgList.get(i);
            RequestBody_ReleaseImg.Child bean2 = new RequestBody_ReleaseImg.Child();
            bean2.fileName = item.objectKey;
            bean2.fileW = String.valueOf(item.width);
            bean2.fileH = String.valueOf(item.height);
            bean2.shootaddr = item.address;
            bean2.shootXY = item.shootXY;
            bean2.cameraInfo = item.cameraInfo;
            bean2.ev = item.exposure;
            bean2.focalLength = item.focalLength;
            bean2.shootTime = item.dateTime;
            list.add(bean2);
        }
        releaseBody.list = list;
        entity.setHeader(new RequestHeader<>(releaseBody));
        entity.setBody(releaseBody);
        // subscribeOn(io) keeps the network call off the caller's thread; observeOn(mainThread)
        // makes every listener callback below run on the main thread.
        HttpRetrofitManager.getInstance().getRetrofitService().releasImg("https://social.upload.example/social/releaseimage", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReleaseImg>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure counts as a network error only when the device has no
                        // connection at the moment of the error; otherwise the exception message,
                        // which may be null, goes to onDataFailed.
                        if (!HttpStatusManager.checkNetWorkConnect(context)) {
                            listener.onNetError();
                        } else {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReleaseImg> responseEntity) {
                        // Success needs both levels: a header resCode of 0 and a body whose status
                        // is 0. For a failing body, its err is reported; with no body, the header
                        // resMsg is used. Example: resCode 0 with status 3 reports body.err.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                // Only the body is handed to the listener here, whereas delete and
                                // report pass the whole ResponseEntity.
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Publishes a saved draft. Unlike the UploadBean overload, the lock-screen fields come
     * ready-made from the draft, and imgList is only read, never modified. imgList must be
     * non-empty because index 0 is the cover. The mention keywords are passed in separately as
     * contentExtra instead of coming from the draft.
     */
    public static void relaseImgs(final Context context,DraftDbBean data,@NonNull ArrayList<SelectImgBean> imgList,
                                  ArrayList<AtPersonKeyWord> contentExtra, final onDataResponseListener<ResponseBody_ReleaseImg> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_ReleaseImg> entity = new RequestEntity<>();
        RequestBody_ReleaseImg releaseBody = new RequestBody_ReleaseImg();
        releaseBody.userId = HkAccount.getInstance().mUID;
        releaseBody.token = HkAccount.getInstance().mToken;
        releaseBody.content = data.desc;
        releaseBody.lanlon = data.lanlon;
        releaseBody.addr = data.addr;
        releaseBody.poiTitle = data.poiTitle;
        releaseBody.province = data.province;
        releaseBody.city = data.city;
        releaseBody.county = data.county;
        releaseBody.contentExtra = contentExtra;

        SelectImgBean bean2 = imgList.get(0);
        releaseBody.coverFileName = bean2.objectKey;
        releaseBody.coverH = bean2.height;
        releaseBody.coverW = bean2.width;
        releaseBody.shootaddr = bean2.address;
        releaseBody.shootXY = bean2.shootXY;
        releaseBody.cameraInfo = bean2.cameraInfo;
        releaseBody.ev = bean2.exposure;
        releaseBody.focalLength = bean2.focalLength;
        releaseBody.shootTime = bean2.dateTime;

        // No rounding or index lookup happens here: whatever the draft stored for the lock image
        // is sent as it is.
        releaseBody.lockImgUrl = data.lockImgUrl;
        releaseBody.lockImgIndex = data.lockImgIndex;
        releaseBody.lockImgX = data.lockImgX;
        releaseBody.lockImgY = data.lockImgY;
        releaseBody.lockImgW = data.lockImgW;
        releaseBody.lockImgH = data.lockImgH;

        ArrayList<RequestBody_ReleaseImg.Child> list = new ArrayList<>();
        // Same cover and child split as the other overload: index 0 is the cover, and indices 1 to
        // n-1 become children.
        for (int i = 1; i<imgList.size() ; i++) {
            SelectImgBean item = imgList.get(i);
            RequestBody_ReleaseImg.Child subBean = new RequestBody_ReleaseImg.Child();
            subBean.fileName = item.objectKey;
            subBean.fileW = String.valueOf(item.width);
            subBean.fileH = String.valueOf(item.height);
            subBean.shootaddr = item.address;
            subBean.shootXY = item.shootXY;
            subBean.cameraInfo = item.cameraInfo;
            subBean.ev = item.exposure;
            subBean.focalLength = item.focalLength;
            subBean.shootTime = item.dateTime;
            list.add(subBean);
        }
        releaseBody.list = list;
        entity.setHeader(new RequestHeader<>(releaseBody));
        entity.setBody(releaseBody);
        // Same endpoint and response handling as the UploadBean overload.
        HttpRetrofitManager.getInstance().getRetrofitService().releasImg("https://social.upload.example/social/releaseimage", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_ReleaseImg>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!HttpStatusManager.checkNetWorkConnect(context)) {
                            listener.onNetError();
                        } else {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_ReleaseImg> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity.getBody());
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Deletes a published image group, sending id as groupId. On success the listener receives the
     * whole ResponseEntity typed as Object, so callers must cast it to read anything.
     */
    public static void deleteImgs(final Context context,String id, final onDataResponseListener<Object> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_DeleteImg> entity = new RequestEntity<>();
        RequestBody_DeleteImg body = new RequestBody_DeleteImg();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.groupId = id;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        HttpRetrofitManager.getInstance().getRetrofitService().deleteImg("https://social.upload.example/social/deleteImg", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_DeleteImg>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!HttpStatusManager.checkNetWorkConnect(context)) {
                            listener.onNetError();
                        } else {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_DeleteImg> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity);
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Reports an image group: id is sent as groupId, and targetId and reason are sent as the
     * report target and its text. The response body is only the base type, so the success value is
     * the whole ResponseEntity with no extra data.
     */
    public static void jubaoImgs(final Context context,String id, String targetId, String reason, final onDataResponseListener<Object> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_JubaoImg> entity = new RequestEntity<>();
        RequestBody_JubaoImg body = new RequestBody_JubaoImg();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.groupId = id;
        body.targetId = targetId;
        body.reportContent = reason;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        // Error and status handling are the same as in deleteImgs.
        HttpRetrofitManager.getInstance().getRetrofitService().jubaoImg("https://social.upload.example/social/reportImg", entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!HttpStatusManager.checkNetWorkConnect(context)) {
                            listener.onNetError();
                        } else {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                listener.onDataSucess(responseEntity);
                            } else {
                                listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : responseEntity.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }


}
