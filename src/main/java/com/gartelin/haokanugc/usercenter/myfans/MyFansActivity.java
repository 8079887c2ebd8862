/*
 * Shows a paged list of a user's fans and, once the fan list runs out, appends a block of
 * recommended people. onCreate sets the title from the intent extras, wires the list and prompt
 * layouts, and starts the first load. loadData asks MyFansModel for the page in mPage and appends
 * each non-empty page to mData, which the adapter shares. An idle scroll near the end of the list
 * triggers the next page. When a page comes back empty, getRecommendPerson appends the
 * recommendations and paging stops for good. Follow changes posted on EventBus update the matching
 * rows in place.
 */
package com.gartelin.haokanugc.usercenter.myfans;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.event.EventFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.gartelin.haokanugc.usercenter.myfollowers.MyFollowersAdapter;
import com.gartelin.haokanugc.usercenter.myfollowers.MyFollowersModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    public final static String KEY_INTENT_FROM = "from";
    public final static String KEY_INTENT_UID = "uid";
    /**
     * Read from the intent extra under KEY_INTENT_FROM; when the extra is absent it defaults to 0,
     * which leads to the fans-title branch.
     */
    private int mFrom = 0;
    /**
     * Passed unchanged to the request as the author whose fans are listed. It may be null, in
     * which case the title falls through to the other-user text.
     */
    private String mUid;

    private RecyclerView mRecyclerView;
    private MyFollowersAdapter mAdapter;
    /**
     * The adapter is given this same list instance, so rows appended here appear once
     * notifyDataSetChanged runs. Fan rows and recommendation rows share this list.
     */
    private List<ResponseBody_MyFans.Fans> mData = new ArrayList<>();

    private LinearLayoutManager mManager;

    /**
     * mHasMoreData stops paging after an empty page. mIsLoading blocks a second request while one
     * is in flight. Both are read by the scroll listener.
     */
    private boolean mHasMoreData = true, mIsLoading; // 监听下拉加载
    /**
     * One-based page number. It only advances after a successful non-empty page, so a failed page
     * is requested again on the next try.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfans);

        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);

        // Registered here and unregistered in onDestroy, so onFollowChange only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);

        findViewById(R.id.back).setOnClickListener(this);

        mFrom = getIntent().getIntExtra(KEY_INTENT_FROM, 0);
        mUid = getIntent().getStringExtra(KEY_INTENT_UID);
        mTvTitle = findViewById(R.id.title);

        // 1: opened from the new-fans entrance
        if (mFrom == 1) {
            mTvTitle.setText("新增粉丝");
        } else {
            // The title shows "mine" only when the requested uid equals the signed-in account's
            // uid. A null uid always gets the other-user title.
            if (mUid != null && mUid.equals(HkAccount.getInstance().mUID)) {
                mTvTitle.setText("我的粉丝");
            } else {
                mTvTitle.setText("TA的粉丝");
            }
        }

        mRecyclerView = findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Constructed with mData itself rather than a copy, which is what lets later addAll calls
        // reach the list.
        mAdapter = new MyFollowersAdapter(this, mData);
        mAdapter.setAliyunViewId("22");
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops, not on every scroll frame. For
                // example, with 30 rows a last visible position of 20 gives 30 > 30, which is
                // false; position 21 gives 31 > 30 and loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mHasMoreData && !mIsLoading
                            && mManager.findLastVisibleItemPosition() + 10 > mData.size()) {
                        loadData();
                    }
                }
            }
        });

        // Retrying from a prompt calls loadData again with the same mPage. The footer callbacks
        // forward each prompt state to the adapter's footer.
        setPromptLayoutHelper(this, ((ViewGroup) getWindow().getDecorView()), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int i) {
                loadData();
            }

            @Override
            public boolean isFooterPrompt() {
                // True once any row is present, fans or recommendations, so prompt state after the
                // first page goes through the footer callbacks below.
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


        // The first request uses mPage 1. Later pages come only from the scroll listener or a
        // prompt retry.
        loadData();
    }


    /**
     * Fetches page mPage. onBegin sets mIsLoading before the network call returns. Each result
     * callback first checks isDestory so nothing touches views after the activity is gone.
     */
    private void loadData() {
        MyFansModel.getFansList(this, mPage, mUid, new onDataResponseListener<List<ResponseBody_MyFans.Fans>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<ResponseBody_MyFans.Fans> fans) {
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                // Appends rather than replaces, so rows from earlier pages stay in place.
                mData.addAll(fans);
                mAdapter.notifyDataSetChanged();
                dismissAllPromptLayout();
                mHasMoreData = true; // 至少先加载一页成功
                // Incremented only after the rows have been added, so the next request asks for
                // the following page.
                mPage++;
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }

                // mIsLoading stays true here. getRecommendPerson clears it in every one of its
                // callbacks except onBegin.
                mHasMoreData = false;
                getRecommendPerson();
            }

            @Override
            public void onDataFailed(String msg) {
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                showDataErrorLayout();
                ToastManager.showShort(MyFansActivity.this, msg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                showNetErrorLayout();
                ToastManager.showNetErrorToast(MyFansActivity.this);
            }
        });
    }

    /**
     * Requests one page of recommended people and appends them after whatever fans are already in
     * mData. It builds a marker row, at most 10 converted people, then a closing marker row. On
     * success or empty it leaves mHasMoreData false, so scrolling never loads again.
     */
    private void getRecommendPerson() {
        RecommendPersonModel.getRecommPersonDataRandom(this, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> data) {
                List<ResponseBody_MyFans.Fans> dataTmp = new ArrayList<>();

                // An empty Fans object whose only role is its viewType. It goes before the
                // recommended rows so the adapter can render it differently from a person row.
                ResponseBody_MyFans.Fans heard = new ResponseBody_MyFans.Fans();
                heard.viewType = 2;
                dataTmp.add(heard);

                // Caps the block at 10 people. For example, 25 results yield 10 rows and 4 results
                // yield 4, always plus the two marker rows.
                int len = 10;
                int size = Math.min(len, data.size());
                for (int i = 0; i < size; i++) {
                    BasePersonBean bean = data.get(i);
                    ResponseBody_MyFans.Fans info = new ResponseBody_MyFans.Fans();
                    info = MyFollowersModel.personToFan(bean);
                    info.viewType = 1;
                    dataTmp.add(info);
                }

                ResponseBody_MyFans.Fans more = new ResponseBody_MyFans.Fans();
                more.viewType = 3;
                dataTmp.add(more);

                // Added in one call so the marker, person rows and closing marker land
                // contiguously at the end of the list.
                mData.addAll(dataTmp);
                mAdapter.notifyDataSetChanged();

                mIsLoading = false;
                dismissAllPromptLayout();
                mHasMoreData = false;
            }

            @Override
            public void onDataEmpty() {
                // With no fans and no recommendations the full no-content layout is shown instead
                // of rows.
                mIsLoading = false;
                mHasMoreData = false;
                showNoContentLayout();
            }

            @Override
            public void onDataFailed(String msg) {
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                showDataErrorLayout();
                ToastManager.showShort(MyFansActivity.this, msg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                showNetErrorLayout();
                ToastManager.showNetErrorToast(MyFansActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Runs on the main thread. It sets isFollowed to 1 or 0 on every row whose userId matches, so
     * duplicates of one user all change together. The adapter is then told to refresh its follow
     * buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String authorId = event.mAuthorId;
        boolean isFollowAdd = event.mIsFollowAdd;
        for (int i = 0; i < mData.size(); i++) {
            ResponseBody_MyFans.Fans bean = mData.get(i);
            if (authorId.equals(bean.userId)) {
                if (isFollowAdd) {
                    bean.isFollowed = 1;
                } else {
                    bean.isFollowed = 0;
                }
            }
        }

        mAdapter.refreshFollows();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name used here and in onPause must match so the analytics page start and end
        // pair up.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach this activity once
        // destruction begins.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
