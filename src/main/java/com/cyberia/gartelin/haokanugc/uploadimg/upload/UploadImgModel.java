/*
 * Builds and sends the server requests behind the image upload screens: loading one post's detail,
 * loading the user's tag history, and publishing a post either from an UploadBean or from a draft
 * plus its image list. Each method checks for a listener and a context, calls onBegin, and fills a
 * request body that carries userId and token from UserManager. It then builds a RequestHeader from
 * that finished body and passes both to doHttp_v1 from BaseApi. The request runs on the io
 * scheduler and is observed on the Android main thread. The HttpV1Callback turns the header
 * resCode and the body status into listener calls.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.SearchTagBean;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GroupDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Like;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_GroupDetail;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchTagList;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.DraftDbBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;

/**
 * mContext comes from the BaseApi constructor and guards every method except the UploadBean
 * publish, which takes its own Context instead.
 */
public class UploadImgModel  extends BaseApi {
    public UploadImgModel(Context context) {
        super(context);
    }

    /**
     * Does nothing, and fires no listener call, when the listener or mContext is null.
     */
    public void getGroupDetail(String groupId, final onDataResponseListener<DetailPageBean> listener) {
        if (listener != null && mContext != null) {
            listener.onBegin();
            RequestEntity requestEntity = new RequestEntity();
            RequestBody_GroupDetail requestBody = new RequestBody_GroupDetail();
            requestBody.userId = UserManager.getInstance().userId;
            requestBody.token = UserManager.getInstance().token;
            requestBody.sGid = groupId;
            // cGid is always sent as "0"; only sGid carries the requested group.
            requestBody.cGid = "0";
            // The screen's short side is sent as width and its long side as high, whatever the
            // current orientation.
            requestBody.width = GarteLinApplication.screenShortSide;
            requestBody.high = GarteLinApplication.screenLongSide;
            // The header is built after every body field is set, because its constructor receives
            // the body as it stands at that moment.
            RequestHeader requestHeader = new RequestHeader(requestBody);

            requestEntity.setHeader(requestHeader);
            requestEntity.setBody(requestBody);

            doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retorfitService) {
                    return retorfitService.getGroupdetail(UrlsUtil.URL_HOST + "/social/imageDetail", requestEntity);
                }
            }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_GroupDetail>() {

                // When the header resCode is 0 and the body status is 0, prepares the body for
                // display: a post with a videoUrl becomes type 9, and the main image is copied
                // into a ChildImage at index 0 of childs. For example, a post with a main image
                // and two extra images ends with three childs, the main one first. Any other
                // result is returned unchanged.
                @Override
                public ResponseEntity<ResponseBody_GroupDetail> dealResponse(ResponseEntity<ResponseBody_GroupDetail> result) {
                    if (result.getHeader().resCode == 0 && result.getBody() != null && result.getBody().getStatus() == 0) {
                        DetailPageBean detailPageBean = result.getBody();
                        if (!TextUtils.isEmpty(detailPageBean.videoUrl))
                            detailPageBean.type = 9;
                        // Replaces a missing childs list with an empty one so that the insert
                        // below cannot fail.
                        if (detailPageBean.childs == null)
                            detailPageBean.childs = new ArrayList<>();
                        DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                        childImage.url = detailPageBean.url;
                        childImage.smallUrl = detailPageBean.smallUrl;
                        childImage.clickurl = detailPageBean.clickurl;
                        childImage.title = detailPageBean.title;
                        childImage.content = detailPageBean.content;
                        childImage.height = detailPageBean.height;
                        childImage.width = detailPageBean.width;
                        // The prepended child takes the group's own id as its imgId, because the
                        // top-level image has no separate image id.
                        childImage.imgId = detailPageBean.groupId;
                        // Inserting at 0 rather than appending keeps the main image ahead of the
                        // server-sent children.
                        detailPageBean.childs.add(0, childImage);
                    }
                    return result;
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    listener.onDataFailed(errorMsg);
                }

                @Override
                public void onError(Throwable e) {
                    listener.onDataFailed(e.getMessage());
                }

                @Override
                public void onNetError() {
                    listener.onNetError();
                }

                @Override
                public void onSuccess(ResponseEntity<ResponseBody_GroupDetail> result) {
                    // A non-zero resCode reports the header resMsg. With resCode 0, a missing body
                    // also reports resMsg, a body with non-zero status reports its getErr(), and
                    // only status 0 delivers the body.
                    if (result.getHeader().resCode == 0) {
                        if (result.getBody() != null && result.getBody().getStatus() == 0) {
                            listener.onDataSucess(result.getBody());
                        } else
                            listener.onDataFailed(result.getBody() == null ? result.getHeader().resMsg : result.getBody().getErr());
                    } else
                        listener.onDataFailed(result.getHeader().resMsg);
                }

                // onComplete and onSubscribe are empty, and the Disposable is not stored, so no
                // method in this class can cancel the request.
                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        }
    }

    /**
     * Sends only the user's id and token, in a RequestBody_Like body, and delivers the returned
     * tag list.
     */
    public void getHistoryTagList(final onDataResponseListener<List<SearchTagBean>> listener) {
        if (listener != null && mContext != null) {
            listener.onBegin();
            RequestEntity requestEntity = new RequestEntity();
            RequestBody_Like requestBody = new RequestBody_Like();
            requestBody.userId = UserManager.getInstance().userId;
            requestBody.token = UserManager.getInstance().token;
            RequestHeader requestHeader = new RequestHeader(requestBody);

            requestEntity.setHeader(requestHeader);
            requestEntity.setBody(requestBody);

            doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retorfitService) {
                    return retorfitService.getHistoryTagData(UrlsUtil.URL_HOST + "/social/recomm/tags/history", requestEntity);
                }
            }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_SearchTagList>() {

                @Override
                public ResponseEntity<ResponseBody_SearchTagList> dealResponse(ResponseEntity<ResponseBody_SearchTagList> result) {
                    return result;
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    listener.onDataFailed(errorMsg);
                }

                @Override
                public void onError(Throwable e) {
                    listener.onDataFailed(e.getMessage());
                }

                @Override
                public void onNetError() {
                    listener.onNetError();
                }

                @Override
                public void onSuccess(ResponseEntity<ResponseBody_SearchTagList> result) {
                    if (result.getHeader().resCode == 0) {
                        // A missing body, a missing list or a list of size 0 counts as empty
                        // rather than failed, so the listener gets onDataEmpty. The body status is
                        // not checked here.
                        if (result.getBody() == null || result.getBody().list == null || result.getBody().list.size() <= 0)
                            listener.onDataEmpty();
                        else
                            listener.onDataSucess(result.getBody().list);
                    } else
                        listener.onDataFailed(result.getHeader().resMsg);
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

    /**
     * Publishes from an UploadBean, using the passed context for both the guard and the request
     * instead of mContext. imgList must hold at least one image: entry 0 supplies the cover and
     * its shooting details, and every later entry becomes a child.
     */
    public void releaseImgs(Context context, UploadBean uploadBean, final onDataResponseListener<ResponseBody_ReleaseImg> listener) {
        if (listener != null && context != null) {
            listener.onBegin();
            RequestEntity requestEntity = new RequestEntity();
            RequestBody_ReleaseImg requestBody = new RequestBody_ReleaseImg();
            requestBody.userId = UserManager.getInstance().userId;
            requestBody.token = UserManager.getInstance().token;
            requestBody.content = uploadBean.desc;
            //地理位置
            requestBody.lanlon = uploadBean.latlong;
            requestBody.addr = uploadBean.addr;
            requestBody.poiTitle = uploadBean.poiTitle;
            requestBody.province = uploadBean.province;
            requestBody.city = uploadBean.city;

            requestBody.county = uploadBean.county;

            requestBody.contentExtra = uploadBean.extraKeyWord;
            requestBody.isMute = uploadBean.isMute;
            requestBody.workType = uploadBean.getWorkType();
            requestBody.syncImageStorage = uploadBean.isSyncImageStorage();
            requestBody.authority = uploadBean.authority;
            // Work type, sync flag, authority and album ids appear only in this variant; the draft
            // variant does not send them.
            requestBody.albumIds = uploadBean.albumIds;

            // For still images the cover size is the clipped size, not the original width and
            // height.
            SelectImgBean coverSelectImgBean = uploadBean.imgList.get(0);
            //封面图
            requestBody.coverFileName = coverSelectImgBean.getObjectKey();
            requestBody.coverW = coverSelectImgBean.getClipWidth();
            requestBody.coverH = coverSelectImgBean.getClipHeight();
            //拍摄信息
            requestBody.shootaddr = coverSelectImgBean.getAddress();
            requestBody.shootXY = coverSelectImgBean.getShootXY();
            requestBody.cameraInfo = coverSelectImgBean.getCameraInfo();
            requestBody.ev = coverSelectImgBean.getExposure();
            requestBody.focalLength = coverSelectImgBean.getFocalLength();
            requestBody.aperture = coverSelectImgBean.getAperture();
            requestBody.shutter = coverSelectImgBean.getShutter();
            requestBody.iso = coverSelectImgBean.getIso();
            requestBody.shootTime = coverSelectImgBean.getDateTime();

            // For a video, the cover file name is replaced by uploadBean.coverFileName, the cover
            // video URL is added, and the cover size comes from the video upload dimensions
            // instead of the clip.
            if (uploadBean.isVideo) {
                requestBody.isVideo = true;
                requestBody.coverVideoUrl = uploadBean.coverVideoUrl;
                requestBody.coverFileName = uploadBean.coverFileName;

                // A square video uses getVideoUploadWidth() for both sides, or screenShortSide for
                // both when that width is 0. For example, an upload width of 720 gives 720 by 720,
                // and a width of 0 on a screen whose short side is 1080 gives 1080 by 1080.
                if (uploadBean.isVideoSquare()) {
                    requestBody.coverW = coverSelectImgBean.getVideoUploadWidth() == 0 ? GarteLinApplication.screenShortSide : coverSelectImgBean.getVideoUploadWidth();
                    requestBody.coverH = coverSelectImgBean.getVideoUploadWidth() == 0 ? GarteLinApplication.screenShortSide : coverSelectImgBean.getVideoUploadWidth();
                } else {
                    // A non-square video uses its upload width and height, and each side falls
                    // back on its own to the image's original width or height when its upload
                    // value is 0.
                    requestBody.coverW = coverSelectImgBean.getVideoUploadWidth() == 0 ? coverSelectImgBean.getWidth() : coverSelectImgBean.getVideoUploadWidth();
                    requestBody.coverH = coverSelectImgBean.getVideoUploadHeight() == 0 ? coverSelectImgBean.getHeight() : coverSelectImgBean.getVideoUploadHeight();
                }
                // The trimmed length is the out point minus the in point, divided by 1000 twice
                // and truncated to int. For example, an in point of 2,000,000 and an out point of
                // 17,500,000 give 15.
                requestBody.videoDuration = (int) ((uploadBean.trimOutPoint - uploadBean.trimInPoint) / 1000 / 1000);
            }
            //附图
            ArrayList<RequestBody_ReleaseImg.Child> childArrayList = new ArrayList<>();
            // Starts at 1 because entry 0 is already the cover; a single-image upload sends an
            // empty child list, not null. Child sizes are sent as strings, while the cover sizes
            // stay numeric.
            for (int i = 1; i < uploadBean.imgList.size(); i++) {
                SelectImgBean posterImg = uploadBean.imgList.get(i);
                RequestBody_ReleaseImg.Child child = new RequestBody_ReleaseImg.Child();
                child.fileName = posterImg.getObjectKey();
                child.fileW = String.valueOf(posterImg.getClipWidth());
                child.fileH = String.valueOf(posterImg.getClipHeight());
                //拍摄信息
                child.shootaddr = posterImg.getAddress();
                child.shootXY = posterImg.getShootXY();
                child.cameraInfo = posterImg.getCameraInfo();
                child.ev = posterImg.getExposure();
                child.focalLength = posterImg.getFocalLength();
                child.aperture = posterImg.getAperture();
                child.shutter = posterImg.getShutter();
                child.iso = posterImg.getIso();
                child.shootTime = posterImg.getDateTime();
                childArrayList.add(child);
            }
            requestBody.list = childArrayList;

            RequestHeader requestHeader = new RequestHeader(requestBody);
            requestEntity.setHeader(requestHeader);
            requestEntity.setBody(requestBody);

            doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retorfitService) {
                    // This variant posts to /v1/release; the draft variant posts to
                    // /social/releaseimage.
                    return retorfitService.releasImg(UrlsUtil.URL_HOST + "/v1/release", requestEntity);
                }
            }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_ReleaseImg>() {

                @Override
                public ResponseEntity<ResponseBody_ReleaseImg> dealResponse(ResponseEntity<ResponseBody_ReleaseImg> result) {
                    return result;
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    listener.onDataFailed(errorMsg);
                }

                @Override
                public void onError(Throwable e) {
                    listener.onDataFailed(e.getMessage());
                }

                @Override
                public void onNetError() {
                    listener.onNetError();
                }

                @Override
                public void onSuccess(ResponseEntity<ResponseBody_ReleaseImg> result) {
                    // Same outcome mapping as the detail request: non-zero resCode reports resMsg;
                    // a missing body reports resMsg; non-zero status reports the body's err;
                    // status 0 delivers the body.
                    if (result.getHeader().resCode == 0) {
                        if (result.getBody() == null || result.getBody().status != 0) {
                            listener.onDataFailed(result.getBody() == null ? result.getHeader().resMsg : result.getBody().err);
                        } else
                            listener.onDataSucess(result.getBody());
                    } else
                        listener.onDataFailed(result.getHeader().resMsg);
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


    /**
     * Publishes a draft, taking the images from data rather than from the draft and using
     * mContext. data must hold at least one image: entry 0 is the cover. Unlike the UploadBean
     * variant, it sends original sizes instead of clipped ones. It omits aperture, shutter, iso,
     * video and authority fields, and adds the image lock fields.
     */
    public void releaseImgs(DraftDbBean uploadBean, @NonNull ArrayList<SelectImgBean> data, ArrayList<AtPersonKeyWordBean> atPersonKeyWords, final onDataResponseListener<ResponseBody_ReleaseImg> listener) {
        if (listener != null && mContext != null) {
            listener.onBegin();
            RequestEntity requestEntity = new RequestEntity();
            RequestBody_ReleaseImg requestBody = new RequestBody_ReleaseImg();
            requestBody.userId = UserManager.getInstance().userId;
            requestBody.token = UserManager.getInstance().token;
            requestBody.content = uploadBean.desc;
            //地理位置
            requestBody.lanlon = uploadBean.lanlon;
            requestBody.addr = uploadBean.addr;
            requestBody.poiTitle = uploadBean.poiTitle;
            requestBody.province = uploadBean.province;
            requestBody.city = uploadBean.city;

            requestBody.county = uploadBean.county;

            // The mention keywords come from the atPersonKeyWords argument, not from the draft.
            requestBody.contentExtra = atPersonKeyWords;

            SelectImgBean coverSelectImgBean = data.get(0);
            //封面图
            requestBody.coverFileName = coverSelectImgBean.getObjectKey();
            // Original height and width are used here, so any clipping done on the image is not
            // reflected in the cover size.
            requestBody.coverH = coverSelectImgBean.getHeight();
            requestBody.coverW = coverSelectImgBean.getWidth();
            //拍摄信息
            requestBody.shootaddr = coverSelectImgBean.getAddress();
            requestBody.shootXY = coverSelectImgBean.getShootXY();
            requestBody.cameraInfo = coverSelectImgBean.getCameraInfo();
            requestBody.ev = coverSelectImgBean.getExposure();
            requestBody.focalLength = coverSelectImgBean.getFocalLength();
            requestBody.shootTime = coverSelectImgBean.getDateTime();

            //Image locking information
            requestBody.lockImgUrl = uploadBean.lockImgUrl;
            requestBody.lockImgIndex = uploadBean.lockImgIndex;
            requestBody.lockImgX = uploadBean.lockImgX;
            requestBody.lockImgY = uploadBean.lockImgY;
            requestBody.lockImgW = uploadBean.lockImgW;
            requestBody.lockImgH = uploadBean.lockImgH;

            //附图
            ArrayList<RequestBody_ReleaseImg.Child> childArrayList = new ArrayList<>();
            // Children start at index 1, as in the other variant, and carry only name, size,
            // address, position, camera, exposure, focal length and time.
            for (int i = 1; i < data.size(); i++) {
                SelectImgBean posterImg = data.get(i);
                RequestBody_ReleaseImg.Child child = new RequestBody_ReleaseImg.Child();
                child.fileName = posterImg.getObjectKey();
                child.fileW = String.valueOf(posterImg.getWidth());
                child.fileH = String.valueOf(posterImg.getHeight());
                //拍摄信息
                child.shootaddr = posterImg.getAddress();
                child.shootXY = posterImg.getShootXY();
                child.cameraInfo =posterImg.getCameraInfo();
                child.ev = posterImg.getExposure();
                child.focalLength = posterImg.getFocalLength();
                child.shootTime = posterImg.getDateTime();
                childArrayList.add(child);
            }
            requestBody.list = childArrayList;

            RequestHeader requestHeader = new RequestHeader(requestBody);
            requestEntity.setHeader(requestHeader);
            requestEntity.setBody(requestBody);

            doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retorfitService) {
                    // Both publish variants share the same releasImg service call and response
                    // type and differ only in the URL path.
                    return retorfitService.releasImg(UrlsUtil.URL_HOST + "/social/releaseimage", requestEntity);
                }
            }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_ReleaseImg>() {

                @Override
                public ResponseEntity<ResponseBody_ReleaseImg> dealResponse(ResponseEntity<ResponseBody_ReleaseImg> result) {
                    return result;
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    listener.onDataFailed(errorMsg);
                }

                @Override
                public void onError(Throwable e) {
                    listener.onDataFailed(e.getMessage());
                }

                @Override
                public void onNetError() {
                    listener.onNetError();
                }

                @Override
                public void onSuccess(ResponseEntity<ResponseBody_ReleaseImg> result) {
                    // Reports results in the same way as the other publish variant, so callers can
                    // treat both alike.
                    if (result.getHeader().resCode == 0) {
                        if (result.getBody() == null || result.getBody().status != 0)
                            listener.onDataFailed(result.getBody() == null ? result.getHeader().resMsg : result.getBody().err);
                        else
                            listener.onDataSucess(result.getBody());
                    } else
                        listener.onDataFailed(result.getHeader().resMsg);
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
}
