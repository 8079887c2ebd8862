/*
 * Loads home screen data from PictorialApi: paged feed groups, a banner list, top entries and a
 * flattened story list. Public methods check context and listener, call onBegin, build a parameter
 * map and hand a Retrofit observable to BaseApi, requesting on the io scheduler and delivering on
 * the main thread. Results go to onDataSucess, onDataEmpty or onDataFailed by the header's resCode
 * and the body's result list, and network errors go to onNetError. Feed requests use a pageSize of
 * 15, and three of the four feed paths give items without an album their group's album.
 * loadHome2DataWithBanner zips the banner and feed streams from the two private factories and puts
 * the banner group first.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.cyberia.gartelin.App;
import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2BannerBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2BannerResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2ResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeTopResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeTopResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.PagedApiCallback;
import unnamed.Zip2Callback;
import unnamed.PictorialApi;
import unnamed.HttpObserver;
import unnamed.ZipMapCallback;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Home3Model {

    /**
     * Builds the banner request and maps a usable reply to a single Home2Bean group, marked sType
     * 1001, that carries the banner images.
     */
    private static Observable<Home2Bean> createBannerDataObserver(Context context) {

        PictorialApi pictorialApi = RetrofitManager.getInstance().createService(PictorialApi.class);

        Map<String, Object> paramMap = new HashMap<>();
        // userId is sent here as the raw value from UserManager, while the feed requests parse it
        // to an int; width and height are the screen size held in App.
        paramMap.put("userId", UserManager.getInstance().userId);
        paramMap.put("token", UserManager.getInstance().token);
        paramMap.put("width", App.sScreenW);
        paramMap.put("height", App.sScreenH);

        Observable observable = pictorialApi.getBannerList(paramMap);

        // The callback's onError returns a Home2Bean made with its default constructor, so the
        // banner stream still yields an item. The zip in loadHome2DataWithBanner only inserts a
        // group whose sType is 1001, and only map sets that value here.
        return BaseApi.getInstance().doHttp_zip_map(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new ZipMapCallback<BaseBean<Home2BannerResponseBean>, Home2Bean>() {

            @Override
            public Observable<Home2Bean> onError(Throwable e) {
                return Observable.just(new Home2Bean());
            }

            @Override
            public Home2Bean map(BaseBean<Home2BannerResponseBean> bean) {
                // A non-zero resCode, a missing body or a non-zero body status produces no banner
                // group.
                if (bean.getHeader().getResCode() != 0 || bean.getBody() == null || bean.getBody().getStatus() != 0) {
                    return null;
                }

                List<Home2BannerBean> imgs = bean.getBody().result;
                // A null or empty image list is handled the same way as a failed reply.
                if (imgs == null || imgs.size() <= 0) {
                    return null;
                }

                Home2Bean home2Bean = new Home2Bean();
                // 1001 tags this group as the banner; loadHome2DataWithBanner checks the same
                // value before prepending it.
                home2Bean.sType = 1001;
                home2Bean.banner = imgs;
                return home2Bean;
            }
        });

    }

    /**
     * Builds the feed page request used by loadHome2DataWithBanner. Unlike getHome2Datas, it
     * reports nothing itself and returns the mapped stream for the zip to combine.
     */
    private static Observable<BaseBean<Home2ResponseBean>> createHome2DataObservable(Context context,
                                                                                          int sId, int typeId, int typeModel, int pageIndex) {
        Map<String, Object> paramMap = new HashMap<>();
        try {
            // userId and token are added only when the business type is not BusinessType_Normal.
            // userId is parsed to an int; if parsing throws, the catch skips both keys and the
            // request still goes out without them.
            if(!LoginChecker.isBusinessType(LoginChecker.BusinessType.BusinessType_Normal)) {
                paramMap.put("userId", Integer.parseInt(UserManager.getInstance().userId));
                paramMap.put("token", UserManager.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramMap.put("sId", sId);
        paramMap.put("typeId", typeId);
        paramMap.put("typeModel", typeModel);
        paramMap.put("pageIndex", pageIndex);
        // Page size is fixed at 15 for every feed request in this class.
        paramMap.put("pageSize", 15);

        Observable<BaseBean<Home2ResponseBean>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .getHome2List(paramMap);

        return BaseApi.getInstance().doHttp_zip_map(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new ZipMapCallback<BaseBean<Home2ResponseBean>, BaseBean<Home2ResponseBean>>() {
            @Override
            public Observable<BaseBean<Home2ResponseBean>> onError(Throwable e) {
                // A failed request becomes a reply with resCode -1, the exception message as
                // resMsg and an empty body. The zip therefore still receives a value, and its
                // accept reports onDataFailed with that message.
                BaseBean<Home2ResponseBean> bean = new BaseBean<Home2ResponseBean>();
                BaseBean.ResultHeader header = new BaseBean.ResultHeader();
                header.setResCode(-1);
                header.setResMsg(e.getMessage());
                bean.setHeader(header);
                bean.setBody(new Home2ResponseBean());

                return Observable.just(bean);
            }

            @Override
            public BaseBean<Home2ResponseBean> map(BaseBean<Home2ResponseBean> bean) {
                // Expects each group's list to be non-null. A missing body or result is skipped.
                List<Home2Bean> home2BeanList = bean.getBody() != null ? bean.getBody().result : null;
                if(home2BeanList != null && !home2BeanList.isEmpty()) {
                    for(Home2Bean home2Bean:home2BeanList) {
                        // The new list takes every item in its original order, so each group keeps
                        // the same items and only their album fields change.
                        List<Home2Bean.ItemInfo> filterItemInfoList = new ArrayList<>();
                        for (Home2Bean.ItemInfo itemInfo:home2Bean.list) {
                            // Example: an item whose imageInfo albumId is 0, in a group with
                            // albumId 42, gets albumId 42 and the group's albumName. An item that
                            // already has albumId 7 keeps 7.
                            if(itemInfo.imageInfo.getAlbumId() <= 0) {
                                // item without album: inherit the group's album
                                itemInfo.imageInfo.setAlbumId(home2Bean.albumId);
                                itemInfo.imageInfo.setAlbumName(home2Bean.albumName);

                                // The ItemInfo's own albumId and albumName are set as well, so
                                // code that reads either the item or its imageInfo sees the same
                                // album.
                                itemInfo.albumId = home2Bean.albumId;
                                itemInfo.albumName = home2Bean.albumName;
                            }

                            filterItemInfoList.add(itemInfo);
                        }
                        home2Bean.list = filterItemInfoList;
                    }
                }
                return bean;
            }
        });

    }

    /**
     * Loads one feed page and reports it straight to apiCallback. Its parameters and album
     * back-fill match createHome2DataObservable.
     */
    public static void getHome2Datas(Context context, int sId, int typeId, int typeModel, int pageIndex, onDataResponseListener<List<Home2Bean>> apiCallback) {
        if(null == apiCallback || null == context) {
            return;
        }

        apiCallback.onBegin();

        Map<String, Object> paramMap = new HashMap<>();
        try {
            // As in createHome2DataObservable, a userId that fails to parse drops both userId and
            // token, but the request is still sent.
            if(!LoginChecker.isBusinessType(LoginChecker.BusinessType.BusinessType_Normal)) {
                paramMap.put("userId", Integer.parseInt(UserManager.getInstance().userId));
                paramMap.put("token", UserManager.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramMap.put("sId", sId);
        paramMap.put("typeId", typeId);
        paramMap.put("typeModel", typeModel);
        paramMap.put("pageIndex", pageIndex);
        paramMap.put("pageSize", 15);

        Observable<BaseBean<Home2ResponseBean>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .getHome2List(paramMap);

        BaseApi.getInstance().doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<Home2ResponseBean>>() {

            // convert applies the same album back-fill as createHome2DataObservable and returns
            // the same bean it was given.
            @Override
            public BaseBean<Home2ResponseBean> convert(BaseBean<Home2ResponseBean> bean) {
                List<Home2Bean> home2BeanList = bean.getBody() != null ? bean.getBody().result : null;
                if(home2BeanList != null && !home2BeanList.isEmpty()) {
                    for(Home2Bean home2Bean:home2BeanList) {
                        List<Home2Bean.ItemInfo> filterItemInfoList = new ArrayList<>();
                        for (Home2Bean.ItemInfo itemInfo:home2Bean.list) {
                            if(itemInfo.imageInfo.getAlbumId() <= 0) {
                                // item without album: inherit the group's album
                                itemInfo.imageInfo.setAlbumId(home2Bean.albumId);
                                itemInfo.imageInfo.setAlbumName(home2Bean.albumName);

                                itemInfo.albumId = home2Bean.albumId;
                                itemInfo.albumName = home2Bean.albumName;
                            }

                            filterItemInfoList.add(itemInfo);
                        }
                        home2Bean.list = filterItemInfoList;
                    }
                }
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> homesBean) {
                // A zero resCode with a non-empty result list is a success. A zero resCode with a
                // missing body or an empty list is onDataEmpty. Any other resCode passes resMsg to
                // onDataFailed.
                if (homesBean.getHeader().getResCode() == 0) {
                    if (homesBean.getBody() != null && homesBean.getBody().result != null && homesBean.getBody().result.size() > 0) {
                        apiCallback.onDataSucess(homesBean.getBody().result);
                    } else {
                        apiCallback.onDataEmpty();
                    }
                } else {
                    apiCallback.onDataFailed(homesBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                apiCallback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                apiCallback.onNetError();
            }

            @Override
            public void onError(Throwable t) {
                // Other throwables are reported as data failures carrying the throwable's message.
                apiCallback.onDataFailed(t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Flattens one page of feed groups into DetailPageBeans for the story view. userId and token
     * are sent regardless of business type. If parseInt fails, the method reports a failure after
     * onBegin and sends no request.
     */
    public static void getHome2ItemDatasForStory(Context context, int sId, int pageIndex, PagedApiCallback<List<DetailPageBean>> detailCallback) {
        if(null == detailCallback || null == context) {
            return;
        }

        detailCallback.onBegin();

        Map<String, Object> paramMap = new HashMap<>();
        try {
            paramMap.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            paramMap.put("token", UserManager.getInstance().token);
            paramMap.put("sId", sId);
            paramMap.put("pageIndex", pageIndex);
            paramMap.put("pageSize", 15);
        } catch (Exception e) {
            e.printStackTrace();
            detailCallback.onDataFailed(e.getMessage());
            return;
        }

        Observable<BaseBean<Home2ResponseBean>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .getHome2List(paramMap);

        BaseApi.getInstance().doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<Home2ResponseBean>>() {

            @Override
            public BaseBean<Home2ResponseBean> convert(BaseBean<Home2ResponseBean> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> responseBean) {
                if (responseBean.getHeader().getResCode() == 0) {
                    // Unlike the other feed methods, a non-zero body status here counts as empty
                    // rather than as a failure.
                    if(responseBean.getBody() != null && responseBean.getBody().getStatus() == 0){
                        if (responseBean.getBody().result != null
                                && responseBean.getBody().result.size()>0
                                ) {
                            // hasMore is read from the first group only, and it is reported before
                            // the items are delivered.
                            Home2Bean data = responseBean.getBody().result.get(0);
                            if(null != detailCallback) {
                                detailCallback.onHasMore(data.hasMore);
                            }

                            List<DetailPageBean> detailPageBeanList = new ArrayList<>();
                            for (Home2Bean home2:responseBean.getBody().result) {
                                if(home2 == null) {
                                    continue;
                                }

                                // Only groups with sType 1 or 2 contribute items; groups of any
                                // other sType are skipped.
                                if(home2.sType != 1 && home2.sType != 2) {
                                    continue;
                                }
                                List<Home2Bean.ItemInfo> itemInfoList = home2.list;
                                for (Home2Bean.ItemInfo itemInfo:itemInfoList) {
                                    if(itemInfo.imageInfo.getAlbumId() <= 0) {
                                        // item without album: inherit the group's album
                                        itemInfo.imageInfo.setAlbumId(home2.albumId);
                                        itemInfo.imageInfo.setAlbumName(home2.albumName);

                                        itemInfo.albumId = home2.albumId;
                                        itemInfo.albumName = home2.albumName;
                                    }

                                    // Only each item's imageInfo is kept, ordered by group and
                                    // then by item, so the flat list no longer shows which group
                                    // an item came from.
                                    detailPageBeanList.add(itemInfo.imageInfo);
                                }
                            }

                            // The list is processed and delivered even when every group was
                            // skipped. In that case onDataSucess receives an empty list, and
                            // onDataEmpty is not called.
                            HomePage_FollowModel.processDetailBeanData(detailPageBeanList);
                            detailCallback.onDataSucess(detailPageBeanList);

                        } else {
                            detailCallback.onDataEmpty();
                        }
                    } else {
                        detailCallback.onDataEmpty();
                    }
                } else {
                    detailCallback.onDataFailed(responseBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                detailCallback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                detailCallback.onNetError();
            }

            @Override
            public void onError(Throwable t) {
                detailCallback.onDataFailed(t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Fetches the top entries. Only userId is sent, as the raw string from UserManager rather than
     * a parsed int.
     */
    public static void getHomeTopData(Context context, onDataResponseListener<List<HomeTopResultBean>> apiCallback) {
        if(null == apiCallback || null == context) {
            return;
        }

        apiCallback.onBegin();

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", UserManager.getInstance().userId);

        Observable<BaseBean<HomeTopResponseBean>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .getHomeTop(paramMap);

        BaseApi.getInstance().doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<HomeTopResponseBean>>() {

            @Override
            public BaseBean<HomeTopResponseBean> convert(BaseBean<HomeTopResponseBean> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<HomeTopResponseBean> homesBean) {
                // The same three-way split as the feed methods, applied to the body's list instead
                // of its result.
                if (homesBean.getHeader().getResCode() == 0) {
                    if (homesBean.getBody() != null && homesBean.getBody().getList() != null
                            && !homesBean.getBody().getList().isEmpty()) {
                        apiCallback.onDataSucess(homesBean.getBody().getList());
                    } else {
                        apiCallback.onDataEmpty();
                    }
                } else {
                    apiCallback.onDataFailed(homesBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                apiCallback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                apiCallback.onNetError();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs the banner and feed requests together and delivers one list, with the banner group
     * first when both succeed.
     */
    public static void loadHome2DataWithBanner(Context mContext, int sId, int typeId, int typeModel, int pageIndex, onDataResponseListener<List<Home2Bean>> apiCallback) {
        if(null == apiCallback || null == mContext) {
            return;
        }

        apiCallback.onBegin();

        Observable<Home2Bean> home3Observable = createBannerDataObserver(mContext);
        Observable<BaseBean<Home2ResponseBean>> home2Observable = createHome2DataObservable(mContext, sId, typeId, typeModel, pageIndex);

        // doHttp_zip_2 receives only the main-thread scheduler, because each inner stream already
        // has its io and main-thread schedulers from its factory.
        BaseApi.getInstance().doHttp_zip_2(mContext, home3Observable, home2Observable, AndroidSchedulers.mainThread(), new Zip2Callback<Home2Bean, BaseBean<Home2ResponseBean>, BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> apply(Home2Bean imgBean, BaseBean<Home2ResponseBean> bean) {

                // The banner is prepended only when map produced a 1001 group and the feed reply
                // has resCode 0, status 0 and a non-null result. Example: a feed of 3 groups
                // becomes 4, with the banner at index 0. If the feed failed with resCode -1, the
                // banner is dropped and accept reports the failure.
                if(imgBean != null && 1001 == imgBean.sType && bean.getHeader().getResCode() == 0
                        && bean.getBody() != null && bean.getBody().getStatus() == 0 && bean.getBody().result != null) {
                    bean.getBody().result.add(0, imgBean);
                }

                return bean;
            }

            @Override
            public void accept(BaseBean<Home2ResponseBean> bean) {
                // An empty feed page that received a banner counts as a success, because its list
                // then holds one group.
                if (bean.getHeader().getResCode() == 0) {
                    if (bean.getBody() != null && bean.getBody().result != null
                            && bean.getBody().result.size()>0) {
                        apiCallback.onDataSucess(bean.getBody().result);
                    } else {
                        apiCallback.onDataEmpty();
                    }
                } else {
                    apiCallback.onDataFailed(bean.getHeader().getResMsg());
                }
            }
        });

    }

    /**
     * Loads a feed page by sId and page alone, without typeId or typeModel. The groups are
     * delivered without the album back-fill that the other feed paths apply.
     */
    public static void loadHomeItemData(Context mContext,int sId, int pageIndex, onDataResponseListener<List<Home2Bean>> apiCallback) {
        if(null == apiCallback || null == mContext) {
            return;
        }

        apiCallback.onBegin();

        Map<String, Object> paramMap = new HashMap<>();
        try {
            // A userId that fails to parse leaves out both userId and token, and the request is
            // still sent.
            if(!LoginChecker.isBusinessType(LoginChecker.BusinessType.BusinessType_Normal)) {
                paramMap.put("userId", Integer.parseInt(UserManager.getInstance().userId));
                paramMap.put("token", UserManager.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramMap.put("sId", sId);
        paramMap.put("pageIndex", pageIndex);
        paramMap.put("pageSize", 15);

        Observable<BaseBean<Home2ResponseBean>> observable = RetrofitManager.getInstance().createService(PictorialApi.class)
                .getHome2List(paramMap);

        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<Home2ResponseBean>>() {

            @Override
            public BaseBean<Home2ResponseBean> convert(BaseBean<Home2ResponseBean> bean) {
                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> homeBean) {
                if (homeBean.getHeader().getResCode() == 0) {
                    if (homeBean.getBody() != null && homeBean.getBody().result != null && homeBean.getBody().result.size() > 0) {
                        apiCallback.onDataSucess(homeBean.getBody().result);
                    } else {
                        apiCallback.onDataEmpty();
                    }
                } else {
                    apiCallback.onDataFailed(homeBean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                apiCallback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                apiCallback.onNetError();
            }

            @Override
            public void onError(Throwable t) {
                apiCallback.onDataFailed(t.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
