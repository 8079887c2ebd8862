/*
 * Loads the all-results search and reports it through one onDataResponseListener. The first page
 * runs three requests, image sets plus account and tag matches, and merges them into one
 * DetailPageBean list. In that list the accounts form a type 5 row at the front and the tags a
 * type 6 row after the first image set. Later pages call the image search alone and pass its rows
 * through unchanged. onBegin is reported once before any request on either path.
 */
package com.cyberia.gartelin.haokanugc.search.searchall;


import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Search;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchImg;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgModel;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpZip3Callback;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.response.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SearchAllModel extends BaseApi {

    public SearchAllModel(Context mContext) {
        super(mContext);
    }

    /**
     * The first page (page <= 1) merges image, account and tag results. Later pages come from the
     * image search alone, as plain image rows.
     */
    public void searchAll(final Context context, String keyword, int page,  final onDataResponseListener<List<DetailPageBean>> dataResponseListener) {

        // Without a listener or a context nothing is requested and no callback fires, not even
        // onBegin.
        if (dataResponseListener == null || context == null) return;

        dataResponseListener.onBegin();

        if (page <= 1) {

            //图集搜索
            SearchImgModel model = new SearchImgModel(context);
            // Each of the three sources turns an error into an empty entity, so one failed request
            // leaves a gap in the merged list instead of failing the other two.
            final Observable<ResponseEntity<ResponseBody_SearchImg>> observableImg = model.getSearchImageObservable(keyword, page)
                    .onErrorReturn(new Function<Throwable, ResponseEntity<ResponseBody_SearchImg>>() {
                @Override
                public ResponseEntity<ResponseBody_SearchImg> apply(Throwable throwable) {

                    return new ResponseEntity<ResponseBody_SearchImg>();
                }
            });

            //账户
            SearchModelV2 modelSearch = new SearchModelV2(context);
            // The second argument picks the query: 1 for accounts here and 2 for tags below. Both
            // queries use the same page number.
            final Observable<ResponseEntity<ResponseBody_Search>> observablePerson = modelSearch.getSearchObservable(
                    keyword, 1, page, 5)
                    .onErrorReturn(new Function<Throwable, ResponseEntity<ResponseBody_Search>>() {
                @Override
                public ResponseEntity<ResponseBody_Search> apply(Throwable throwable) {

                    return new ResponseEntity<ResponseBody_Search>();
                }
            });

            //标签
            final Observable<ResponseEntity<ResponseBody_Search>> observableTag = modelSearch.getSearchObservable(
                    keyword, 2, page, 5)
                    .onErrorReturn(new Function<Throwable, ResponseEntity<ResponseBody_Search>>() {
                @Override
                public ResponseEntity<ResponseBody_Search> apply(Throwable throwable) {

                    return new ResponseEntity<ResponseBody_Search>();
                }
            });


            // doHttp_zip_3 from BaseApi gets the three observables, the main-thread scheduler and
            // a callback. In that callback, apply merges the three results into the image entity.
            doHttp_zip_3(context,

                    new ObservableDispatcher() {
                        @Override
                        public Observable getObservable(Object retrofitService) {
                            return observableImg;
                        }
                    },

                    new ObservableDispatcher() {
                        @Override
                        public Observable getObservable(Object retrofitService) {
                            return observablePerson;
                        }
                    },

                    new ObservableDispatcher() {
                        @Override
                        public Observable getObservable(Object retrofitService) {
                            return observableTag;
                        }
                    },
                    AndroidSchedulers.mainThread()

                    , new HttpZip3Callback<ResponseEntity<ResponseBody_SearchImg>,
                            ResponseEntity<ResponseBody_Search>,
                            ResponseEntity<ResponseBody_Search>,
                            ResponseEntity<ResponseBody_SearchImg>>() {

                        @Override
                        public ResponseEntity<ResponseBody_SearchImg> apply(ResponseEntity<ResponseBody_SearchImg> imgResult,
                                                                            ResponseEntity<ResponseBody_Search> accountResult,
                                                                            ResponseEntity<ResponseBody_Search> tagResult) {


                            // An empty body is filled in so that the merged list can be written
                            // back into it below even when the image search returned nothing.
                            if (imgResult.getBody() == null) {
                                imgResult.setBody(new ResponseBody_SearchImg());
                            }

                            //构造DetailPageBean.list图集内容列表
                            List<DetailPageBean> dataList = (imgResult.getHeader().resCode == 0 &&
                                    imgResult.getBody().status == 0) ?
                                    imgResult.getBody().list : null;

                            if (dataList == null) dataList = new ArrayList<>();

                            //标签列表，type为6，此项可能为空
                            if (tagResult.getBody() != null && tagResult.getBody().list != null && tagResult.getBody().list.size() > 0) {
                                DetailPageBean typeSixData = new DetailPageBean();
                                typeSixData.type = 6;
                                typeSixData.type56List = tagResult.getBody().list;

                                // Tags go after the first image row when there is more than one;
                                // with zero or one image row they are appended.
                                if (dataList.size() > 1)
                                    dataList.add(1, typeSixData);
                                else
                                    dataList.add(typeSixData);

                            }

                            //账户列表，type为5，此项可能为空
                            if (accountResult.getBody()!=null
                                    && accountResult.getBody().list != null && accountResult.getBody().list.size() > 0) {
                                DetailPageBean typeFiveData = new DetailPageBean();
                                typeFiveData.type = 5;
                                typeFiveData.type56List = accountResult.getBody().list;

                                // Accounts are inserted last, at index 0, which shifts everything
                                // back one. Example: image rows A, B, C with tags and accounts end
                                // as accounts, A, tags, B, C; with no image rows they end as
                                // accounts, tags.
                                dataList.add(0, typeFiveData);
                            }

                            // The merged list replaces the image list, so everything after this
                            // sees one image entity.
                            imgResult.getBody().list = dataList;

                            return imgResult;
                        }


                        @Override
                        public ResponseEntity<ResponseBody_SearchImg> dealResponse(ResponseEntity<ResponseBody_SearchImg> t) {
                            // The whole merged list goes through processDetailBeanData for follow
                            // state, including the account and tag rows.
                            if (t.getBody()!=null && t.getBody().list!=null && t.getBody().list.size() > 0) {
                                //图集进行isfollow处理
                                HomePage_FollowModel modelFollow = new HomePage_FollowModel(mContext);
                                modelFollow.processDetailBeanData(t.getBody().list);
                            }

                            return t;
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(ResponseEntity<ResponseBody_SearchImg> responseEntity) {
                            // A body status of 900009 passes the body's err to tokenError, and the
                            // list is still delivered, or reported empty, afterwards.
                            if (responseEntity.getHeader().resCode == 0) {
                                if (responseEntity.getBody() != null && responseEntity.getBody().status == 900009) {
                                    tokenError(responseEntity.getBody().err);
                                }
                                List<DetailPageBean> dataList = responseEntity.getBody() != null ? responseEntity.getBody().list : null;
                                if (dataList != null && dataList.size() > 0) {
                                    dataResponseListener.onDataSucess(dataList);
                                } else {
                                    dataResponseListener.onDataEmpty();
                                }
                            } else {
                                dataResponseListener.onDataFailed(responseEntity.getHeader().resMsg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dataResponseListener.onDataFailed(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNetError() {

                            dataResponseListener.onNetError();
                        }
                    });


        } else {
            // onBegin has been reported above; the image search's own one is not passed on.
            new SearchImgModel(context).searchImage(keyword, page, new onDataResponseListener<ResponseBody_SearchImg>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(ResponseBody_SearchImg body) {
                    // A success with a null or empty list is reported as empty, the same as on the
                    // first-page path.
                    if (body.list != null && body.list.size() > 0) {
                        dataResponseListener.onDataSucess(body.list);
                    } else {
                        dataResponseListener.onDataEmpty();
                    }
                }

                @Override
                public void onDataEmpty() {
                    dataResponseListener.onDataEmpty();
                }

                @Override
                public void onDataFailed(String err) {
                    dataResponseListener.onDataFailed(err);
                }

                @Override
                public void onNetError() {
                    dataResponseListener.onNetError();
                }
            });
        }


    }

}
