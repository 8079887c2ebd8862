/*
 * Fetches home-feed sections through RetrofitService.getHome2Datas and reports the result to an
 * onDataResponseListener. Both public methods build the same parameter map from the signed-in
 * user's id and token plus the section id and page. They differ in page size and in what they
 * deliver: one passes the raw sections on, the other flattens picture entries into DetailPageBean
 * items. Each calls onBegin, then either fails early with onDataFailed or hands an
 * ObservableDispatcher and an HttpV2Callback to the inherited doHttp_v2, passing Schedulers.io()
 * and the Android main-thread scheduler.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.home2;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.Home2Bean;
import com.cyberia.gartelin.haokanugc.bean.Home2ResponseBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Home2Model extends BaseApi {

    public Home2Model(Context context) {
        super(context);
    }

    /**
     * If the listener or the inherited context is null, the method returns at once and no listener
     * callback fires, not even onBegin. Otherwise the outcome arrives after onBegin through
     * onDataSucess, onDataEmpty, onDataFailed or onNetError.
     */
    public void getHome2Datas(int sId, int pageIndex, final onDataResponseListener<List<Home2Bean>> listener) {
        if (listener == null || mContext == null) return;
        listener.onBegin();
        Map<String, Object> params = new HashMap<>();
        // A non-numeric user id makes parseInt throw; the request is then not sent and the
        // listener gets onDataFailed.
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("sId", sId);
            params.put("pageIndex", pageIndex);
            // Page size is fixed at 5 sections here, while the story variant below asks for 10.
            params.put("pageSize", 5);
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }


        HttpV2Callback<BaseBean<Home2ResponseBean>> httpCallback = new HttpV2Callback<BaseBean<Home2ResponseBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> result) {
                // A header code of 0 means the server accepted the call; any other code becomes
                // onDataFailed with the header's message.
                if(result.getHeader().getResCode()==0) {

                    // A null body, a null result list and zero sections all count as empty, so
                    // this method never hands the listener an empty list.
                    if (result.getBody() != null && result.getBody().result != null && result.getBody().result.size() > 0) {
                        listener.onDataSucess(result.getBody().result);
                    } else {
                        listener.onDataEmpty();
                    }
                }else{
                    listener.onDataFailed(result.getHeader().getResMsg());
                }


            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public BaseBean<Home2ResponseBean> dealResponse(BaseBean<Home2ResponseBean> result) {
                return result;
            }

            @Override
            public void onComplete() {

            }
        };

        ObservableDispatcher<RetrofitService> observableDispatcher = new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getHome2Datas(params);
            }
        };

        doHttp_v2(mContext, observableDispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), httpCallback);
    }


    /**
     * Uses the same endpoint and the same early checks as getHome2Datas, but asks for 10 sections
     * per page and delivers picture details instead of sections.
     */
    public void getHome2ItemDatasForStory(int sId, int pageIndex, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || mContext == null) return;
        listener.onBegin();
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("sId", sId);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", 10);
        }catch (Exception e){
            e.printStackTrace();
            listener.onDataFailed(e.getMessage());
            return;
        }


        HttpV2Callback<BaseBean<Home2ResponseBean>> httpCallback = new HttpV2Callback<BaseBean<Home2ResponseBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> resfollow) {

                if(resfollow.getHeader().getResCode()==0) {

                    // Besides the header code, the body's own status must be 0; a missing body or
                    // a non-zero status is reported as empty, not as a failure.
                    if (resfollow.getBody() == null || resfollow.getBody().getStatus()!=0) {
                        listener.onDataEmpty();
                    } else {


                        // If the section list is null or empty, the listener gets onDataEmpty.
                        if (resfollow.getBody().result != null && resfollow.getBody().result.size() > 0) {

                            List<DetailPageBean> results = new ArrayList<>();
                            // Only sections whose sType is 3 contribute, and each item's imageInfo
                            // is appended in server order. Example: sections of types 1, 3 and 3
                            // holding 2, 2 and 4 items give a 6-entry list. If no section has
                            // sType 3, the list stays empty and still goes to onDataSucess.
                            for (Home2Bean bean: resfollow.getBody().result) {
                                if(bean.sType==3){
                                    for (Home2Bean.ItemInfo info:bean.list) {
                                        results.add(info.imageInfo);
                                    }
                                }

                            }
                            // The flattened list passes through
                            // HomePage_FollowModel.processDetailBeanData before delivery, so the
                            // listener gets it only after that call returns.
                            new HomePage_FollowModel(mContext).processDetailBeanData(results);
                            listener.onDataSucess(results);
                        } else {
                            listener.onDataEmpty();
                        }

                    }
                }else{
                    listener.onDataFailed(resfollow.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public BaseBean<Home2ResponseBean> dealResponse(BaseBean<Home2ResponseBean> resfollow) {

                return resfollow;
            }

            @Override
            public void onComplete() {

            }
        };

        ObservableDispatcher<RetrofitService> observableDispatcher = new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getHome2Datas(params);
            }
        };

        doHttp_v2(mContext, observableDispatcher, Schedulers.io(), AndroidSchedulers.mainThread(), httpCallback);
    }
}
