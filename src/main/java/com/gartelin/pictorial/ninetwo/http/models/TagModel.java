/*
 * Serves the tag detail page: following or unfollowing a tag, loading a page of a tag's images,
 * and loading a tag's info together with its first page. Each method returns at once on a null
 * context or listener, calls onBegin, and then runs the request through BaseApi.doHttp_v2. The
 * HttpObserver it passes maps the header code, body and errors to listener calls. Both
 * image-loading methods prefix the tag title with "#" and send the wallpaper size. Their convert
 * step runs HomePage_FollowModel.processDetailBeanData over a non-empty list before onSuccess sees
 * it.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_TagInfo;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.HttpObserver;
import io.reactivex.Observable;
import unnamed.WallpaperSize;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 标签详情页用到的数据集合
 */

public class TagModel {
    /**
     * 关注|取消关注标签
     *
     * @param tagId
     * @param isFollow
     * @param subscriber
     */
    public static void followTag(Context context,
                                 String tagId,
                                 boolean isFollow,
                                 final onDataResponseListener<BaseResultBody> subscriber) {
        if (context == null || subscriber == null) {
            return;
        }
        // onBegin runs only after the null checks pass, so a rejected call sends the listener
        // nothing.
        subscriber.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);

        params.put("tagId", tagId);
        // The follow state is sent as the string "1" when isFollow is true and "0" otherwise. The
        // image queries send type as an int.
        params.put("type", isFollow ? "1" : "0");

        Observable httpRequest = RetrofitManager.getInstance().createService(ApiService.class).followTag(params);

        BaseApi.getInstance().doHttp_v2(context, httpRequest,Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> baseBean) {
                return baseBean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> baseBean) {
                // The header must have resCode 0 and the body must be present before status is
                // read. Otherwise the header's resMsg goes to onDataFailed.
                if (baseBean.getHeader().getResCode() == 0 && baseBean.getBody() != null) {
                    // A non-zero status passes the body's err text to onDataFailed.
                    if (baseBean.getBody().getStatus() == 0) {
                        subscriber.onDataSucess(baseBean.getBody());
                    } else {
                        subscriber.onDataFailed(baseBean.getBody().getErr());
                    }
                } else {
                    subscriber.onDataFailed(baseBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String msg) {
                subscriber.onDataFailed(msg);
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error is reported through onDataFailed with its message, which can be
                // null for a Throwable without one.
                subscriber.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                subscriber.onNetError();
            }
        });
    }

    /**
     * 得到标签详情页的所有图片
     */
    public static void getTagImgList(Context context,
                                     String tagId,
                                     int pageIndex,
                                     String tagTitle,
                                     int type,
                                     final onDataResponseListener<List<DetailPageBean>> subscriber) {
        if (subscriber == null || context == null) {
            return;
        }
        subscriber.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // This method asks for 20 items per page; getTagInfo asks for 15 items on page 1.
        params.put("pageSize", 20);
        // The size keys are "width" and "high", filled from WallpaperSize.width and
        // WallpaperSize.height.
        params.put("width", WallpaperSize.width);
        params.put("high", WallpaperSize.height);
        params.put("tagId", tagId);

        String tag = tagTitle;
        // Makes sure the tag name starts with "#": "cats" becomes "#cats", "#cats" stays as it is,
        // and null stays null. An empty title also gets the prefix, because indexOf returns -1, so
        // "" becomes "#".
        if (tag != null && tag.indexOf("#") != 0) {
            tag = "#" + tag;
        }
        params.put("tagName", tag);
        params.put("type", type);
        // Only userId is sent here; unlike followTag, this request carries no token.
        params.put("userId", UserManager.getInstance().userId);

        Observable httpRequest = RetrofitManager.getInstance().createService(ApiService.class).getTagInfo(params);

        BaseApi.getInstance().doHttp_v2(context, httpRequest,Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_TagInfo>>() {
            @Override
            public BaseBean<ResponseBody_TagInfo> convert(BaseBean<ResponseBody_TagInfo> baseBean) {
                // convert runs before onSuccess and works only on a non-empty list in a response
                // with resCode 0. The same list object is then returned inside baseBean, so
                // onSuccess receives the list that processDetailBeanData was given.
                if (baseBean.getHeader().getResCode() == 0) {
                    if (baseBean.getBody() != null) {
                        if (baseBean.getBody().list != null && baseBean.getBody().list.size() > 0) {
                            List<DetailPageBean> list = baseBean.getBody().list;
                            HomePage_FollowModel.processDetailBeanData(list);
                        }
                    }
                }
                return baseBean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_TagInfo> baseBean) {
                // resCode 0 with a null body, a null list or an empty list reports onDataEmpty
                // rather than a failure, so the caller can tell "nothing here" apart from an
                // error.
                if (baseBean.getHeader().getResCode() == 0) {
                    if (baseBean.getBody() != null && baseBean.getBody().list != null && baseBean.getBody().list.size() > 0) {
                        subscriber.onDataSucess(baseBean.getBody().list);
                    } else {
                        subscriber.onDataEmpty();
                    }
                } else {
                    subscriber.onDataFailed(baseBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String msg) {
                subscriber.onDataFailed(msg);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                subscriber.onNetError();
            }
        });
    }

    /**
     * Fetches a tag's info together with its first page: page 1, 15 items, type 1, with the same
     * "#" prefix and size parameters as getTagImgList. On success the whole body is passed on, not
     * just the list.
     */
    public static void getTagInfo(Context context,
                                  String tagId,
                                  String tagTitle,
                                  final onDataResponseListener<ResponseBody_TagInfo> subscriber) {
        if (subscriber == null || context == null) {
            return;
        }
        subscriber.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", 1);
        params.put("pageSize", 15);
        params.put("width", WallpaperSize.width);
        params.put("high", WallpaperSize.height);
        params.put("tagId", tagId);

        String tag = tagTitle;
        if (tag != null && tag.indexOf("#") != 0) {
            tag = "#" + tag;
        }
        params.put("tagName", tag);
        params.put("type", 1);
        params.put("userId", UserManager.getInstance().userId);

        Observable httpRequest = RetrofitManager.getInstance().createService(ApiService.class).getTagInfo(params);

        BaseApi.getInstance().doHttp_v2(context, httpRequest,Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_TagInfo>>() {
            @Override
            public BaseBean<ResponseBody_TagInfo> convert(BaseBean<ResponseBody_TagInfo> baseBean) {
                if (baseBean.getHeader().getResCode() == 0) {
                    if (baseBean.getBody() != null) {
                        if (baseBean.getBody().list != null && baseBean.getBody().list.size() > 0) {
                            List<DetailPageBean> list = baseBean.getBody().list;
                            HomePage_FollowModel.processDetailBeanData(list);
                        }
                    }
                }
                return baseBean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_TagInfo> baseBean) {
                if (baseBean.getHeader().getResCode() == 0) {
                    // Here an empty or null list still counts as success as long as the body is
                    // present; only a null body gives onDataEmpty.
                    if (baseBean.getBody() != null) {
                        subscriber.onDataSucess(baseBean.getBody());
                    } else {
                        subscriber.onDataEmpty();
                    }
                } else {
                    subscriber.onDataFailed(baseBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String msg) {
                subscriber.onDataFailed(msg);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onDataFailed(e.getMessage());

            }

            @Override
            public void onNetError() {
                subscriber.onNetError();

            }
        });
    }
}
