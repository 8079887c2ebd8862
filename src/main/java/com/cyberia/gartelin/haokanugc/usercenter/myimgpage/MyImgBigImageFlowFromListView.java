/*
 * Opens the current user's or another user's posts full screen from a list. It starts with items
 * the caller has already loaded, scrolls to the chosen one and continues paging from the page it
 * is given. The visible top bar and the Umeng page tracking set it apart from the embedded profile
 * flow.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.main.MainActivity;

import java.util.ArrayList;

public class MyImgBigImageFlowFromListView extends BigImageFlowBaseView {

    private String mUid;
    private boolean mIsSelf;// 是否是自己的界面

    public MyImgBigImageFlowFromListView(Context context) {
        this(context, null);
    }

    public MyImgBigImageFlowFromListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BaseActivity activity, ArrayList<DetailPageBean> data, int initPos, String uid, int page,
                     boolean hasMoreData) {
        super.initFlow(activity);
        // The log view id depends on whether MainActivity hosts the view.
        this.mAliyunLogViewId = activity instanceof MainActivity ? "13" : "14";

        this.canLoadMore = hasMoreData;
        this.loading = true;// 第一页不再重新加载，但是加载更多可以
        this.pageNum = page;
        mUid = uid;
        // An empty uid counts as the signed-in user's own page; otherwise it is compared with the
        // account's id.
        mIsSelf = TextUtils.isEmpty(mUid) ? true : mUid.equals(HkAccount.getInstance().mUID);

        titleView.setText(activity.getResources().getString(R.string.posts));
        topBar.setVisibility(View.VISIBLE);

        this.clearPending = true;
        // The seed list goes through the same success path as a fetched page.
        onDataSucess(data);
        recyclerView.scrollToPosition(initPos);

        // Set again after onDataSucess so the caller's value is the one that holds, and the footer
        // shows no more when paging is already done.
        canLoadMore = hasMoreData;
        if (!canLoadMore) {
            adapter.setFooterNoMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, both with className.
        UmengMaiDianManager.onPageStart(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(className);
    }

    /*
    * 获取数据
    * */
    @Override
    public void loadPageData(boolean isAutoLoad) {
        // isAutoLoad is not used; each call fetches pageNum for mUid with this view as the
        // callback.
        new MyImgModel(activity).getMyList(mUid, pageNum, this);
    }

    @Override
    public void setSubscribe(Object object) {
        // The argument is not used; the view itself is stored.
        pendingExtra = this;
    }
}
