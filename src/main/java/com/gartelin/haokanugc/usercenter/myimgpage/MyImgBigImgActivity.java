/*
 * Loads pages of an author's image list for a detail-page activity, using the paging fields and
 * detail page view it inherits. loadData skips the call while a request is running, and
 * MyImgModel.getMyList reports back through the listener below.
 */
package com.gartelin.haokanugc.usercenter.myimgpage;

import android.os.Bundle;
import android.view.View;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageView;

import java.util.List;

public class MyImgBigImgActivity extends DetailPageBaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener {
    private String TAG = "MyImgBigImg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
        // mIsLoading is set in onBegin and cleared in every result callback, so overlapping
        // requests for the same page are avoided.
        if (mIsLoading){
            return;
        }
        MyImgModel.getMyList(this, mUid, mPage, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> detailPageBeans) {
                LogHelper.d("appdev", TAG + " loadData onDataSucess");
                mIsLoading = false;

                // Only a non-empty page reaches this callback, so the page index advances and the
                // beans are appended to the detail page; an empty page instead clears
                // mHasMoreData.
                mHasMoreData = true;
                    mPage++;
                    mDetailPage.addData(detailPageBeans);
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("appdev", TAG + " loadData onDataEmpty");
                mIsLoading = false;
                mHasMoreData = false;
            }

            @Override
            public void onDataFailed(String s) {
                LogHelper.d("appdev", TAG + " loadData onFailed errmsg = " + s);
                mIsLoading = false;
            }

            @Override
            public void onNetError() {
                LogHelper.d("appdev", TAG + " loadData 网络错误");
                mIsLoading = false;
            }
        });
    }
}
