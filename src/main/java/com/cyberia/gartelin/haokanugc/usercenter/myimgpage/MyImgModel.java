/*
 * Fetches paged lists of an author's posts and images for the personal center and reports them
 * through an onDataResponseListener. Each of the three fetch methods calls onBegin, builds a
 * request from the current UserManager user, the author, a page cursor, a page size of 20 and the
 * screen's short and long sides, then runs it through BaseApi's doHttp_v1 or doHttp_v2. In each
 * callback, dealResponse replaces a missing list with an empty one and prepares the beans when
 * both the header code and the body status are 0. onSuccess then maps the result to onDataSucess,
 * onDataEmpty or onDataFailed. The static processDetailBeanData is used by getUserCenterMyList,
 * while the other two methods use HomePage_FollowModel's overloads.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PersonalImageList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.bean.DetailPageListBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.ClickUtils;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人中心：我的帖子Model
 */
public class MyImgModel extends BaseApi {


    public MyImgModel(Context mContext) {
        super(mContext);
    }

    /**
     * Mutates each bean in place, so dataList must not be null. The method makes sure a bean's own
     * image is the first entry of its childs list. Running it twice adds no second cover child as
     * long as the bean's url is non-null, because the second pass finds childs[0].url equal to
     * url.
     */
    public static void processDetailBeanData(List<DetailPageBean> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean recommendDataBean = dataList.get(i);
            // Only beans with a non-empty videoUrl get their type changed; the rest keep the type
            // the server sent.
            if(!TextUtils.isEmpty(recommendDataBean.videoUrl)){
                recommendDataBean.type = 9;

            }
            recommendDataBean.mLoadedDetailStates = 1;

            recommendDataBean.groupId = recommendDataBean.groupId;

            // A null childs list is replaced first so that the size and get(0) checks below cannot
            // throw.
            if(recommendDataBean.childs == null){
                recommendDataBean.childs = new ArrayList<>();
            }
            // A cover child is prepended when the list is empty, when its first url is null, or
            // when that url differs from the bean's url. For example, with childs [a.jpg, b.jpg]
            // and url a.jpg nothing is added; with url c.jpg a child is inserted at index 0,
            // giving three children. If both urls are null, a child with a null url is still
            // inserted.
            if(recommendDataBean.childs.size() == 0 || recommendDataBean.childs.get(0).url == null || !recommendDataBean.childs.get(0).url.equals(recommendDataBean.url)){
                DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                childImage.url = recommendDataBean.url;
                childImage.smallUrl = recommendDataBean.smallUrl;
                childImage.clickurl = recommendDataBean.clickurl;
                childImage.title = recommendDataBean.title;
                childImage.content = recommendDataBean.content;
                childImage.height = recommendDataBean.height;
                childImage.width = recommendDataBean.width;
                // The child's imgId takes the bean's groupId, so the cover child shares the post's
                // id.
                childImage.imgId = recommendDataBean.groupId;
                recommendDataBean.childs.add(0, childImage);
            }
        }
    }

    /**我的帖子 关注ugc
     * @param authorId
     * @param anchorId
     * @param listener
     */
    public void getMyList(String authorId, int anchorId, final onDataResponseListener<List<DetailPageBean>> listener) {
        // Returns before onBegin, so a null listener or context gets no callback at all.
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        RequestEntity requestEntity = new RequestEntity<>();
        RequestBody_FollowList body = new RequestBody_FollowList();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.authorId = authorId;
        // The caller's anchorId is sent as pageIndex, the cursor of the page to load.
        body.pageIndex = anchorId;
        body.pageSize = 20;
        body.width = GarteLinApplication.screenShortSide;
        body.high = GarteLinApplication.screenLongSide;
        // The same body object is wrapped in the header and also set as the request body.
        RequestHeader<RequestBody_FollowList> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apiService) {
                // Requests the my-image list from the social path on the configured host.
                return apiService.getFollowList(UrlsUtil.URL_HOST + "/social/myimagelist", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public ResponseEntity<ResponseBody_FollowList> dealResponse(ResponseEntity<ResponseBody_FollowList> resfollow) {
                // The list is only normalized and processed when both the header code and the body
                // status are 0; other responses pass through unchanged.
                if(resfollow.getHeader().resCode == 0){
                    if(resfollow.getBody() != null && resfollow.getBody().status == 0){
                        if(resfollow.getBody().list == null){
                            resfollow.getBody().list = new ArrayList<>();
                        }
                        HomePage_FollowModel homePage_followModel = new HomePage_FollowModel(mContext);
                        // Uses HomePage_FollowModel's one-argument processDetailBeanData, not the
                        // static helper in this class.
                        homePage_followModel.processDetailBeanData(resfollow.getBody().list);
                    }
                }
                return resfollow;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowList> res) {
                // The outcome depends only on the header code and on whether the list has items;
                // the body status is not checked here.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                        listener.onDataSucess(res.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    // A non-zero header code reports the header's resMsg as the failure text.
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions are reported as data failures with the exception's message, which may
                // be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**个人中心
     * 我的帖子
     * @param anchorId    分页游标 如首次加载为0,
     * @param listener
     */
    public void getPostList(final String authorId, int anchorId, String type, int workListType, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        Map<String, Object> params = new HashMap<>();
        // userId is read once and kept final because dealResponse below passes it on when
        // processing the result.
        final String userId = UserManager.getInstance().userId;
        try {
            params.put("userId", userId);
            params.put("token", UserManager.getInstance().token);
            // This request names the cursor anchorId and sends the query as a flat parameter map
            // instead of a header/body entity.
            params.put("anchorId", anchorId);
            params.put("pageSize", 20);
            params.put("type", type);
            params.put("authorId", authorId);
            // type and workListType are forwarded exactly as the caller gives them.
            params.put("workListType", workListType);
            params.put("width", GarteLinApplication.screenShortSide);
            params.put("high", GarteLinApplication.screenLongSide);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apiService) {
                // The whole parameter map is the request; no URL is built here.
                return apiService.getPostList(params);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<DetailPageListBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public BaseBean<DetailPageListBean> dealResponse(BaseBean<DetailPageListBean> baseBean) {
                if(baseBean.getHeader().getResCode() == 0){
                    if(baseBean.getBody() != null && baseBean.getBody().getStatus() == 0){
                        if(baseBean.getBody().getResult() == null){
                            baseBean.getBody().setResult(new ArrayList<>());
                        }
                        HomePage_FollowModel homePage_followModel = new HomePage_FollowModel(mContext);
                        // Calls the two-argument overload with the userId captured when the
                        // request was built.
                        homePage_followModel.processDetailBeanData(baseBean.getBody().getResult(),userId);
                    }
                }
                return baseBean;
            }

            @Override
            public void onSuccess(BaseBean<DetailPageListBean> res) {

                // Gives three outcomes: a header code and body status of 0 with items goes to
                // onDataSucess, the same codes with no items go to onDataEmpty, and anything else
                // goes to onDataFailed.
                if (res.getHeader().getResCode() == 0) {
                    if (res.getBody() != null && res.getBody().getStatus() == 0) {
                        if (res.getBody().getResult() != null && res.getBody().getResult().size() > 0) {
                            listener.onDataSucess(res.getBody().getResult());
                        } else {
                            listener.onDataEmpty();
                        }
                    } else {
                        // A non-zero body status reports the body's err text, or null when the
                        // body is missing.
                        listener.onDataFailed(res.getBody() != null ? res.getBody().getErr() : null);
                    }
                } else {
                    // A non-zero header code reports the header's message instead of the body's.
                    listener.onDataFailed(res.getHeader().getResMsg());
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
        });
    }

    /**个人中心 图片列表
     */
    public void getUserCenterMyList(String authorId, int anchorId, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        RequestEntity requestEntity = new RequestEntity<>();
        RequestBody_PersonalImageList body = new RequestBody_PersonalImageList();
        body.userId = UserManager.getInstance().userId;
        // authorId is sent as an int. A non-empty value that ClickUtils.isNumeric accepts is
        // parsed, and anything else becomes 0. For example, "123" gives 123, while "abc", "" or
        // null give 0.
        body.authorId = (!TextUtils.isEmpty(authorId) && ClickUtils.isNumeric(authorId))? Integer.parseInt(authorId):0;
        body.pageSize = 20;
        // anchorId is again sent as pageIndex.
        body.pageIndex = anchorId;
        body.width = GarteLinApplication.screenShortSide;
        body.high = GarteLinApplication.screenLongSide;
        RequestHeader<RequestBody_PersonalImageList> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apiService) {
                // Requests the personal image list from the v1 path on the configured host.
                return apiService.getPersonalImageList(UrlsUtil.URL_HOST + "/v1/image/personal", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_FollowList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public ResponseEntity<ResponseBody_FollowList> dealResponse(ResponseEntity<ResponseBody_FollowList> resfollow) {
                if(resfollow.getHeader().resCode == 0){
                    if(resfollow.getBody() != null && resfollow.getBody().status == 0){
                        if(resfollow.getBody().list == null){
                            resfollow.getBody().list = new ArrayList<>();
                        }
                        // Here the static helper in this class prepares the beans, adding cover
                        // children and setting video types.
                        MyImgModel.processDetailBeanData(resfollow.getBody().list);
                    }
                }
                return resfollow;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_FollowList> res) {
                // As in getMyList, only the header code and the list's size decide between success
                // and empty.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                        Logger.log("userCenter", "getUserCenterMyList next onDataSucess:" );
                        listener.onDataSucess(res.getBody().list);
                    } else {
                        Logger.log("userCenter", "getUserCenterMyList next onDataEmpty:" );
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onError(Throwable e) {
                // Throwables become onDataFailed with their message, the same as in getMyList.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
