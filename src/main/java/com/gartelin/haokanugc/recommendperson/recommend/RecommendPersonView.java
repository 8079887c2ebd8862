/*
 * Shows a pull-to-refresh, endlessly scrolling list of recommended people and keeps the list in
 * step with follow changes. init must run first: it registers with EventBus and wires the prompt
 * layout, the refresh gesture, the RecyclerView and its adapter, which is given mData. loadData
 * picks one of three model requests from mRelatedUid and mDataType. Its listener appends pages to
 * mData, advances mPage and toggles mIsLoading, and the scroll listener and onResume check that
 * flag before starting another load. onFollowChange patches follow flags in place, and onDestory
 * unregisters from EventBus.
 */
package com.gartelin.haokanugc.recommendperson.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.gartelin.event.EventFollowChange;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendPersonView extends BaseCustomView {

    private RecommendPersonActivity mActivity;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private RecommendPersonViewAdapter mAdapter;

    /**
     * Cleared only when a request reports an empty result, and set again by any later successful
     * page. The scroll listener stops paging while this is false.
     */
    private boolean mHasMoreData = true;
    public String mRelatedUid; // 相关Id
    /**
     * 1-based page for the next request. It is reset to 1 on refresh and incremented after each
     * successful page.
     */
    private int mPage = 1;
    /**
     * Passed to the adapter in init; every change made here is followed by an adapter notify call.
     */
    private List<BasePersonBean> mData = new ArrayList<>();
    /**
     * True from onBegin until any final callback. It keeps the scroll listener and onResume from
     * starting overlapping requests.
     */
    private boolean mIsLoading;

    public String mAliyunViewId = "15";

    //0--常规，1--新版
    public int mDataType= 0;

    public RecommendPersonView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_recommendperson_recommendview, this, true);
    }

    /**
     * Must be called before the view is used, because mAdapter, mRefreshLayout and mManager are
     * only created here and the load callbacks use them.
     */
    public void init(RecommendPersonActivity activity, String relatedUid, int dataType) {
        this.mActivity = activity;
        this.mRelatedUid = relatedUid;
        this.mDataType = dataType;
        // Paired with the unregister in onDestory.
        EventBus.getDefault().register(this);

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int i) {
                // Tapping a prompt shows the loading state and retries after 500 ms, reloading the
                // current mPage rather than starting from page 1.
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // True as soon as mData holds at least one person; a null or empty list gives
                // false.
                return (mData != null && mData.size() > 0);
            }

            @Override
            public void hideFooter() {
                if (null != mAdapter) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (null != mAdapter) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (null != mAdapter) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (null != mAdapter) {
                    mAdapter.setFooterLoading();
                }
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swiperefreshview);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pulling down reloads from page 1.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        mRecyclerView = (RecyclerView) this.findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Set to 1 when contact permission is missing or the activity says contacts should be
        // uploaded, and to 0 only when permission is granted and no upload is wanted.
        int showUploadContacts;
        if (mActivity.hasContactPermission()) {
            boolean shouldUpload = mActivity.shouldUploadContact();
            if (shouldUpload) {
                showUploadContacts = 1;
            } else {
                showUploadContacts = 0;
            }
        } else {
            showUploadContacts = 1;
        }
        mAdapter = new RecommendPersonViewAdapter(mActivity, this, mData, showUploadContacts);
        setAdapterToPromptLayout(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is considered only once scrolling settles, while more data may exist and
                // no request is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mIsLoading) {
                    int lastPosition = mManager.findLastVisibleItemPosition();
                    // Loads the next page when the last visible position is within 5 of the end.
                    // For example, with 20 people a last visible position of 15 gives 20 >= 20 and
                    // triggers a load.
                    if (lastPosition + 5 >= mData.size()) {
                        loadData(false);
                    }
                }
            }
        });
    }

    public void setHeaderCount(int count) {
        if (mAdapter != null) {
            mAdapter.setHeaderCount(count);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the first load only when nothing has been shown yet, so returning to a filled
        // screen does not fetch again.
        if (mData.size() == 0 && !mIsLoading) {
            loadData(true);
        }
    }

    /**
     * isRefresh only resets mPage. Old items are cleared later, when the page-1 reply arrives, so
     * they stay visible until then.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        }

        onDataResponseListener listener = new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                mIsLoading = false;
                mHasMoreData = true;
                // A reply for page 1 replaces the list; any later page appends to it.
                if (mPage == 1) {
                    mData.clear();
                }
                int start = mData.size();
                mData.addAll(data);

                // Starting from an empty list refreshes the whole adapter; otherwise only the new
                // range is announced, using positions within mData.
                if (start == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyContentItemRangeInserted(start, data.size());
                }

                mPage++;

                // 数据不足时自动加载下一页，页码和条数都以此为上限
                final int RECOMMEND_MAX_NUM = 10;

                // Keeps fetching while mPage is below 10 and fewer than 10 people are loaded. For
                // example, pages of 3 people each give totals of 3, 6, 9 and 12, so loading stops
                // after page 4.
                if (mPage < RECOMMEND_MAX_NUM && mData.size() < RECOMMEND_MAX_NUM) {
                    loadData(false);
                } else {
                    showLoadingLayout();
                }

                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                // An empty reply stops scroll paging until a later load succeeds.
                mHasMoreData = false;
                showNoContentLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String content) {
                // mData and mPage are left as they were, so a retry asks for the same page again.
                mIsLoading = false;
                showDataErrorLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                showNetErrorLayout();
                mRefreshLayout.setRefreshing(false);
            }
        };
        // A related id takes precedence over mDataType. Without one, type 1 uses the newer
        // endpoint and any other value uses the standard one.
        if (TextUtils.isEmpty(mRelatedUid)) {
            if(mDataType==1){
                RecommendPersonModel.getRecommPersonNew(mActivity, mPage, listener);
            }else{
                RecommendPersonModel.getRecommPersonData(mActivity, mPage, listener);
            }
        } else {
            RecommendPersonModel.getRecommPersonRelated(mActivity, mRelatedUid, mPage, listener);
        }
    }

    // 用户关注状态改变了
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String uid = event.mAuthorId;
        boolean isAdd = event.mIsFollowAdd;
        // Every entry whose userId matches is updated, not just the first; isFollowed becomes 1 on
        // follow and 0 on unfollow.
        for (int i = 0; i < mData.size(); i++) {
            BasePersonBean bean = mData.get(i);
            if (uid.equals(bean.userId)) {
                if (isAdd) {
                    bean.isFollowed = 1;
                } else {
                    bean.isFollowed = 0;
                }
            }
        }
        // Called even when no entry matched.
        mAdapter.refreshFollows();
    }

    @Override
    public void onDestory() {
        // Unregistering before the base cleanup means no follow event reaches the view while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }

}
