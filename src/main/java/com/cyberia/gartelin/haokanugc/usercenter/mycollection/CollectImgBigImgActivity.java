/*
 * Loads the user's collected images page by page into the detail pager, using mUid and mPage from
 * the base activity. mIsLoading blocks overlapping requests: onBegin sets it and every result
 * callback clears it. Success appends the page and advances mPage. An empty result ends paging. A
 * failure or network error leaves mPage as it is, so the next call requests the same page.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mycollection;

import android.view.View;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.detailpage.DetailPageView;

import java.util.List;

public class CollectImgBigImgActivity extends DetailPageBaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener {

    private String TAG = "CollectImgBig";

    @Override
    public void loadData() {
        // A call made while a request is in flight is dropped rather than queued.
        if(mIsLoading) {
            return;
        }

        new CollectImgModel(this).getCollectList(this, mUid, mPage, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> list) {
                LogHelper.d("devlog",  TAG+" loadData onDataSucess");

                mIsLoading = false;
                // Any non-empty page, however short, keeps paging open; only an empty response
                // sets mHasMoreData to false.
                mHasMoreData = true;
                mPage ++;
                mDetailPage.addData(list);
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("devlog",  TAG+" loadData onDataEmpty");

                mIsLoading = false;
                mHasMoreData = false;
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("devlog",  TAG + " loadData onFailed errmsg = " + errmsg);
                mIsLoading = false;
            }

            @Override
            public void onNetError() {
                LogHelper.d("devlog",  TAG + " loadData 网络错误");
                mIsLoading = false;
            }
        });
    }

}
