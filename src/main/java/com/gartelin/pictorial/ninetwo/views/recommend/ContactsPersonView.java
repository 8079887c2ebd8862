/*
 * Shows a paged list of address-book users with pull-to-refresh and loading that starts while the
 * user scrolls. init must run before the view is shown, because it sets up the activity, adapter,
 * refresh layout, prompt callbacks and EventBus registration that onShow and loadPersonList rely
 * on. loadPersonList requests one page from ContactsModel. A result adds to personList and moves
 * page forward, while an empty reply shows one of two empty prompts. A generation counter makes
 * replies from requests overtaken by a refresh do nothing, and follow-change events update the
 * follow flag of matching users until onDestroy unregisters.
 */
package com.gartelin.pictorial.ninetwo.views.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.ContactsModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.ContactsPersonAdapter;
import unnamed.LanguageUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通讯录用户列表，分页从服务器获取
 */
public class ContactsPersonView extends BaseCustomView implements View.OnClickListener {
    /**
     * Null until init, and used for requests, navigation and choosing the empty prompt.
     */
    public RecommendPersonActivity activity;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public TextView noContentView;// 无内容时的提示，可跳转推荐页
    public View bindContactLayout;// 绑定通讯录提示，含隐私协议入口

    /**
     * isLoading is set in onBegin and cleared by every reply that is not stale, and it blocks new
     * loads from onShow and scrolling. hasMore is cleared only by an empty reply and set again by
     * a successful one.
     */
    public boolean isLoading, hasMore = true;
    /**
     * Next page to request, starting at 1; a refresh resets it and each successful reply moves it
     * up by one.
     */
    public int page = 1;

    /**
     * Bumped on every refresh; replies to requests started before the latest refresh are ignored.
     */
    private int loadGeneration;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This same list instance is handed to the adapter, so every change here is followed by an
     * adapter notify call.
     */
    public List<BasePersonBean> personList = new ArrayList<>();
    public ContactsPersonAdapter adapter;

    public String sourceType = "16";

    public ContactsPersonView(@NonNull Context context) {
        this(context, null);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached as a child of this view, and init looks up its ids afterwards.
        LayoutInflater.from(context).inflate(R.layout.cv_recommendperson_contactview, this, true);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Only the first show, or a show after the list emptied, starts a refresh; later shows
        // keep what is loaded.
        if (personList.size() == 0 && !isLoading)
            loadPersonList(true);
    }

    public void init(RecommendPersonActivity activity) {
        this.activity = activity;

        // The check allows init to run more than once without registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initPromptHelper(activity, this, new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int type) {
                hidePrompt();
                // A retry waits 500 ms and reloads the current page without resetting it, so a
                // failure on page 3 requests page 3 again.
                postDelayed(this::reloadWithoutRefresh, 500);
            }

            @Override
            public boolean hasData() {
                return personList != null && personList.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null)
                    adapter.setFooterLoading();

            }

            @Override
            public void showFooterError() {
                if (adapter != null)
                    adapter.setFooterError();
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null)
                    adapter.setFooterNoMore();
            }

            @Override
            public void hideFooter() {
                if (adapter != null)
                    adapter.hideFooter();
            }

            private void reloadWithoutRefresh() {
                loadPersonList(false);
            }
        });

        ((TextView) findViewById(R.id.noContacts)).setText(LanguageUtil.getString("noContacts", R.string.noContacts));

        ((TextView) findViewById(R.id.detailKnowAboutUs)).setText(LanguageUtil.getString("detailKnowAboutUs", R.string.detailKnowAboutUs));

        ((TextView) findViewById(R.id.checkUserFollow)).setText(LanguageUtil.getString("checkUserSubscribe", R.string.checkUserSubscribe));

        noContentView = findViewById(R.id.layout_nocontent);
        noContentView.setText(LanguageUtil.getString("checkRecommend", R.string.checkRecommend));
        findViewById(R.id.lookrecommend).setOnClickListener(this);

        bindContactLayout = findViewById(R.id.layout_bindcontact);
        bindContactLayout.findViewById(R.id.bindcontact).setOnClickListener(this);
        bindContactLayout.findViewById(R.id.tv_private).setOnClickListener(this);
        ((TextView) bindContactLayout.findViewById(R.id.tv_private)).setText(LanguageUtil.getString("userYinsi", R.string.userYinsi));

        ((TextView) findViewById(R.id.user_join_show)).setText(LanguageUtil.getString("userJoinShow", R.string.userJoinShow));

        swipeRefreshLayout = findViewById(R.id.swiperefreshview);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh goes back to page 1 and starts a new generation.
        swipeRefreshLayout.setOnRefreshListener(this::reloadPersons);

        recyclerView = findViewById(R.id.recycleview);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ContactsPersonAdapter(activity, this, personList);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load checks happen when scrolling stops or a drag begins, not on each scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !isLoading) {
                        // The next page is fetched once the list is within 15 items of its end,
                        // e.g. with 30 items, when position 15 becomes the last visible one.
                        int lastItem = layoutManager.findLastVisibleItemPosition() + 15;
                        if (lastItem >= personList.size()) {
                            loadPersonList(false);
                        }
                    }
                }
            }
        });
    }

    private void reloadPersons() {
        loadPersonList(true);
    }

    public final void loadPersonList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            // Raising the generation makes every reply to an older request return early.
            loadGeneration++;
        }
        // Each request captures the generation that was current when it started, so its callbacks
        // can tell whether a refresh has overtaken them.
        final int generation = loadGeneration;

        new ContactsModel().getAddressBookData(activity, page, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                hidePrompt();
                isLoading = true;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataSucess(List<BasePersonBean> newList) {
                if (generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                hasMore = true;

                // The old list is cleared only when the page-1 reply arrives, so it stays visible
                // while a refresh runs.
                if (page == 1) {
                    personList.clear();
                }
                int start = personList.size();
                personList.addAll(newList);
                // An empty list gets a full notify, and otherwise only the appended range is
                // reported, e.g. 20 items plus 10 new ones insert 10 at position 20.
                if (start == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(start, newList.size());
                }

                page++;
                showLoadingPrompt();
                // Short pages are chained at once until at least 15 users are loaded, e.g. page 1
                // with 5 users leads straight to page 2. This stops at page 19 or on an empty
                // reply, which is what ends the chain when the address book holds fewer users.
                if ((page < 20) && personList.size() < 15) {
                    loadPersonList(false);
                }
                // Ends the pull-to-refresh spinner once the page has been handled.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String msg) {
                if (generation != loadGeneration) {
                    return;
                }
                // hasMore and page are left as they were, so a later scroll or retry requests the
                // same page again.
                isLoading = false;
                showErrorPrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataEmpty() {
                if (generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                hasMore = false;
                // Users who have bound their contacts see the link to recommendations, and others
                // see the prompt to bind with the privacy entry.
                if (activity.hasBoundContacts()) {
                    promptHelper.setPromptLayout(Base92Callbacks.STATE_NO_CONTENT, noContentView);
                } else {
                    promptHelper.setPromptLayout(Base92Callbacks.STATE_NO_CONTENT, bindContactLayout);
                }
                showEmptyPrompt();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                if (generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                showNetErrorPrompt();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps that come too quickly after an earlier one are ignored.
        if (ClickUtils.isFastClick(v))
            return;

        switch (v.getId()) {
            case R.id.lookrecommend:
                // Since the field is typed RecommendPersonActivity, this test only rules out null.
                if (activity instanceof RecommendPersonActivity)
                    activity.showRecommend();
                break;
            case R.id.bindcontact:
                if (activity != null)
                    activity.bindContacts();
                break;
            case R.id.tv_private:
                // Opens the web page activity, passing the privacy policy address under the "url"
                // extra.
                Intent intent = new Intent(activity, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getPrivacyPolicyUrl());
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread because it changes personList and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String mAuthorId = event.mAuthorId;
        boolean mIsFollowAdd = event.mIsFollowAdd;
        for (int i = 0; i < personList.size(); i++) {
            BasePersonBean item = personList.get(i);
            // Every entry with this user id is updated, so repeated users all change together.
            if (mAuthorId.equals(item.userId)) {
                if (mIsFollowAdd) {
                    item.isFollowed = 1;
                } else {
                    item.isFollowed = 0;
                }
            }
        }
        // The adapter is refreshed once after the loop, even when no entry matched.
        adapter.notifyContentDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops follow events from reaching a view that is being destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
