/*
 * Shows a paged list of the accounts a user follows, requesting pages from MyFollowersModel as
 * scrolling nears the end, under a header with user and tag tabs. isLoading, hasMore and pageIndex
 * are shared between the scroll listener and the response callbacks in the same way as on the fans
 * screen. When the server reports no more pages, paging stops and the empty-state guide event is
 * posted after a 500 ms delay; no recommendations are added here. Clicking the user tab runs
 * switchTab, which restores the list and re-posts a content or empty guide event. Follow-change
 * events and block-list notifications update or prune the shared list.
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
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;
import com.gartelin.pictorial.ninetwo.http.models.MyFollowersModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BlackListManager;
import unnamed.BlackListSubscribe;
import unnamed.FansAdapter;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.ToastUtil;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFollowersActivity extends Base92Activity implements View.OnClickListener {
    /**
     * Intent extra key for the uid whose followed accounts are listed.
     */
    public static String UID_EXTRA = "uid";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private boolean isLoading;
    private FansAdapter adapter;
    private List<ResponseBody_MyFans.Fans> fansList = new ArrayList<>();
    private boolean hasMore = true;
    /**
     * Starts at 0 and is replaced by data.index from each successful response.
     */
    private long pageIndex = 0;
    private String uid;
    private View userTabView;
    private TextView userTabText;
    private View tagTabView;
    private TextView tagTabText;
    private View userIndicator;
    private View tagIndicator;
    private TextView titleView;
    /**
     * Starts true, so a click on the user tab before any other switch returns at once from
     * switchTab.
     */
    private boolean isUserTab = true;
    private ResponseBody_MyTagFans.Tags tags;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    /**
     * Returns without work when the requested tab is already active. Switching to the user tab
     * re-posts the guide state from the current list: content when rows exist, empty otherwise.
     */
    private void switchTab(boolean isUser) {
        if (isUserTab == isUser) {
            return;
        }

        isUserTab = isUser;
        if (isUserTab) {
            userTabText.setTextColor(getResources().getColor(R.color.color_3476FF));
            userIndicator.setVisibility(View.VISIBLE);
            tagTabText.setTextColor(0xff999999);
            tagIndicator.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);
            if (fansList.size() > 0) {
                postGuideEventOne();
            } else {
                postGuideEventThree();
            }
        }
    }

    private void showTagTab() {
    }

    /**
     * Requests the page at pageIndex for uid. A success appends its rows, and a last page is
     * routed to onDataEmpty.
     */
    private void loadFollowers() {
        MyFollowersModel.getFollowerList(this, pageIndex, uid, new onDataResponseListener<ResponseBody_MyFans>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(ResponseBody_MyFans data) {
                // Guards against callbacks that arrive after the activity has closed.
                if (isActivityClosed()) {
                    return;
                }
                isLoading = false;
                pageIndex = data.index;
                postGuideEventOne();

                if (data.list != null && data.list.size() > 0) {
                    fansList.addAll(data.list);
                    adapter.notifyDataSetChanged();
                }

                if (data.hasMore) {
                    hasMore = true;
                } else {
                    // Treats a final page like an empty response, so both paths end paging and
                    // show the empty state.
                    onDataEmpty();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) {
                    return;
                }
                // isLoading is not cleared here, but with hasMore false the scroll listener stops
                // requesting anyway.
                hasMore = false;
                // The empty state is posted 500 ms later on the main handler rather than
                // immediately.
                MainHandlerHolder.handler.postDelayed(() -> showEmptyState(), 500L);
            }

            private void showEmptyState() {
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
                // Setting isLoading here blocks the scroll listener from starting a second request
                // while this one runs.
                postGuideEventZero();
                isLoading = true;
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) {
                    return;
                }
                isLoading = false;
                postGuideEventFour();
                ToastUtil.showNetErrorToast(MyFollowersActivity.this);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.user_follow_ly) {
            switchTab(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myfollowers);
        BlackListManager.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        uid = getIntent().getStringExtra(UID_EXTRA);
        titleView = findViewById(R.id.title);
        // Chooses the own-follow title only when uid matches the signed-in user's id. A null uid
        // gets the other-user title.
        if (uid != null && uid.equals(UserManager.getInstance().userId)) {
            titleView.setText(LanguageUtil.getString("myFollow", R.string.myFollow));
        } else {
            titleView.setText(LanguageUtil.getString("othersFollow", R.string.othersFollow));
        }

        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both tab containers use this activity as their click listener, and onClick decides what
        // each click does.
        userTabView = findViewById(R.id.user_follow_ly);
        userTabView.setOnClickListener(this);
        userTabText = findViewById(R.id.tv_user);
        userTabText.setText(LanguageUtil.getString("searchPageUser", R.string.searchPageUser));
        tagTabView = findViewById(R.id.tag_follow_ly);
        tagTabView.setOnClickListener(this);
        tagTabText = findViewById(R.id.tv_tag);
        tagTabText.setText(LanguageUtil.getString("searchpageTag", R.string.searchpageTag));
        userIndicator = findViewById(R.id.tv_user_line);
        tagIndicator = findViewById(R.id.tv_tag_line);

        adapter = new FansAdapter(this, fansList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!hasMore || isLoading) {
                            return;
                        }
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Loads once fewer than ten rows lie below the last visible position. With
                        // 40 rows, position 31 gives 41 > 40 and triggers a load.
                        if (lastVisibleItemPosition + 10 > fansList.size()) {
                            //允许显示10个item的时候加载更多
                            loadFollowers();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // The guide is attached to the container view from the layout. Retry reloads from the
        // current pageIndex.
        initGuide(this, (ViewGroup) findViewById(R.id.container), new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int referPage) {
                loadFollowers();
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

        // First page request. Later pages come from scrolling or a retry.
        loadFollowers();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate.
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
