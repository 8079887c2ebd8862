/*
 * Builds request maps from the current user's userId and token plus call-specific fields, creates
 * an ApiService call through RetrofitManager, and hands it to BaseApi.doHttp_v2 with the RxJava io
 * and Android main-thread schedulers. Each method supplies an anonymous HttpObserver. Its
 * onSuccess maps the header code, body presence and body status onto onDataSucess, onDataEmpty or
 * onDataFailed, and its onError, onDataFailed and onNetError go straight to the caller's listener.
 * Three requests are covered: history tags, publishing an image or video post built from an
 * UploadBean, and a group detail reshaped so that the main image leads its child list. A
 * successful publish also asks AccountCache to refresh the release list.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ReleaseImgChild;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanGroupDetail;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseImg;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchTagList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchTagBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AccountCache;
import unnamed.ApiService;
import unnamed.AppFlags;
import io.reactivex.schedulers.Schedulers;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Static helpers that build a request map for the current user and pass the result to an
 * onDataResponseListener. Each one returns before onBegin, with no callback call, when context or callback is
 * null.
 */
public class UploadImgModel {
    /**
     * Sends only the user's credentials. On success the listener receives the body's list itself
     * rather than the body.
     */
    public static void getHistoryTagList(Context context, onDataResponseListener<List<SearchTagBean>> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        // Assumes a current user exists: getCurrentUser() is dereferenced for userId and token
        // with no null check, and onBegin has already fired by then.
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);
        Observable call = RetrofitManager.getInstance().createService(ApiService.class).getHistoryTagList(map);
        BaseApi.getInstance().<BaseBean<ResponseBody_SearchTagList>> doHttp_v2(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_SearchTagList>>() {
                    @Override
                    public BaseBean<ResponseBody_SearchTagList> convert(final BaseBean<ResponseBody_SearchTagList> bean) {
                        // convert hands the bean back unchanged, so all interpretation of the
                        // response happens in onSuccess.
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_SearchTagList> bean) {
                        if (bean.getHeader().getResCode() == 0) {
                            // With header code 0, a null body, a null list and a zero-length list
                            // all count as empty and report onDataEmpty rather than a failure.
                            if (bean.getBody() != null && (bean.getBody().list != null && bean.getBody().list.size() > 0)) {
                                callback.onDataSucess(bean.getBody().list);
                            } else {
                                callback.onDataEmpty();
                            }
                        } else {
                            // Any non-zero header code is reported with the header's resMsg,
                            // whatever the body holds.
                            callback.onDataFailed(bean.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error is reported as a failure carrying the throwable's
                        // message, which is null for exceptions created without one.
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String errStr) {
                        callback.onDataFailed(errStr);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }
                });
    }

    /**
     * Publishes the post described by uploadBean. Shared fields come from the bean, cover fields
     * from imgList.get(0), and each later image becomes a ReleaseImgChild under the "list" key.
     * uploadBean must be non-null and imgList must hold at least one entry, because get(0) throws
     * on an empty list.
     */
    public static void relaseImgs(Context context, UploadBean uploadBean, onDataResponseListener<ResponseBody_ReleaseImg> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);

        //参数
        map.put("content", uploadBean.desc);
        map.put("lanlon", uploadBean.latlong); // 坐标，格式为：经纬度
        map.put("addr", uploadBean.addr);
        map.put("poiTitle", uploadBean.poiTitle);
        map.put("province", uploadBean.province); // 省
        map.put("city", uploadBean.city); // 市
        map.put("county", uploadBean.county); // 区
        map.put("contentExtra", uploadBean.extraKeyWord);
        // isMute, workType, syncImageStorage and authority are sent for images and videos alike;
        // only the isVideo block below adds video-only keys.
        map.put("isMute", uploadBean.isMute);
        map.put("workType", uploadBean.getWorkType());
        map.put("syncImageStorage", uploadBean.isSyncImageStorage());
        map.put("authority", uploadBean.authority);
        //图片专辑
        map.put("albumIds", uploadBean.albumIds);

        // Index 0 is treated as the cover. The child loop below starts at 1 so that the cover is
        // not repeated in the list.
        SelectImgBean coverImg = uploadBean.imgList.get(0);
        map.put("coverFileName", coverImg.getObjectKey()); //封面图fileName
        map.put("coverW", coverImg.getClipWidth()); //封面图宽
        map.put("coverH", coverImg.getClipHeight()); //封面图高
        map.put("shootaddr", coverImg.getAddress());//拍摄地址
        map.put("shootXY", coverImg.getShootXY()); // 坐标
        // The cover's shooting metadata goes to top-level keys. The loop below fills each child
        // from the same getters.
        map.put("cameraInfo", coverImg.getCameraInfo());
        //曝光度
        map.put("ev", coverImg.getExposure());
        //焦距
        map.put("focalLength", coverImg.getFocalLength());
        //光圈
        map.put("aperture", coverImg.getAperture());
        //快门速度
        map.put("shutter", coverImg.getShutter());
        //iso
        map.put("iso", coverImg.getIso());
        //拍摄时间
        map.put("shootTime", coverImg.getDateTime());

        //如果是视频
        if (uploadBean.isVideo) {
            // The video branch must run after the cover puts above, because HashMap.put then
            // replaces coverFileName, coverW and coverH with the video values. Moved earlier, the
            // image values would win.
            map.put("isVideo", true);
            map.put("coverVideoUrl", uploadBean.coverVideoUrl);
            map.put("coverFileName", uploadBean.coverFileName); //封面图fileName
            // For a square video both sides use the upload width, falling back to
            // AppFlags.defaultWidth when it is 0, so coverW always equals coverH.
            if (uploadBean.isVideoSquare()) {
                map.put("coverW", coverImg.getVideoUploadWidth() == 0 ? AppFlags.defaultWidth : coverImg.getVideoUploadWidth()); //封面图宽
                map.put("coverH", coverImg.getVideoUploadWidth() == 0 ? AppFlags.defaultWidth : coverImg.getVideoUploadWidth()); //封面图高
            } else {
                // Each side falls back on its own. For example, with upload width 0, width 1080
                // and upload height 720, the map gets coverW 1080 and coverH 720.
                map.put("coverW", coverImg.getVideoUploadWidth() == 0 ? coverImg.getWidth() : coverImg.getVideoUploadWidth()); //封面图宽
                map.put("coverH", coverImg.getVideoUploadHeight() == 0 ? coverImg.getHeight() : coverImg.getVideoUploadHeight()); //封面图高
            }
            // The trim span is divided by 1,000,000 using integer division, and the cast to int
            // comes after both divisions. A span of 15,000,000 gives 15, and 1,999,999 gives 1.
            map.put("videoDuration", (int) ((uploadBean.trimOutPoint - uploadBean.trimInPoint) / 1000 / 1000)); //视频时长
        }

        //其余图片
        List<ReleaseImgChild> list = new ArrayList<>();
        // Three images produce two children. A single image still sends "list", as an empty list,
        // rather than leaving the key out.
        for (int i = 1; i < uploadBean.imgList.size(); i++) {
            SelectImgBean imgBean = uploadBean.imgList.get(i);
            ReleaseImgChild child = new ReleaseImgChild();
            child.fileName = imgBean.getObjectKey();
            // Child sizes are sent as strings, while the cover's coverW and coverH stay numeric.
            child.fileW = String.valueOf(imgBean.getClipWidth());
            child.fileH = String.valueOf(imgBean.getClipHeight());

            child.shootaddr = imgBean.getAddress();//拍摄地址
            child.shootXY = imgBean.getShootXY(); // 坐标
            child.cameraInfo = imgBean.getCameraInfo();
            //曝光度
            child.ev = imgBean.getExposure();
            //焦距
            child.focalLength = imgBean.getFocalLength();
            //光圈
            child.aperture = imgBean.getAperture();
            //快门速度
            child.shutter = imgBean.getShutter();
            //iso
            child.iso = imgBean.getIso();
            //拍摄时间
            child.shootTime = imgBean.getDateTime();
            list.add(child);
        }
        map.put("list", list);

        Observable call = RetrofitManager.getInstance().createService(ApiService.class).releaseImgs(map);
        BaseApi.getInstance().<BaseBean<ResponseBody_ReleaseImg>> doHttp_v2(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_ReleaseImg>>() {
                    @Override
                    public BaseBean<ResponseBody_ReleaseImg> convert(final BaseBean<ResponseBody_ReleaseImg> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_ReleaseImg> bean) {
                        // Success needs header code 0, a non-null body and body status 0.
                        if (bean.getHeader().getResCode() == 0) {
                            if (bean.getBody() != null
                                    && bean.getBody().getStatus() == 0) {
                                callback.onDataSucess(bean.getBody());
                                // The release list refresh is requested only on this success path,
                                // after the listener has been told.
                                AccountCache.getInstance().refreshReleaseList();
                            } else {
                                // With header code 0, a missing body reports the header's resMsg,
                                // and a body with a non-zero status reports its own err text.
                                callback.onDataFailed(bean.getBody() == null ? bean.getHeader().getResMsg() : bean.getBody().getErr());
                            }
                        } else {
                            callback.onDataFailed(bean.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String errStr) {
                        callback.onDataFailed(errStr);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                });
    }

    /**
     * Loads one group's detail. cGid is always "0", and the size is always AppFlags.defaultWidth
     * by AppFlags.defaultHeight.
     */
    public static void getGroupDetail(Context context, String groupId, final onDataResponseListener<DetailPageBean> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getCurrentUser().userId);
        map.put("token", UserManager.getCurrentUser().token);
        // groupId is sent unchanged as sGid.
        map.put("sGid", groupId);
        map.put("cGid", "0");
        map.put("width", AppFlags.defaultWidth);
        map.put("high", AppFlags.defaultHeight);

        Observable call = RetrofitManager.getInstance().createService(ApiService.class).getGroupDetail(map);
        BaseApi.getInstance().<BaseBean<DetailPageBeanGroupDetail>> doHttp_v2(context, call,
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<DetailPageBeanGroupDetail>>() {
                    @Override
                    public BaseBean<DetailPageBeanGroupDetail> convert(BaseBean<DetailPageBeanGroupDetail> bean) {
                        // The body is reshaped only under the same condition that onSuccess treats
                        // as success (header 0, body present, status 0). Any other response is
                        // returned untouched.
                        if (bean.getHeader().getResCode() == 0
                                && bean.getBody() != null
                                && bean.getBody().getStatus() == 0) {
                            DetailPageBean detailPageBean = bean.getBody();
                            // A non-empty videoUrl sets type to 9. A null or empty one leaves type
                            // as the server sent it.
                            if (!TextUtils.isEmpty(detailPageBean.videoUrl))
                                detailPageBean.type = 9;
                            // childs is created when absent, so the insert at position 0 below
                            // never hits null.
                            if (detailPageBean.childs == null) {
                                detailPageBean.childs = new ArrayList<>();
                            }
                            // The group's own image is copied into a ChildImage, with imgId taken
                            // from groupId, and inserted first. A group returned with two children
                            // therefore ends up with three, the main image at index 0.
                            DetailPageBean.ChildImage child = new DetailPageBean.ChildImage();
                            child.url = detailPageBean.url;
                            child.smallUrl = detailPageBean.smallUrl;
                            child.clickurl = detailPageBean.clickurl;
                            child.title = detailPageBean.title;
                            child.content = detailPageBean.content;
                            child.height = detailPageBean.height;
                            child.width = detailPageBean.width;
                            child.imgId = detailPageBean.groupId;
                            detailPageBean.childs.add(0, child);
                        }
                        // The same bean instance is returned, changed in place.
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(BaseBean<DetailPageBeanGroupDetail> bean) {
                        if (bean.getHeader().getResCode() == 0) {
                            if (bean.getBody() != null && bean.getBody().getStatus() == 0) {
                                callback.onDataSucess(bean.getBody());
                            } else {
                                // A missing body reports the header's resMsg, and a non-zero
                                // status reports the body's err text.
                                callback.onDataFailed(bean.getBody() == null ? bean.getHeader().getResMsg() : bean.getBody().getErr());
                            }
                        } else {
                            callback.onDataFailed(bean.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String errStr) {
                        callback.onDataFailed(errStr);
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                });
    }
}
