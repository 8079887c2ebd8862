/*
 * Shows a paged list of the users who liked a group, whose id comes from the launching intent
 * under KEY_STRING_GROUPID. onCreate sets up the RecyclerView with a MyLikeAdapter that shares the
 * mData list, then calls loadData for page mPage. The idle-scroll listener and the prompt layout's
 * retry click both call loadData again, and mIsLoading and mHasMoreData decide whether a scroll
 * may start one. Each response callback picks a full-screen prompt layout when no rows exist yet,
 * and the adapter footer once rows are shown.
 */
package com.gartelin.haokanugc.usercenter.mylike;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import java.util.ArrayList;
import java.util.List;

public class MyLikeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that callers use to pass the group id read into mGroupID.
     */
    public static String KEY_STRING_GROUPID = "groupid";

    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;

    /**
     * The adapter holds this same list, so rows appear by appending here and calling
     * notifyDataSetChanged.
     */
    private List<ResponseBody_MyLikes.LikeListBean> mData = new ArrayList<>();
    private MyLikeAdapter mAdapter;

    public boolean mIsLoading;  //防止重复加载
    public boolean mHasMoreData = true;  //是否有更多的数据
    /**
     * Page number sent with the next request, starting at 1; only a successful non-empty page
     * advances it, so a retry after a failure asks for the same page.
     */
    public int mPage = 1;

    private String mGroupID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mylikes);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);

        findViewById(R.id.back).setOnClickListener(this);

        mGroupID = getIntent().getStringExtra(KEY_STRING_GROUPID);

        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTitle.setText("谁点了赞");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new MyLikeAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时 && 不是正在加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData  && !mIsLoading) {
                    // Loads ahead only once scrolling stops, when the last visible position is
                    // within 10 of the list size: with 30 rows, position 21 gives 31 > 30 and
                    // loads, while position 20 does not.
                    if (mManager.findLastVisibleItemPosition() + 10 > mData.size()) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

        });

        // isFooterPrompt switches the helper from full-screen layouts to the adapter footer once
        // any row exists; onPromptClick retries with the unchanged mPage.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int position) {
                loadData();
            }

            @Override
            public boolean isFooterPrompt() {
                return mAdapter != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                mAdapter.hideFooter();
            }

            @Override
            public void showFooterNoMore() {
                mAdapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                mAdapter.setFooterError();
            }

            @Override
            public void showFooterLoading() {
                mAdapter.setFooterLoading();
            }
        });

        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so page statistics cover only the visible period.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests page mPage for mGroupID; the callbacks below update the loading flags, the list and
     * the prompts.
     */
    private void loadData() {
        MyLikeModel.getLikeList(this, mPage, mGroupID,new onDataResponseListener<List<ResponseBody_MyLikes.LikeListBean>>() {
            @Override
            public void onBegin() {
                // Set before the reply arrives, so idle scroll events do not start a second
                // request for the same page.
                mIsLoading = true;
                if (mData.size() == 0) {
                    showLoadingLayout();
                    mAdapter.hideFooter();
                } else {
                    dismissAllPromptLayout();
                    mAdapter.setFooterLoading();
                }
            }

            @Override
            public void onDataSucess(List<ResponseBody_MyLikes.LikeListBean> msgNoticeListBeans) {
                // A reply arriving after the activity is destroyed is dropped before any view is
                // touched.
                if (isDestory()) {
                    return;
                }
                mIsLoading = false;
                dismissAllPromptLayout();

                mData.addAll(msgNoticeListBeans);
                mAdapter.notifyDataSetChanged();

                // Any non-empty page counts as possibly having more.
                mHasMoreData = true;
                mPage++;
                // Requests follow each other until at least 30 rows exist, so the list fills
                // without scrolling: with pages of 10 rows, pages 1 to 3 load one after another on
                // open.
                if (mData.size() < 30) {
                    loadData();
                } else {
                    mAdapter.setFooterLoading();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                // An empty page ends paging: the scroll listener stops loading, and the user sees
                // either the no-content layout or a no-more footer.
                MyLikeActivity.this.mHasMoreData = false;
                if (mData.size() == 0) {
                    showNoContentLayout();
                } else {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void onDataFailed(String errMsg) {
                if (isDestory()) {
                    return;
                }
                mIsLoading = false;
                dismissAllPromptLayout();

                mAdapter.hideFooter();
                // With rows already shown only the toast appears; with none, the net error layout
                // is shown and its prompt click retries. mHasMoreData is left unchanged, so a
                // later idle scroll can also retry.
                if (mData.size() == 0) {
                    showNetErrorLayout();
                }

                ToastManager.showShort(MyLikeActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                mIsLoading = false;
                dismissAllPromptLayout();

                mAdapter.hideFooter();
                if (mData.size() == 0) {
                    showNetErrorLayout();
                }

                ToastManager.showNetErrorToast(MyLikeActivity.this);
            }
        });

    }
}
