/*
 * Prepares feed items for display and sends two HTTP requests through the app's Retrofit service.
 * The two processDetailBeanData overloads change DetailPageBean objects in place. They mark items
 * that have a video, and they make sure each item's childs list begins with an entry copied from
 * the item's own image. delteUnlickPicPerson posts the current user's id and token with a flag and
 * an id list, then turns the header and body status codes into onDataResponseListener calls;
 * unLikePerson calls it with flag "2" and no listener. getTopWallpaperList fetches one page of
 * pinned wallpapers, wraps them in a single bean and keeps that bean in the static sTopWallpaper.
 */
package com.gartelin.pictorial.ninetwo.managers;

import com.cyberia.gartelin.App;
import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_WallPaperList;
import com.gartelin.pictorial.ninetwo.http.models.TokenError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomePage_FollowModel extends BaseApi {
    private static int testCount = 0;

    /**
     * Only a non-empty getTopWallpaperList result sets this, and it holds the type-2 wrapper bean
     * rather than a single wallpaper; being static, it is shared by every instance.
     */
    public static DetailPageBean sTopWallpaper;//用于记录最新一次获取到的 置顶壁纸
    public static DetailPageBean sTopPerson;

    public static List<DetailPageBean> sInitList;


    /**
     * Builds a new list of the items in list that mInitList does not already contain, judged by
     * DetailPageBean.equals; a null mInitList keeps every item. For example, list [A, B, C] with
     * mInitList [B] returns [A, C] and leaves B untouched. The kept items are the same objects as
     * in list, changed in place. list must not be null.
     */
    public static List<DetailPageBean> processDetailBeanData(List<DetailPageBean> list, List<DetailPageBean> mInitList) {
        List<DetailPageBean> retList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean detailPageBean = list.get(i);
            if (mInitList == null || !mInitList.contains(detailPageBean)) { //过滤掉已存在的数据
                if (!TextUtils.isEmpty(detailPageBean.videoUrl)) {
                    // Type 9 marks a video item; an item with an empty videoUrl keeps whatever
                    // type it had.
                    detailPageBean.type = 9;
                }
                //把自身图片作为第一张子图放进 childs
                detailPageBean.groupId = detailPageBean.groupId;
                if (detailPageBean.childs == null) {
                    detailPageBean.childs = new ArrayList<DetailPageBean.ChildImage>();
                }
                // A copy of the item's own image goes in front unless the first child already has
                // the same url, so a second pass adds no duplicate. For example, childs
                // [X(url=u2)] on an item with url u1 becomes [self(u1), X]. If the item's url is
                // null, the first child's url is null too after one pass, so the test matches
                // again on every call.
                if (detailPageBean.childs.size() == 0 || (detailPageBean.childs.get(0).url == null || !detailPageBean.childs.get(0).url.equals(detailPageBean.url))) {
                    DetailPageBean.ChildImage child = new DetailPageBean.ChildImage();
                    child.url = detailPageBean.url;
                    child.smallUrl = detailPageBean.smallUrl;
                    child.clickurl = detailPageBean.clickurl;
                    child.title = detailPageBean.title;
                    child.content = detailPageBean.content;
                    child.height = detailPageBean.height;
                    child.width = detailPageBean.width;
                    // The child's imgId comes from the item's groupId, not from a separate image
                    // id.
                    child.imgId = detailPageBean.groupId;
                    detailPageBean.childs.add(0, child);
                }
                retList.add(detailPageBean);
            }
        }
        return retList;
    }

    /**
     * Does the same work as the filtering overload but on every element and without copying, so
     * the caller's list itself is what changes; it accepts lists of DetailPageBean subtypes.
     */
    public static void processDetailBeanData(List<? extends DetailPageBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean detailPageBean = list.get(i);
            if (!TextUtils.isEmpty(detailPageBean.videoUrl)) {//有视频地址则标记为视频类型
                detailPageBean.type = 9;
            }
            //把自身图片作为第一张子图放进 childs
            detailPageBean.groupId = detailPageBean.groupId;
            if (detailPageBean.childs == null) {
                detailPageBean.childs = new ArrayList<DetailPageBean.ChildImage>();
            }
            if (detailPageBean.childs.size() == 0 || (detailPageBean.childs.get(0).url == null || !detailPageBean.childs.get(0).url.equals(detailPageBean.url))) {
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
        }
    }

    /**
     * @param flag 操作类型，不喜欢某人时为 "2"
     * @param ids  逗号分隔的多个 Id
     */
    public static void delteUnlickPicPerson(Context context, String flag, String ids, onDataResponseListener<Object> back) {
        // If context is null or ids is empty, nothing is sent and no callback fires. A null back
        // still sends the request.
        if (context == null || TextUtils.isEmpty(ids)) {
            return;
        }
        // onBegin fires only once the guard has passed, so a listener never sees onBegin without a
        // request following it.
        if (back != null)
            back.onBegin();
        Map<String, Object> map = new HashMap<String, Object>();
        // userId and token are read from UserManager when the call is made, so a logout or login
        // after this point does not change this request.
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("flag", flag);
        map.put("ids", ids);
        // This only builds the Observable; doHttp_v2 runs it and receives the IO scheduler and the
        // main-thread scheduler to use for it.
        Observable<BaseBean<BaseResultBody>> call = RetrofitManager.getInstance().getService(ApiService.class).deleteUnlikePicPerson(map);
        BaseApi.getInstance().doHttp_v2(context, call,
                Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<BaseResultBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> o) {
                        return o;
                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> o) {
                        // resCode 0 with body status 0 means success. Body status 900009 goes to
                        // TokenError with the body's error, and the listener is not called. Any
                        // other body status fails with the body's error text, or with the header
                        // message when there is no body. A non-zero resCode fails with the header
                        // message.
                        if (o.getHeader().getResCode() == 0) {
                            if (o.getBody() != null && o.getBody().getStatus() == 0) {
                                if (back != null)
                                    back.onDataSucess(o);
                            } else {
                                if (o.getBody() != null && o.getBody().getStatus() == 900009) {
                                    TokenError.error(o.getBody().getErr());
                                } else if (back != null)
                                    back.onDataFailed(o.getBody() == null ? o.getHeader().getResMsg() : o.getBody().getErr());
                            }

                        } else {
                            if (back != null)
                                back.onDataFailed(o.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNetError() {
                        if (back != null)
                            back.onNetError();
                    }

                    @Override
                    public void onDataFailed(String err) {
                        if (back != null)
                            back.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown during the request reach the listener as data failures,
                        // carrying the exception's message, which can be null.
                        if (back != null)
                            back.onDataFailed(e.getMessage());
                    }
                });
    }

    /**
     * 将用户不喜欢的用户置为不喜欢，多个用户用逗号分隔
     */
    public static void unLikePerson(Context context, String replies) {
        try {
            // The null listener means the result is ignored; the try only catches exceptions
            // thrown while the request is being set up, not failures reported later through the
            // observer.
            delteUnlickPicPerson(context, "2", replies, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As in delteUnlickPicPerson, a null callback does not stop the request. A non-empty result
     * still updates sTopWallpaper.
     */
    public void getTopWallpaperList(Context context, int curPage, int pageSize, onDataResponseListener<DetailPageBean> callback) {
        if (callback != null) {
            callback.onBegin();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        // pageSize and curPage are sent exactly as given, without any range check.
        map.put("pageSize", pageSize); // 分页每页多少张图集
        map.put("pageIndex", curPage);           // 分页页码
        map.put("imageLevel", 0);
        // The screen size from App is sent with the request.
        map.put("width", App.sScreenW);               // 宽度
        map.put("height", App.sScreenH);              // 高度
        Observable<BaseBean<ResponseBody_WallPaperList>> call = RetrofitManager.getInstance().getService(ApiService.class).getTopWallpaperList(map);
        // Being an instance method, this calls the inherited doHttp_v2 directly, whereas the
        // static method goes through BaseApi.getInstance().
        doHttp_v2(context, call,
                Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<ResponseBody_WallPaperList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public BaseBean<ResponseBody_WallPaperList> convert(BaseBean<ResponseBody_WallPaperList> o) {
                        return o;
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_WallPaperList> o) {
                        if (o.getHeader().getResCode() == 0) {
                            // A missing body, a null result or an empty result leads to
                            // onDataEmpty, and sTopWallpaper keeps its earlier value.
                            if (o.getBody() != null && o.getBody().result != null && o.getBody().result.size() > 0) {

                                DetailPageBean detailPageBean = new DetailPageBean();
                                // Type 2 marks the wrapper bean that holds the whole page; both
                                // the list and the full response body are attached so the page
                                // data stays together.
                                detailPageBean.type = 2;
                                detailPageBean.topWallpaperList = o.getBody().result;
                                detailPageBean.topWallpaperBody = o.getBody();
                                // The static field is set before the callback runs, so code inside
                                // onDataSucess already sees the new value.
                                sTopWallpaper = detailPageBean;
                                if (callback != null)
                                    callback.onDataSucess(detailPageBean);
                            } else {
                                if (callback != null)
                                    callback.onDataEmpty();
                            }

                        } else {
                            // Unlike delteUnlickPicPerson, this path never checks the body status
                            // and never calls TokenError; only the header code decides success.
                            if (callback != null)
                                callback.onDataFailed(o.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNetError() {
                        if (callback != null)
                            callback.onNetError();
                    }

                    @Override
                    public void onDataFailed(String err) {
                        if (callback != null)
                            callback.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onDataFailed(e.getMessage());
                    }
                });
    }

}
