/*
 * Loads a user's own posts page by page into the detail pager, using mUid and mPage from the base
 * activity. mIsLoading blocks a second request while one is in flight: onBegin sets it and every
 * result callback clears it. Success appends the list and advances mPage. An empty result ends
 * paging. A failure or network error keeps the page number, so the next call asks for the same
 * page again.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myimgpage;

import android.os.Bundle;
import android.view.View;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.detailpage.DetailPageView;

import java.util.List;

public class MyImgBigImgActivity extends DetailPageBaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener {

    private String TAG = "MyImgBigImg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base activity's setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
        // A call made during a load is dropped, not deferred.
        if(mIsLoading) {
            return;
        }

        new MyImgModel(this).getMyList(mUid, mPage, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> list) {
                LogHelper.d("devlog",  TAG+" loadData onDataSucess");

                mIsLoading = false;
                // Only an empty response turns paging off; a short page still leaves it on.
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
                // The page is not advanced, so the next load retries it.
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
