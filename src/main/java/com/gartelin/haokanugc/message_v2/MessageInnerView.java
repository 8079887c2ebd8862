/*
 * Paged message list for one message type, with pull-to-refresh, loading ahead while scrolling,
 * and header ads. init must run first: it registers for EventBus events and sets up the prompt
 * layouts, the refresh control and the RecyclerView whose adapter is given mData. Every fetch goes
 * through loadData and MessageModel.getMessageListV3. A first-page load resets paging, clears the
 * red point, marks messages read, requests ad configs and bumps a generation counter so replies to
 * older loads are dropped. Type 1 lists are split into dated sections by getDayItemStr. Red-point
 * events refresh at once, or are deferred to onResume.
 */
package com.gartelin.haokanugc.message_v2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.event.EventLogoutSuccess;
import com.gartelin.event.EventRefreshRedPoint;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.MyStartTimeUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageInnerView extends BaseCustomView {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private LinearLayoutManager mManager;
    private MessageInnerViewAdapter mAdapter;

    private BaseActivity mActivity;

    /**
     * Set in onBegin and cleared by whichever current-generation callback answers. Scroll loading,
     * onResume and red-point refreshes all skip while it is true.
     */
    private boolean mIsLoading; // 防止并发添加任务
    /**
     * Cleared only by an empty reply and set again by any successful one. While it is false,
     * scrolling no longer requests pages.
     */
    private boolean mHasMoreData = true;

    /**
     * Next page to request. It is reset to 1 by a first-page load and incremented after each
     * successful page, never after a failure, so a retry asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Incremented on every first-page load. Each request captures the value, and callbacks whose
     * captured value no longer matches return early. This keeps a slow reply from before a refresh
     * from appending to the new list.
     */
    private int mLoadGeneration;
    /**
     * Given to the adapter in init and changed in place here, with each change followed by a
     * notify call. For type 1 it also holds the section header items that getDayItemStr inserts.
     */
    private List<ResponseBody_MessageV3.MessageV3> mData = new ArrayList<>();

    /**
     * Type 1 gets sectioned lists and ad slot 61. Any other value keeps the server's order and
     * uses slot 60.
     */
    private int mType = 1;

    /**
     * Read and cleared in onResume, which then reloads page 1.
     */
    protected boolean mShouldRefresh; // 当不显示的时候，有红点过来应该更新采用

    /**
     * Filled through getAd at the start of each first-page load and handed to the adapter when
     * page 1 succeeds.
     */
    protected ArrayList<AdConfigBean> mHeaderAdConfigBeans = new ArrayList<AdConfigBean>();

    public MessageInnerView(@NonNull Context context) {
        this(context, null);
    }

    public MessageInnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view with attachToRoot true, which lets init find the refresh layout
        // and the list by id.
        LayoutInflater.from(context).inflate(R.layout.cv_messageview_innerview, this, true);
    }

    public void init(BaseActivity activity, int type) {
        mActivity = activity;
        mType = type;

        // Paired with the unregister in onDestory. greenrobot EventBus rejects registering the
        // same subscriber twice, so init runs once per view.
        EventBus.getDefault().register(this);

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int promptPosition) {
                // Retry path: shows the loading prompt, then after 500 ms requests mPage again
                // without resetting. After a failed page, that is the page that failed.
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
                // Returns true once the list holds any item, so PromptLayoutHelper can treat
                // prompts as footer prompts. The four footer methods below forward to the adapter
                // and do nothing before it exists.
                return mData != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null)
                    mAdapter.hideFooter();
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null)
                    mAdapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null)
                    mAdapter.setFooterError();
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null)
                    mAdapter.setFooterLoading();
            }
        });

        View emptyLayout = mPromptLayoutHelper.getNoContentLayout();
        TextView emptyTitle = (TextView) emptyLayout.findViewById(R.id.empty_title);
        emptyTitle.setText("暂无动态");

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pull-to-refresh always reloads from page 1.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MessageInnerViewAdapter(mActivity, this, mData);
        setAdapterToPromptLayout(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops. If more pages may exist and nothing is
                // loading, a page is requested once the last visible position plus 5 reaches
                // mData.size(). For example, 30 items with position 25 visible gives 25 + 5 >= 30,
                // so it loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mHasMoreData && !mIsLoading) {
                        int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                        if (lastVisibleItemPosition + 5 >= mData.size()) {
                            loadData(false);
                        }
                    }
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

        LogHelper.d("msgdev", "messageinnerview onResume mType = " + mType);

        // Three cases in order: a deferred red-point refresh reloads page 1; an empty list reloads
        // page 1; otherwise mAdapter.onShowAd is called if the list sits at its top. While a load
        // is running, both reloads are skipped and mShouldRefresh stays set for the next resume.
        if (mShouldRefresh && !mIsLoading) {
            mShouldRefresh = false;
            loadData(true);

        } else if (mData.size() == 0 && !mIsLoading) {
            loadData(true);
        } else {
            if (mManager != null) {
                // Exceptions from the position lookup or the ad call are printed and swallowed, so
                // resuming carries on.
                try {
                    int position = mManager.findFirstVisibleItemPosition();
                    if (position == 0) {
                        mAdapter.onShowAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d("msgdev", "messageinnerview onPause mType = " + mType);
    }

    private void loadData(boolean isFirstPage) {
        LogHelper.d("msgdev", "messageinnerview loaddata mType = " + mType);
        // Paging is reset and the generation bumped before the request goes out, so any reply
        // still in flight for the previous generation is discarded.
        if (isFirstPage) {
            mPage = 1;
            mLoadGeneration++;
            mShouldRefresh = false;

            EventBus.getDefault().post(new EventRefreshRedPoint(0, 0, 0, 0, 0, 0, 0)); // 取消该一级分类的红点
            MessageModel.readAllMessage(mActivity, 0, null); // 标记消息为已读
            // Ad configs are requested before the page arrives and are only passed to the adapter
            // when page 1 succeeds.
            getAd();
        }

        // Captured per request and compared in every result callback, but not in onBegin.
        final int generation = mLoadGeneration;
        MessageModel.getMessageListV3(mActivity, mType, mPage, new onDataResponseListener<List<ResponseBody_MessageV3.MessageV3>>() {
            @Override
            public void onBegin() {
                mIsLoading = true;
                // A pull-to-refresh already shows its own spinner, so the prompts are dismissed
                // instead of showing the loading prompt over it.
                if (mRefreshLayout.isRefreshing()) {
                    dismissAllPromptLayout();
                } else {
                    showLoadingLayout();
                }
            }

            @Override
            public void onDataSucess(List<ResponseBody_MessageV3.MessageV3> data) {
                if (generation != mLoadGeneration) return;
                mIsLoading = false;
                mHasMoreData = true;

                // mPage is still 1 only in the reply to a first-page request. The old list is
                // cleared and the header ad set just before the new items go in.
                if (mPage == 1) {
                    mData.clear();
                    setHeadrAd();
                }

                int oldLength = mData.size();

                // Type 1 items get section headers. getDayItemStr rearranges data in place and
                // returns that same list, so data.size() below also counts the inserted headers.
                if (mType == 1) {
                    List<ResponseBody_MessageV3.MessageV3> tmpList = getDayItemStr(data);
                    mData.addAll(tmpList);
                } else {
                    mData.addAll(data);
                }

                // If the list was empty before insertion, which includes every page-1 reply after
                // the clear, the whole list is refreshed. Otherwise only the appended range is
                // announced; for example, 12 old items plus 8 new gives an insert at 12 of 8.
                if (oldLength == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyContentItemRangeInserted(oldLength, data.size());
                }

                mPage++;

                // Keeps chaining requests until 20 items are loaded or mPage reaches 20. For
                // example, a first page of 8 items sets mPage to 2 and immediately asks for page
                // 2. Each chained call sets and clears mIsLoading through its own callbacks.
                if (mPage < 20 && mData.size() < 20) {
                    loadData(false);
                } else {
                    showLoadingLayout();
                }

                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataEmpty() {
                if (generation != mLoadGeneration) return;
                mIsLoading = false;
                // An empty reply stops scroll loading until a later success sets mHasMoreData
                // again.
                mHasMoreData = false;
                showNoContentLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String failcode) {
                if (generation != mLoadGeneration) return;
                // A failure leaves mPage and mHasMoreData unchanged, so the next scroll or retry
                // asks for the same page.
                mIsLoading = false;
                showDataErrorLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                if (generation != mLoadGeneration) return;
                // Handled like a failure, but shows the network-error prompt.
                mIsLoading = false;
                showNetErrorLayout();
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getAd() {
        if (mType == 1) {
            AdViewRouter.getAdConfigsBySlotnum(61, mHeaderAdConfigBeans);
        } else {
            AdViewRouter.getAdConfigsBySlotnum(60, mHeaderAdConfigBeans);
        }
    }

    private void setHeadrAd() {
        mAdapter.setHeaderAd(mHeaderAdConfigBeans);
    }

    /**
     * Buckets messages by the start of today, the week and the month, all in seconds. Each message
     * goes to the first bucket whose start it reaches, checked in the order today, week, month.
     * Buckets are emitted in that order, keeping input order within each, with a type 999 item
     * carrying the label before each non-empty bucket.
     */
    private List<ResponseBody_MessageV3.MessageV3> getDayItemStr(List<ResponseBody_MessageV3.MessageV3> data) {
        long curTime = MyStartTimeUtil.getTodayStartTime() / 1000; // 以秒为单位
        long curMonthTime = MyStartTimeUtil.getMonthStartTime() / 1000;
        long curWeekTime = MyStartTimeUtil.getWeekStartTime() / 1000;

        // With items already loaded, the last one shows which section the list ends in. That
        // section's header is already there, so new items in it are added without a header and
        // only older sections get one. Headers are only ever added together with the items after
        // them, so the last item is always a real message.
        if (mData.size() > 0) {
            ResponseBody_MessageV3.MessageV3 lastData = mData.get(mData.size() - 1);
            // The list already ends in the oldest section, so the page is returned as it is, with
            // no headers.
            if (lastData.msgtime < curMonthTime) {
                return data;
            } else if (lastData.msgtime < curWeekTime) {
                // The list ends in the month section. Items from this month continue it, and older
                // ones follow one 更早之前 header.
                List<ResponseBody_MessageV3.MessageV3> moreList = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> midlist = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 messageV3 = data.get(i);
                    if (messageV3.msgtime >= curMonthTime) {
                        midlist.add(messageV3);
                    } else {
                        moreList.add(messageV3);
                    }
                }

                data.clear();
                if (midlist.size() > 0) {
                    data.addAll(midlist);
                    midlist.clear();
                }
                if (moreList.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
                    dayItem.type = 999;
                    dayItem.content = "更早之前";
                    data.add(dayItem);

                    data.addAll(moreList);
                    moreList.clear();
                }

            } else if (lastData.msgtime < curTime) {
                // The list ends in the week section. Items from this week continue it, then 本月 and
                // 更早之前 headers come before what remains.
                List<ResponseBody_MessageV3.MessageV3> moreList = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> midlist = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> topList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 messageV3 = data.get(i);
                    if (messageV3.msgtime >= curWeekTime) {
                        topList.add(messageV3);
                    } else if (messageV3.msgtime >= curMonthTime) {
                        midlist.add(messageV3);
                    } else {
                        moreList.add(messageV3);
                    }
                }

                data.clear();
                if (topList.size() > 0) {
                    data.addAll(topList);
                    topList.clear();
                }
                if (midlist.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
                    dayItem.type = 999;
                    dayItem.content = "本月";
                    data.add(dayItem);
                    data.addAll(midlist);
                    midlist.clear();
                }

                if (moreList.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
                    dayItem.type = 999;
                    dayItem.content = "更早之前";
                    data.add(dayItem);

                    data.addAll(moreList);
                    moreList.clear();
                }
            } else {
                // The list ends in today's section. Today's items continue it, and every older
                // non-empty bucket gets its header.
                List<ResponseBody_MessageV3.MessageV3> moreList = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> midlist = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> topList = new ArrayList<>();
                List<ResponseBody_MessageV3.MessageV3> toptopList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ResponseBody_MessageV3.MessageV3 messageV3 = data.get(i);
                    if (messageV3.msgtime >= curTime) {
                        toptopList.add(messageV3);
                    } else if (messageV3.msgtime >= curWeekTime) {
                        topList.add(messageV3);
                    } else if (messageV3.msgtime >= curMonthTime) {
                        midlist.add(messageV3);
                    } else {
                        moreList.add(messageV3);
                    }
                }

                data.clear();
                if (toptopList.size() > 0) {
                    data.addAll(toptopList);
                    toptopList.clear();
                }

                if (topList.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
                    dayItem.type = 999;
                    dayItem.content = "本周";
                    data.add(dayItem);

                    data.addAll(topList);
                    topList.clear();
                }

                if (midlist.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
                    dayItem.type = 999;
                    dayItem.content = "本月";
                    data.add(dayItem);

                    data.addAll(midlist);
                    midlist.clear();
                }

                if (moreList.size() > 0) {
                    ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
                    dayItem.type = 999;
                    dayItem.content = "更早之前";
                    data.add(dayItem);

                    data.addAll(moreList);
                    moreList.clear();
                }
            }
            return data;
        }

        // For an empty list, every non-empty bucket gets a header, today's included. For example,
        // messages from today, earlier this week, earlier this month and last year become 今天, m1,
        // 本周, m2, 本月, m3, 更早之前, m4.
        List<ResponseBody_MessageV3.MessageV3> moreList = new ArrayList<>();
        List<ResponseBody_MessageV3.MessageV3> midlist = new ArrayList<>();
        List<ResponseBody_MessageV3.MessageV3> topList = new ArrayList<>();
        List<ResponseBody_MessageV3.MessageV3> toptopList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ResponseBody_MessageV3.MessageV3 messageV3 = data.get(i);
            if (messageV3.msgtime >= curTime) {
                toptopList.add(messageV3);
            } else if (messageV3.msgtime >= curWeekTime) {
                topList.add(messageV3);
            } else if (messageV3.msgtime >= curMonthTime) {
                midlist.add(messageV3);
            } else {
                moreList.add(messageV3);
            }
        }

        data.clear();
        if (toptopList.size() > 0) {
            ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
            dayItem.type = 999;
            dayItem.content = "今天";
            data.add(dayItem);

            data.addAll(toptopList);
            toptopList.clear();
        }

        if (topList.size() > 0) {
            ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
            dayItem.type = 999;
            dayItem.content = "本周";
            data.add(dayItem);

            data.addAll(topList);
            topList.clear();
        }

        if (midlist.size() > 0) {
            ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
            dayItem.type = 999;
            dayItem.content = "本月";
            data.add(dayItem);

            data.addAll(midlist);
            midlist.clear();
        }

        if (moreList.size() > 0) {
            ResponseBody_MessageV3.MessageV3 dayItem = new ResponseBody_MessageV3.MessageV3();
            dayItem.type = 999;
            dayItem.content = "更早之前";
            data.add(dayItem);

            data.addAll(moreList);
            moreList.clear();
        }
        return data;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        // Logout empties the list and the header ad, then redraws. mPage and the generation are
        // not touched. The next onResume finds the list empty and reloads page 1 if nothing is
        // loading.
        mData.clear();
        mAdapter.setHeaderAd(null);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(EventRefreshRedPoint event) {
        // Only events with a positive count matter. If resumed and idle, page 1 reloads now. If
        // resumed but loading, the event is dropped. If not resumed, the reload waits for onResume
        // through mShouldRefresh.
        if (event.count > 0) {
            if (mResumed) {
                if (!mIsLoading) {
                    mShouldRefresh = false;
                    loadData(true);
                }

            } else {
                mShouldRefresh = true;
            }
        }
    }

    @Override
    public void onDestory() {
        // Unregisters before the base teardown, so no further events reach this view.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }
}
