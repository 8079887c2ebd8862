/*
 * Shows a paged feed of DetailPageBean items in a vertical RecyclerView with pull-to-refresh, and
 * leaves the actual request to subclasses through getDataFromModel. init must run first: it sets
 * the activity, registers with EventBus, builds the adapter over the shared mData list and wires
 * the scroll and refresh listeners. loadData starts a request. The onDataResponseListener
 * callbacks then update mData, mPage and the loading flags, insert ad entries through addAd and
 * choose which prompt layout to show. EventBus handlers keep visible items in sync with deletes,
 * collects, follows and comments. Exposure logs are sent by mAliyunLogRun, which is posted after
 * scrolling stops and after data arrives.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventDeleteImg;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.event.EventTagFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.ICustomScrollView;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.find_v2.FindViewDetailPageView;
import com.gartelin.haokanugc.homepage.followed.HomePage_Follow;
import com.gartelin.haokanugc.homepage.recommend.HomePage_Recommend;
import com.gartelin.haokanugc.locationpage.LocationImgDetailPageView;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.message_v2.MessageGroupListDetailPageView;
import com.gartelin.haokanugc.search.searchall.SearchAllView;
import com.gartelin.haokanugc.search.searchimage.SearchImgDetailPageView;
import com.gartelin.haokanugc.singimgdetail.SingImgDetailPageView;
import com.gartelin.haokanugc.tag.TagImgDetailPageView;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DetailPageBaseView extends BaseCustomView implements View.OnClickListener, ICustomView, ICustomScrollView, onDataResponseListener<List<DetailPageBean>> {
    public static final String TAG = "FindPage";
    protected MyBaseDetailPageRecycleView mRecyView;
    protected CV_HkSwipeRefreshLayout mRefreshLayout;
    protected FrameLayout mSwipContainer;

    protected LinearLayoutManager mManager;
    protected DetailPageBaseViewAdapter mAdapter;

    /**
     * Next page to request; 1 means the next successful response replaces mData instead of
     * appending, and each success advances it by one.
     */
    protected int mPage = 1;

    /**
     * Blocks overlapping requests in loadData; onBegin sets it and every result callback clears
     * it.
     */
    protected boolean mIsLoadingData;//是否正在加载更多数据
    /**
     * Cleared only by onDataEmpty and set again by any success; while false, scrolling to the end
     * loads nothing more.
     */
    protected boolean mHasMoreData = true;

    /**
     * The same list object is handed to the adapter in createAdapter, so every change here must be
     * followed by a matching adapter notify call.
     */
    protected ArrayList<DetailPageBean> mData = new ArrayList<>();
    protected BaseActivity mActivity;

    protected View mBackView;
    protected TextView mTitle;
    protected ConstraintLayout mTopBar;

    public DetailPageBaseView(Context context) {
        this(context, null);
    }

    public DetailPageBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPageBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_detailpagebaseview, this, true);

    }

    /**
     * Ad slot rules read by addAd and getAdBeanWithIndex; while this list is empty, no ad entries
     * are inserted.
     */
    protected ArrayList<AdConfigBean> mAdConfigBeans = new ArrayList<>();

    /**
     * Must be called once, with the activity, before any load: mAdapter and mManager stay null
     * until it runs, and the EventBus registration made here is released only in onDestory.
     */
    public void init(final BaseActivity activity) {
        mActivity = activity;
        EventBus.getDefault().register(this);
        // Picks the log view id from the concrete subclass; any other subclass leaves it null,
        // which turns off the stay-time log in onPause and the exposure log in mAliyunLogRun.
        if (this instanceof HomePage_Follow) {
            mAliyunLogViewId = "1";
        } else if (this instanceof HomePage_Recommend) {
            mAliyunLogViewId = "2";
        } else if (this instanceof FindViewDetailPageView) {
            mAliyunLogViewId = "4";
        } else if (this instanceof SearchAllView) {
            mAliyunLogViewId = "5";
        } else if (this instanceof SearchImgDetailPageView) {
            mAliyunLogViewId = "7";
        } else if (this instanceof MessageGroupListDetailPageView) {
            mAliyunLogViewId = "12";
        } else if (this instanceof LocationImgDetailPageView) {
            mAliyunLogViewId = "27";
        } else if (this instanceof TagImgDetailPageView) {
            mAliyunLogViewId = "29";
        }

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {

            @Override
            public void onPromptClick(int viewId) {
                // Retry shows the loading layout and reloads after a 500 ms delay; loadData(false)
                // keeps mPage, so the same page that failed is requested again.
                DetailPageBaseView.this.showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500);

            }

            @Override
            public boolean isFooterPrompt() {
                // Once the list has items, prompts go to the adapter footer and the content
                // already shown stays visible.
                return mAdapter != null && mData != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null) {
                    mAdapter.setFooterLoading();
                }
            }
        });

        mTopBar = findViewById(R.id.topbar);
        mTitle = (TextView) mTopBar.findViewById(R.id.title);
        mBackView = mTopBar.findViewById(R.id.back);
        mBackView.setOnClickListener(this);

        mRecyView = findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mManager.setOrientation(RecyclerView.VERTICAL);
        mRecyView.setLayoutManager(mManager);
        mRecyView.setHasFixedSize(true);
        mRecyView.setItemAnimator(new DefaultItemAnimator());
        // Has to come after mActivity is set, because the default adapter is built with it.
        mAdapter = createAdapter();
        mRecyView.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mRecyView);
        mRecyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogHelper.d("devlog", "onScrollStateChanged newState = " + newState);
                DetailPageBaseView.this.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                DetailPageBaseView.this.onScrolled(recyclerView, dx, dy);
            }
        });

        mRefreshLayout = findViewById(R.id.swiperefreshview);
        mSwipContainer = (FrameLayout) mRefreshLayout.findViewById(R.id.swiperefresh_container);

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyView.setActivity(mActivity);
        mRecyView.setOriId(R.id.basedetail_imageview);
    }

    public String mAliyunLogViewId;
    private long mStartTime;

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(mAliyunLogViewId)) {
            // Stay-time log with mStayTime from the base view, sent on every pause while a view id
            // is known.
            AliLogBuilder aliLogBuilder = new AliLogBuilder().viewId(mAliyunLogViewId).action("10").stayTime(mStayTime);
            aliLogBuilder.sendLog();
        }
    }
    

    /**
     * Removes the default title and back button and puts the given view in the top bar; mTitle and
     * mBackView are detached after this.
     */
    protected void replaceTobarView(View view, ConstraintLayout.LayoutParams layoutParams){
        mTopBar.removeView(mTitle);
        mTopBar.removeView(mBackView);
        mTopBar.addView(view, layoutParams);
    }

    /**
     * Subclasses can override this; the default adapter shares mData and is also registered with
     * the prompt layout helper.
     */
    protected  DetailPageBaseViewAdapter createAdapter(){
        DetailPageBaseViewAdapter adapter = new DetailPageBaseViewAdapter(mActivity, this, mData);
        setAdapterToPromptLayout(adapter);
        return adapter;
    }

    /**
     * Empty hook that subclasses can override; the scroll listener set up in init calls it on
     * every scroll.
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
         if (mAdapter != null) {
            mAdapter.onScrollStateChange(state);
        }

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            //滑到底部需要加载下一页
            if ( mHasMoreData && !mIsLoadingData && !isShowErrorLayout() &&  mManager.findLastVisibleItemPosition() + 5 >= mData.size() ) {
                loadData(false);
            }
            // Removing the pending run before posting leaves at most one exposure log waiting, 1 s
            // after the last idle.
            removeCallbacks(mAliyunLogRun);
            postDelayed(mAliyunLogRun, 1000);
        }


    }

    /**
     * For each visible position, sends an exposure log for type-0 items that have a groupId and
     * asks the holders bound to that same bean object to upload their label PV. It skips the work
     * while the view is not resumed, and it catches exceptions so that a logging error cannot
     * crash the UI thread.
     */
    protected Runnable mAliyunLogRun = new Runnable() {
        @Override
        public void run() {
            try {
                if (!mResumed || mManager == null) {
                    return;
                }

                int first = mManager.findFirstVisibleItemPosition();
                int last = mManager.findLastVisibleItemPosition();

                for (int i = first; i <= last; i++) {
                    // Positions outside mData are skipped, such as -1 when nothing is laid out or
                    // an extra adapter row such as the footer.
                    if (i<0 || i>=mData.size()) {
                        continue;
                    }
                    final DetailPageBean bean = mData.get(i);
                    if (!TextUtils.isEmpty(mAliyunLogViewId) && 0 == bean.type && !TextUtils.isEmpty(bean.groupId)) {
                        AliLogBuilder aliLogBuilder = new AliLogBuilder().viewId(mAliyunLogViewId).action("4").groupId(bean.groupId).imgCount(bean.childs.size()).toUserId(bean.authorId);
                        aliLogBuilder.sendLog();
                    }

                    // Holders are matched to the bean by reference identity, not by equals.
                    for (int j = 0; j < mAdapter.mHolders.size(); j++) {
                        BaseItem0 baseItem = mAdapter.mHolders.get(j);
                        if (bean == baseItem.mBean) {
                            baseItem.uploadUmengMaidianLablePv();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the spinner if a swipe has not already done so, reloads from page 1 and scrolls back
     * to the top.
     */
    public void refresh() {
        CV_HkSwipeRefreshLayout.onRefreshEndListener onRefreshEndListener = mRefreshLayout.getOnRefreshEndListener();
        if (onRefreshEndListener != null) {
            onRefreshEndListener.startAnim();
        }
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        loadData(true);
        scrollTop();
    }

    public void scrollBy(int lastDy) {
        if(mRecyView != null){
            mRecyView.smoothScrollBy(0, lastDy);
        }
    }

    @Override
    public void scrollTop() {
        // If the top row is already the last visible one, nothing is done. When far down, the list
        // first jumps to row 3 so the smooth scroll covers at most three rows. Example: last
        // visible 40 → jump to 3, then smooth scroll to 0.
        int last = mManager.findLastVisibleItemPosition();
        if(last == 0){
            return;
        }
        if(last > 3){
            mRecyView.scrollToPosition(3);
        }
        mRecyView.smoothScrollToPosition(0);
    }

    public void setRefershListener(CV_HkSwipeRefreshLayout.onRefreshEndListener onRefreshListener) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshEndListener(onRefreshListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBegin() {
        // The full-page loading layout is skipped during a pull refresh, because the spinner
        // already shows progress.
        mIsLoadingData = true;
        if (!mRefreshLayout.isRefreshing()) {
            showLoadingLayout();
        }
        // The first page cancels any pending exposure log and sets mFirstMaidianLoad, so that one
        // log is sent after the new data is in place.
        if (mPage == 1) {
            //首页第一次拉数据 打点 只要第一次打点
            removeCallbacks(mAliyunLogRun);
            mFirstMaidianLoad = true;

        }
    }
    
    /**
     * True from the start of a page-1 request until its first successful response has posted the
     * exposure log.
     */
    protected boolean mFirstMaidianLoad;
    @Override
    public void onDataSucess(List<DetailPageBean> list) {
        // Clearing mIsLoadingData first lets loadData go through. Empty pages are skipped only
        // while mPage < 5. Example: empty pages 1–4 each step forward, and an empty page 5 falls
        // through as a normal success that adds nothing.
        if (list.size() == 0 && mPage <5) {//如果当前的数据集合为空则一直往下拉取数据
            mPage++;
            mIsLoadingData = false;
            loadData(false);
            return;
        }

        mRefreshLayout.setRefreshing(false);
        // Clearing before count is taken makes count 0 on page 1, so the whole list is redrawn
        // below.
        if (mPage == 1) {
            mData.clear();
        }

        int count = mData.size();
        // Ads are inserted into the response list before the merge, because getPreDataCount must
        // count only the entries already in mData. list.size() then includes the inserted ads.
        addAd(list);//添加广告

        mData.addAll(list);

        if (count == 0) {
            mAdapter.notifyDataSetChanged();


            removeCallbacks(mAliyunLogRun);
            postDelayed(mAliyunLogRun, 300);
        } else {
            // Example: 20 existing entries and a 12-entry page, ads included, notify an insert of
            // 12 items starting at position 20.
            mAdapter.notifyContentItemRangeInserted(count, list.size());
        }

        mIsLoadingData = false;
        mPage++;
        mHasMoreData = true;

        showLoadingLayout();
        if (mFirstMaidianLoad) {
            //如果是第一次打点  需要将数据同步之后的再次打点
            mFirstMaidianLoad = false;
            removeCallbacks(mAliyunLogRun);
            postDelayed(mAliyunLogRun, 100);
        }

    }

    @Override
    public void onDataEmpty() {
        // Stops further paging; on page 1 the old list is also emptied so stale items do not stay
        // on screen.
        mIsLoadingData = false;
        mHasMoreData = false;

        mRefreshLayout.setRefreshing(false);

        if (mPage == 1) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        showNoContentLayout();
    }

    @Override
    public void onDataFailed(String description) {
        // mPage is not changed, so a retry asks for the same page again.
        mRefreshLayout.setRefreshing(false);
        mIsLoadingData = false;
        showDataErrorLayout();
    }

    @Override
    public void onNetError() {
        mRefreshLayout.setRefreshing(false);
        mIsLoadingData = false;
        showNetErrorLayout();
    }

    /**
     * 根据是否刷新决定是否清空已有列表
     */
    protected void loadData(boolean isRefresh) {
        // Returns while a request is in flight. A refresh resets mPage to 1 and calls getAd before
        // the request.
        if (mIsLoadingData) {
            return;
        }

        if (isRefresh) {
            getAd();
            mPage = 1;
        }

        mStartTime = System.currentTimeMillis();
        getDataFromModel(isRefresh);
    }

    /**
     * Subclasses perform the request here; isRefresh is true only when mPage has just been reset
     * to 1.
     */
    protected abstract void getDataFromModel(boolean isRefresh);

    /**
     * Empty by default; loadData calls it only when refreshing.
     */
    protected void getAd() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Without an activity, the base view's own back handling is used.
                if (mActivity != null) {
                    mActivity.onBackPressed();
                } else {
                    super.onBackPress();
                }
                break;
        }
    }

    /**
     * Removes every entry with the deleted groupId, notifying the adapter of each removed index.
     * Then, if no type-0 item remains, it clears the rest; if the list ends up empty, it either
     * closes the single-image page or reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupId = event.mGroupId;
        boolean shouldRequest = false;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean info = mData.get(i);
            if (TextUtils.isEmpty(info.groupId)) {
                continue;
            }

            if (!info.groupId.equals(groupId)) {
                continue;
            }

            mData.remove(info);
            mAdapter.notifyContentItemRemoved(i);
            shouldRequest = true;
            // Steps back after a removal because the next entry has shifted into index i; without
            // this, adjacent matches would be skipped.
            i--;
        }

        if (shouldRequest) {
            //没有普通内容时清空列表并重新请求接口
            boolean flag = true;
            // flag stays true only when no entry has type 0, so leftover non-type-0 entries such
            // as ads are cleared too.
            if (mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    DetailPageBean info = mData.get(i);
                    if (info.type == 0) {
                        flag = false;
                        break;
                    }
                }
            }

            if (flag) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }

            if (mData.size() == 0) {
                showNoContentLayout();
                mAdapter.hideFooter();
                if (this instanceof SingImgDetailPageView) {
                    onBackPress();
                } else {
                    loadData(true);
                }
            }
        }

    }

    /**
     * On success the delete is broadcast with EventDeleteImg, and every registered page, this one
     * included, removes the item in onDeleteImage.
     */
    public void deleteImg(final DetailPageBean info) {
        UploadImgModel.deleteImgs(mActivity, info.groupId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(Object o) {
                dismissAllPromptLayout();
                EventBus.getDefault().post(new EventDeleteImg(info.groupId));

            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String description) {
                dismissAllPromptLayout();
                ToastManager.showShort(mActivity, "onDataFailed = " + description);
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mActivity);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean info = mData.get(i);
            if (groupId.equals(info.groupId)) {
                info.isCollect = event.mCollectstate;
                info.collectNum = event.mCollectNum;
            }
        }
        mAdapter.refreshTvCollectState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String authorId = event.mAuthorId;
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        boolean hasRefresh = false;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean info = mData.get(i);
            if (!"0".equals(info.origin)) {
                continue;
            }
            if (TextUtils.isEmpty(info.authorId)) {
                continue;
            }
            if (info.authorId.equals(authorId)) {
                info.isFllow = isFollow;
                hasRefresh = true;
            }
        }

        if (hasRefresh) {
            mAdapter.refreshFollowState();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventTagFollowChange event) {
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        String tagId = event.mTagFollowId;
        boolean hasRefresh = false;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean info = mData.get(i);
            if (!"1".equals(info.origin)) {
                continue;
            }
            if (tagId.equals(info.tagId)) {
                info.isFllow = isFollow;
                hasRefresh = true;
            }
        }

        if (hasRefresh) {
            mAdapter.refreshFollowState();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;

        boolean hasRefresh = false;
        int i = 0;
        for (i = 0; i < mData.size(); i++) {
            DetailPageBean info = mData.get(i);
            if (groupId.equals(info.groupId)) {
                info.commentNum = event.mCommentNum;
                hasRefresh = true;
            }

        }

        if (hasRefresh) {
            mAdapter.refreshTvCommentNum();
        }

    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    /**
     * Counts the non-ad entries in mData, since ad slots are numbered over content items only.
     * Example: 22 entries, 2 of them ads → 20.
     */
    protected int getPreDataCount() {
        if (mData.size() == 0) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (bean instanceof DetailPageBeanForAd) {
                count++;
            }
        }

        return mData.size() - count;
    }

    /**
     * Bundles every config whose slot equals index, either at beginPosition or at beginPosition +
     * k·interval for k ≥ 1, and returns null if none matches. Example: begin 3 and interval 5
     * match index 13 through 3→8→13.
     */
    protected DetailPageBeanForAd getAdBeanWithIndex(int index) {
        DetailPageBeanForAd forAd = null;
        for (int i = 0; i < mAdConfigBeans.size(); i++) {
            AdConfigBean bean = mAdConfigBeans.get(i);
            if (bean.beginPosition == index) {
                if (forAd == null) {
                    forAd = new DetailPageBeanForAd();
                }

                forAd.mAdConfigBeans.add(bean);
            }

            if (bean.interval > 0) {
                int startIndex = bean.beginPosition;
                while (startIndex < index) {
                    startIndex += bean.interval;
                    if (startIndex == index) {
                        if (forAd == null) {
                            forAd = new DetailPageBeanForAd();
                        }

                        forAd.mAdConfigBeans.add(bean);
                    }
                }
            }
        }

        return forAd;
    }

    /**
     * Content index = preDataCount + i, and each matching ad goes just before bean i, marked type
     * 3. Example: preDataCount 20 and begin 3 / interval 5 match i=3 (23) and i=8 (28).
     */
    protected synchronized void addAd(List<DetailPageBean> beans) {
        if (mAdConfigBeans == null || mAdConfigBeans.size() <= 0 || beans.size() <= 0) {
            return;
        }
        int preDataCount = getPreDataCount();

        ArrayList<DetailPageBeanForAd> forAds = new ArrayList<>();

        for (int i = 0; i < beans.size(); i++) {
            int index = i + preDataCount;
            DetailPageBeanForAd forAd = getAdBeanWithIndex(index);
            if (forAd == null) {
                continue;
            }
            forAd.mPosition = i;
            forAd.type = 3;
            LogHelper.d("devlog", "forAd.mPosition  = " + index);
            // Prepending leaves the list in descending position order, so inserting at 8 before 3
            // keeps the earlier positions valid.
            forAds.add(0, forAd);
        }

        for (int i = 0; i < forAds.size(); i++) {
            DetailPageBeanForAd forAd = forAds.get(i);
            beans.add(forAd.mPosition, forAd);
        }

    }

}
