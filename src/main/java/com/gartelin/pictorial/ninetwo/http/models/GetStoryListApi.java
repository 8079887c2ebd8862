/*
 * Builds request parameter maps for the story and wallpaper recommendation, group detail, anchor
 * story and publish-card endpoints, sends them through the ApiService from RetrofitManager, and
 * reports results to the caller's HttpObserver. Every public method returns silently when its
 * callback is null, and reports an ApiException wrapping HttpTimeException 4098 when no service is
 * available. Most failure paths also report error code 900009 to TokenError, tagged with the
 * method name. Non-empty story lists pass through handleStoryList, which sets each item's detail
 * load state in place. The first page of a group recommendation zips a group detail request with a
 * story or wallpaper list request and puts the detail at the head of the list. The Rlm
 * recommendation sends the ids held by ExposureTracker and merges the returned cards against them.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanGroupDetail;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryItemCardBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.StoryListItemBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.AppContext;
import unnamed.DebugLog;
import unnamed.AppFlags;
import com.cyberia.gartelin.http.exception.HttpTimeException;
import unnamed.ExposureTracker;
import unnamed.HttpObserver;
import unnamed.ZipMapCallback;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import unnamed.Zip2Callback;
import androidx.annotation.NonNull;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 故事列表相关
 */
public class GetStoryListApi extends BaseApi {

    /**
     * 设置列表中每一项的详情加载状态
     *
     * @param storyListBean
     * @return
     */
    private List<? extends DetailPageBean> handleStoryList(List<? extends DetailPageBean> storyListBean) {
        // The items are changed in place and the same list instance is returned, so setting it
        // back onto the bean changes only the state values. A null or empty list comes back
        // untouched.
        if (storyListBean != null && storyListBean.size() > 0) {
            for (int i = 0; i < storyListBean.size(); i++) {
                storyListBean.get(i).mLoadedDetailStates = 2;
            }
        }
        return storyListBean;
    }

    /**
     * 创建获取推荐故事的观察者对象
     *
     * @param context        上下文对象
     * @param currentPageNum 当前加载的是第几页的内容
     * @return 返回用于网络请求的Observable对象
     */
    private Observable<StoryListBean> createRecommendStoryObserver(@NonNull Context context, int currentPageNum) {
        // Builds the page request with a fixed pageSize of 15 and imageLevel 0. width and height
        // come from AppFlags, and userId and token are sent as UserManager holds them.
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);

        Map<String, Object> map = new HashMap<>();

        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("pageIndex", currentPageNum);
        map.put("pageSize", 15);
        map.put("imageLevel", 0);
        map.put("width", App.sScreenW);
        map.put("height", App.sScreenH);

        Observable<BaseBean<StoryListBean>> observable = service.getStoryRecommend(map);
        // doHttp_zip_map is given the io scheduler for the request and the main thread for
        // delivery; the callback turns the raw BaseBean into its body.
        return doHttp_zip_map(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(),
                new ZipMapCallback<BaseBean<StoryListBean>, StoryListBean>() {
                    @Override
                    public Observable<StoryListBean> onError(Throwable throwable) {
                        // onError supplies an empty StoryListBean as the fallback value for a
                        // failed request.
                        return Observable.just(new StoryListBean());
                    }

                    @Override
                    public StoryListBean map(BaseBean<StoryListBean> baseBean) {
                        // The body is passed on only when the header code is 0 and the result list
                        // has at least one item. A successful reply whose list has size 0 gives
                        // null, the same as a non-zero code.
                        if (baseBean.getHeader().getResCode() == 0
                                && baseBean.getBody() != null
                                && baseBean.getBody().getResult() != null
                                && baseBean.getBody().getResult().size() > 0) {//业务ok
                            return baseBean.getBody();
                        }
                        return null;
                    }
                });
    }

    /**
     * 创建获取推荐壁纸的观察者对象
     *
     * @param context
     * @param currentPageNum
     * @return
     */
    private Observable<StoryListBean> createRecommendWallpaperObsever(@NonNull Context context, int currentPageNum) {
        // Sends the same parameters as createRecommendStoryObserver: page size 15, imageLevel 0
        // and the screen size. Only the endpoint differs.
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("pageIndex", currentPageNum);
        map.put("pageSize", 15);
        map.put("imageLevel", 0);
        map.put("width", App.sScreenW);
        map.put("height", App.sScreenH);

        Observable<BaseBean<StoryListBean>> observable = service.getWallpaperRecommend(map);
        return doHttp_zip_map(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(),
                new ZipMapCallback<BaseBean<StoryListBean>, StoryListBean>() {
                    @Override
                    public Observable<StoryListBean> onError(Throwable throwable) {
                        return Observable.just(new StoryListBean());
                    }

                    @Override
                    public StoryListBean map(BaseBean<StoryListBean> baseBean) {
                        // Uses the same acceptance rule as the story list: header code 0 and a
                        // non-empty result list, otherwise null.
                        if (baseBean.getHeader().getResCode() == 0
                                && baseBean.getBody() != null
                                && baseBean.getBody().getResult() != null
                                && baseBean.getBody().getResult().size() > 0) {//业务ok
                            return baseBean.getBody();
                        }
                        return null;
                    }
                });
    }

    /**
     * 创建获取详情页信息的观察者对象
     *
     * @param context 上下文
     * @param groupId 组图ID
     * @return 返回用于网络请求的Observable对象
     */
    private Observable<DetailPageBean> createGroupDetailObserver(@NonNull Context context, String groupId) {
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);

        Map<String, Object> map = new HashMap<>();

        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        // sGid carries the group id, and cGid is always the string "0".
        map.put("sGid", groupId);
        map.put("cGid", "0");
        map.put("width", App.sScreenW);
        map.put("height", App.sScreenH);

        Observable<BaseBean<DetailPageBeanGroupDetail>> observable = service.getGroupDetail(map);
        return doHttp_zip_map(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(),
                new ZipMapCallback<BaseBean<DetailPageBeanGroupDetail>, DetailPageBean>() {
                    @Override
                    public Observable<DetailPageBean> onError(Throwable throwable) {
                        return Observable.just(new DetailPageBean());
                    }

                    @Override
                    public DetailPageBean map(BaseBean<DetailPageBeanGroupDetail> baseBean) {
                        // Requires header code 0, a body, and a body status of 0. Anything else
                        // maps to null, and onError maps a failed request to an empty
                        // DetailPageBean.
                        if (baseBean.getHeader().getResCode() == 0 && baseBean.getBody() != null
                                && baseBean.getBody().getStatus() == 0) {//业务ok
                            DetailPageBeanGroupDetail detailResultBean = baseBean.getBody();

                            // A non-empty videoUrl sets type to 9. Otherwise type keeps the value
                            // from the server.
                            if(!TextUtils.isEmpty(detailResultBean.videoUrl)){
                                detailResultBean.type = 9;
                            }

                            // This guarantees that childs is non-null before the cover image is
                            // inserted below.
                            if (detailResultBean.childs == null) {
                                detailResultBean.childs = new ArrayList<>();
                            }

                            //补齐参数
                            if (detailResultBean.childs == null) {
                                detailResultBean.childs = new ArrayList<>();
                            }
                            detailResultBean.setSuccessful(true); // 成功
                            // 将大图封装到childs中
                            DetailPageBean.ChildImage imageDetailBean = new DetailPageBean.ChildImage();
                            imageDetailBean.url = detailResultBean.url;
                            imageDetailBean.smallUrl = detailResultBean.smallUrl;
                            imageDetailBean.clickurl = detailResultBean.clickurl;
                            imageDetailBean.title = detailResultBean.title;
                            imageDetailBean.content = detailResultBean.content;
                            imageDetailBean.height = detailResultBean.height;
                            imageDetailBean.width = detailResultBean.width;
                            imageDetailBean.imgId = detailResultBean.groupId;
                            detailResultBean.childs.add(0, imageDetailBean);
                            return detailResultBean;
                        }
                        return null;
                    }
                });
    }

    /**
     * 获取推荐故事列表
     *
     * @param currentPageNum 请求的是第几页
     * @param storyCallback  请求的返回结果，回调
     */
    public void getStoryRecommendList(int currentPageNum, final HttpObserver<StoryListBean> storyCallback) {
        if (storyCallback == null) {
            return;
        }
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        // HttpTimeException 4098 is the code each method in this class reports when
        // RetrofitManager supplies no service.
        if (service == null) {
            storyCallback.onFailure(new ApiException(new HttpTimeException(4098)));
            return;
        }
        // 默认参数
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("pageIndex", currentPageNum);
        map.put("pageSize", 15);
        map.put("imageLevel", 0);
        map.put("width", App.sScreenW);
        map.put("height", App.sScreenH);

        Observable observable = service.getStoryRecommend(map);
        doHttp(observable, new HttpObserver<StoryListBean>() {
            @Override
            public void onFailure(ApiException error) {
                // Code 900009 also goes to TokenError with the method name appended, and the error
                // still reaches the caller.
                if (error.getCode() == 900009) {
                    // 登录异常的上报
                    TokenError.error(error.getMessage() + ",getStoryRecommendList");
                }
                storyCallback.onFailure(error);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                // handleStoryList runs only on a non-empty list. The bean is passed on in every
                // success case, including when its list is empty or null.
                if (result.getResult() != null && result.getResult().size() > 0) {
                    // 处理result成员数据
                    List<? extends DetailPageBean> list = handleStoryList(result.getResult());
                    result.setResult(list);
                }
                storyCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取同组图推荐图的列表
     *
     * @param currentPageNum 请求的是第几页
     * @param groupId 相同groupId的推荐
     * @param storyJumpTo 判断 跳转到哪一类型的页面（精选 壁纸）
     * @param context 上下文对象
     * @param storyCallback  请求的返回结果，回调
     */
    public void getGroupIdRecommendList(Context context, int currentPageNum, String groupId, int storyJumpTo, final HttpObserver<StoryListBean> storyCallback) {
        // A null context or callback returns without any request or callback.
        if (context == null
                || storyCallback == null) {
            return;
        }

        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        if (service == null) {
            storyCallback.onFailure(new ApiException(new HttpTimeException(4098)));
            return;
        }

        // Only page 1 sends requests. For any other page the method returns without calling the
        // callback.
        if (currentPageNum == 1) {// 加载首页的内容
            // The story list is the default. storyJumpTo 2 switches to the wallpaper list, and 1
            // or any other value keeps the story list.
            Observable<StoryListBean> observable = createRecommendStoryObserver(context, currentPageNum);

            if (storyJumpTo == 1) {
                observable = createRecommendStoryObserver(context, currentPageNum);
            } else if (storyJumpTo == 2) {
                observable = createRecommendWallpaperObsever(context, currentPageNum);
            }

            Observable<DetailPageBean> groupDetailObservable = createGroupDetailObserver(context, groupId);
            // doHttp_zip_2 pairs the detail and list results. apply merges them and accept
            // delivers the merged bean on the main thread.
            doHttp_zip_2(context, groupDetailObservable, observable, AndroidSchedulers.mainThread(),
                    new Zip2Callback<DetailPageBean, StoryListBean, StoryListBean>() {
                        @Override
                        public void accept(StoryListBean storyListBean) {
                            // A null bean or a null result list fails with HttpTimeException 4099.
                            // An empty but non-null list still counts as a success.
                            if (storyListBean == null || storyListBean.getResult() == null) {//返回有问题或者没有数据了
                                storyCallback.onFailure(new ApiException(new HttpTimeException(4099)));
                                return;
                            }

                            DebugLog.log("storyDetail", "storyListBean accept "
                                    + " storyListBean.getResult().size():" + storyListBean.getResult().size());
                            storyCallback.onSuccess(storyListBean);
                        }

                        @Override
                        public StoryListBean apply(DetailPageBean detailPageBean, StoryListBean storyListBean) {
                            // The detail is prepended only when both beans are non-null: 15 story
                            // items become 16, with the detail at index 0. Otherwise the list bean
                            // is returned unchanged. Unlike the other list methods, these items do
                            // not pass through handleStoryList.
                            if (detailPageBean != null
                                    && storyListBean != null) {
                                //合并DetailPageBean和StoryListBean，将详情页的首条数据添加到故事数据列表中
                                storyListBean.getResult().add(0, detailPageBean);
                                DebugLog.log("storyDetail", "storyListBean add(0,detailPageBean)):" + storyListBean.getResult().size());
                            }
                            return storyListBean;
                        }
                    });
        }
    }

    /**
     * 获取推荐壁纸列表
     *
     * @param currentPageNum 请求的是第几页
     * @param storyCallback  请求的返回结果，回调
     */
    public void getWallpaperRecommendList(int currentPageNum, int typeId, String showImageId, HttpObserver<StoryListBean> storyCallback) {
        if (storyCallback == null) {
            return;
        }

        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        if (service == null) {
            storyCallback.onFailure(new ApiException(new HttpTimeException(4098)));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("pageIndex", currentPageNum);
        map.put("pageSize", 15);
        map.put("imageLevel", 0);
        map.put("width", App.sScreenW);
        map.put("height", App.sScreenH);
        // typeId is sent only when it is zero or positive, so -1 leaves it out.
        if (typeId >= 0) {
            map.put("typeId", typeId);
        }
        // showImageId is sent under the key groupId, and only when it is non-empty.
        if (!TextUtils.isEmpty(showImageId)) {
            map.put("groupId", showImageId);
        }

        doHttp(service.getWallpaperRecommend(map), new HttpObserver<StoryListBean>() {
            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 900009) {
                    // 登录异常的上报
                    TokenError.error(error.getMessage() + ",getWallpaperRecommendList");
                }
                storyCallback.onFailure(error);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                // This is the same success handling as getStoryRecommendList: items are marked
                // only when present, and the bean is always passed on.
                if (result.getResult() != null && result.getResult().size() > 0) {
                    // 处理result成员数据
                    List<? extends DetailPageBean> list = handleStoryList(result.getResult());
                    result.setResult(list);
                }

                storyCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取主播故事列表
     *
     * @param anchorId            发布故事的anchorId
     * @param requestType         请求的类型
     * @param authorId            作者id
     * @param isFirst             是否是第一条
     * @param storyListHttpCallback 请求的返回结果，回调
     */
    public void getAnchorStoryList(int anchorId, String requestType, String authorId, boolean isFirst, final HttpObserver<StoryListBean> storyListHttpCallback) {
        if (storyListHttpCallback == null) {
            return;
        }
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        if (service == null) {
            storyListHttpCallback.onFailure(new ApiException(new HttpTimeException(4098)));
            return;
        }

        // requestType must be non-null because equals is called on it. "up" asks for one item per
        // page, and any other value asks for 15.
        int pageSize = requestType.equals("up") ? 1 : 15;// 每页多大

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("anchorId", anchorId);
        map.put("pageSize", pageSize);
        map.put("type", requestType);
        map.put("authorId", authorId);
        map.put("width", App.sScreenW);
        map.put("height", App.sScreenH);
        map.put("isFirst", isFirst);

        doHttp(service.getAnchorStory(map), new HttpObserver<StoryListBean>() {
            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 900009) {
                    // 登录异常的上报
                    TokenError.error(error.getMessage() + ",getAnchorStoryList");
                }
                storyListHttpCallback.onFailure(error);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                // The result is passed on as received, without handleStoryList.
                storyListHttpCallback.onSuccess(result);
            }
        });
    }

    /**
     * 获取推荐故事列表
     *
     * @param currentPageNum        请求的是第几页
     * @param start                 故事列表加载，开始的第几张图
     * @param currentPageImageIds   当前加载页Id
     * @param pageSize              每页加载的数量
     * @param storyCallback         请求的返回结果，回调
     */
    public void getRlmStoryRecommendList(int currentPageNum, int start, String currentPageImageIds, int pageSize, final HttpObserver<StoryListItemBean> storyCallback) {
        if (storyCallback == null) {
            return;
        }
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        if (service == null) {
            storyCallback.onFailure(new ApiException(new HttpTimeException(4098)));
            return;
        }

        // 默认参数
        Map<String, Object> map = new HashMap<>();
        // userId and token are sent only when LoginChecker.check returns false. userId is parsed
        // to an int; if parsing throws, the exception is printed, neither userId nor token is
        // added, and the request still goes out.
        try {
            if (!LoginChecker.check(LoginChecker.BusinessType.BusinessType_Normal)) {
                int uid = Integer.parseInt(UserManager.getInstance().userId);
                map.put("userId", uid);
                map.put("token", UserManager.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paging uses the caller's pageSize, and start is sent as cardIndex, unlike the fixed page
        // size of 15 in the other list methods.
        map.put("imageIds", currentPageImageIds);
        map.put("pageIndex", currentPageNum);
        map.put("cardIndex", start);
        map.put("pageSize", pageSize);

        // 处理上报已曝光的id
        final ExposureTracker tracker = ExposureTracker.getInstance();
        // lastIds is a snapshot of the exposed ids at request time. This snapshot, not a later
        // read, is what gets saved after a successful merge.
        final CopyOnWriteArrayList<Integer> lastIds = new CopyOnWriteArrayList();
        if (null != tracker) {
            final CopyOnWriteArrayList<Integer> ids = tracker.getExposedIds();
            if (ids != null && !ids.isEmpty()) {
                lastIds.addAll(ids);
            }

            // The ids are joined with commas and no trailing comma, so [3, 7, 9] gives "3,7,9".
            // With no ids, the exposureImageIds key is left out.
            StringBuilder sb = new StringBuilder();
            int exposedSize = ids == null ? 0 : ids.size();
            for (int i = 0; i < exposedSize; i++) {
                sb.append(ids.get(i));
                if (i != exposedSize - 1) {
                    sb.append(",");
                }
            }
            if (exposedSize > 0) {
                map.put("exposureImageIds", sb.toString());
            }
        }

        doHttp(service.getRlmStoryRecommend(map), new HttpObserver<StoryListItemBean>() {
            @Override
            public void onSuccess(StoryListItemBean result) {
                // Merging happens only for a non-empty result when a tracker exists. Otherwise the
                // bean is passed on as received.
                if (result.result != null && result.result.size() > 0) {
                    // handleStoryList returns the same list it was given, so the raw cast keeps
                    // the StoryItemCardBean elements.
                    List<StoryItemCardBean> list = (List) handleStoryList(result.result);
                    result.result = list;

                    // 处理上报已曝光的id
                    if (null != tracker) {
                        if (list == null || list.isEmpty()) {
                            storyCallback.onSuccess(result);
                            return;
                        }

                        // mergeStoryList reads the tracker's exposed ids again at response time,
                        // and these may differ from the snapshot that was sent.
                        List<StoryItemCardBean> resultList = tracker.mergeStoryList(
                                tracker.getExposedIds(), list);

                        // The new bean carries only hasMore and the merged list; no other field of
                        // the response is copied.
                        StoryListItemBean dataBean = new StoryListItemBean();
                        dataBean.hasMore = result.hasMore;
                        dataBean.result = resultList;

                        storyCallback.onSuccess(dataBean);

                        // 存入新的的id
                        tracker.save(AppContext.get(), lastIds);
                        return;
                    }

                    storyCallback.onSuccess(result);
                    return;
                }

                storyCallback.onSuccess(result);
            }

            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 900009) {
                    // 登录异常的上报
                    TokenError.error(error.getMessage() + ",getRlmStoryRecommendList");
                }
                storyCallback.onFailure(error);
            }
        });
    }

    /**
     * 故事列表发布卡片已展示卡片数
     *
     * @param postCardCount
     * @param callback
     */
    public void recordPublishCardStatus(int postCardCount, final HttpObserver<BaseResultBody> callback) {
        if (callback == null) {
            return;
        }
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        if (service == null) {
            callback.onFailure(new ApiException(new HttpTimeException(4098)));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            // Only userId is added, with no token, and only when LoginChecker.check returns false.
            // A userId that does not parse as an int is left out.
            if (!LoginChecker.check(LoginChecker.BusinessType.BusinessType_Normal)) {
                int uid = Integer.parseInt(UserManager.getInstance().userId);
                map.put("userId", uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The card count is sent under the key itemType.
        map.put("itemType", postCardCount);

        doHttp(service.recordPublishCardStatus(map), new HttpObserver<BaseResultBody>() {
            @Override
            public void onFailure(ApiException error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(BaseResultBody result) {
                callback.onSuccess(result);
            }
        });
    }
}
