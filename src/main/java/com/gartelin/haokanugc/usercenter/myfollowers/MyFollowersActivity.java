/*
 * Displays the list of accounts a user follows and, on a second tab, the tags they follow, which
 * MyFollowersTagView handles. onCreate reads the uid, sets up the RecyclerView and prompt helper,
 * then calls loadData. Each non-empty page from MyFollowersModel is appended to mData and advances
 * mPage, and the scroll listener asks for the next page near the end of the list. An empty page
 * ends paging and appends a block of recommended people instead. Follow-change events from
 * EventBus update the isFollowed flags on rows already loaded; the subscription is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.gartelin.haokanugc.usercenter.myfollowers;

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
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFollowersActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra holding the uid whose follows are listed; it is compared with the signed-in
     * account to choose the title.
     */
    public static String KEY_INTENT_UID = "uid";
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    /**
     * This is the single list the adapter was built with, so it is only ever appended to and then
     * refreshed. It holds followed users and the recommendation title, person and footer rows,
     * told apart by viewType.
     */
    private List<ResponseBody_MyFans.Fans> mData = new ArrayList<>();
    private MyFollowersAdapter mAdapter;
    /**
     * Set in onBegin and cleared by every result callback, so the scroll listener cannot start a
     * second request while one is running.
     */
    public boolean mIsLoading;
    /**
     * Becomes false once a page comes back empty, which stops further scroll-triggered loads.
     */
    public boolean mHasMoreData = true;
    /**
     * Pages start at 1. The number only advances after a successful page, so a retry asks for the
     * same page again.
     */
    public int mPage = 1;

    private String mUid;
    private View mUserFollowTab;
    private TextView mTxtUserTab;
    private View mTagFollowTab;
    private TextView mTxtTagTab;
    private View mTxtUserPartLine;
    private View mTxtTagPartLine;

    private MyFollowersTagView mMyFollowersTagView;
    private ResponseBody_MyTagFans.Tags mCurrentSelectTagBean;
    /**
     * Starts true, so tapping the user tab before any switch returns early in changeTabState.
     */
    private boolean mCurrentIsUserTab = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollowers);

        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.setStatusBarBgColor(this, R.color.top_bar_bg);


        EventBus.getDefault().register(this);

        mUid = getIntent().getStringExtra(KEY_INTENT_UID);

        mTvTitle = (TextView) findViewById(R.id.title);
        // A null or foreign uid gets the "TA的关注" title.
        if (mUid != null && mUid.equals(HkAccount.getInstance().mUID)) {
            mTvTitle.setText("我的关注");
        } else {
            mTvTitle.setText("TA的关注");
        }

        findViewById(R.id.back).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        mMyFollowersTagView = (MyFollowersTagView) findViewById(R.id.my_folloers_tagview);
        // The tag view gets the same uid and runs its own loading; its onDestory is called from
        // onDestroy.
        mMyFollowersTagView.init(this, mUid);

        mUserFollowTab = findViewById(R.id.user_follow_ly);
        mUserFollowTab.setOnClickListener(this);
        mTxtUserTab = (TextView) findViewById(R.id.tv_user);
        mTagFollowTab = findViewById(R.id.tag_follow_ly);
        mTagFollowTab.setOnClickListener(this);
        mTxtTagTab = (TextView) findViewById(R.id.tv_tag);

        mTxtUserPartLine = findViewById(R.id.tv_user_line);
        mTxtTagPartLine = findViewById(R.id.tv_tag_line);

        mAdapter = new MyFollowersAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads ahead when the list settles within 10 rows of its end. For example, with
                // 25 rows a last visible position of 15 gives 25 > 25, which is false, while
                // position 16 gives 26 > 25 and triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mIsLoading
                        && mManager.findLastVisibleItemPosition() + 10 > mData.size()) {
                    loadData();
                }
            }
        });

        // isFooterPrompt reports whether rows are already shown, and the footer callbacks map the
        // helper's loading, error and no-more states onto the adapter's footer.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int prompt) {
                // Retrying reloads the current mPage, because failures never advance it.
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

    private void loadData() {
        MyFollowersModel.getFollowerList(this, mPage, mUid, new onDataResponseListener<List<ResponseBody_MyFans.Fans>>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<ResponseBody_MyFans.Fans> list) {
                // Results that arrive after the activity is destroyed are dropped so they do not
                // touch torn-down views.
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                dismissAllPromptLayout();

                // Appending keeps the earlier pages; notifyDataSetChanged redraws the whole list.
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();

                mHasMoreData = true;
                mPage++;
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }

                // mIsLoading is deliberately left true here. It is only cleared by the
                // recommendation callbacks, so no page load can start while recommendations are
                // being fetched.
                mHasMoreData = false;
                getRecommendPerson();
            }

            @Override
            public void onDataFailed(String errString) {
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                // The full-screen error layout is shown here even if earlier pages are on screen,
                // and the toast carries the server's message.
                showDataErrorLayout();
                //加载出错
                ToastManager.showShort(MyFollowersActivity.this, errString);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }

                mIsLoading = false;
                showNetErrorLayout();
                //网络错误
                ToastManager.showNetErrorToast(MyFollowersActivity.this);
            }
        });
    }

    private void getRecommendPerson() {
        RecommendPersonModel.getRecommPersonDataRandom(this, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> result) {

                // Builds one block: a title row (viewType 2), up to 10 people (viewType 1) and a
                // footer row (viewType 3). With 14 results, 12 rows are appended.
                List<ResponseBody_MyFans.Fans> recommendPerson = new ArrayList<>();

                ResponseBody_MyFans.Fans recommendTitle = new ResponseBody_MyFans.Fans();
                recommendTitle.viewType = 2;
                recommendPerson.add(recommendTitle);

                int size = Math.min(10, result.size());
                for (int i = 0; i < size; i++) {
                    BasePersonBean bean = result.get(i);
                    ResponseBody_MyFans.Fans fans = new ResponseBody_MyFans.Fans();
                    fans = MyFollowersModel.personToFan(bean);
                    fans.viewType = 1;
                    recommendPerson.add(fans);
                }

                ResponseBody_MyFans.Fans recommendFooter = new ResponseBody_MyFans.Fans();
                recommendFooter.viewType = 3;
                recommendPerson.add(recommendFooter);

                mData.addAll(recommendPerson);
                mAdapter.notifyDataSetChanged();

                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                // Recommendations are shown only at the end of the list, so paging is closed for
                // good after they are added.
                mHasMoreData = false;
            }

            @Override
            public void onDataEmpty() {
                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                mHasMoreData = false;

                // The no-content layout appears only when the user follows nobody and no
                // recommendations came back.
                if (mData.size() == 0) {
                    showNoContentLayout();
                }
            }

            @Override
            public void onDataFailed(String errString) {
                if (isDestory()) {
                    return;
                }
                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                // With rows already on screen, a failure only produces a toast; the full-screen
                // error appears only when the list is empty.
                if (mData.size() == 0) {
                    showNetErrorLayout();
                }
                ToastManager.showShort(MyFollowersActivity.this, errString);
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
                //网络错误
                ToastManager.showNetErrorToast(MyFollowersActivity.this);
            }
        });
    }

    /**
     * Switches between the user list and the tag view by swapping colours, underline visibility
     * and which content view is shown.
     */
    private void changeTabState(boolean selectUserTab) {
        if (mCurrentIsUserTab == selectUserTab) {
            // Tapping the tab that is already selected does nothing.
            return;//重复点击
        }
        mCurrentIsUserTab = selectUserTab;
        if (selectUserTab) {
            //显示关注的用户
            mTxtUserTab.setTextColor(0xFFF7485C);
            mTxtUserPartLine.setVisibility(View.VISIBLE);

            mTxtTagTab.setTextColor(0xFF999999);
            mTxtTagPartLine.setVisibility(View.GONE);

            mRecyclerView.setVisibility(View.VISIBLE);

            mMyFollowersTagView.setVisibility(View.GONE);

            // Coming back to the user tab with an empty list shows the no-content layout, since
            // the prompt was dismissed when the tag tab opened.
            if (mData.size() > 0) {
                dismissAllPromptLayout();
            } else {
                showNoContentLayout();
            }
        } else {
            //显示关注的标签
            dismissAllPromptLayout();

            mTxtUserTab.setTextColor(0xFF999999);

            mTxtTagTab.setTextColor(0xFFF7485C);

            mTxtUserPartLine.setVisibility(View.GONE);
            mTxtTagPartLine.setVisibility(View.VISIBLE);

            mRecyclerView.setVisibility(View.GONE);

            mMyFollowersTagView.setVisibility(View.VISIBLE);
            // The tag view's onResume runs every time its tab is shown, not only on the activity's
            // resume.
            mMyFollowersTagView.onResume();
        }
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.user_follow_ly:
                changeTabState(true);
                break;
            case R.id.tag_follow_ly:
                changeTabState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it changes adapter data. Every row whose userId matches is
     * updated, including recommended people, before the adapter refreshes its follow buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String authorId = event.mAuthorId;
        boolean isFollowed = event.mIsFollowAdd;
        ResponseBody_MyFans.Fans fans;
        for (int i = 0; i < mData.size(); i++) {
            fans = mData.get(i);
            if (authorId.equals(fans.userId)) {
                if (isFollowed) {
                    fans.isFollowed = 1;
                } else {
                    fans.isFollowed = 0;
                }
            }
        }
        mAdapter.refreshFollows();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and page-end analytics are paired across onResume and onPause, using
        // mPageName from BaseActivity.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }
    @Override
    protected void onDestroy() {
        // The tag view is cleaned up first, then this activity stops receiving follow events
        // before the base class tears down.
        if (mMyFollowersTagView != null) {
            mMyFollowersTagView.onDestory();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
