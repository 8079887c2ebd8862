/*
 * Shows one discovery tab as a pull-to-refresh vertical list of cards, each card holding up to
 * three content beans. `init` must run first: it wires the prompt layout, RecyclerView, adapter,
 * scroll listener and refresh gesture. `loadData` then fetches pages from `FindModel`, swaps in
 * ads, and appends the raw beans to `mOriData`. It then packs them three per card into `mData`,
 * the list the adapter renders. Exposure logs are sent by a delayed runnable after scrolling
 * settles or the first page arrives. `onResume` and `onPause` report tab visits and dwell time.
 */
package com.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.ICustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内容item里包含一个列表
 */
public class FindView_VPItem_View extends BaseCustomView implements FindView_VPItem_Adapter.itemClickListener, ICustomView {
    private BaseActivity mActivity;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Guards against overlapping requests; set in onBegin and cleared by every result callback.
     */
    public boolean mIsLoading;
    /**
     * Only an empty response clears this; a failed request leaves it true so reaching the bottom
     * again retries.
     */
    public boolean mHasMoreData = true;
    /**
     * Next page to request; it advances only on a successful response.
     */
    public int mPage = 1;
    private LinearLayoutManager mManager;
    private FindTypeBean mTypeBean;
    /**
     * Card list shared with the adapter by reference, so cards added here appear after the adapter
     * is notified.
     */
    public ArrayList<FindView_VPItem_CardBean> mData = new ArrayList<>();
    /**
     * Flat list of every bean received since page 1, including ad wrappers; its size gives the
     * absolute index used to place ads.
     */
    public ArrayList<DetailPageBean> mOriData = new ArrayList<>();
    private FindView_VPItem_Adapter mAdapter;
    private RecyclerView.ItemDecoration mDividerDecoration;
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Ad configs for the current tab, refilled by getAd on each clearing load; one-shot entries
     * are removed once placed.
     */
    private ArrayList<AdConfigBean> mAdConfigBeans = new ArrayList<>();
    /**
     * Makes the first successful page after a clearing load send its exposure log after only 100
     * ms.
     */
    private boolean mFirstMaidianLoad = true;

    public FindView_VPItem_View(@NonNull Context context) {
        this(context, null);
    }

    public FindView_VPItem_View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindView_VPItem_View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById calls in init can find the list
        // and refresh layout.
        LayoutInflater.from(context).inflate(R.layout.cv_findview_vpitem, this, true);
    }

    /**
     * Needs init to have run, since mManager is set together with mRecyclerView.
     */
    public void scrollTop() {
        if (mRecyclerView != null) {
            int firstPosition = mManager.findFirstCompletelyVisibleItemPosition();
            // Far from the top, e.g. at position 40, the list first jumps to 15 and then animates,
            // so the smooth scroll covers at most 15 items.
            boolean flag = firstPosition > 20 ? true : false;
            if (flag) {
                mRecyclerView.scrollToPosition(15);
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Can be called again on the same view; paging state is reset and the old decoration and
     * scroll listener are removed before new ones are added. It only shows the loading state; the
     * first fetch comes from onResume when mData is empty.
     */
    public void init(BaseActivity activity, @NonNull FindTypeBean typeBean) {
        mActivity = activity;
        mTypeBean = typeBean;

        mPage = 1;
        mIsLoading = false;
        mHasMoreData = true;
        mData.clear();
        mOriData.clear();
        {
            // The retry tap shows the loading state, then loads after 500 ms without clearing the
            // current list.
            setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
                @Override
                public void onPromptClick(int layoutStatus) {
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
                    // Tells the prompt helper whether cards already exist, which selects the
                    // footer callbacks below over a full-page prompt.
                    return mData != null && mData.size() > 0 ? true : false;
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
        }

        {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        }
        {
            mManager = new LinearLayoutManager(mActivity); //以纵向排列
            mRecyclerView.setLayoutManager(mManager);
        }
        {

            mRecyclerView.setHasFixedSize(true);//尺寸固定不变，提高效率
        }

        {
            //设置item动画，添加删除时会有动画
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            //设置item之间的间隔
            final int divider = DisplayUtil.dip2px(mActivity, 1);
            // Removing the previous decoration keeps repeated init calls from stacking the 1 dp
            // bottom gap.
            if (mDividerDecoration != null) {
                mRecyclerView.removeItemDecoration(mDividerDecoration);
            }
            mDividerDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only the bottom edge gets the gap, so consecutive cards are separated by
                    // exactly 1 dp.
                    outRect.set(0, 0, 0, divider);
                }
            };
            mRecyclerView.addItemDecoration(mDividerDecoration);
        }
        {
            // The adapter receives mData itself, so the later notify calls must match the changes
            // made to that list.
            mAdapter = new FindView_VPItem_Adapter(mActivity, mData);
            setAdapterToPromptLayout(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setTypeId(mTypeBean);
        }

        {
            // Same reason as the decoration: a second init would otherwise fire two loads per
            // scroll stop.
            if (mScrollListener != null) {
                mRecyclerView.removeOnScrollListener(mScrollListener);
            }
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LogHelper.d("wangzixu", "findView_vpitem onScrollStateChanged state = " + newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // canScrollVertically(1) is false once the list cannot move further down,
                        // so the next page loads only when scrolling stops at the bottom.
                        if (mHasMoreData && !mIsLoading && !mRecyclerView.canScrollVertically(1)) {
                            loadData(false);
                        }

                        // Cancels any pending exposure log so only one runs, one second after the
                        // last scroll stop.
                        removeCallbacks(mAliyunLogRun);
                        postDelayed(mAliyunLogRun, 1000);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            };
            mRecyclerView.addOnScrollListener(mScrollListener);
        }

        {
            mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
            mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LogHelper.d("wangzixu", "followrecycle onRefresh");
                    // A pull refresh restarts at page 1 and refetches ad configs; the old cards
                    // stay visible until the new first page arrives.
                    loadData(true);
                }
            });
        }
        showLoadingLayout();
    }

    /**
     * Pass true to restart from page 1. Calls made while a request is in flight are dropped.
     */
    public void loadData(boolean clear) {
        if (mIsLoading) {
            return;
        }
        // Resetting mPage here only changes the request; mData and mOriData are cleared in the
        // success callback, so a failed refresh keeps the old list.
        if (clear) {
            mPage = 1;
            mFirstMaidianLoad = true;
            removeCallbacks(mAliyunLogRun);

            getAd();
        }

        FindModel.getRecommendData(mActivity, mPage, mTypeBean.typeId, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<DetailPageBean> detailPageBeans) {
                LogHelper.d("wangzixu", "followrecycle loadData onDataSucess detailPageBeans = " + detailPageBeans.size());
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                mHasMoreData = true;

                // mPage is still the page that was requested, so only a page-1 response replaces
                // the existing data.
                if (mPage == 1) {
                    mData.clear();
                    mOriData.clear();
                }
                // Incremented before the checks below, so a first response leaves mPage at 2.
                mPage++;
                // Must run before mOriData.addAll, because addAd reads mOriData's size as the
                // count of beans before this page.
                addAd(detailPageBeans);

                int lastSize = mData.size();
                // The beans are copied into mOriData before the card packing below empties
                // detailPageBeans by removing from its front.
                mOriData.addAll(detailPageBeans);
                detailBeans2FindCardDetailBeans(detailPageBeans);
                LogHelper.d("wangzixu", "followrecycle loadData onDataSucess mData = " + mData.size() + ", isClear = " + clear);
                // With no earlier cards the whole list is refreshed. Otherwise the former last
                // card is notified, because it may have had empty slots filled, and only the newly
                // appended cards are announced as inserted.
                if (lastSize == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    FindView_VPItem_CardBean vpItem = mData.get(lastSize - 1);
                    mAdapter.notifyItem(vpItem);
                    mAdapter.notifyContentItemRangeInserted(lastSize, mData.size() - lastSize);
                }

                // Keeps fetching while fewer than six cards exist, up to page 19. For example,
                // pages of two beans give 1, 2, 2 cards and continue; loading is free to restart
                // because mIsLoading was already cleared.
                boolean flag = mPage < 20 && mData.size() < 6;
                if (flag) {
                    loadData(false);
                } else {
                    showLoadingLayout();
                }

                // After the first page the list has not scrolled, so the exposure log is scheduled
                // here instead of by the scroll listener.
                if (mFirstMaidianLoad) {
                    mFirstMaidianLoad = false;
                    removeCallbacks(mAliyunLogRun);
                    postDelayed(mAliyunLogRun, 100);
                }
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("wangzixu", "followrecycle loadData onDataEmpty");
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                // No further automatic page loads follow an empty response until a clearing load
                // resets this flag.
                mHasMoreData = false;
                showNoContentLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("wangzixu", "followrecycle loadData onFailed errmsg = " + errmsg);
                mRefreshLayout.setRefreshing(false);
                // mHasMoreData is left as it was, so a later scroll to the bottom retries the same
                // page.
                mIsLoading = false;
                showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                LogHelper.d("wangzixu", "followrecycle loadData 网络错误");
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                showNetErrorLayout();
            }
        });
    }

    // 先填满最后一张卡片的三个空位，剩余的数据放入新卡片，递归处理
    private void detailBeans2FindCardDetailBeans(List<DetailPageBean> detailBeans) {
        // Consumes detailBeans from its front. For example, 7 beans into an empty list produce
        // cards of 3, 3 and 1; the next page first fills slots 1 and 2 of that last card.
        LogHelper.d("wangzixu", "detailBeans2FindCardDetailBeans call detailPageBeans = " + detailBeans.size());
        if (mData.size() > 0) {
            FindView_VPItem_CardBean lastBean = mData.get(mData.size() - 1);
            if (lastBean.detailPageBeans[0] == null && detailBeans.size() > 0) {
                lastBean.detailPageBeans[0] = detailBeans.remove(0);
            }

            if (lastBean.detailPageBeans[1] == null && detailBeans.size() > 0) {
                lastBean.detailPageBeans[1] = detailBeans.remove(0);
            }

            if (lastBean.detailPageBeans[2] == null && detailBeans.size() > 0) {
                lastBean.detailPageBeans[2] = detailBeans.remove(0);
            }
        }
        // Any leftover beans start a new empty card, which the recursive call fills through the
        // branch above; recursion depth is about a third of the beans.
        if (detailBeans.size() > 0) {
            FindView_VPItem_CardBean bean = new FindView_VPItem_CardBean();
            mData.add(bean);
            // The card type repeats every six cards: positions 0, 6, 12 get type 1, positions 3, 9
            // get type 2, and every other position gets type 0.
            switch ((mData.size() - 1) % 6) {
                default:
                    bean.type = 0;
                    break;

                case 0:
                    bean.type = 1;
                    break;

                case 3:
                    bean.type = 2;
                    break;
            }

            detailBeans2FindCardDetailBeans(detailBeans);
        }
    }

    @Override
    public void onItemClick(View view, Object cardBean) {
        // Ad beans are filtered out by the instanceof check, so clicks on them open nothing and
        // send no click events here.
        if (cardBean == null) {
            return;
        }
        if (!(cardBean instanceof DetailPageBeanForAd)) {
            DetailPageBean bean = (DetailPageBean) cardBean;
            startFindDetail(bean, "");
            UmengMaiDianManager.onEvent(mActivity, "click_detail");

            {
                HkActionBean actionBean = new HkActionBean();
                actionBean.actype = 6;//点击细览
                actionBean.related = "";
                actionBean.sourceId = 2;//点击面板 2 ,按tab 3

                actionBean.sourcecontent = mTypeBean != null ? mTypeBean.typeId : "";//点击哪个TABID

                actionBean.typeId = 1;//内容类型 1内容，2活动，3动态
                actionBean.itemId = bean.groupId;//内容类型ID
                HkMaidianManager.setAction(actionBean);
            }
        }
    }

    public void startFindDetail(DetailPageBean bean, String authorName) {
        // The detail view is pushed onto the navigator before it is initialised with the clicked
        // bean and this tab's id and name; mTypeBean must be set.
        FindViewDetailPageView findViewDetailPageView = new FindViewDetailPageView(mActivity);
        startNavigatorView(findViewDetailPageView);
        findViewDetailPageView.init(mActivity, bean, authorName, mTypeBean.typeId, mTypeBean.typeNameZh);
    }

    /**
     * Sends one exposure log for each content bean in the cards between the first and last visible
     * positions.
     */
    private Runnable mAliyunLogRun = new Runnable() {
        @Override
        public void run() {
            try {
                /*曝光埋点*/
                int start = mManager.findFirstVisibleItemPosition();
                int end = mManager.findLastVisibleItemPosition();
                for (int i = start; i <= end; i++) {
                    // Positions outside mData are skipped, such as the -1 LinearLayoutManager
                    // returns when nothing is visible.
                    if (i < 0 || i >= mData.size()) {
                        continue;
                    }
                    FindView_VPItem_CardBean bean = mData.get(i);
                    DetailPageBean detailPageBean = bean.detailPageBeans[0];
                    // Only type 0 beans are logged, so ad wrappers, which addAd marks as type 3,
                    // are excluded.
                    if (detailPageBean != null && detailPageBean.type == 0) {
                        AliLogBuilder builder = new AliLogBuilder();
                        builder.viewId("3")
                            .action("4")
                            .groupId(detailPageBean.groupId)
                            .imgCount(detailPageBean.childs.size())
                            .toUserId(detailPageBean.authorId)
                            .sendLog();
                    }

                    detailPageBean = bean.detailPageBeans[1];
                    if (detailPageBean != null && detailPageBean.type == 0) {
                        AliLogBuilder builder = new AliLogBuilder();
                        builder.viewId("3")
                            .action("4")
                            .groupId(detailPageBean.groupId)
                            .imgCount(detailPageBean.childs.size())
                            .toUserId(detailPageBean.authorId)
                            .sendLog();
                    }

                    detailPageBean = bean.detailPageBeans[2];
                    if (detailPageBean != null && detailPageBean.type == 0) {
                        AliLogBuilder builder = new AliLogBuilder();
                        builder.viewId("3")
                            .action("4")
                            .groupId(detailPageBean.groupId)
                            .imgCount(detailPageBean.childs.size())
                            .toUserId(detailPageBean.authorId)
                            .sendLog();
                    }
                }
            } catch (Exception e) {
                // Any exception while building or sending logs is printed and dropped rather than
                // passed to the handler thread.
                e.printStackTrace();
            }
        }
    };

    /**
     * Start of the current visible period in milliseconds; onPause measures dwell time from it.
     */
    private long mResumeTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume of an empty tab starts a clearing load, which also fetches that tab's
        // ad configs.
        if (mData.size() == 0 && !mIsLoading) {
            loadData(true);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("typeid", mTypeBean.typeId);
        map.put("typename", mTypeBean.typeNameZh);
        UmengMaiDianManager.onEvent(mActivity, "descover_type", map);
        LogHelper.d("wangzixu", "FindItemView onResume = " + mTypeBean.typeNameZh);
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        int time = (int) (System.currentTimeMillis() - mResumeTime);
        // Dwell time is reported to both analytics sinks only when it is positive; otherwise it is
        // just logged.
        if (time > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("typeid", mTypeBean.typeId);
            map.put("typename", mTypeBean.typeNameZh);
            UmengMaiDianManager.onEvent(mActivity, "discovery_time", map, time);

            {
                HkActionBean actionBean = new HkActionBean();
                actionBean.actype = 7;//TAB停留时长
                actionBean.related = "" + time;
                actionBean.sourceId = 2;//发现面板 2 ,按tab 3

                actionBean.sourcecontent = mTypeBean.typeId;//停留的TAB ID

                actionBean.typeId = 4;//停留tabid
                actionBean.itemId = mTypeBean.typeId;//停留的TAB ID
                HkMaidianManager.setAction(actionBean);
            }
        } else {
            LogHelper.d("wangzixu", "HkMaidianManager 停留时长小于0, 不上报 time = " + time);
        }
    }

    @Override
    public void onDestory() {
        // Only logs; it reads mTypeBean, so init must have run.
        LogHelper.d("wangzixu", "FindItemView onDestory = " + mTypeBean.typeNameZh);
    }

    protected void getAd() {
        mAdConfigBeans.clear();
        // Ad configs are fetched from slot 20, and then only those whose channel equals this tab's
        // typeId are kept.
        AdViewRouter.getAdConfigsBySlotnum(20, mAdConfigBeans);
        ArrayList<AdConfigBean> needRemove = new ArrayList<>();
        for (int i = 0; i < mAdConfigBeans.size(); i++) {
            AdConfigBean bean = mAdConfigBeans.get(i);
            // A null channel never matches, so such configs are dropped.
            if (bean.channel == null || !bean.channel.equals(mTypeBean.typeId)) {
                needRemove.add(bean);
            }
        }

        // Matches are collected first and removed after the loop, so the index-based loop never
        // sees the list shrink.
        mAdConfigBeans.removeAll(needRemove);

        LogHelper.d("wangzixu", "findview getad = " + mAdConfigBeans.size());
    }

    // 返回在加载该页item之前有几个item
    protected int getPreDataCount() {
        // Read by addAd before the new page is appended, so for a second page after 10 beans, page
        // item i has absolute index 10 + i.
        return mOriData.size();
    }

    // 找到该位置要加什么类型的广告
    protected DetailPageBeanForAd getAdBeanWithIndex(int index) {
        // Returns null when no config matches; several configs matching the same index are grouped
        // into one ad bean.
        DetailPageBeanForAd result = null;
        if (mAdConfigBeans == null || mAdConfigBeans.size() == 0) {
            return result;
        }

        ArrayList<AdConfigBean> needRemove = new ArrayList<>();

        for (int i = 0; i < mAdConfigBeans.size(); i++) {
            AdConfigBean adConfigBean = mAdConfigBeans.get(i);
            // A config with interval 0 or less is one-shot: it is placed at its beginPosition and
            // then removed, so it returns only after a refresh calls getAd again.
            if (adConfigBean.beginPosition == index) {
                if (result == null) {
                    result = new DetailPageBeanForAd();
                }
                result.mAdConfigBeans.add(adConfigBean);
                if (adConfigBean.interval <= 0) {
                    needRemove.add(adConfigBean);
                }
            }

            // 如果相差的间隔数正好和interval一致，则要把该广告加进去
            if (adConfigBean.interval > 0) {
                // Steps from beginPosition by interval and matches when it lands exactly on index.
                // For example, begin 4 and interval 5 reach index 14 through 9, but skip 13. A
                // config whose beginPosition is past index never matches.
                int temp = adConfigBean.beginPosition;
                while (temp < index) {
                    temp += adConfigBean.interval;
                    if (temp == index) {
                        if (result == null) {
                            result = new DetailPageBeanForAd();
                        }

                        result.mAdConfigBeans.add(adConfigBean);
                    }
                }
            }

        }
        if (needRemove.size() > 0) {
            mAdConfigBeans.removeAll(needRemove);
        }

        return result;
    }

    protected void addAd(List<DetailPageBean> detailPageBeans) {
        // Does nothing without ad configs or for an empty page.
        if (mAdConfigBeans == null || mAdConfigBeans.size() <= 0 || detailPageBeans.size() <= 0) {
            return;
        }
        int preCount = getPreDataCount();
        List<DetailPageBeanForAd> beanForAds = new ArrayList<>();
        for (int i = 0; i < detailPageBeans.size(); i++) {
            // Each page position is checked against its absolute index, preCount + i, so ad
            // placement continues across pages.
            DetailPageBeanForAd adBean = getAdBeanWithIndex(preCount + i);
            if (adBean != null) {
                adBean.mPosition = i;
                adBean.type = 3;
                // Matches are gathered in reverse page order; each one carries its own page
                // position, so the order does not change where it lands.
                beanForAds.add(0, adBean);
            }
        }


        for (int i = 0; i < beanForAds.size(); i++) {
            DetailPageBeanForAd bean = beanForAds.get(i);
            // The ad replaces the content bean at that position instead of being inserted, so the
            // page keeps its size. The displaced bean is kept in mPageBean.
            bean.mPageBean = detailPageBeans.get(bean.mPosition);
            detailPageBeans.set(bean.mPosition, bean);
        }
    }

}
