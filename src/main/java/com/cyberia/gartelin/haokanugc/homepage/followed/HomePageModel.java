package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendNew;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_HomeFollow;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.UserManager;

/**
 * 这里管理列表数据的来源，只用这一个类来处理列表的数据。
 */

public class HomePageModel extends BaseApi {
    // 当前作为数据源有两种类型，follow是关注人的feed流，recommend是推荐类型，服务端推荐的图集列表。
    public enum DataSourceType {
        Follow, Recommend
    }
    private Context context;
    /**
     * One-based page number for the recommend list. It goes up after every recommend page that
     * either yields items or came back empty but reports a next page.
     */
    private int pageIndex = 1;      // 我们请求的内容的当前页index
    private DataSourceType dataSourceType = DataSourceType.Follow;  // 当前从哪种类型获取数据
    /**
     * Cursor for the follow stream. Zero asks for the start of the stream. A zero returned by the
     * server means the stream has ended.
     */
    private long followListLastIndex = 0;   // 上次请求后服务器返回的lastIndex
    /**
     * Recommend paging treats a page as full when the server's imageCount is at least this value.
     */
    private int pageSize = 15;
    private int mStoryListPageIndex;

    public HomePageModel(Context cxt) {
        super(cxt);
        context = cxt;
    }

    /**
     * Returns null when the file is missing or any exception is thrown. Otherwise returns the
     * whole file decoded as UTF-8.
     */
    private String getIpForTest() {

        FileInputStream in = null;
        String ip = null;
        try {
            File dir = context.getExternalFilesDir(null);
            File file = new File(dir,"ipForTest.txt");
            if(file.exists()) {
                byte[] buffer = new byte[(int) file.length()];
                in = new FileInputStream(file);
                in.read(buffer);
                in.close();
                ip = new String(buffer, "UTF-8");
                Logger.d("ipForTest","ip:" + ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("ipForTest","e:" + e.toString());
        }

        return ip;
    }

    /**
     * Marks every item in place and returns the same list. A null or empty list is returned
     * untouched.
     */
    private List<DetailPageBean> handleStoryData(List<DetailPageBean> list) {
        if(list!=null&&list.size()>0) {
            for(int size=0;size<list.size();size++) {
                list.get(size).mLoadedDetailStates = 2;
            }
        }

        return list;
    }
    /**
     * 获取当前用户的follow流数据
     * @param historyData 上一页请求到的列表数据，如果不为null，新请求到的数据会筛除掉和history重复的再回调给客户使用。
     */
    public void getFollowListNew(final List<DetailPageBean> historyData, String originArticleId, String tag,
                                 final onDataResponseListener<ResponseBody_HomeFollow> listener) {
        // With no listener or context it returns without calling any callback, not even onBegin.
        if(listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_FollowListNew> requestEntity = new RequestEntity<>();
        RequestBody_FollowListNew body = new RequestBody_FollowListNew();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.lastIndex = followListLastIndex;
        // Fixed at 15 here, independent of the pageSize field used by the recommend request.
        body.pageSize = 15;
        body.width = GarteLinApplication.screenShortSide;
        body.high = GarteLinApplication.screenLongSide;
        // A non-numeric id makes Integer.parseInt throw out of this method, after onBegin has
        // already been sent.
        if(!TextUtils.isEmpty(originArticleId)) {
            body.imageIdForRec = Integer.parseInt(originArticleId);
        }
        RequestHeader<RequestBody_FollowListNew> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        ObservableDispatcher<RetrofitService> observableDispatcher = new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getFollowListNew(UrlsUtil.URL_HOST + "/v1/image/follow_stream", requestEntity);
            }
        };

        super.doHttp_v1(context, observableDispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowListNew>() {
            @Override
            public ResponseEntity<ResponseBody_FollowListNew> dealResponse(ResponseEntity<ResponseBody_FollowListNew> res) {
                // Throwing turns a server-side failure into a stream error, so onSuccess only
                // handles responses with resCode 0 and body status 0.
                if (res.getHeader().resCode != 0) {
                    throw new RuntimeException(res.getHeader().resMsg);
                } else if (res.getBody() == null || res.getBody().status != 0 ) {
                    throw new RuntimeException();
                }
                return res;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowListNew> res) {
                ResponseBody_HomeFollow responseBodyHomeFollow = new ResponseBody_HomeFollow();
                List<DetailPageBean> beans = res.getBody().list;
                responseBodyHomeFollow.setList(processDetailBeanData(beans, historyData));
                // A server lastIndex of 0 marks the last page of the follow stream.
                responseBodyHomeFollow.setHasNextPage(res.getBody().lastIndex != 0);
                responseBodyHomeFollow.setLastIndex(res.getBody().lastIndex);
                // Dedup can leave a page empty. If so, either reset the cursors and switch to
                // recommend, or keep the advanced follow cursor. The next fetch then runs through
                // loadMoreData, which always requests the recommend list and sends onBegin again.
                if (responseBodyHomeFollow.getList().size() <= 0) {
                    if (!responseBodyHomeFollow.isHasNextPage()) {
                        followListLastIndex = 0;
                        pageIndex = 1;
                        dataSourceType = DataSourceType.Recommend;
                    } else {
                        followListLastIndex = responseBodyHomeFollow.getLastIndex();
                    }

                    loadMoreData(historyData, originArticleId, tag, listener);
                } else {
                    listener.onDataSucess(responseBodyHomeFollow);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errString) {
                listener.onDataFailed(errString);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }
        });
    }

    /**
     * 获取推荐列表的数据
     *
     * @param historyData 上一页请求到的列表数据，如果不为null，新请求到的数据会筛除掉和history重复的再回调给客户使用。
     */
    public void getRecommendListNew(final List<DetailPageBean> historyData, String originArticleId, String tag,
                                    final onDataResponseListener<ResponseBody_HomeFollow> listener) {
        // Same silent return as the follow request when context or listener is missing.
        if(context == null || listener == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_RecommendNew> requestEntity = new RequestEntity<>();
        RequestBody_RecommendNew body = new RequestBody_RecommendNew();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.pageIndex = pageIndex;
        body.pageSize = pageSize;
        body.imageLevel = 0;
        body.width = GarteLinApplication.screenShortSide;
        body.height = GarteLinApplication.screenLongSide;
        Logger.d("DetailPageBaseView","getRecommendListNew groupId:" + originArticleId);
        if(!TextUtils.isEmpty(originArticleId)) {
            body.imageIdForRec = Integer.parseInt(originArticleId);
            Logger.d("DetailPageBaseView","getRecommendListNew Integer.parseInt(groupId):" + Integer.parseInt(originArticleId));
        }
        if(!TextUtils.isEmpty(tag)) {
            body.ext = tag;
        }
        RequestHeader<RequestBody_RecommendNew> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        ObservableDispatcher<RetrofitService> observableDispatcher = new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getRecommendGroupListNew(UrlsUtil.URL_HOST + "/v1/recommend/image", requestEntity);
            }
        };

        super.doHttp_v1(context, observableDispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Recommend>() {
            @Override
            public ResponseEntity<ResponseBody_Recommend> dealResponse(ResponseEntity<ResponseBody_Recommend> res) {
                if (res.getHeader().resCode != 0) {
                    throw new RuntimeException(res.getHeader().resMsg);
                } else if (res.getBody() == null || res.getBody().status != 0 ) {
                    throw new RuntimeException();
                }
                return res;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Recommend> res) {
                ResponseBody_HomeFollow responseBodyHomeFollow = new ResponseBody_HomeFollow();
                List<DetailPageBean> beans = res.getBody().result;
                responseBodyHomeFollow.setList(processDetailBeanData(beans, historyData));
                // This is decided from the server's count before dedup. With pageSize 15, an
                // imageCount of 15 gives true and 12 gives false.
                if(res.getBody().imageCount >= pageSize) {
                    responseBodyHomeFollow.setHasNextPage(true);
                } else {
                    responseBodyHomeFollow.setHasNextPage(false);
                }
                // If every item was already in history but more pages exist, skip to the next page
                // and request again. This repeats for as long as the server keeps returning full
                // pages of duplicates.
                if (responseBodyHomeFollow.getList().size() <= 0) {
                    if (!responseBodyHomeFollow.isHasNextPage()) {
                        listener.onDataEmpty();
                    } else {
                        pageIndex++;
                        loadMoreData(historyData, originArticleId, tag, listener);
                    }
                } else {
                    pageIndex++;
                    listener.onDataSucess(responseBodyHomeFollow);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errString) {
                listener.onDataFailed(errString);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }
        });
    }

    public void getCacheData(onDataResponseListener<ResponseBody_HomeFollow> listener)
    {

    }

    /**
     * Refresh resets both cursors and passes null history, so nothing is filtered out. It always
     * asks for the recommend list, whatever dataSourceType holds.
     */
    public void getRefreshData(String groupId, String extStr, onDataResponseListener<ResponseBody_HomeFollow> listener) {
        pageIndex = 1;
        followListLastIndex = 0;
        getRecommendListNew(null, groupId, extStr, listener);
    }

    /**
     * Always goes to the recommend list. historyData is used only to filter out items already
     * shown.
     */
    public void loadMoreData(final List<DetailPageBean> historyData, String originArticleId, String tag, onDataResponseListener<ResponseBody_HomeFollow> listener) {
        getRecommendListNew(historyData, originArticleId, tag, listener);
    }


    /**
     * 统一对返回的bean做处理，避免重复数据被返回
     */
    public List<DetailPageBean> processDetailBeanData(List<DetailPageBean> detailBeanList, List<DetailPageBean> historyData) {
        // 去重实现
        List<DetailPageBean> newDetailsList = new ArrayList<>();
        DetailPageBean bean;
        for (int i = 0; i < detailBeanList.size(); i++) {
            bean = detailBeanList.get(i);
            if (historyData == null || !historyData.contains(bean)) {
                if(!TextUtils.isEmpty(bean.videoUrl)) {
                    bean.type = 9;
                }
                bean.groupId = bean.groupId;
                if (bean.childs == null) {
                    bean.childs = new ArrayList<>();
                }
                // 第一张子图不是主图时，把主图作为第一张子图插入
                if (bean.childs.size() == 0 || (bean.childs.get(0).url == null || !bean.childs.get(0).url.equals(bean.url))) {
                    // The main image is put in front of the existing children. For example, url a
                    // with children [b, c] becomes [a, b, c], while children [a, b] stay
                    // unchanged.
                    DetailPageBean.ChildImage oneImage = new DetailPageBean.ChildImage();
                    oneImage.url = bean.url;
                    oneImage.smallUrl = bean.smallUrl;
                    oneImage.clickurl = bean.clickurl;
                    oneImage.title = bean.title;
                    oneImage.content = bean.content;
                    oneImage.height = bean.height;
                    oneImage.width = bean.width;
                    // The id of the inserted child comes from the bean's groupId.
                    oneImage.imgId = bean.groupId;
                    bean.childs.add(0, oneImage);
                }
                newDetailsList.add(bean);
            }
        }
        return newDetailsList;
    }

}
