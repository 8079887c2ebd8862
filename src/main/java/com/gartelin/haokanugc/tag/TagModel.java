/*
 * Static network calls for tag screens: one page of a tag's images, the tag's info, and following
 * or unfollowing a tag. Each method returns silently when the context or listener is null;
 * otherwise it calls onBegin, builds a RequestEntity whose header and body come from the same
 * request object, and posts it through the shared Retrofit service. The request runs on an IO
 * thread and the listener is called on the main thread. The two tag queries also pass a non-empty
 * item list through HomePage_FollowModel.processDetailBeanData before delivery. A thrown error
 * reaches the listener as onDataFailed while a network connection is detected, and as onNetError
 * when none is.
 */
package com.gartelin.haokanugc.tag;

import android.content.Context;

import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowTag;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagInfo;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TagModel {

    /**
     * Delivers a non-empty list through onDataSucess, an empty or missing list through
     * onDataEmpty, and a non-zero header resCode through onDataFailed with the header's resMsg.
     */
    public static void getTagImgList(final Context context, String tagId, int pageIndex, String tagName, final int type, final onDataResponseListener<List<DetailPageBean>> listener) {
        // Both checks come before onBegin, so with a null context the listener hears nothing.
        if (listener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_TagInfo> requestBean = new RequestEntity<>();
        RequestBody_TagInfo htagInfo = new RequestBody_TagInfo();
        htagInfo.pageIndex = pageIndex;
        // Each page holds 20 items, and the screen size from App is sent with every request.
        htagInfo.pageSize = 20;
        htagInfo.width = App.sScreenW;
        htagInfo.high = App.sScreenH;
        htagInfo.tagId = tagId;
        htagInfo.tagName = tagName;
        // Adds a leading '#' when it is missing: "travel" becomes "#travel", "#travel" stays, and
        // "a#b" becomes "#a#b" because indexOf returns 1. A null name stays null.
        if (tagName != null && tagName.indexOf("#") != 0) {
            htagInfo.tagName = "#" + tagName;
        }
        // type and the tag id are passed through as given; userId comes from the shared account.
        htagInfo.type = type;
        htagInfo.userId = HkAccount.getInstance().mUID;
        requestBean.setHeader(new RequestHeader<>(htagInfo));
        requestBean.setBody(htagInfo);

        HttpRetrofitManager.getInstance().getRetrofitService().getTagInfoHomeData("https://api.example/social/tagsInfo", requestBean)
                .map(new Func1<ResponseEntity<ResponseBody_TagInfo>, ResponseEntity<ResponseBody_TagInfo>>() {
                    @Override
                    public ResponseEntity<ResponseBody_TagInfo> call(ResponseEntity<ResponseBody_TagInfo> responseBody_tagInfoResponseEntity) {
                        if (responseBody_tagInfoResponseEntity.getHeader().resCode == 0 && responseBody_tagInfoResponseEntity.getBody() != null && responseBody_tagInfoResponseEntity.getBody().list != null
                                && responseBody_tagInfoResponseEntity.getBody().list.size() > 0) {
                            HomePage_FollowModel.processDetailBeanData(responseBody_tagInfoResponseEntity.getBody().list);
                        }
                        return responseBody_tagInfoResponseEntity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_TagInfo>>() {
                    // Nothing happens on completion; the listener's outcome comes from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error counts as a data failure with the exception message while
                        // a connection exists, and as onNetError without one.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_TagInfo> response) {
                        if (response.getHeader().resCode == 0) {
                            if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                                listener.onDataSucess(response.getBody().list);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Sends the same query as getTagImgList, pinned to page 1 and type 1, but hands over the whole
     * response body; only a null body counts as empty, so a body with no list still succeeds.
     */
    public static void getTagInfo(final Context context, String tagId, String tagName, final onDataResponseListener<ResponseBody_TagInfo> listener) {
        if (listener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_TagInfo> requestBean = new RequestEntity<>();
        RequestBody_TagInfo htagInfo = new RequestBody_TagInfo();
        // Info is always read from the first page with type 1, whatever page the image list is on.
        htagInfo.pageIndex = 1;
        htagInfo.pageSize = 20;
        htagInfo.width = App.sScreenW;
        htagInfo.high = App.sScreenH;
        htagInfo.tagId = tagId;
        htagInfo.tagName = tagName;
        // Same '#' prefixing rule as getTagImgList.
        if (tagName != null && tagName.indexOf("#") != 0) {
            htagInfo.tagName = "#" + tagName;
        }
        htagInfo.type = 1;
        htagInfo.userId = HkAccount.getInstance().mUID;
        requestBean.setHeader(new RequestHeader<>(htagInfo));
        requestBean.setBody(htagInfo);

        HttpRetrofitManager.getInstance().getRetrofitService().getTagInfoHomeData("https://api.example/social/tagsInfo", requestBean)
                .map(new Func1<ResponseEntity<ResponseBody_TagInfo>, ResponseEntity<ResponseBody_TagInfo>>() {
                    @Override
                    public ResponseEntity<ResponseBody_TagInfo> call(ResponseEntity<ResponseBody_TagInfo> responseBody_tagInfoResponseEntity) {
                        if (responseBody_tagInfoResponseEntity.getHeader().resCode == 0 && responseBody_tagInfoResponseEntity.getBody() != null && responseBody_tagInfoResponseEntity.getBody().list != null
                                && responseBody_tagInfoResponseEntity.getBody().list.size() > 0) {
                            HomePage_FollowModel.processDetailBeanData(responseBody_tagInfoResponseEntity.getBody().list);
                        }
                        return responseBody_tagInfoResponseEntity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_TagInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rule as getTagImgList: a failure while connected, onNetError when
                        // not.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_TagInfo> response) {
                        if (response.getHeader().resCode == 0) {
                            // The list inside is not checked here, unlike getTagImgList's onNext.
                            if (response.getBody() != null) {
                                listener.onDataSucess(response.getBody());
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * isFollow true sends type "1" and false sends "0". With resCode 0, body status 0 gives
     * onDataSucess and any other status gives onDataFailed with the body's err; a non-zero resCode
     * fails with the header's resMsg. There is no empty outcome here.
     */
    public static void followTag(final Context context, String tagId, boolean isFollow, final onDataResponseListener<ResponseBody_FollowUser> listener) {
        // Either null returns before onBegin, so the listener is never called.
        if (context == null || listener == null) {
            return;
        }

        listener.onBegin();
        RequestEntity<RequestBody_FollowTag> request = new RequestEntity<>();
        RequestBody_FollowTag followTag = new RequestBody_FollowTag();
        followTag.userId = HkAccount.getInstance().mUID;
        // Unlike the two queries, this request carries the account token as well as the user id.
        followTag.token = HkAccount.getInstance().mToken;

        followTag.tagId = tagId;
        followTag.type = isFollow ? "1" : "0";

        RequestHeader<RequestBody_FollowTag> header = new RequestHeader<>(followTag);
        request.setHeader(header);
        request.setBody(followTag);

        HttpRetrofitManager.getInstance().getRetrofitService().followTag("https://api.example/social/tags/follow", request)
                .map(new Func1<ResponseEntity<ResponseBody_FollowUser>, ResponseEntity<ResponseBody_FollowUser>>() {
                    // Passes the response through unchanged.
                    @Override
                    public ResponseEntity<ResponseBody_FollowUser> call(ResponseEntity<ResponseBody_FollowUser> responseBody_followTagResponseEntity) {
                        return responseBody_followTagResponseEntity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowUser>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error rule as the other calls.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowUser> response) {
                        // The header resCode decides first; only then is the body's status
                        // consulted.
                        if (response.getHeader().resCode == 0) {
                            if (response.getBody().status == 0) {
                                listener.onDataSucess(response.getBody());
                            } else {
                                listener.onDataFailed(response.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }
}
