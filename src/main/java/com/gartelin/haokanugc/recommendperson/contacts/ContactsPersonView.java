/*
 * Shows people found through the user's address book, or a bind-contacts prompt when contact
 * permission is missing. init wires the prompt helper, pull-to-refresh, the list and scroll
 * paging, and registers for EventBus events; onDestory unregisters. On each onResume, with
 * permission it either uploads contacts and then reloads, or loads the first page if nothing is
 * shown; without permission it shows the bind layout and empties the list. loadData pages through
 * ContactsModel into mData, the list shared with the adapter, and mIsLoading and mHasMoreData
 * decide when another request may start.
 */
package com.gartelin.haokanugc.recommendperson.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.event.EventFollowChange;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsPersonView extends BaseCustomView implements View.OnClickListener {
    private RecommendPersonActivity mActivity;
    /**
     * Cleared only when a page comes back empty and set again by any successful page; scroll
     * paging checks it.
     */
    private boolean mHasMoreData = true;
    /**
     * Set in onBegin and cleared in every final callback of loadData; it keeps scroll, refresh and
     * resume from starting overlapping loads.
     */
    private boolean mIsLoading;
    /**
     * Next page to request: reset to 1 on refresh and incremented after each successful page.
     */
    private int mPage = 1;

    private View mBindContactLayout;
    private View mNocontent;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private ContactsPersonViewAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place and followed by a
     * notify call, never reassigned.
     */
    private List<BasePersonBean> mData = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;

    public String mAliyunViewId = "16";

    public ContactsPersonView(@NonNull Context context) {
        this(context, null);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, but its children are looked up only in init, so
        // init must run before onResume or any load.
        LayoutInflater.from(context).inflate(R.layout.cv_recommendperson_contactview, this, true);
    }

    public void init(RecommendPersonActivity activity) {
        mActivity = activity;
        // Paired with the unregister in onDestory.
        EventBus.getDefault().register(this);

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int promptType) {
                // A tap on a prompt shows the loading layout and, after 500 ms, retries with
                // loadData(false), so the page that failed is requested again.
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
                // When items are already listed, prompts go to the list footer instead of
                // replacing the whole list.
                return mData != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) mAdapter.hideFooter();
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) mAdapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null) mAdapter.setFooterError();
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null) mAdapter.setFooterLoading();
            }
        });

        mNocontent = findViewById(R.id.layout_nocontent);
        mNocontent.findViewById(R.id.lookrecommend).setOnClickListener(this);
        mBindContactLayout = findViewById(R.id.layout_bindcontact);
        mBindContactLayout.findViewById(R.id.bindcontact).setOnClickListener(this);
        mBindContactLayout.findViewById(R.id.tv_private).setOnClickListener(this);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running is ignored and the spinner is stopped at once.
                if (mIsLoading) {
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                loadData(true);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ContactsPersonViewAdapter(mActivity, this, mData);
        setAdapterToPromptLayout(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetch once scrolling stops near the end: with 30 items and last visible
                // position 25, 25 + 5 >= 30 starts the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mIsLoading
                        && mManager.findLastVisibleItemPosition() + 5 >= mData.size()) {
                    loadData(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity.hasContactPermission()) {
            mPromptLayoutHelper.replaceLayout(4, mNocontent);
            mBindContactLayout.setVisibility(GONE);
            mNocontent.setVisibility(GONE);

            // With permission, contacts are uploaded first when the activity asks for it;
            // otherwise data is fetched only if the list is empty and idle, so returning to the
            // screen keeps the current list.
            if (mActivity.shouldUploadContact()) {
                uploadContact();
            } else if (mData.size() == 0 && !mIsLoading) {
                loadData(true);
            }
        } else {
            mPromptLayoutHelper.replaceLayout(4, mBindContactLayout);
            mNocontent.setVisibility(GONE);
            showNoContentLayout();

            // Without permission any earlier results are removed so they are not shown alongside
            // the bind prompt.
            if (mData.size() > 0) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void uploadContact() {
        HkMaidianManager.uploadContact(mActivity, null, new onDataResponseListener() {
            @Override
            public void onBegin() {
                // Starting the upload empties the list and marks loading, so scroll and refresh
                // cannot start a fetch meanwhile.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                showLoadingLayout();
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(Object obj) {
                LogHelper.d("Contacts", "获取通讯录 onDataSucess");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
                long now = System.currentTimeMillis();
                // The upload time is stored under "contacttime" only when the upload succeeds.
                sp.edit().putLong("contacttime", now).apply();
                // Every upload outcome below ends in loadData(true), so the list is reloaded
                // whether or not the upload succeeded.
                loadData(true);
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("Contacts", "获取通讯录 Empty");
                loadData(true);
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("Contacts", "获取通讯录 onDataFailed errmsg =  " + errmsg);
                loadData(true);
            }

            @Override
            public void onNetError() {
                LogHelper.d("Contacts", "获取通讯录 onNetError");
                loadData(true);
            }
        });
    }

    private void loadData(boolean isRefresh) {
        // The list itself is cleared only once page 1 succeeds, so a failed refresh leaves the
        // current items visible.
        if (isRefresh) mPage = 1;

        ContactsModel.getAddressBookData(mActivity, mPage, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<BasePersonBean> obj) {
                mIsLoading = false;
                mHasMoreData = true;

                if (mPage == 1) mData.clear();
                int oldSize = mData.size();
                mData.addAll(obj);

                // An empty list gets a full refresh; otherwise only the new rows are inserted at
                // oldSize through the adapter's own range method.
                if (oldSize == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyContentItemRangeInserted(oldSize, obj.size());
                }

                mPage++;
                dismissAllPromptLayout();
                // Pages are chained automatically while fewer than 20 people are collected and the
                // next page is below 20: page 1 with 5 items sets mPage to 2 and fetches page 2 at
                // once.
                if (mPage < 20 && mData.size() < 20) {
                    loadData(false);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                // An empty page stops scroll paging until a later success sets the flag again.
                mHasMoreData = false;
                showNoContentLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String errmsg) {
                mIsLoading = false;
                // mPage and mHasMoreData stay as they were, so a retry requests the same page.
                showDataErrorLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                showNetErrorLayout();
                mRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * 关注状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String id = event.mAuthorId;
        boolean isFollowAdd = event.mIsFollowAdd;

        // Every entry with the event's author id is updated, duplicates included, and the adapter
        // then redraws follow states.
        for (int pos = 0; pos < mData.size(); pos++) {
            BasePersonBean item = mData.get(pos);
            if (id.equals(item.userId)) {
                if (isFollowAdd) {
                    item.isFollowed = 1;
                } else {
                    item.isFollowed = 0;
                }
            }
        }

        mAdapter.refreshFollows();
    }

    @Override
    public void onDestory() {
        // Unregistered before the base teardown so no event reaches a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps on the same view are ignored.
        if (CommonUtil.isQuickClick(view)) return;

        switch (view.getId()) {
            case R.id.bindcontact:
                // Delegates to the activity; the next onResume checks permission again and
                // switches layouts.
                if (mActivity instanceof RecommendPersonActivity) mActivity.checkContactPermission();
                break;
            case R.id.lookrecommend:
                if (mActivity instanceof RecommendPersonActivity) mActivity.switchToRecommend();
                break;
            case R.id.tv_private:
                // Opens the agreement page in the in-app web view through the "url" extra, then
                // plays the activity's transition animation.
                Intent webIntent = new Intent(mActivity, ActivityWebview.class);
                webIntent.putExtra("url", "https://h5-cdn.example/html/app_h5_user_agreement.html");
                mActivity.startActivity(webIntent);
                mActivity.startActivityAnim();
                break;
        }

    }
}
