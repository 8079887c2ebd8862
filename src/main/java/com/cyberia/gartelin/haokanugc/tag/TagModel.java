/*
 * Network calls for tags, each built the same way: return early when the context or listener is
 * missing, call listener.onBegin, fill a request body with the user's id and the tag fields, wrap
 * it as both header and body of a RequestEntity, and hand doHttp_v1 a dispatcher that posts it to
 * a fixed path under UrlsUtil.URL_HOST, together with the I/O and main-thread schedulers. Each
 * callback maps the server reply onto the caller's onDataResponseListener: resCode 0 leads to
 * success or empty, any other code to onDataFailed with the header message, and network errors to
 * onNetError. The two tag-info queries share one endpoint and differ in paging, tag type and what
 * counts as an empty answer.
 */
package com.cyberia.gartelin.haokanugc.tag;

import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowTag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagInfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TagModel extends BaseApi {
    public TagModel(Context context) {
        super(context);
    }

    public void followTag(String tagId, final boolean isFollow, final onDataResponseListener<ResponseBody_FollowUser> listener) {
        // A missing context or listener returns silently, so the caller gets no callback at all,
        // not even onBegin.
        if (mContext == null || listener == null) {
            return;
        }
        // onBegin runs synchronously on the caller's thread before the request is sent.
        listener.onBegin();
        final RequestEntity<RequestBody_FollowTag> entity = new RequestEntity<>();
        RequestBody_FollowTag body = new RequestBody_FollowTag();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.tagId = tagId;
        // The flag goes out as text: true sends "1", false sends "0".
        body.type = isFollow ? "1" : "0";
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        // The dispatcher only builds the Observable for the follow endpoint; running it is left to
        // doHttp_v1.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService rService) {
                return rService.followTag(UrlsUtil.URL_HOST + "/social/tags/follow", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowUser>() {
            @Override
            public void onError(Throwable e) {
                // Thrown errors reach the listener as a failure carrying the exception message,
                // which may be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_FollowUser> dealResponse(ResponseEntity<ResponseBody_FollowUser> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowUser> responseEntity) {
                // Two-level check: a header resCode of 0 is required, and then the body's status
                // must also be 0. Example: resCode 0 with status 1 reports body.err; resCode 0
                // with no body reports the header's resMsg; a non-zero resCode reports resMsg
                // without looking at the body.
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

            @Override
            public void onDataFailed(String msg) {
                // Failures reported by the HTTP layer itself pass straight through to the
                // listener.
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Fetches one page of a tag's images; tagType is forwarded as body.type, and the list reaches
     * the listener only when it is non-empty.
     */
    public void getTagImgList(String tagId, int pageNum, String tagName, int tagType, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_TagInfo> entity = new RequestEntity<>();
        RequestBody_TagInfo body = new RequestBody_TagInfo();
        body.pageIndex = pageNum;
        // Pages hold 20 items, and the caller's pageNum picks which page comes back.
        body.pageSize = 20;
        // The screen's short and long sides are sent as width and high, whatever the current
        // orientation.
        body.width = GarteLinApplication.screenShortSide;
        body.high = GarteLinApplication.screenLongSide;
        body.tagId = tagId;
        // Prefixes "#" unless the name already starts with it: "cats" becomes "#cats", "#cats"
        // stays, "a#b" (indexOf 1) becomes "#a#b", and "" becomes "#"; null is sent as null.
        if (tagName != null && tagName.indexOf("#") != 0) {
            tagName = "#" + tagName;
        }
        body.tagName = tagName;
        body.type = tagType;
        body.userId = UserManager.getInstance().userId;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService rService) {
                return rService.getTagInfoHomeData(UrlsUtil.URL_HOST + "/social/tagsInfo", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_TagInfo>() {
            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_TagInfo> dealResponse(ResponseEntity<ResponseBody_TagInfo> tagInfoResponseEntity) {
                // Only a successful reply with a non-empty list is handed to
                // HomePage_FollowModel.processDetailBeanData; the same entity object is returned
                // in every case.
                if (tagInfoResponseEntity.getHeader().resCode == 0 && tagInfoResponseEntity.getBody() != null && tagInfoResponseEntity.getBody().list != null && tagInfoResponseEntity.getBody().list.size() > 0) {
                    HomePage_FollowModel model = new HomePage_FollowModel(mContext);
                    model.processDetailBeanData(tagInfoResponseEntity.getBody().list);
                }
                return tagInfoResponseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_TagInfo> responseEntity) {
                if (responseEntity.getHeader().resCode == 0) {
                    // A null or empty list with resCode 0 is reported through onDataEmpty, so
                    // listeners never receive an empty list through onDataSucess.
                    if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                        listener.onDataSucess(responseEntity.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

        });
    }

    public void getTagInfo(String tagId, String tagName, final onDataResponseListener<ResponseBody_TagInfo> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_TagInfo> entity = new RequestEntity<>();
        RequestBody_TagInfo body = new RequestBody_TagInfo();
        // Fixed to the first page of 15 items and type 1, so this query needs no paging state from
        // the caller.
        body.pageIndex = 1;
        body.pageSize = 15;
        body.width = GarteLinApplication.screenShortSide;
        body.high = GarteLinApplication.screenLongSide;
        body.tagId = tagId;
        // Same "#" prefixing as in getTagImgList.
        if (tagName != null && tagName.indexOf("#") != 0) {
            tagName = "#" + tagName;
        }
        body.tagName = tagName;
        body.type = 1;
        body.userId = UserManager.getInstance().userId;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService rService) {
                return rService.getTagInfoHomeData(UrlsUtil.URL_HOST + "/social/tagsInfo", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_TagInfo>() {
            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_TagInfo> dealResponse(ResponseEntity<ResponseBody_TagInfo> tagInfoResponseEntity) {
                if (tagInfoResponseEntity.getHeader().resCode == 0 && tagInfoResponseEntity.getBody() != null && tagInfoResponseEntity.getBody().list != null && tagInfoResponseEntity.getBody().list.size() > 0) {
                    HomePage_FollowModel model = new HomePage_FollowModel(mContext);
                    model.processDetailBeanData(tagInfoResponseEntity.getBody().list);
                }
                return tagInfoResponseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_TagInfo> responseEntity) {
                if (responseEntity.getHeader().resCode == 0) {
                    // Unlike getTagImgList, any non-null body counts as success even when its list
                    // is empty, because the whole ResponseBody_TagInfo is delivered.
                    if (responseEntity.getBody() != null) {
                        listener.onDataSucess(responseEntity.getBody());
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

}
