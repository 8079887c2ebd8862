/*
 * Loads pages of recommended detail-page beans for one type id into the inherited detail page.
 * Each loadData call fetches page mPage through FindModel.getRecommendData, appends the result to
 * mDetailPage and advances the page. The inherited mIsLoading flag blocks a second request until
 * the current one answers.
 */
package com.gartelin.haokanugc.find;

import android.os.Bundle;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.find_v2.FindModel;

import java.util.List;

public class FindBigImgActivity extends DetailPageBaseActivity {
    public static final String KEY_INTENT_TYPEID = "typeid";
    private String mTypeId = "0";
    private String TAG = "FollowBigImg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the intent carries no type id, which replaces the
        // default of "0".
        mTypeId = getIntent().getStringExtra(KEY_INTENT_TYPEID);
    }

    @Override
    public void loadData() {
        // The flag is set in onBegin and cleared in every other callback, so calls made during a
        // request are dropped.
        if (mIsLoading) {
            return;
        }

        LogHelper.d("devtag", "FindBigImgActivity mTypeId = " + mTypeId);
        FindModel.getRecommendData(this, mPage, mTypeId, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> pageBeen) {
                LogHelper.d("devtag", TAG + " loadData onDataSucess mPage = " + mPage);
                mIsLoading = false;
                // Only a non-empty page moves mPage forward. An empty page marks the end, and
                // failures leave mPage unchanged so the next call retries the same page.
                mHasMoreData = true;
                mPage++;

                mDetailPage.addData(pageBeen);
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("devtag", TAG + " loadData onDataEmpty");
                mIsLoading = false;
                mHasMoreData = false;
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("devtag", TAG + " loadData onFailed errmsg = " + errmsg);
                mIsLoading = false;
            }

            @Override
            public void onNetError() {
                LogHelper.d("devtag", TAG + " loadData 网络错误");
                mIsLoading = false;
            }
        });
    }
}
