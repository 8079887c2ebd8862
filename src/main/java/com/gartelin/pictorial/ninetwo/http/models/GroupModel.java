/*
 * Static helpers that build parameter maps for album and group requests, send them through the
 * shared HTTP layer, and turn the server's reply into calls on the caller's listener. Most methods
 * follow one path. They return silently if the callback or context is null, then call onBegin.
 * They put userId and token from UserManager.getInstance() and their own fields into a HashMap,
 * create the GroupApi request, and pass it to doHttp_v2 with the io and Android main-thread
 * schedulers. The anonymous HttpObserver first runs convert, where the image-list calls fill in
 * null result lists and preprocess items. onSuccess then checks the header resCode and, in most
 * methods, the body status to choose onDataSucess, onDataEmpty or onDataFailed.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupInvitionCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupImages;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendResult;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.GroupApi;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.SimpleApiCallback;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The class has no fields, only static methods, so calls share nothing except the objects returned
 * by UserManager.getInstance, RetrofitManager.getInstance and BaseApi.getInstance.
 */
public class GroupModel {
    /**
     * 按 type 修改相册信息，只提交该 type 对应的字段
     */
    public static void changeGroupInfo(Context context, int type, String albumid, String newnamestring, final int lsVisible, final int isRelease, final int permissions, final int rangeFlag, final int orderFlag, final onDataResponseListener<BaseResultBody> callback) {
        // With a null callback or a null context nothing is sent and no listener method runs. The
        // caller gets neither onBegin nor a failure, so it cannot tell that the call was dropped.
        if (callback == null) {
            return;
        }
        if (context == null) return;
        // onBegin fires before any parameter is parsed. A parse failure below therefore ends in
        // onDataFailed after onBegin has already been delivered.
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        // A non-numeric userId or albumid throws NumberFormatException here. It is reported to
        // onDataFailed, the method returns, and no request is made.
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("albumId", Integer.parseInt(albumid));
            // type goes into the map in every case. An unknown value still reaches the server, but
            // with no extra field added.
            params.put("type", type);

            // Each case adds only the fields for that type, and the other int arguments are
            // ignored. For type 2 with lsVisible 1, the map holds userId, token, albumId, type 2
            // and lsVisible 1. albumName is left out even if newnamestring is non-null. Type -1 is
            // the only case that sends two fields, albumName and permissions.
            switch (type) {
                case -1: // 修改相册名称和权限
                    params.put("albumName", newnamestring);
                    params.put("permissions", permissions);
                    break;

                case 1: // 修改相册名称
                    params.put("albumName", newnamestring);
                    break;

                case 2: // 是否可见
                    params.put("lsVisible", lsVisible);
                    break;

                case 3: // 是否发布
                    params.put("isRelease", isRelease);
                    break;

                case 4: // 修改权限
                    params.put("permissions", permissions);
                    break;

                case 5: // 修改范围
                    params.put("rangeFlag", rangeFlag);
                    break;

                case 6: // 修改排列方式
                    params.put("orderFlag", orderFlag);
                    break;

                // Any other type, including 0, sends only the four base fields: userId, token,
                // albumId and type.
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        // httpRequest is a raw Observable, so the compiler does not check the
        // BaseBean<BaseResultBody> type the observer below expects. That type has to match what
        // GroupApi.changeGroupInfo actually emits.
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).changeGroupInfo(params);
        // doHttp_v2 gets the context and both schedulers. Every outcome it reports goes through
        // one of the overridden hooks below, and each hook forwards to the caller's listener.
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseBean) {
                return baseBean;
            }

            @Override
            public void onError(Throwable e) {
                // Errors reported here reach the listener as onDataFailed with the throwable's
                // message, which can be null for exceptions built without one.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                // A network failure is forwarded as onNetError, not onDataFailed, so the listener
                // handles it on a separate path from server rejections.
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> body) {
                // There are two levels of status. Header resCode 0 means the envelope was
                // accepted, and body status 0 means the change itself succeeded. For example,
                // resCode 0 with body status 1 ends in onDataFailed with the body's err. resCode 0
                // with no body falls back to the header's resMsg, and a non-zero resCode always
                // reports resMsg.
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        callback.onDataSucess(body.getBody());
                    } else {
                        callback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : body.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            // The Disposable is not stored, so this request cannot be cancelled from here once
            // sent.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                // Failures that the observer base class reports itself are passed on unchanged to
                // the caller.
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Requests one page of 20 DetailPageBean items for albumId, sending the screen size and
     * sending searchState under the key type.
     */
    public static void getAlbumImagesList(Context context, int albumId, int pageIndex, int searchState, final onDataResponseListener<List<DetailPageBean>> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        // albumId and pageIndex are already ints, so only the userId parse can throw inside this
        // block.
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("albumId", albumId);
            params.put("pageIndex", pageIndex);
            // Page size is fixed at 20. pageIndex is passed on unchanged, so it must use whatever
            // base the server expects.
            params.put("pageSize", 20);
            params.put("width", App.sScreenW);
            params.put("high", App.sScreenH);
            params.put("type", searchState);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getAlbumImages(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_GroupImages>>() {
            @Override
            public BaseBean<ResponseBody_GroupImages> convert(BaseBean<ResponseBody_GroupImages> body) {
                if (body.getHeader().getResCode() == 0 && body.getBody() != null &&
                        body.getBody().getStatus() == 0) {
                    if (body.getBody().result == null) {
                        body.getBody().result = new ArrayList<>();
                    }
                    // 预处理
                    HomePage_FollowModel.processDetailBeanData(body.getBody().result);
                }
                // Envelopes that are not successful are returned untouched, and onSuccess reports
                // them.
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_GroupImages> body) {
                if (body.getHeader().getResCode() == 0) {
                    // Unlike changeGroupInfo, this does not check the body status. With resCode 0,
                    // any non-empty result is delivered, and an empty or missing one gives
                    // onDataEmpty. For example, a body with status 1 and a null result was not
                    // filled in by convert, so it ends in onDataEmpty, not onDataFailed.
                    if (body.getBody() != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                        callback.onDataSucess(body.getBody().result);
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Same flow as getAlbumImagesList, but through getGroupImages, with no type field and results
     * typed as AlbumDetailBean. Pages also hold 20 items.
     */
    public static void getGroupImagesList(Context context, int albumId, int pageIndex, final onDataResponseListener<List<AlbumDetailBean>> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("albumId", albumId);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", 20);
            params.put("width", App.sScreenW);
            params.put("high", App.sScreenH);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getGroupImages(params);
        // The observer's generic type ResponseBody_GroupImages<AlbumDetailBean> decides the type
        // of the list later handed to onDataSucess.
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_GroupImages<AlbumDetailBean>>>() {
            @Override
            public BaseBean<ResponseBody_GroupImages<AlbumDetailBean>> convert(BaseBean<ResponseBody_GroupImages<AlbumDetailBean>> body) {
                if (body.getHeader().getResCode() == 0 && body.getBody() != null &&
                        body.getBody().getStatus() == 0) {
                    if (body.getBody().result == null) {
                        body.getBody().result = new ArrayList<>();
                    }
                    // 预处理
                    HomePage_FollowModel.processDetailBeanData(body.getBody().result);
                }
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_GroupImages<AlbumDetailBean>> body) {
                if (body.getHeader().getResCode() == 0) {
                    // A page with zero items ends in onDataEmpty, never in onDataSucess with an
                    // empty list. The list that convert filled in for a successful envelope is
                    // therefore reported as empty.
                    if (body.getBody() != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                        callback.onDataSucess(body.getBody().result);
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Loads the AlbumInfoBean for albumId. Because albumId is already an int, the only parse that
     * can fail is userId.
     */
    public static void getGroupInfo(Context context, int albumId, final onDataResponseListener<AlbumInfoBean> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("albumId", albumId);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getGroupInfo(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<AlbumInfoBean>>() {
            // No preprocessing is needed for a single info bean, so convert passes the envelope
            // through.
            @Override
            public BaseBean<AlbumInfoBean> convert(BaseBean<AlbumInfoBean> body) {
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<AlbumInfoBean> body) {
                if (body.getHeader().getResCode() == 0) {
                    // Only the header resCode and whether a body exists are checked. The body's
                    // own status is not consulted, so any non-null AlbumInfoBean is delivered as
                    // it is.
                    if (body.getBody() != null) {
                        callback.onDataSucess(body.getBody());
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Fetches one page of members, 20 per page. albumId is parsed from a String, so a non-numeric
     * id ends the call with onDataFailed after onBegin.
     */
    public static void getGroupMembers(Context context, String albumId, int pageIndex, final onDataResponseListener<List<GroupMembersBean.GroupMemberBean>> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            // Unlike the int-based calls, albumId is parsed here, so a non-numeric String also
            // ends in onDataFailed.
            params.put("albumId", Integer.parseInt(albumId));
            params.put("pageIndex", pageIndex);
            params.put("pageSize", 20);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getGroupMembers(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<GroupMembersBean>>() {
            // Members need no preprocessing, so the envelope is returned unchanged for onSuccess
            // to judge.
            @Override
            public BaseBean<GroupMembersBean> convert(BaseBean<GroupMembersBean> body) {
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<GroupMembersBean> body) {
                if (body.getHeader().getResCode() == 0) {
                    // Only the result list is delivered, not the body bean. Whatever getResult
                    // returns, including null or an empty list, goes to onDataSucess, because
                    // there is no empty check or onDataEmpty branch here.
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        callback.onDataSucess(body.getBody().getResult());
                    } else {
                        callback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : body.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Requests the GroupInvitionCodeBean for albumId, which is parsed from a String. The whole
     * bean reaches onDataSucess only when the header resCode and the body status are both 0.
     */
    public static void getInvitionCode(Context context, String albumId, final onDataResponseListener<GroupInvitionCodeBean> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            // A non-numeric albumId throws here, and the catch below reports it through
            // onDataFailed after onBegin.
            params.put("albumId", Integer.parseInt(albumId));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getInvitionCode(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<GroupInvitionCodeBean>>() {
            @Override
            public BaseBean<GroupInvitionCodeBean> convert(BaseBean<GroupInvitionCodeBean> body) {
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<GroupInvitionCodeBean> body) {
                if (body.getHeader().getResCode() == 0) {
                    // A body with a non-zero status reports its own err text. A missing body falls
                    // back to the header's resMsg.
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        callback.onDataSucess(body.getBody());
                    } else {
                        callback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : body.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Sends the same getGroupImages request as getGroupImagesList, but with pageSize 10 and
     * searchState sent under the key type. Results are preprocessed the same way.
     */
    public static void getMultiAlbumImagesList(Context context, int albumId, int pageIndex, int searchState, final onDataResponseListener<List<AlbumDetailBean>> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("albumId", albumId);
            params.put("pageIndex", pageIndex);
            // pageIndex counts pages of 10 here and pages of 20 in getGroupImagesList, so page
            // numbers from one method cannot be reused with the other.
            params.put("pageSize", 10);
            params.put("width", App.sScreenW);
            params.put("high", App.sScreenH);
            params.put("type", searchState);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getGroupImages(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_GroupImages<AlbumDetailBean>>>() {
            @Override
            public BaseBean<ResponseBody_GroupImages<AlbumDetailBean>> convert(BaseBean<ResponseBody_GroupImages<AlbumDetailBean>> body) {
                // Same normalisation as the other image lists: a null result becomes an empty list
                // only when header and body status are both 0.
                if (body.getHeader().getResCode() == 0 && body.getBody() != null &&
                        body.getBody().getStatus() == 0) {
                    if (body.getBody().result == null) {
                        body.getBody().result = new ArrayList<>();
                    }
                    // 预处理
                    HomePage_FollowModel.processDetailBeanData(body.getBody().result);
                }
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_GroupImages<AlbumDetailBean>> body) {
                if (body.getHeader().getResCode() == 0) {
                    // The body status is not checked. With resCode 0, a non-empty result is
                    // delivered, and anything else gives onDataEmpty.
                    if (body.getBody() != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                        callback.onDataSucess(body.getBody().result);
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Same request shape and reply handling as getGroupInfo, but built with
     * GroupApi.getMultiAlbumInfo.
     */
    public static void getMultiAlbumInfo(Context context, int albumId, final onDataResponseListener<AlbumInfoBean> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("albumId", albumId);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getMultiAlbumInfo(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<AlbumInfoBean>>() {
            @Override
            public BaseBean<AlbumInfoBean> convert(BaseBean<AlbumInfoBean> body) {
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<AlbumInfoBean> body) {
                // As in getGroupInfo, the decision rests on resCode and whether a body exists, not
                // on the body status.
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null) {
                        callback.onDataSucess(body.getBody());
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Requests one page of 20 for a subscribed album, sending the screen size. The reply is
     * delivered as the whole SubscribeAlbumDetailBean.
     */
    public static void getSubscribeAlbumDetail(Context context, String albumId, int pageIndex, final onDataResponseListener<SubscribeAlbumDetailBean> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            // albumId stays a String in the map here, while getGroupMembers parses it. A
            // non-numeric id is therefore not caught locally and is sent as it is.
            params.put("albumId", albumId);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", 20);
            params.put("width", App.sScreenW);
            params.put("high", App.sScreenH);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getSubscribeAlbumDetail(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<SubscribeAlbumDetailBean>>() {
            @Override
            public BaseBean<SubscribeAlbumDetailBean> convert(BaseBean<SubscribeAlbumDetailBean> body) {
                return body;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<SubscribeAlbumDetailBean> body) {
                if (body.getHeader().getResCode() == 0) {
                    // Whether a body exists decides the outcome, with no status or result-size
                    // check. A present body with an empty page still reaches onDataSucess.
                    if (body.getBody() != null) {
                        callback.onDataSucess(body.getBody());
                    } else {
                        callback.onDataEmpty();
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * This method does not follow the shared pattern. It has no null checks, calls no onBegin and
     * does not use context. userId is sent as the raw String, and the request goes through doHttp
     * with a HttpObserver. The callback must be non-null, because its methods are called
     * without a check.
     */
    public static void getSubscribeAlbumRecommend(Context context, String albumId, final onDataResponseListener<SubscribeAlbumRecommendResult> callback) {
        Map<String, Object> params = new HashMap<>();
        // No Integer.parseInt and no try block here, so nothing in the map building ends the call
        // early. Any failure comes only from the request itself.
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("albumId", albumId);
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).getSubscribeAlbumRecommend(params);
        // doHttp takes neither a context nor schedulers. Its observer overrides onFailure and
        // onSuccess instead of the convert, onError and onNetError hooks used with doHttp_v2.
        BaseApi.getInstance().doHttp(httpRequest,
                new HttpObserver<SubscribeAlbumRecommendResult>() {
                    @Override
                    public void onFailure(ApiException e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onSuccess(SubscribeAlbumRecommendResult des) {
                        // Success needs a non-empty result list. A null reply, a null result or
                        // zero items all end in onDataEmpty.
                        if (des != null && des.getResult() != null && des.getResult().size() > 0) {
                            callback.onDataSucess(des);
                        } else {
                            callback.onDataEmpty();
                        }
                    }
                });
    }

    /**
     * Sends a "not interested" mark for targetId. targetId is sent as a String, while the userId
     * parse can still end the call with onDataFailed after onBegin.
     */
    public static void notInterestedImgs(Context context, int type, String targetId, final onDataResponseListener<Object> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            // type is passed through unchanged next to targetId. This method never checks its
            // value.
            params.put("type", type);
            params.put("targetId", targetId);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).notInterestedImgs(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseBean) {
                return baseBean;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> body) {
                if (body.getHeader().getResCode() == 0) {
                    // onDataSucess receives the whole envelope, not body.getBody(). This fits the
                    // listener's Object type, and callers must unwrap it themselves.
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        callback.onDataSucess(body);
                    } else if (body.getBody() != null && body.getBody().getStatus() == 900009) {
                        TokenError.error(body.getBody().err);
                        callback.onDataFailed(body.getBody().getErr());
                    } else {
                        callback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : body.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    public static void refreshSubscribeAlbumDetailData() {
    }

    /**
     * Removes a member from an album. albumId and memberId are both parsed from Strings, so either
     * one being non-numeric ends the call with onDataFailed after onBegin.
     */
    public static void removeGroupMember(Context context, int type, String albumId, String memberId, final SimpleApiCallback<BaseResultBody> callback) {
        // callback is a SimpleApiCallback, not an onDataResponseListener. It also offers
        // onError(status, err), which is used below.
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("type", type);
            params.put("albumId", Integer.parseInt(albumId));
            // albumId is parsed before memberId, so a bad albumId fails first. Either failure ends
            // in onDataFailed after onBegin, and no request is made.
            params.put("memberId", Integer.parseInt(memberId));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).removeGroupMember(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseBean) {
                return baseBean;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> body) {
                if (body.getHeader().getResCode() == 0) {
                    // After resCode 0 there are three outcomes. Status 0 gives onDataSucess with
                    // the body. A missing body gives onDataFailed with resMsg. Any other status
                    // goes to onError with the numeric status and the body's err, so callers can
                    // branch on the code. For example, status 2 calls onError(2, err).
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        callback.onDataSucess(body.getBody());
                    } else if (body.getBody() == null) {
                        callback.onDataFailed(body.getHeader().getResMsg());
                    } else {
                        callback.onError(body.getBody().getStatus(), body.getBody().getErr());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }

    /**
     * Sends albumId and groupId, both parsed as ints, with the user fields to the removeImgs
     * request. Either id being non-numeric ends in onDataFailed after onBegin.
     */
    public static void removeImgs(Context context, String albumId, String groupId, final onDataResponseListener<Object> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) return;
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("albumId", Integer.parseInt(albumId));
            params.put("groupId", Integer.parseInt(groupId));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataFailed(e.getMessage());
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().create(GroupApi.class).removeImgs(params);
        BaseApi.getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseBean) {
                return baseBean;
            }

            @Override
            public void onError(Throwable e) {
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> body) {
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        // As in notInterestedImgs, the whole envelope goes to onDataSucess. There
                        // is no special status branch, so every non-zero status ends in
                        // onDataFailed.
                        callback.onDataSucess(body);
                    } else {
                        callback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : body.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String err) {
                callback.onDataFailed(err);
            }
        });
    }


}
