/*
 * Shows a paged list of a user's fans, requesting the next page from MyFansModel whenever
 * scrolling nears the end of the loaded rows. The scroll listener and the response callbacks share
 * isLoading, hasMore and pageIndex: onBegin sets isLoading, and a successful response stores the
 * server's next index and clears it. When the server reports no further pages, or nothing at all,
 * paging stops and a block of recommended people from RecommendPersonModel is added to the same
 * list. Follow-change events and block-list notifications change or prune the list that
 * FansAdapter renders, and each load outcome posts a guide event to the guide set up in onCreate.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.http.models.MyFansModel;
import com.gartelin.pictorial.ninetwo.http.models.MyFollowersModel;
import com.gartelin.pictorial.ninetwo.http.models.RecommendPersonModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BlackListManager;
import unnamed.BlackListSubscribe;
import unnamed.FansAdapter;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFansActivity extends Base92Activity implements View.OnClickListener {
    /**
     * Intent extra keys. The uid names whose fans are listed, and from picks the title.
     */
    public final static String UID_EXTRA = "uid";
    public final static String FROM_EXTRA = "from";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Keeps page requests from overlapping. Set in onBegin and cleared by each finishing callback.
     */
    private boolean isLoading;
    private FansAdapter adapter;
    private List<ResponseBody_MyFans.Fans> fansList = new ArrayList<>();
    /**
     * Once false, the scroll listener stops requesting pages. It is never set back to true after
     * recommendations are shown.
     */
    private boolean hasMore = true;
    /**
     * Cursor sent with each request, starting at 0. Each successful response replaces it with
     * data.index.
     */
    private long pageIndex = 0;
    private String uid;
    /**
     * Only the value 1 changes behaviour here, selecting the new-fans title.
     */
    private int from = 0;// 0:我的粉丝  1：新增粉丝 入口进来的
    private TextView titleView;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    /**
     * Adds the recommendation rows: a viewType 2 row first, then at most ten people as viewType 1
     * rows, then a viewType 3 row. For example, 25 recommended people add 1 + 10 + 1 = 12 rows.
     */
    private void loadRecommendPersons() {
        // Created on first use and reused for later calls.
        if (recommendModel == null) {
            recommendModel = new RecommendPersonModel();
        }

        recommendModel.getRecommPersonDataRandom(this, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(List<BasePersonBean> list) {
                List<ResponseBody_MyFans.Fans> result = new ArrayList<>();
                ResponseBody_MyFans.Fans fans = new ResponseBody_MyFans.Fans();
                fans.viewType = 2;
                result.add(fans);
                int limit = Math.min(10, list.size());
                for (int i = 0; i < limit; i++) {
                    BasePersonBean e = list.get(i);
                    ResponseBody_MyFans.Fans f = new ResponseBody_MyFans.Fans();
                    // Each person is converted to a Fans row so one list and one adapter can hold
                    // both fans and recommendations.
                    f = MyFollowersModel.personToFan(e);
                    f.viewType = 1;
                    result.add(f);
                }
                ResponseBody_MyFans.Fans f3 = new ResponseBody_MyFans.Fans();
                f3.viewType = 3;
                result.add(f3);
                fansList.addAll(result);
                adapter.notifyDataSetChanged();
                isLoading = false;
                postGuideEventOne();
                // The recommendation rows end the list, so paging is switched off for good.
                hasMore = false;
            }

            @Override
            public void onDataEmpty() {
                isLoading = false;
                hasMore = false;
                postGuideEventThree();
            }

            @Override
            public void onDataFailed(String msg) {
                if (isActivityClosed()) {
                    return;
                }
                isLoading = false;
                postGuideEventTwo();
                ToastUtil.showToast(getThisPage(), msg);
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) {
                    return;
                }
                isLoading = false;
                postGuideEventFour();
                ToastUtil.showNetErrorToast(MyFansActivity.this);
            }
        });
    }

    /**
     * Lazily created by loadRecommendPersons.
     */
    RecommendPersonModel recommendModel;

    /**
     * Requests the page at pageIndex for uid. A success appends its rows, and a last page falls
     * through to onDataEmpty, which loads recommendations.
     */
    private void loadFans() {
        MyFansModel.getFansList(this, pageIndex, uid, new onDataResponseListener<ResponseBody_MyFans>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(ResponseBody_MyFans data) {
                // A response can arrive after the activity has closed. Returning here keeps the
                // callback from touching the finished views and adapter.
                if (isActivityClosed()) {
                    return;
                }
                pageIndex = data.index;
                isLoading = false;
                postGuideEventOne();

                if (data.list != null && data.list.size() > 0) {
                    fansList.addAll(data.list);
                    adapter.notifyDataSetChanged();
                }

                if (data.hasMore) {
                    hasMore = true;
                } else {
                    // Calling onDataEmpty means an exhausted feed and an empty one both end the
                    // same way, with recommendations.
                    onDataEmpty();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) {
                    return;
                }
                // isLoading is left set on this path. The recommendation callbacks clear it.
                hasMore = false;
                loadRecommendPersons();
            }

            @Override
            public void onDataFailed(String msg) {
                if (isActivityClosed()) {
                    return;
                }
                isLoading = false;
                postGuideEventTwo();
                ToastUtil.showToast(getThisPage(), msg);
            }

            @Override
            public void onBegin() {
                isLoading = true;
                postGuideEventZero();
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) {
                    return;
                }
                isLoading = false;
                postGuideEventFour();
                ToastUtil.showNetErrorToast(MyFansActivity.this);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myfans);
        BlackListManager.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.back).setOnClickListener(this);
        // Defaults to 0 when the extra is absent.
        from = getIntent().getIntExtra(FROM_EXTRA, 0);
        uid = getIntent().getStringExtra(UID_EXTRA);
        titleView = findViewById(R.id.title);
        if (from == 1) {
            titleView.setText(LanguageUtil.getString("newFans", R.string.newFans));
        } else {
            // A null uid, or another user's uid, gets the generic fans title.
            if (uid != null && uid.equals(UserManager.getInstance().userId)) {
                titleView.setText(LanguageUtil.getString("myFan", R.string.myFan));
            } else {
                titleView.setText(LanguageUtil.getString("fans", R.string.fans));
            }
        }

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FansAdapter(this, fansList);
        adapter.setReferInfo("9", uid);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading is checked both when a drag starts and when scrolling stops, so a fling
                // that ends near the bottom still triggers it.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!hasMore || isLoading) {
                            return;
                        }
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Position is zero-based. With 30 rows, a last visible position of 21
                        // gives 31 > 30 and loads the next page, while 19 gives 29 and does not.
                        if (lastVisibleItemPosition + 10 > fansList.size()) {
                            //允许显示10个item的时候加载更多
                            loadFans();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // The guide is attached to the window's decor view. Its retry reloads the current
        // pageIndex, and its footer callbacks are forwarded to the adapter.
        initGuide(this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int referPage) {
                loadFans();
            }

            @Override
            public void hideFooter() {
                adapter.hideFooter();
            }

            @Override
            public boolean hasData() {
                return adapter != null && fansList.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                adapter.showFooterLoading();
            }

            @Override
            public void showFooterError() {
                adapter.showFooterError();
            }

            @Override
            public void showFooterNoMore() {
                adapter.showFooterNoMore();
            }
        });

        // First page request. Later pages come from the scroll listener or a retry.
        loadFans();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate, so neither bus keeps calling into a
        // destroyed activity.
        BlackListManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange e) {
        String mAuthorId = e.mAuthorId;
        boolean mIsFollowAdd = e.mIsFollowAdd;
        for (int i = 0; i < fansList.size(); i++) {
            ResponseBody_MyFans.Fans fans = fansList.get(i);
            if (mAuthorId.equals(fans.userId)) {
                if (mIsFollowAdd) {
                    fans.isFollowed = 1;
                    fans.isMutual = 1;
                } else {
                    fans.isFollowed = 0;
                    fans.isMutual = 0;
                }
            }
        }
        adapter.notifyFollowChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @BlackListSubscribe
    @SuppressLint("NotifyDataSetChanged")
    public void removeBlockAccount() {
        List<ResponseBody_MyFans.Fans> list = new ArrayList<>();
        for (ResponseBody_MyFans.Fans fans : fansList) {
            if (fans != null && TextUtils.equals(fans.userId, BlackListManager.getInstance().getBlockedUserId())) {
                list.add(fans);
            }
        }

        for (ResponseBody_MyFans.Fans fans : list) {
            fansList.remove(fans);
        }
        adapter.notifyDataSetChanged();
    }
}
