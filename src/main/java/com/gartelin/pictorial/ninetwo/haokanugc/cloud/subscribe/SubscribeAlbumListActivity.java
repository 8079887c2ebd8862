/*
 * Shows a two-column, pull-to-refresh grid of album items for the id passed as "sid", paging more
 * items in from Home3Model as the user scrolls. The start helper packs the list, id and page
 * number into the Intent, and onCreate unpacks them before it builds the views. Then it either
 * shows the passed list at once or fetches the current page. The shared fields pageIndex, loading,
 * hasMore and albumList hold the paging state across scroll, refresh and retry. The synced flag
 * makes sure the page-view event is reported at most once.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.http.models.Home3Model;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.Logger;
import unnamed.MainHandlerHolder;
import unnamed.EventBuilder;
import unnamed.PageEventBuilder;
import unnamed.Tracker;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeAlbumListActivity extends Base92Activity {
    public CV_HkSwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Number of the next page to request; defaults to 1 and goes up by one after each non-empty
     * page.
     */
    public int pageIndex;
    /**
     * True from onBegin until any result callback; blocks scroll-triggered loads and makes
     * pull-to-refresh only hide its spinner.
     */
    public boolean loading;
    /**
     * Set to false before a scroll load starts; a successful page then restores it from the
     * server's flag, and resetAndLoad sets it back to true.
     */
    public boolean hasMore;
    /**
     * Becomes true once reportPageEnd has sent the page event; onResume and loadPage check it so
     * the event is not sent twice.
     */
    public boolean synced;
    /**
     * Read from the "sid" extra; 0 means it is missing and the activity finishes.
     */
    public int albumId;
    public SubscribeAlbumAdapter adapter;
    public ArrayList<Home2Bean.ItemInfo> albumList;

    /**
     * The extra keys must match the ones readIntentArgs reads.
     */
    public static void start(Context ctx, ArrayList<Home2Bean.ItemInfo> albumList, int albumId, int pageIndex) {
        Intent intent = new Intent(ctx, SubscribeAlbumListActivity.class);
        intent.putParcelableArrayListExtra("subscribeListData", albumList);
        intent.putExtra("sid", albumId);
        intent.putExtra("pageIndex", pageIndex);
        ctx.startActivity(intent);
    }

    public SubscribeAlbumListActivity() {
        albumList = new ArrayList<>();
        // Starts true so that the first scroll near the end can ask for a page.
        hasMore = true;
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_album_list_layout);
        setupTitleBar();

        // finish() inside this call does not end onCreate, so the setup below still runs when the
        // id is missing.
        readIntentArgs();

        registerEventBus();
        // Must come before loadInitialData, because setUpAdapter attaches the adapter to
        // recyclerView.
        setupRecyclerView();

        loadInitialData();
        setupPromptHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubscribeAlbumSuccess(EventSubscribeCollectionSuccess event) {
        if (event != null && adapter != null) {
            adapter.updateSubscribe(event.getAlbumId(), event.isAdd());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers data that came with the Intent: loadInitialData shows it without reporting, so
        // the page event is sent here instead.
        if (albumList != null && !albumList.isEmpty() && !synced) {
            reportPageEnd();
        }
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().currentPageName;
    }

    @Override
    public void reportPageEnd() {
        // With an empty page name nothing is sent and synced stays false, so a later onResume or
        // load tries again.
        if (!TextUtils.isEmpty(getPageSimpleName())) {
            EventBuilder pageEvent = new PageEventBuilder()
                    .pageName(getPageSimpleName()).build();
            Tracker.getInstance().report(pageEvent);
            synced = true;
        }
    }

    //==========================初始化相关==============================

    public final void readIntentArgs() {
        if (getIntent() != null) {
            albumId = getIntent().getIntExtra("sid", 0);
            pageIndex = getIntent().getIntExtra("pageIndex", 1);
            ArrayList<Home2Bean.ItemInfo> passedList = getIntent().getParcelableArrayListExtra("subscribeListData");
            // Without the extra, the empty list from the constructor is kept.
            if (passedList != null) {
                albumList = passedList;
            }
        }
        if (albumId == 0) {
            exitOnInvalidParams();
        }
    }

    public final void loadInitialData() {
        // A passed list is shown without a request; the pageIndex from the Intent is then the next
        // page that a scroll loads.
        if (albumList != null && albumList.size() > 0) {
            setUpAdapter();
        } else {
            loadPage(true);
        }
    }

    public final void setupPromptHelper() {
        initGuide(this, (ViewGroup) findViewById(R.id.prompt_container), createPromptCallback());
    }

    public final void setupRecyclerView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(() -> reloadData());

        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only idle and dragging states are checked, not fling or settling. The +3 makes
                // the next page load a little before the end. Example: with 20 items, last visible
                // position 17 gives 20, which is not greater than 20; position 18 gives 21, which
                // starts a load.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // 滚动停止或正在拖动
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (albumList != null && albumList.size() > 0) {
                        lastVisibleItemPosition += 3;
                        if (lastVisibleItemPosition > albumList.size()
                                && hasMore && !loading) {
                            // Cleared before the request so that repeated state changes cannot
                            // start a second load before onBegin sets loading.
                            hasMore = false;
                            loadPage(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        int dimen16px = DisplayUtil.getDimenPx(this, R.dimen.dp_12);
        DisplayUtil.getDimenPx(this, R.dimen.dp_11);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int spanCount = layoutManager.getSpanCount();
                int column = childAdapterPosition % spanCount;
                Logger.log("SubScribeAlbum", "column:" + column + ",childAdapterPosition:" + childAdapterPosition + ",spanCount:" + spanCount);
                // Splits the spacing so that outer and middle gaps are equal. Example: spanCount 2
                // and 24px give column 0 left 24 / right 12 and column 1 left 12 / right 24, so
                // the middle gap is 12+12=24.
                outRect.left = dimen16px - column * dimen16px / spanCount;
                outRect.right = (column + 1) * dimen16px / spanCount;

                // Only the first row gets a top gap; every item has a bottom gap, so rows sit one
                // gap apart.
                if (childAdapterPosition < spanCount) {
                    outRect.top = dimen16px;
                }

                outRect.bottom = dimen16px;    // item bottom
            }
        });
    }

    public final void setUpAdapter() {
        adapter = new SubscribeAlbumAdapter(this, albumList, albumId);
        recyclerView.setAdapter(adapter);
    }

    public final void setupTitleBar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_top_title)).setText(getResources().getString(R.string.subscribe_wallpaper));

    }

    private void reloadData() {
        // 正在加载时只延迟收起刷新动画
        if (!loading) {
            resetAndLoad();
        } else {
            MainHandlerHolder.handler.postDelayed(() -> stopRefreshing(), 500L);
        }
    }

    public final void exitOnInvalidParams() {
        DebugLog.log(TAG, "参数异常");
        finish();
    }

    //==========================功能实现相关==============================

    public final void loadPage(boolean fresh) {
        // The pageIndex at call time is sent. With fresh true the list is cleared only on a
        // non-empty success, so old items stay visible until new ones arrive.
        Home3Model.loadHomeItemData(this, albumId, pageIndex, new onDataResponseListener<List<Home2Bean>>() {
            @Override
            public void onBegin() {
                loading = true;
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(List<Home2Bean> list) {
                // 操作完成后都重置标志位
                loading = false;
                if (list != null && list.size() > 0) {
                    // Only the first bean of the response is read.
                    Home2Bean home2Bean = list.get(0);
                    if (home2Bean != null && home2Bean.list.size() > 0) {
                        if (fresh) {
                            albumList.clear();
                        }
                        // pageVisible comes from the base activity; the event is reported once, on
                        // the first non-empty page while visible.
                        if (pageVisible && !synced) {
                            reportPageEnd();
                        }
                        hasMore = home2Bean.hasMore;
                        int prevSize = albumList.size();
                        albumList.addAll(home2Bean.list);
                        pageIndex++;
                        // Created here when no list came with the Intent.
                        if (adapter == null) {
                            setUpAdapter();
                        }
                        // A cleared or empty list gets a full refresh; otherwise only the new
                        // range is announced. Example: 20 items plus 10 new gives
                        // notifyItemRangeInserted(20, 10).
                        if (prevSize == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeInserted(prevSize, home2Bean.list.size());
                        }
                    } else {
                        // An empty page stops paging and leaves pageIndex unchanged.
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
                stopRefreshing();
            }

            @Override
            public void onDataEmpty() {
                // The empty, failed and network-error callbacks each clear loading and hide the
                // spinner; hasMore keeps whatever value it had.
                loading = false;
                stopRefreshing();
            }

            @Override
            public void onDataFailed(String msg) {
                loading = false;
                stopRefreshing();
            }

            @Override
            public void onNetError() {
                loading = false;
                stopRefreshing();
            }
        });
    }

    public final Base92Callbacks.Callback createPromptCallback() {
        // Lets the prompt helper ask whether items are shown and switch the adapter's header and
        // footer; each call is ignored while no adapter exists.
        return new Base92Callbacks.Callback() {

            @Override
            public boolean hasData() {
                return adapter != null
                        && albumList != null
                        && albumList.size() > 0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            public void showHeader() {
                if (adapter != null) {
                    adapter.showHeader();
                }
            }

            public void hideHeader() {
                if (adapter != null) {
                    adapter.hideHeader();
                }
            }

            @Override
            public void onRetry(int index) {
                // The index is not used; it asks for the current pageIndex again, appending
                // without a clear.
                postGuideEventZero();
                loadPage(false);
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideLoading();
                }
            }
        };
    }

    public final void resetAndLoad() {
        // loading is forced to false so that the new request is not blocked by one still running.
        loading = false;
        hasMore = true;
        pageIndex = 1;
        loadPage(true);
    }

    public final void stopRefreshing() {
        // Called after every result so that the pull-to-refresh spinner never stays on.
        refreshLayout.setRefreshing(false);
        postGuideEventOne();
    }
}
