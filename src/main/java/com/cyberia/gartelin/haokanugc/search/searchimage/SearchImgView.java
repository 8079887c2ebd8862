/*
 * Image tab of the search screen: a two-column staggered grid of image results, with a
 * SearchEmptyView shown in its place while the keyword is blank. search creates and starts a new
 * SearchImgTask for each distinct non-empty keyword, and the task is given this view. addData and
 * clearData change the items list the adapter draws. Scrolling near the end asks the same task for
 * more, and tapping an image opens SearchImgBigImageFlowView seeded from the loaded items. init
 * must run before search or onResume, since it creates emptyView, the adapter and the EventBus
 * registration that onDestory removes.
 */
package com.cyberia.gartelin.haokanugc.search.searchimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.search.SearchView;
import com.cyberia.gartelin.haokanugc.search.searchall.SearchEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickUtils;
import com.cyberia.gartelin.event.EventCollectChange;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import org.greenrobot.eventbus.Subscribe;

public class SearchImgView extends BaseCustomView implements ISearchLayout<DetailPageBean> {

    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private ArrayList<DetailPageBean> items = new ArrayList<>();
    private SearchImgAdapter adapter;
    private BaseActivity activity;
    private TextView footerText;
    private SearchImgTask searchTask;
    /**
     * True while the empty state is showing; lets repeated blank searches return early.
     */
    private boolean emptyQuery;
    //关键词为空时显示的视图
    private SearchEmptyView emptyView;
    private SearchView searchView;

    /**
     * Sent as the view id in the tracking logs of onPause and onResume.
     */
    public String viewId = "6";

    public SearchImgView(Context context) {
        this(context, null);
    }

    public SearchImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_searchimgview, this, true);

    }

    @Override
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        // Once the task is null, the delayed retry and the scroll listener issue no more loads,
        // since both check for null first.
        if (searchTask != null) {
            searchTask = null;
        }
        super.onDestory();
    }

    @Override
    public void search(String string) {
        // Trimmed before comparison, so "cat " and "cat" count as the same keyword, and resuming
        // with unchanged text keeps the current results.
        string = string.trim();

        //重复keyword，不触发刷新
        if (searchTask != null && searchTask.getSearchKeyStr().equals(string)) {
            return;
        }

        if (TextUtils.isEmpty(string)) {
            // A blank keyword with the empty state already up does nothing, so resuming on a blank
            // box does not reload history each time.
            if (emptyQuery) {
                return;
            }


            // With the task cleared, the next non-empty keyword is never treated as a repeat.
            searchTask = null;
            showLoadingPrompt();
            clearData();

            recyclerView.setVisibility(INVISIBLE);
            emptyView.setVisibility(VISIBLE);
            // Reloads history and hot accounts in the empty view each time the blank state is
            // entered.
            emptyView.onResume();

            emptyQuery = true;
        } else {
            emptyQuery = false;

            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);

            // A fresh task per keyword, started with search(true); the scroll and retry paths call
            // search(false) on the same task.
            searchTask = new SearchImgTask(activity, string, this);
            searchTask.search(true);
        }
    }

    /**
     * Appends a page. The first batch into an empty list uses a full refresh and later batches a
     * range insert, e.g. 20 rows plus 10 new inserts 10 at position 20.
     */
    @Override
    public void addData(List<DetailPageBean> newlist) {

        int laststart = items.size();
        items.addAll(newlist);
        if (laststart == 0) {
            adapter.notifyDataSetChanged();

        } else {
            adapter.notifyContentItemRangeInserted(laststart, newlist.size());
        }
    }

    @Override
    public void clearData() {
        // Nothing is notified when the list is already empty.
        if (items.size() > 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }


    public void openBigImage(DetailPageBean bean) {
        // indexOf relies on DetailPageBean equality; when the bean is missing or no task exists,
        // nothing opens.
        int pos = items.indexOf(bean);
        if (pos > -1 && searchTask != null) {
            SearchImgBigImageFlowView view = new SearchImgBigImageFlowView(activity);
            // The flow view writes mPage on the task it receives, so it is handed copyTask's
            // result rather than this grid's own task.
            view.bindData(activity, items, pos, searchTask.copyTask(searchTask));
            replaceInContainer(view);
            ClickUtils.markClicked(this);
        }
    }


    public void init(BaseActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;

        // The empty view lives inside this layout, and search shows or hides it.
        emptyView = new SearchEmptyView(this.activity);
        emptyView.setup(this.activity, this.searchView);
        this.addView(emptyView);

        super.initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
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
                // Footer prompts apply only once results exist.
                return items != null && items.size() > 0;
            }

            @Override
            public void onPromptClick(int action) {
                showPromptContent();
                // A retry waits 500 ms, then continues the current task with search(false) if it
                // still exists.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchTask != null) {
                            searchTask.search(false);
                        }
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
        View nocontent = findViewById(R.id.layout_nocontent);
        promptHelper.replaceLayout(4, nocontent);
        View loadingLayout = findViewById(R.id.layout_loading);
        // The loading layout's title first reads the "searching" string; showPromptContent later
        // swaps it for text built from the keyword.
        footerText = (TextView) loadingLayout.findViewById(R.id.tv_loadingtitle);
        footerText.setText(LanguageUtil.getString("searching", R.string.searching));
        promptHelper.replaceLayout(1, loadingLayout);


        // EventBus throws when an object registers twice, so the check keeps a second init from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = this.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        adapter = new SearchImgAdapter(this.activity, this, items, this, 6);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging a non-empty list hides the keyboard through a post to the main handler.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && searchView != null) {
                    //滑动了列表时
                    if (items.size() > 0) {
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                searchView.hideKeyboard();
                            }
                        });
                    }

                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (searchTask != null && searchTask.mHasMoreData) {

                        boolean loadmore = false;
                        // Only the first column's last visible position is checked. With 30 items,
                        // position 14 gives 29 < 30 and no load, while position 15 gives 30 and
                        // calls search(false). Loads run only while mHasMoreData is true.
                        int[] brks = layoutManager.findLastVisibleItemPositions(null);
                        if (brks[0] + 15 < items.size()) {
                            loadmore = false;
                        } else {
                            loadmore = true;
                        }

                        if (loadmore) {
                            searchTask.search(false);
                        }
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // Sends the pending tracking logs whenever scrolling stops.
                        new EventTrackLogBuilder()
                                .sendAllDataLog();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public List getData() {
        return items;
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return searchTask;
    }

    @Override
    public void showPromptContent() {
        // With no task, the keyword part of the footer text is an empty string.
        footerText.setText(LanguageUtil.getFormatString("searchfooter", R.string.searchfooter, searchTask == null ? "" : searchTask.getSearchKeyStr()));
        super.showPromptContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        // Every item with a matching groupId is updated, duplicates included. event.mGroupId must
        // be non-null.
        for (int i = 0; i < items.size(); i++) {
            DetailPageBean indexbean = items.get(i);
            if (groupId.equals(indexbean.groupId)) {
                indexbean.isCollect = event.mCollectstate;
                indexbean.collectNum = event.mCollectNum;
            }
        }
        // Refreshed once after the loop, even when no item matched.
        adapter.refreshTvCollectState();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Logs action "10" with this view's id and the stay time held in endTime.
        new EventTrackLogBuilder()
                .viewId(String.valueOf(viewId))
                .action("10")
                .stayTime(endTime)
                .sendLog();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs search with the search box text. An unchanged keyword returns early, so only a
        // changed or newly blank keyword reloads; action "43" is logged after that.
        search(searchView.getSearchStr());

        new EventTrackLogBuilder()
                .action("43")
                .viewId(String.valueOf(viewId))
                .sendLog();


    }

}
