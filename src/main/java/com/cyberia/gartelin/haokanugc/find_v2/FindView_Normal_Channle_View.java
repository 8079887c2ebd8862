/*
 * Shows one discovery channel's image feed in a pull-to-refresh list that loads more pages as the
 * user scrolls. bindChannel must run first: it resets paging state, wires the prompt layout,
 * adapter and listeners, shows any cached first page from preferences, then calls loadData(true).
 * loadData requests a page, caches page 1 as JSON and packs the items into rows of up to three
 * slots through appendPageBeans. Near the end of the list, checkLoadMore asks for the next page.
 * The listeners and response callbacks share the loading, hasMore, page, rows and beans fields.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.util.WrapContentLinearLayoutManager;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemFadeAnimator;
import unnamed.JsonUtil;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Refreshable;
import unnamed.DensityUtils;

public class FindView_Normal_Channle_View extends BaseCustomView implements FindView_VPItem_Adapter.itemClickListener, Refreshable {
    /**
     * Set by bindChannel; used for preferences and for building the big image view.
     */
    private BaseActivity activity;
    /**
     * Read by loadData for topId and by the cache key for typeId, so bindChannel must set it
     * before any load.
     */
    private FindTypeBean channel;

    public FindView_Normal_Channle_View(@NonNull Context context) {
        this(context, null);
    }

    public FindView_Normal_Channle_View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindView_Normal_Channle_View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view; bindChannel later looks up recycleview and
        // swiperefreshview inside it.
        LayoutInflater.from(context).inflate(R.layout.cv_findview_vpitem, this, true);
    }

    /**
     * These four are created in bindChannel and are null before it, which is why the prompt
     * callbacks check adapter for null.
     */
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private FindView_VPItem_Adapter adapter;

    /**
     * 定义频道相关字段
     */
    public boolean loading; //是否在加载中，防止多次执行
    /**
     * Cleared when a page reports a dataCount below 20 or the response is empty; checkLoadMore
     * only fetches while it is true.
     */
    public boolean hasMore = true;

    /**
     * 拉取新闻列表数据
     */
    public int page = 1;
    /**
     * This same list instance is handed to the adapter, so every change to it must be followed by
     * a notify call.
     */
    public ArrayList<FindView_VPItem_CardBean> rows = new ArrayList<>();  //整个页面的数据，包含各种类型的widget数据
    /**
     * Cleared only when page 1 arrives; items are added before appendPageBeans runs, because
     * appendPageBeans empties its argument.
     */
    public ArrayList<DetailPageBean> beans = new ArrayList<>();  //已加载的全部原始数据

    /**
     * Consumes the given list from the front: it fills the last row's empty slots in order 0, 1,
     * 2, then adds a new row and recurses while items remain. Example: the last row has only slot
     * 2 free and 5 items arrive; slot 2 takes one, a new row takes three, another new row takes
     * one, and its slots 1 and 2 wait for the next page.
     */
    private void appendPageBeans(List<DetailPageBean> detailPageBeans) {
        if (rows.size() > 0) { // 尽量候选的填满
            FindView_VPItem_CardBean row = rows.get(rows.size() - 1);
            if (row.detailPageBeans[0] == null && detailPageBeans.size() > 0) {
                DetailPageBean one = detailPageBeans.remove(0);
                row.detailPageBeans[0] = one;
            }
            if (row.detailPageBeans[1] == null && detailPageBeans.size() > 0) {
                DetailPageBean one = detailPageBeans.remove(0);
                row.detailPageBeans[1] = one;
            }

            if (row.detailPageBeans[2] == null && detailPageBeans.size() > 0) {
                DetailPageBean one = detailPageBeans.remove(0);
                row.detailPageBeans[2] = one;
            }
        }

        //多了的重新排个新行，重新造个model继续加吧
        if (detailPageBeans.size() > 0) {
            FindView_VPItem_CardBean newModel = new FindView_VPItem_CardBean();
            rows.add(newModel);

            // The row was already added, so this is its index. Index 0, 6, 12… gets type 1, index
            // 3, 9… gets type 2, and every other index gets type 0; the fourth row (index 3) is
            // type 2.
            switch ((rows.size() - 1) % 6) {
                case 1:
                case 2:
                case 4:
                case 5: {
                    newModel.type = 0;
                    break;
                }
                case 3: {
                    newModel.type = 2;
                    break;
                }
                case 0: {
                    newModel.type = 1;
                    break;
                }
            }

            // Recursion fills the new row, so depth grows by one for every three leftover items.
            appendPageBeans(detailPageBeans);
        }
    }

    public void onAppBack() {
        if (adapter != null) {
            adapter.onResume();
        }
    }


    @Override
    public void onItemClick(View view, Object object) {
        // A non-null object is cast to DetailPageBean, so the adapter must pass that type.
        if (object == null) return;
        //查看大图
        DetailPageBean pageBean = (DetailPageBean) object;
        FindViewBigImageFlowView bigmage = new FindViewBigImageFlowView(activity);
        bigmage.setupView(activity, pageBean, "", String.valueOf(channel.typeId), channel.name);
        // The big image view takes this view's place in its container.
        replaceInContainer(bigmage);
    }

    /**
     * Holds the last vertical delta; checkLoadMore only loads after a downward scroll (positive
     * dy).
     */
    private int scrollDy;
    private int scrollBase = 0;
    /**
     * Both are kept so that binding again removes the old divider and scroll listener instead of
     * stacking duplicates that would load twice.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.OnScrollListener scrollListener;

    public void bindChannel(final BaseActivity activity, @NonNull FindTypeBean bean) {
        this.activity = activity;
        this.channel = bean;

        // Resets paging so a rebind starts from page 1 with an empty list.
        this.page = 1;
        this.loading = false;
        this.hasMore = true;
        rows.clear();
        beans.clear();

        //其他配置
        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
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
                // Once rows exist, status prompts show as the adapter footer instead of a
                // full-page prompt.
                return rows != null && rows.size() > 0;
            }

            @Override
            public void onPromptClick(int state) {
                // Retry: shows the content, then after 500 ms loads without clearing, which
                // fetches the current page number again.
                showPromptContent();
                FindView_Normal_Channle_View.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500L);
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

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        final ItemFadeAnimator itemAnimator = new ItemFadeAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        int dividerPx = DensityUtils.dpToPx(activity, 1.0f);
        final int finalDividerPx = dividerPx;
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap under every item as a divider.
                outRect.set(0, 0, 0, finalDividerPx);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);


        // The adapter receives rows itself, not a copy.
        adapter = new FindView_VPItem_Adapter(activity, channel, this, rows);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                checkLoadMore(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollDy = dy;
                dispatchScroll(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.debug("NewVideoList", "followrecycle onRefresh");
                loadData(true);
            }
        });

        // Returns true unless the first completely visible item is position 0. The refresh gesture
        // therefore starts only at the very top, and also not when no item is fully visible.
        swipeRefresh.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                if (swipeRefresh == null) return false;

                LinearLayoutManager layoutManager = (LinearLayoutManager) FindView_Normal_Channle_View.this.recyclerView.getLayoutManager();
                int firstItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();

                if (firstItemPos != 0) {
                    return true;
                }

                return false;
            }
        });

        showPromptContent();
        //先加载缓存的
        try {
            // Key matches the one loadData writes when page 1 succeeds.
            String rootjson = PreferenceUtils.getPrefs(activity).getString("find_cache_" + channel.typeId, "");
            if (!TextUtils.isEmpty(rootjson)) {
                List<DetailPageBean> beanlist = (List<DetailPageBean>) JsonUtil.fromJson(rootjson, new TypeToken<List<DetailPageBean>>() {
                }.getType());
                // Cached items appear at once, and the spinner stays on until the fresh request
                // answers. Any parse exception is caught, so a bad cache only skips this step.
                if (beanlist != null && beanlist.size() > 0) {
                    rows.clear();
                    beans.clear();
                    int size = rows.size();
                    beans.addAll(beanlist);
                    appendPageBeans(beanlist);
                    adapter.notifyDataSetChanged();
                    swipeRefresh.setRefreshing(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // loading was reset above, so this request always passes the guard.
        loadData(true);
    }


    public void checkLoadMore(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (FindView_Normal_Channle_View.this.hasMore && !FindView_Normal_Channle_View.this.loading) {
                int lastPos = layoutManager.findLastVisibleItemPosition();
                // Prefetches once the last visible row is within 45 of the end. With 50 rows,
                // position 4 gives 49 < 50 and nothing loads, while position 5 gives 50 and a load
                // starts.
                boolean moreNews = (lastPos + 45) >= (rows.size()) ? true : false;
                if (moreNews && scrollDy > 0) {
                    FindView_Normal_Channle_View.this.loadData(false);
                }
            }
        }
    }

    public void dispatchScroll(RecyclerView recyclerView, int dx, int dy) {
        if (adapter != null) {
            adapter.onScrolled(recyclerView, layoutManager, dx, dy);
        }
    }

    private boolean dataLoaded = false;

    /**
     * isClear only resets the page number. Existing rows stay visible until the page 1 response
     * replaces them.
     */
    public void loadData(final boolean isClear) {
        // Drops calls made while a request is in flight, so scroll events cannot fire duplicate
        // requests.
        if (loading) return;
        if (isClear) page = 1;

        loading = true;
        new FindModel(getContext()).getFindChannelNewsList(page, channel.topId, new onDataResponseListener<ResponseBody_Recommend>() {
            @Override
            public void onBegin() {
                showPromptContent();
            }

            @Override
            public void onDataSucess(ResponseBody_Recommend result) {
                List<DetailPageBean> beans = result.list;
                dataLoaded = true;
                // Caching happens before the stopped check and before appendPageBeans empties the
                // list, so the cache still updates when the view is stopped.
                if (page == 1 && beans.size() > 0) {
                    String rootjson = JsonUtil.toJson(beans);
                    PreferenceUtils.getPrefs(activity).edit().putString("find_cache_" + channel.typeId, rootjson).apply();
                }

                // A stopped view keeps the cached data but does not update the list.
                if (FindView_Normal_Channle_View.this.stopped) return;
                swipeRefresh.setRefreshing(false);
                loading = false;
                hasMore = true;

                // size is the row count before appending. Page 1 redraws everything. Otherwise the
                // old last row is refreshed because its empty slots may have been filled, and the
                // new rows are inserted. Example: 10 rows and 7 items give 2 items to row 9 and
                // make rows 10 and 11, so row 9 is notified and 2 rows are inserted at 10.
                int size = 0;
                if (page == 1) {
                    rows.clear();
                    FindView_Normal_Channle_View.this.beans.clear();
                    size = 0;
                } else {
                    size = rows.size();
                }
                FindView_Normal_Channle_View.this.beans.addAll(beans);
                appendPageBeans(beans);

                //局部更新
                if (size == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    FindView_VPItem_CardBean lastRow = rows.get(size - 1);
                    adapter.notifyItem(lastRow);
                    adapter.notifyContentItemRangeInserted(size, rows.size() - size);
                }


                page++;
                // While fewer than 5 rows exist, it keeps fetching up to page 19. loading was
                // cleared above, so the call passes the guard. This check ignores hasMore, which
                // is set afterwards.
                if ((page < 20) && (rows.size() < 5)) {
                    //数据不足时继续自动加载下一页
                    loadData(false);
                } else {
                    showPromptContent();
                }

                if (result.dataCount < 20) {
                    hasMore = false;
                }
            }

            @Override
            public void onDataEmpty() {
                swipeRefresh.setRefreshing(false);
                loading = false;
                // An empty response ends pagination, so scrolling stops requesting.
                hasMore = false;

                releasePrompt();
            }

            @Override
            public void onDataFailed(String errmsg) {
                swipeRefresh.setRefreshing(false);
                // hasMore is left unchanged, so a later scroll can retry the same page.
                loading = false;

                clearPrompt();
            }

            @Override
            public void onNetError() {
                swipeRefresh.setRefreshing(false);
                loading = false;

                showPromptEmpty();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // dataLoaded becomes true only on success, so resuming retries until one page has arrived,
        // and also whenever the list is empty and idle.
        if ((rows.size() == 0 && !loading) || !dataLoaded) {
            loadData(true);
        }

        if (adapter != null) {
            adapter.resume();
        }
    }


    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // When the first fully visible row is past 20, the list jumps to row 15 first, so the
            // smooth scroll animates over at most 15 rows.
            boolean shaketop = firstCompletelyVisibleItemPosition > 20;
            if (shaketop) {
                //离顶部较远时先跳到附近，再平滑滚动到顶部
                recyclerView.scrollToPosition(15);
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }
}
