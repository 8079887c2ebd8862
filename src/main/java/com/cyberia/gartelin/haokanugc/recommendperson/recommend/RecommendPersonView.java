/*
 * Shows a paged, pull-to-refresh list of recommended people drawn from one of three sources,
 * chosen by relatedUid and dataType. init must run first. It stores the activity and source
 * settings, registers for follow events, and wires the prompt layout, the refresh control and a
 * RecyclerView whose adapter shares the beans list. loadPersons turns each returned BasePersonBean
 * into a RecommendPersonTagResultBean appended to beans, then notifies the adapter. The loading,
 * hasMore and page fields are shared by the refresh, scroll, resume and removal paths to decide
 * when to fetch.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultBean;
import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultImage;
import com.cyberia.gartelin.haokanugc.homepage.followed.EmptyResultModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.ItemFadeAnimator;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;

public class RecommendPersonView extends BaseCustomView {

    private RecommendPersonViewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecommendPersonActivity activity;
    /**
     * When non-empty, this selects the related-person request and dataType is ignored.
     */
    public String relatedUid;
    /**
     * Set in onBegin and cleared by every terminal callback; refresh, scroll and resume skip
     * fetching while it is true.
     */
    private boolean loading;
    /**
     * Cleared only by onDataEmpty and set again by any successful page; it gates only
     * scroll-triggered loading.
     */
    private boolean hasMore = true;
    /**
     * 1-based number of the page to request next: reset to 1 on refresh and incremented after each
     * successful page.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so every change here must be followed by an adapter notify
     * call.
     */
    private List<RecommendPersonTagResultBean> beans = new ArrayList<>();
    private RecommendPersonModel model;
    public String pageSize = "15";
    /**
     * With an empty relatedUid, 1 selects getRecommPersonNew and any other value uses
     * EmptyResultModel.
     */
    public int dataType = 0;

    public RecommendPersonView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the findViewById calls in init can find
        // the refresh view and the list.
        LayoutInflater.from(context).inflate(R.layout.cv_recommendperson_recommendview, this, true);
    }

    /**
     * A refresh only resets page; the old items are cleared when page 1's data arrives, so they
     * stay visible until then.
     */
    private void loadPersons(boolean refresh) {
        if (refresh)
            page = 1;
        onDataResponseListener listener = new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                loading = true;
                showPromptContent();
            }

            @Override
            public void onDataSucess(List<BasePersonBean> personList) {
                loading = false;
                hasMore = true;
                // page still holds the number used for this request, so page 1 means replace
                // rather than append.
                if (page == 1) {
                    beans.clear();
                }
                int beginSize = beans.size();
                for (int i = 0; i < personList.size(); i++) {
                    BasePersonBean bean = personList.get(i);
                    RecommendPersonTagResultBean tagbean = new RecommendPersonTagResultBean();
                    tagbean.targetType = 3;
                    tagbean.targetId = bean.userId;
                    tagbean.targetName = bean.userName;
                    tagbean.targetUrl = bean.userUrl;
                    tagbean.isFollowed = bean.isFollowed;
                    tagbean.recommReason = bean.recommSource;
                    tagbean.vType = bean.vType;

                    tagbean.groupList = new ArrayList<>();
                    if (bean.latestImages != null) {
                        for (int j = 0; j < bean.latestImages.size(); j++) {
                            BasePersonBean.ResultImage image = bean.latestImages.get(j);
                            RecommendPersonTagResultImage timage = new RecommendPersonTagResultImage();
                            timage.groupId = image.groupId;
                            timage.url = image.smallUrl;
                            tagbean.groupList.add(timage);
                        }
                    }

                    beans.add(tagbean);
                }

                // An empty list before this batch gets a full refresh; otherwise only the new
                // range is inserted, e.g. 12 existing plus 5 new inserts 5 items at content
                // position 12.
                if (beginSize == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyContentItemRangeInserted(beginSize, personList.size());
                }
                page++;
                // keep loading until at least 10 persons are shown or 10 pages were requested
                if (page < 10 && beans.size() < 10) {
                    // After a success with page 9, page becomes 10 and the chain stops, so one
                    // chain requests at most nine pages. For example, 4 people on page 1 leave
                    // beans at 4 and page 2 is fetched at once.
                    loadPersons(false);
                } else {
                    showPromptContent();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                // Stops scroll paging only; pull-to-refresh and the empty-list check in onResume
                // can still start a load.
                hasMore = false;
                releasePrompt();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String msg) {
                loading = false;
                clearPrompt();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                loading = false;
                showPromptEmpty();
                refreshLayout.setRefreshing(false);
            }
        };
        // The model is built once from activity and then reused, so loadPersons relies on init
        // having set activity.
        if (model == null)
            model = new RecommendPersonModel(activity);
        if (TextUtils.isEmpty(relatedUid)) {
            if (dataType == 1) {
                model.getRecommPersonNew(activity, page, listener);
            } else {
                // A new EmptyResultModel is built on every call, unlike the cached model.
                EmptyResultModel eModel = new EmptyResultModel(activity);
                eModel.getResult(page, listener);
            }
        } else {
            model.getRecommPersonRelated(activity, relatedUid, page, listener);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration made in init.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Must run before any load, refresh or scroll handling, because it creates refreshLayout, the
     * adapter and the layout manager those paths use.
     */
    public void init(RecommendPersonActivity activity, String relatedUid, int dataType) {
        this.activity = activity;
        this.relatedUid = relatedUid;
        this.dataType = dataType;
        // The guard lets init be called again without registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (adapter != null)
                    adapter.setFooterLoading();
            }

            @Override
            public void hideFooter() {
                if (adapter != null)
                    adapter.hideFooter();
            }

            @Override
            public boolean isFooterPrompt() {
                // Returns true only when beans holds at least one item.
                return beans != null && beans.size() > 0;
            }

            @Override
            public void onPromptClick(int type) {
                showPromptContent();
                // A retry waits 500 ms and continues from the current page rather than refreshing.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPersons(false);
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null)
                    adapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                if (adapter != null)
                    adapter.setFooterError();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during an in-flight load is dropped and the spinner is stopped at once.
                if (loading) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                loadPersons(true);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        adapter = new RecommendPersonViewAdapter(activity, this, beans, 0);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !loading) {
                        int currentPos = layoutManager.findLastVisibleItemPosition();
                        // Prefetch threshold: with 30 beans, the next page is requested once the
                        // last visible position reaches 15.
                        if (currentPos + 15 >= (beans.size())) {
                            loadPersons(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Removes the item locally first, then reports it to the server. Whatever the call's outcome,
     * an emptied list triggers a fresh load from page 1.
     */
    public void removeAndUnlike(RecommendPersonTagResultBean bean) {
        // indexOf matches by equals; when the bean is absent, nothing is removed or sent.
        int index = beans.indexOf(bean);
        if (index >= 0) {
            beans.remove(bean);
            adapter.notifyContentItemRemoved(index);
            RecommendDataUnlikeModel model = new RecommendDataUnlikeModel(activity);
            model.unLike(activity, bean.targetType, bean.targetId, new onDataResponseListener<ResponseBody_Base>() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onDataSucess(ResponseBody_Base responseBody) {
                    if (beans.size() == 0) {
                        loadPersons(true);
                    }
                }

                @Override
                public void onDataEmpty() {
                    if (beans.size() == 0) {
                        loadPersons(true);
                    }
                }

                @Override
                public void onDataFailed(String errmsg) {
                    if (beans.size() == 0) {
                        loadPersons(true);
                    }
                }

                @Override
                public void onNetError() {
                    if (beans.size() == 0) {
                        loadPersons(true);
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so beans and the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String uid = event.mAuthorId;
        boolean isFollowed = event.mIsFollowAdd;

        for (int i = 0; i < beans.size(); i++) {
            RecommendPersonTagResultBean tagbean = beans.get(i);
            // Every entry whose targetId matches is updated, duplicates included, with 1 for
            // followed and 0 otherwise.
            if (uid.equals(tagbean.targetId)) {
                if (isFollowed)
                    tagbean.isFollowed = 1;
                else
                    tagbean.isFollowed = 0;
            }
        }
        // Redraws the whole list even when no entry matched.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 only when nothing is shown and no request is running, e.g. after an
        // empty or failed first load.
        if (beans.size() == 0 && !loading) {
            loadPersons(true);
        }
    }

    public void setHeaderCount(int count) {
        // Before init the adapter is null and the count is dropped.
        if (adapter != null)
            adapter.setHeaderCount(count);
    }
}
