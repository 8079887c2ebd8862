/*
 * Activity that pages through a user's collected images full screen and fetches further pages of
 * the collection list on demand. loadData is guarded by mIsLoading: the listener's onBegin sets
 * it, and every outcome clears it, so only one request is in flight at a time. On success the page
 * counter advances and the new items are appended to the detail page view.
 */
package com.gartelin.haokanugc.usercenter.mycollection;

import android.view.View;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageView;

import java.util.List;

public class CollectImgBigImgActivity extends DetailPageBaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener {
    private String TAG = "CollectImgBig";

    @Override
    public void loadData() {
        // Skips overlapping calls. The flag is set in onBegin, which the model calls before it
        // starts the request.
        if (mIsLoading) {
            return;
        }
        CollectImgModel.getCollectList(this, mUid, mPage, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> data) {
                LogHelper.d("devlog", TAG + " loadData onDataSucess");
                mIsLoading = false;
                mHasMoreData = true;
                // The page index only moves forward on a non-empty result, so a failed fetch or a
                // network error retries the same page next time.
                mPage++;
                mDetailPage.addData(data);
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("devlog", TAG + " loadData onDataEmpty");
                mIsLoading = false;
                // An empty page is the only outcome that clears mHasMoreData. The failure cases
                // below leave it as it was.
                mHasMoreData = false;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                LogHelper.d("devlog", TAG + " loadData onFailed errmsg = " + errorMsg);
                mIsLoading = false;
            }

            @Override
            public void onNetError() {
                LogHelper.d("devlog", TAG + " loadData 网络错误");
                mIsLoading = false;
            }
        });
    }
}
