/*
 * Opens the detail page for one group whose id comes in the launching intent. onCreate reads the
 * id and calls loadData once. loadData asks MessageModel for that group's detail and, on success,
 * hands the single result to the inherited detail page view as a one-item list. The inherited
 * mIsLoading flag blocks a second request while one is running. Each callback clears it and picks
 * which prompt layout to show.
 */
package com.gartelin.haokanugc.deeplink;

import android.os.Bundle;
import android.view.View;

import com.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageView;
import com.gartelin.haokanugc.message.MessageModel;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.logsys.LogHelper;

import java.util.ArrayList;

public class DeepLinkBigImgActivity extends DetailPageBaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener  {
    /**
     * Intent extra key whose value is the group id; launchers must put the id under this constant.
     */
    public static final String KEY_INTENT_GROUPID = "goupid";

    private String TAG = "DeepLink";

    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getIntent().getStringExtra(KEY_INTENT_GROUPID);
        loadData();
    }


    @Override
    public void loadData() {
        if (mIsLoading)
            return;

        MessageModel.getGroupDetail(DeepLinkBigImgActivity.this, mGroupId, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(DetailPageBean data) {
                LogHelper.d("hkdebug", TAG + " loadData onDataSucess");
                mIsLoading = false;
                // One group is all this page shows, so paging stops after the first result.
                mHasMoreData = false;
                mPage++;
                ArrayList<DetailPageBean> list = new ArrayList<>();
                list.add(data);
                mDetailPage.addData(list, true);

                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("hkdebug", TAG + " loadData onDataEmpty");
                mIsLoading = false;
                mHasMoreData = false;
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("hkdebug", TAG + " loadData onFailed errmsg = " + errmsg);
                mIsLoading = false;
                showDataErrorLayout();

            }

            @Override
            public void onNetError() {
                LogHelper.d("hkdebug", TAG + " loadData 网络错误");
                mIsLoading = false;
                showNetErrorLayout();

            }
        });
    }


}
