/*
 * Shows a pull-to-refresh, paged list of recommended people in a RecyclerView, kept in the items
 * list that the adapter also reads. bind must run before any fetch: it stores the activity,
 * related id and list type, registers with EventBus, and wires the prompt callbacks, the refresh
 * listener and a scroll listener that requests the next page. fetchPersons picks a request from
 * relatedId and listType, turns each returned person into a tag result bean and appends it to
 * items. The fields page, loading and hasMore, plus a request sequence number, coordinate
 * refreshes, paging and late replies. Follow events and unlike actions change items in place and
 * notify the adapter.
 */
package com.gartelin.pictorial.ninetwo.views.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.RecommendPersonTagResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.RecommendPersonTagResultImage;
import com.gartelin.pictorial.ninetwo.http.models.EmptyResultModel;
import com.gartelin.pictorial.ninetwo.http.models.RecommendDataUnlikeModel;
import com.gartelin.pictorial.ninetwo.http.models.RecommendPersonModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RecommendPersonAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendPersonView extends BaseCustomView {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RecommendPersonAdapter adapter;

    /**
     * Same list instance is handed to the adapter in bind, so every change here must be followed
     * by an adapter notify call.
     */
    public List<RecommendPersonTagResultBean> items = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;

    public RecommendPersonModel model;
    public String relatedId;
    public RecommendPersonActivity activity;
    public String pageSize = "15";
    /**
     * Only used when relatedId is empty: 1 requests new-user recommendations, any other value goes
     * through EmptyResultModel.
     */
    public int listType = 0;

    public RecommendPersonView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching the layout to this view lets bind find swiperefreshview and recycleview with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.cv_recommendperson_recommendview, this, true);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Loads the first page only when nothing is shown yet and no request has started; loading
        // becomes true in onBegin and false again in every result callback.
        if (items.size() == 0 && !loading) {
            fetchPersons(true);
        }
    }

    /**
     * Must be called before onShow can fetch, because the fetch callbacks use the activity,
     * adapter and refreshLayout that are set up here.
     */
    public void bind(RecommendPersonActivity activity, String relatedId, int listType) {
        this.activity = activity;
        this.relatedId = relatedId;
        this.listType = listType;

        // Guarded so that a second bind does not register again, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initPromptHelper(this.activity, this, new Base92Callbacks.Callback() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showLoadingFooter();
                }
            }

            @Override
            public boolean hasData() {
                return items != null && items.size() > 0;
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showNoContentFooter();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showFailedFooter();
                }
            }

            @Override
            public void onRetry(int errorType) {
                hidePrompt();
                // Retries after 500 ms with isRefresh false, so page and the request sequence stay
                // as they were and the same page is asked for again.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchPersons(false);
                    }
                }, 500);
            }

            @Override
            public void showFooterNetError() {
                if (adapter != null) {
                    adapter.showNetErrorFooter();
                }
            }
        });

        refreshLayout = findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchPersons(true);
            }
        });
        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecommendPersonAdapter(activity, this, items, 0);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling stops or a drag starts, not on every
                // onScrolled call.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    if (hasMore && !loading) {
                        // 滚动到距离末尾15个item以内时请求下一页
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        // With 30 items and last visible position 14, 14 + 15 = 29 is below 30, so
                        // nothing loads; at position 15 the sum reaches 30 and the next page is
                        // requested.
                        if(lastPosition + 15 >= items.size()) {
                            fetchPersons(false);
                        }
                    }
                }
            }
        });

    }

    public boolean hasMore = true;
    public boolean loading;
    public int page = 1;
    private int requestSeq;

    /**
     * A refresh resets page to 1 and increments requestSeq, so replies to any earlier request are
     * ignored; a load-more keeps the current seq and is dropped only if a refresh starts before it
     * answers.
     */
    public final void fetchPersons(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // Captures the page at call time, so the callback knows which page it received even if
        // page changes meanwhile.
        final int reqPage = page;
        final int seq = isRefresh ? ++requestSeq : requestSeq;
        onDataResponseListener<List<BasePersonBean>> callback = new onDataResponseListener<List<BasePersonBean>>() {

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onDataSucess(List<BasePersonBean> personBeans) {
                // Drops a reply that belongs to a request made before the latest refresh.
                if (seq != requestSeq) return;
                loading = false;
                // Any non-empty page re-enables paging; only onDataEmpty turns it off.
                hasMore = true;
                // Page 1 replaces the list, which is how a refresh discards old entries.
                if (reqPage == 1) {
                    items.clear();
                }

                int lastSize = items.size();

                for (int i = 0; i < personBeans.size(); i++) {
                    BasePersonBean personBean = personBeans.get(i);
                    RecommendPersonTagResultBean resultBean = new RecommendPersonTagResultBean();
                    // Every person gets targetType 3, and unlikeItem later sends this type with
                    // targetId to the server.
                    resultBean.targetType = 3;
                    resultBean.targetId = personBean.userId;
                    resultBean.targetName = personBean.userName;
                    resultBean.targetUrl = personBean.userUrl;
                    resultBean.isFollowed = personBean.isFollowed;
                    resultBean.recommReason = personBean.recommSource;
                    resultBean.vType = personBean.vType;

                    resultBean.groupList = new ArrayList<>();
                    // A person without latestImages still gets an empty groupList, never null.
                    if (personBean.latestImages != null) {
                        for (int j = 0; j < personBean.latestImages.size(); j++) {
                            BasePersonBean.ResultImage image = personBean.latestImages.get(j);

                            RecommendPersonTagResultImage tagImage = new RecommendPersonTagResultImage();
                            tagImage.groupId = image.groupId;
                            tagImage.url = image.smallUrl;
                            resultBean.groupList.add(tagImage);
                        }
                    }
                    items.add(resultBean);
                }

                // When the list was empty, or was just cleared by page 1, a full reset is used;
                // otherwise only the new range is announced, e.g. 15 existing plus 15 new inserts
                // positions 15 to 29.
                if (lastSize == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(lastSize, personBeans.size());
                }

                // Set from reqPage rather than incremented, so the next page always follows the
                // one just received.
                page = reqPage + 1;


                // Fetches further pages on its own while fewer than 10 items have arrived; e.g. if
                // page 1 brings 4 people, page 2 is requested at once. Since page must stay below
                // 10, this chain asks for page 9 at most.
                if(page < 10 && items.size() < 10) {
                    fetchPersons(false) ;
                }else{
                    hidePrompt();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onBegin() {
                // No sequence check here, so any request that starts marks the view as loading and
                // clears the prompt.
                loading = true;
                hidePrompt();
            }

            @Override
            public void onDataEmpty() {
                if (seq != requestSeq) return;
                loading = false;
                // An empty reply stops scroll paging until a later success sets hasMore again.
                hasMore = false;
                showEmptyPrompt();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String failedMessage) {
                if (seq != requestSeq) return;
                // Failure leaves page and hasMore unchanged, so a retry or the next scroll
                // requests the same page.
                loading = false;
                showErrorPrompt();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                if (seq != requestSeq) return;
                loading = false;
                showNetErrorPrompt();
                refreshLayout.setRefreshing(false);
            }
        };

        // Created lazily on the first fetch and reused for later ones.
        if (model == null) {
            model = new RecommendPersonModel();
        }

        // A non-empty relatedId takes precedence; listType is only consulted without it.
        if (TextUtils.isEmpty(relatedId)) {
            if (listType == 1) {
                // 新用户推荐
                model.getRecommPersonNew(activity, page, callback);
            } else {
                new EmptyResultModel().getResult(activity, page, callback);
            }
        } else {
            model.getRecommPersonRelated(activity, relatedId, page, callback);
        }
    }


    @Override
    public void onDetach() {
        // Pairs with the registration in bind so the bus stops delivering follow events to a
        // detached view.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }


    /************************************************************************************************************************************/
    /************ 主要是事件和对外的方法 ********************************************************************************************************/
    /************************************************************************************************************************************/

    public void unlikeItem(final RecommendPersonTagResultBean dynamicInfo) {
        // The index is taken before removal so that notifyItemRemoved gets the position the item
        // had.
        int index = items.indexOf(dynamicInfo);
        if (index >= 0) {
            items.remove(dynamicInfo);
            adapter.notifyItemRemoved(index);
            RecommendDataUnlikeModel unlikeModel = new RecommendDataUnlikeModel();
            // The item is already gone locally; whatever the server answers, a list emptied by
            // this removal triggers a full refresh.
            unlikeModel.unLike(activity, dynamicInfo.targetType, dynamicInfo.targetId, new onDataResponseListener<BaseResultBody>() {
                @Override
                public void onDataSucess(BaseResultBody bean) {
                    if (items.size() == 0) {
                        fetchPersons(true);
                    }
                }

                @Override
                public void onBegin() {

                }

                @Override
                public void onDataEmpty() {
                    if (items.size() == 0) {
                        fetchPersons(true);
                    }
                }

                @Override
                public void onDataFailed(String msg) {
                    if (items.size() == 0) {
                        fetchPersons(true);
                    }
                }

                @Override
                public void onNetError() {
                    if (items.size() == 0) {
                        fetchPersons(true);
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so items and the adapter are only touched from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange followEvent) {
        String mAuthorId = followEvent.mAuthorId;
        boolean mIsFollowAdd = followEvent.mIsFollowAdd;

        // Updates every item whose targetId matches the author, so duplicate entries stay
        // consistent: 1 after a follow, 0 after an unfollow.
        for (int i = 0; i < items.size(); i++) {
            RecommendPersonTagResultBean bean = items.get(i);
            if (mAuthorId.equals(bean.targetId)) {
                if (mIsFollowAdd) {
                    bean.isFollowed = 1;
                } else {
                    bean.isFollowed = 0;
                }
            }
        }
        // Called once after the loop, even when no item matched.
        adapter.refreshFollowState();
    }

    /**
     * Does nothing before bind has created the adapter.
     */
    public void setHeaderCount(int headerCount) {
        if(adapter != null)
            adapter.setHeaderCount(headerCount);
    }
}
