/*
 * Runs the combined search for the all-results tab and reports it through an
 * onDataResponseListener. Page 1 fires three requests together, an image search and two
 * SearchModelV2 searches. It zips them into one image response whose list gains up to two grouped
 * rows, runs processDetailBeanData on an io thread, and delivers the outcome on the main thread.
 * Later pages skip the merge and hand the same listener to SearchImgModel.searchImage, so only
 * image results are paged. When context and listener are non-null, onBegin is called before any
 * request starts.
 */
package com.gartelin.haokanugc.search.searchall;

import android.content.Context;

import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.searchimage.SearchImgModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class SearchAllModel {
    public void searchAll(Context context, String searchKey, int page, onDataResponseListener<List<DetailPageBean>> listener) {
        // Without a listener or context there is nowhere to report, so nothing is requested and no
        // callback fires.
        if(listener == null || context == null) {
            return;
        }
        listener.onBegin();

        // Pages after the first carry only image results; the grouped rows are added on page 1
        // alone.
        if(page > 1) {
            new SearchImgModel().searchImage(context, searchKey, page, listener);
        } else {
            //网络请求1
            Observable<ResponseEntity<SearchImgModel.ResponseBody>> observable1 =
                    new SearchImgModel().getSearchImageObservable(searchKey, page);
            // Each of the three sources turns an error into an empty ResponseEntity, because zip
            // would otherwise fail the whole combined result when any single request fails.
            observable1 = observable1.onErrorReturn(new Func1<Throwable, ResponseEntity<SearchImgModel.ResponseBody>>() {

                @Override
                public ResponseEntity<SearchImgModel.ResponseBody> call(Throwable throwable) {
                    return new ResponseEntity<SearchImgModel.ResponseBody>();
                }
            });

            //网络请求2
            SearchModelV2 searchModelV2 = new SearchModelV2();
            // Uses the same key and page as the image request, with 1 as the second argument and 5
            // as the last; a non-empty list from it becomes the type 6 row.
            Observable<ResponseEntity<SearchModelV2.ResponseBody>> observable2 =
                    searchModelV2.getSearchObservable(searchKey, 1, page, 5);
            observable2 = observable2.onErrorReturn(new Func1<Throwable, ResponseEntity<SearchModelV2.ResponseBody>>() {
                @Override
                public ResponseEntity<SearchModelV2.ResponseBody> call(Throwable throwable) {
                    return new ResponseEntity<SearchModelV2.ResponseBody>();
                }
            });

            //网络请求3
            Observable<ResponseEntity<SearchModelV2.ResponseBody>> observable3 =
                    searchModelV2.getSearchObservable(searchKey, 2, page, 5);
            // Differs from the second request only by passing 2; a non-empty list from it becomes
            // the type 5 row placed first.
            observable3 = observable3.onErrorReturn(new Func1<Throwable, ResponseEntity<SearchModelV2.ResponseBody>>() {
                @Override
                public ResponseEntity<SearchModelV2.ResponseBody> call(Throwable throwable) {
                    return new ResponseEntity<SearchModelV2.ResponseBody>();
                }
            });

            // zip waits until all three have emitted, then reuses response1 as the carrier so the
            // subscriber sees a single image response.
            Observable.zip(observable1, observable2, observable3,
                    new Func3<ResponseEntity<SearchImgModel.ResponseBody>,
                            ResponseEntity<SearchModelV2.ResponseBody>,
                            ResponseEntity<SearchModelV2.ResponseBody>,
                            ResponseEntity<SearchImgModel.ResponseBody>>() {
                        @Override
                        public ResponseEntity<SearchImgModel.ResponseBody> call(ResponseEntity<SearchImgModel.ResponseBody> response1,
                                                                                ResponseEntity<SearchModelV2.ResponseBody> response2,
                                                                                ResponseEntity<SearchModelV2.ResponseBody> response3) {
                            // Guarantees a body so the merged list can be written back to it at
                            // the end.
                            if(response1.getBody() == null) {
                                response1.setBody(new SearchImgModel.ResponseBody());
                            }
                            // Image items count only when both the header resCode and the body
                            // status are 0; otherwise the merge starts from an empty list, so the
                            // grouped rows can still appear.
                            List<DetailPageBean> listData = response1.getHeader().resCode == 0
                                    && response1.getBody().status == 0 ? response1.getBody().list : null;
                            if(listData == null) {
                                listData = new ArrayList<>();
                            }

                            //在第二个位置插入
                            if(response2.getBody() != null && response2.getBody().list != null && response2.getBody().list.size() > 0) {
                                DetailPageBean bean = new DetailPageBean();
                                bean.type = 6;
                                bean.type56List = response2.getBody().list;
                                // With two or more image items the type 6 row goes between the
                                // first and the second; with zero or one it is appended.
                                if(listData.size() > 1) {
                                    listData.add(1, bean);
                                } else {
                                    listData.add(bean);
                                }
                            }

                            //在第0个位置插入
                            if(response3.getBody() != null && response3.getBody().list != null && response3.getBody().list.size() > 0) {
                                DetailPageBean bean = new DetailPageBean();
                                bean.type = 5;
                                bean.type56List = response3.getBody().list;
                                // Inserted after the type 6 row, so everything shifts by one:
                                // images [a, b, c] become [type 5, a, type 6, b, c], and with no
                                // images and both rows present the list is [type 5, type 6].
                                listData.add(0, bean);
                            }

                            response1.getBody().list = listData;
                            return response1;
                        }
                    })
                    .map(new Func1<ResponseEntity<SearchImgModel.ResponseBody>, ResponseEntity<SearchImgModel.ResponseBody>>() {
                        @Override
                        public ResponseEntity<SearchImgModel.ResponseBody> call(ResponseEntity<SearchImgModel.ResponseBody> response) {
                            if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                                // Runs on the io scheduler along with the requests, and only when
                                // the merged list has items.
                                HomePage_FollowModel.processDetailBeanData(response.getBody().list);
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseEntity<SearchImgModel.ResponseBody>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A connectivity check picks the callback: with a network the error
                            // message goes to onDataFailed, without one onNetError fires.
                            if (HttpStatusManager.checkNetWorkConnect(context)) {
                                e.printStackTrace();
                                listener.onDataFailed(e.getMessage());
                            } else {
                                listener.onNetError();
                            }
                        }

                        @Override
                        public void onNext(ResponseEntity<SearchImgModel.ResponseBody> response) {
                            // The outcome follows only the image response's header. A nonzero
                            // resCode reports failure with its resMsg even when the merged list
                            // holds grouped rows, and a zero resCode with an empty merged list
                            // reports onDataEmpty.
                            if(response.getHeader().resCode == 0) {
                                if(response.getBody().list != null && response.getBody().list.size() > 0) {
                                    listener.onDataSucess(response.getBody().list);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(response.getHeader().resMsg);
                            }
                        }
                    });
        }

    }
}
