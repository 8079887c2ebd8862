/*
 * Shows a paged list of recommended contacts. loadData requests page mPage from
 * RecommendPersonModel, appends the results and advances the page, chaining further requests until
 * at least 20 items are loaded. After that, an idle scroll near the end loads the next page.
 * Loading, no-content and error layouts and the adapter footer reflect each response. The activity
 * subscribes to EventBus for its lifetime so follow changes made elsewhere update matching beans
 * here.
 */
package com.gartelin.haokanugc.recommendperson;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartelin.event.EventFollowChange;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.util.StatusBarUtil;
import com.gartelin.pubic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressBookActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private List<RecommPersonBean> mData = new ArrayList<>();
    private AddressBookAdapter mAdapter;
    /**
     * True from a request's onBegin until any result callback; it blocks scroll-triggered loads in
     * between.
     */
    public boolean mIsLoading;
    /**
     * Cleared only by an empty response, which ends paging for good.
     */
    public boolean mHasMoreData = true;
    /**
     * One-based, and advanced only on success, so after a failure the next scroll requests the
     * same page again.
     */
    public int mPage = 1;
    private LinearLayoutManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendperson_addressbook);

        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);

        // Paired with the unregister in onDestroy, so follow events are received only while the
        // activity exists.
        EventBus.getDefault().register(this);

        setPromptLayout(findViewById(R.id.layout_loading), null, null,
                findViewById(R.id.layout_nocontent));

        findViewById(R.id.back).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets this same list object, so addAll here is visible to it once
        // notifyDataSetChanged is called.
        mAdapter = new AddressBookAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads when scrolling stops with the last visible row within 5 of the end. For
                // example, with 20 items and last visible index 15, 15 + 5 = 20 >= 20 triggers
                // page loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mIsLoading
                        && mManager.findLastVisibleItemPosition() + 5 >= mData.size()) {
                    loadData();
                }
            }
        });

        // First request, for page 1.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void loadData() {
        RecommendPersonModel.getAddressBookData(AddressBookActivity.this, mPage,
                new onDataResponseListener<List<RecommPersonBean>>() {
                    @Override
                    public void onBegin() {
                        mIsLoading = true;
                        // The full-screen loading layout appears only while nothing has been
                        // loaded yet; later pages rely on the footer.
                        if (mData.size() == 0) {
                            showLoadingLayout();
                        }
                    }

                    @Override
                    public void onDataSucess(List<RecommPersonBean> list) {
                        // Results arriving after the activity is destroyed are dropped.
                        if (isDestory()) {
                            return;
                        }

                        mIsLoading = false;
                        dismissAllPromptLayout();

                        mData.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        mHasMoreData = true;
                        mPage++;
                        // The loading footer is shown only once at least 10 items are present.
                        if(mData.size() >= 10) {
                            mAdapter.setFooterLoading();
                        }

                        //不足20条时继续加载下一页
                        if(mData.size() < 20) {
                            loadData();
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
                        mHasMoreData = false;
                        // With nothing loaded, the no-content layout is shown; otherwise the
                        // footer switches to "no more".
                        if (mData.size() == 0) {
                            showNoContentLayout();
                        } else {
                            mAdapter.setFooterNoMore();
                        }
                    }

                    @Override
                    public void onDataFailed(String errmsg) {
                        if (isDestory()) {
                            return;
                        }

                        mIsLoading = false;
                        dismissAllPromptLayout();

                        mAdapter.hideFooter();

                        // The full error layout appears only when the list is empty; mHasMoreData
                        // is left true, so scrolling can retry.
                        if (mData.size() == 0) {
                            showNetErrorLayout();
                        }
                        ToastManager.showShort(AddressBookActivity.this, errmsg);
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
                        ToastManager.showNetErrorToast(AddressBookActivity.this);
                    }
                });
    }

    /**
     * Runs on the main thread. It sets isFollow on every bean whose userId equals the event's
     * author id, using equals on the event id, then calls the adapter's refreshFollows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(final EventFollowChange event) {
        String authorId = event.mAuthorId;
        boolean isFollowAdd = event.mIsFollowAdd;
        RecommPersonBean fans;
        for (int i = 0; i < mData.size(); i++) {
            fans = mData.get(i);
            if (authorId.equals(fans.userId)) {
                if (isFollowAdd) {
                    fans.isFollow = 1;
                } else {
                    fans.isFollow = 0;
                }
            }
        }
        mAdapter.refreshFollows();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base teardown so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
