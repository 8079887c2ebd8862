/*
 * Shows the paged list of people recommended from the address book, with pull-to-refresh,
 * scroll-driven paging and prompt layouts for loading, empty and error states. initViews must run
 * before anything else. It stores the host activity, registers with EventBus and builds the prompt
 * helper, refresh layout, recycler view and adapter. loadData asks ContactsModel for page
 * pageIndex, and its callbacks append into personList, the same list the adapter renders, while
 * keeping pageIndex, loading and hasMore in step. Follow changes arriving over EventBus update
 * rows in place, and onDestory unregisters.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.contacts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.ItemFadeAnimator;
import unnamed.LanguageUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.Subscribe;

public class ContactsPersonView extends BaseCustomView implements View.OnClickListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ContactsPersonViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View bindContactLayout;
    private RecommendPersonActivity activity;
    private TextView noContentTextView;
    /**
     * Cleared only when a page comes back empty; while it is true, scrolling near the end may
     * request more.
     */
    private boolean hasMore = true;
    /**
     * True from onBegin until a callback arrives; the refresh, resume and scroll paths check it so
     * they do not stack a request on one already in flight.
     */
    private boolean loading;
    /**
     * Next page to request, starting at 1. It advances only after a successful page, so a retry
     * after a failure asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * The adapter holds this same instance, so rows must be changed here and then announced with a
     * notify call.
     */
    private List<BasePersonBean> personList = new ArrayList<>();
    public String trackViewId = "16";

    public ContactsPersonView(@NonNull Context context) {
        this(context, null);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_recommendperson_contactview, this, true);
    }


    /**
     * A refresh while a request is running is refused and the spinner is stopped, so a refresh
     * does not start a second page-1 load on top of a running one.
     */
    private void loadData(boolean isClear) {
        if (isClear && loading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A refresh only resets the page number; the old rows stay on screen until page 1 succeeds
        // and clears them.
        if (isClear)
            pageIndex = 1;
        new ContactsModel(activity).getAddressBookData(activity, pageIndex, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                showPromptContent();
                loading = true;
            }

            @Override
            public void onDataSucess(List<BasePersonBean> personsl) {
                loading = false;
                hasMore = true;
                if (pageIndex == 1) personList.clear();
                int posStart = personList.size();
                personList.addAll(personsl);
                // An empty list before this page gets a full redraw; otherwise only the new range
                // is announced. For example, 10 existing rows plus 5 new ones insert at position
                // 10 with a count of 5.
                if (posStart == 0)
                    adapter.notifyDataSetChanged();
                else
                    adapter.notifyContentItemRangeInserted(posStart, personsl.size());
                // Because pageIndex advances before the check below, page 1 with 8 rows sets
                // pageIndex to 2, and since 2 < 20 and 8 < 15, page 2 is fetched at once. This
                // chain stops at 15 rows or when pageIndex reaches 20.
                pageIndex++;
                showLoadingPrompt();
                // Keep loading pages while the list is still short
                if (pageIndex < 20 && personList.size() < 15)
                    loadData(false);
                // The spinner is stopped once the nested request has been sent, not when that
                // request finishes.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataEmpty() {
                // Reached for an empty first load and also when a later page comes back empty;
                // clearing hasMore then ends scroll paging.
                loading = false;
                hasMore = false;
                // RecommendPersonActivity answers false, so on that screen the bind-contact layout
                // is the one passed to replaceLayout.
                if (activity.shouldShowNoContent()) {
                    promptHelper.replaceLayout(4, noContentTextView);
                } else {
                    promptHelper.replaceLayout(4, bindContactLayout);
                }
                releasePrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String errmsg) {
                // A failure leaves pageIndex and hasMore unchanged, so the next load retries the
                // same page.
                loading = false;
                clearPrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                loading = false;
                showPromptEmpty();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestory() {
        // Undoes the registration made in initViews, so EventBus stops delivering follow changes
        // to this destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestory();
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.bindcontact:
                if (activity != null) activity.onBindContactClick();
                break;
            case R.id.lookrecommend:
                // The instanceof test also fails when activity is null, so a tap before initViews
                // does nothing here.
                if (activity instanceof RecommendPersonActivity) {
                    activity.scrollToFirstPage();
                }
                break;
            case R.id.tv_private:
                // Opens the privacy page in ActivityWebview, passing the URL from AppConfig under
                // the "url" extra, then runs the activity's transition animation.
                Intent intent = new Intent(activity, ActivityWebview.class);
                intent.putExtra("url", AppConfig.instance.getPrivacyUrl());
                activity.startActivity(intent);
                activity.startActivityAnim();
                break;
        }
    }


    /**
     * Delivered on the main thread, so personList and the adapter are touched on the same thread
     * as the list UI. Every row whose userId matches the author id is updated, duplicates
     * included, and the adapter refresh runs even when nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange followEvent) {
        String uid = followEvent.mAuthorId;
        boolean isFollow = followEvent.mIsFollowAdd;
        for (int i = 0; i < personList.size(); i++) {
            BasePersonBean bean = personList.get(i);
            if (uid.equals(bean.userId)) {
                if (isFollow) {
                    bean.isFollowed = 1;
                } else {
                    bean.isFollowed = 0;
                }
            }
        }
        adapter.refreshFollows();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 only when nothing is shown and no request is running, so returning to this
        // view keeps the rows it already has.
        if (personList.size() == 0 && !loading)
            loadData(true);
    }

    public void initViews(RecommendPersonActivity activity) {
        this.activity = activity;
        // The check lets initViews run more than once without registering a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initPromptLayout(this.activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                // True once at least one row is present; false before the first page arrives.
                return personList != null && personList.size() > 0;
            }

            @Override
            public void onPromptClick(int refreshType) {
                // After a 500 ms delay this calls loadData(false), which requests the current
                // pageIndex, the page that failed, since failures do not advance it.
                showPromptContent();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.setFooterError();
                }
            }
        });
        ((TextView) findViewById(R.id.noContacts)).setText(LanguageUtil.getString("noContacts", R.string.noContacts));
        ((TextView) findViewById(R.id.detailKnowAboutUs)).setText(LanguageUtil.getString("detailKnowAboutUs", R.string.detailKnowAboutUs));
        ((TextView) findViewById(R.id.checkUserFollow)).setText(LanguageUtil.getString("checkUserSubscribe", R.string.checkUserSubscribe));
        noContentTextView = (TextView) findViewById(R.id.layout_nocontent);
        noContentTextView.setText(LanguageUtil.getString("checkRecommend",R.string.checkRecommend));
        findViewById(R.id.lookrecommend).setOnClickListener(this);

        bindContactLayout = findViewById(R.id.layout_bindcontact);
        bindContactLayout.findViewById(R.id.bindcontact).setOnClickListener(this);
        bindContactLayout.findViewById(R.id.tv_private).setOnClickListener(this);
        ((TextView)bindContactLayout.findViewById(R.id.tv_private)).setText(LanguageUtil.getString("userYinsi",R.string.userYinsi));

        ((TextView)findViewById(R.id.user_join_show)).setText(LanguageUtil.getString("userJoinShow",R.string.userJoinShow));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        // The adapter receives personList itself, and it is handed to the prompt helper before
        // being attached to the recycler view.
        adapter = new ContactsPersonViewAdapter(activity, this, personList);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle and dragging states both check for more rows; the settling state does
                // not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !loading) {
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // Prefetches when the last visible row is within 15 of the end. With 40
                        // rows, last visible position 25 gives 40 >= 40 and loads, while position
                        // 24 gives 39 and waits.
                        if (lastVisibleItem + 15 >= personList.size()) {
                            loadData(false);// 加载更多
                        }
                    }
                }

            }
        });
    }
}
