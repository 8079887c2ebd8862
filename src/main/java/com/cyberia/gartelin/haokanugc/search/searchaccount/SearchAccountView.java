/*
 * Builds one account list for the search screen. With a blank keyword it shows a header row and at
 * most five hot accounts, then a header row and the recent accounts. The recent accounts are read
 * from stored history and afterwards kept in a static list. With a keyword it creates a
 * SearchTaskV2 that is given this view as its ISearchLayout, and scrolling or a prompt tap asks
 * that task for more. init must run before search, because the adapter, prompt texts and scroll
 * paging are created there. A tapped row goes to addHistoryData and to the front of the recent
 * list, which is capped at 15.
 */
package com.cyberia.gartelin.haokanugc.search.searchaccount;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchAccountModel;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.search.SearchView;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.haokanugc.search.SearchTaskV2;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;

/**
 * Account search tab. With an empty keyword it lists hot accounts and recently opened accounts;
 * otherwise it pages through results from an SearchTaskV2.
 */
public class SearchAccountView extends BaseCustomView implements onItemClickListener, ISearchLayout<SearchResultBean> {

    /**
     * Static, so it is shared by every instance and outlives this view. loadHistory reads the
     * stored history only while it is empty, and onItemClick keeps it newest first, trimming it
     * back to 15 when a click pushes it past that.
     */
    public static List<BasePersonBean> recentPersons = new ArrayList<>();

    /**
     * Hot accounts from the last fetch; holding fewer than five makes loadHistory fetch them again
     * before building the list.
     */
    public List<BasePersonBean> hotPersons = new ArrayList<>();

    /**
     * Sent as the view id in both tracking logs below.
     */
    public String viewId = "8";

    public SearchAccountView(Context context) {
        this(context, null);
    }

    public SearchAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_searchaccountview, this, true);
    }

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView loadingText;

    private SearchAccountAdapter adapter;

    /**
     * Rows behind the adapter: header and account rows for a blank keyword, or converted search
     * results. The adapter gets this same list, so it is only changed in place and never replaced.
     */
    private ArrayList<BasePersonBean> dataList = new ArrayList<>();

    private BaseActivity activity;

    private SearchView searchView;

    private SearchTaskV2 searchTask;

    public void init(BaseActivity activity, SearchView searchView) {

        this.activity = activity;
        this.searchView = searchView;

        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {//footer显示加载更多

                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {//footer隐藏

                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {//列表中是否已有数据

                return dataList != null && dataList.size() > 0;
            }

            // Tapping the prompt first shows the searching text, then asks the current task for
            // more half a second later with false. With no task, nothing is requested.
            @Override
            public void onPromptClick(int loadType) {//加载更多

                showPromptContent();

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
            public void showFooterNoMore() {//footer显示无更多内容

                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {//footer显示失败

                if (adapter != null) {
                    adapter.setFooterError();
                }
            }
        });

        //内容为空的提示
        TextView notFoundAccountText = findViewById(R.id.layout_nocontent);
        promptHelper.replaceLayout(4, notFoundAccountText);
        notFoundAccountText.setText(LanguageUtil.getString("notFoundAccount", R.string.notFoundAccount));

        //加载中的提示
        View loadingView = findViewById(R.id.layout_loading);
        loadingText = loadingView.findViewById(R.id.tv_loadingtitle);
        loadingText.setText(LanguageUtil.getString("searching", R.string.searching));
        promptHelper.replaceLayout(1, loadingView);


        //tablayout的内容区域
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        adapter = new SearchAccountAdapter(this.activity, dataList, SearchAccountView.this);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && searchView != null) {

                    if (dataList.size() > 0) {
                        //列表有内容时开始拖动，隐藏键盘

                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                searchView.hideKeyboard();
                            }
                        });
                    }
                }

                // Checked both when scrolling stops and when a drag begins. More is requested only
                // from a current task that reports canLoadingMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    if (searchTask != null && searchTask.canLoadingMore()) {

                        // Paging starts once the last visible row is within 15 of the end. With 40
                        // rows, a last visible position of 25 gives 40, which is not below 40, so
                        // more is requested; a position of 24 gives 39 and waits.
                        boolean isBottom =
                                layoutManager.findLastVisibleItemPosition() + 15 < dataList.size() ?
                                        false
                                        :
                                        true;

                        if (isBottom) {

                            searchTask.search(false);
                        }
                    }


                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnItemClickListener(SearchAccountView.this);
    }




    /**
     * Builds the blank-keyword list. Stored history is read only when the static recent list is
     * empty, and hot accounts are fetched again while fewer than five are held. On success or an
     * empty history it goes on to the hot fetch or straight to buildDataList.
     */
    public void loadHistory() {

        if (recentPersons.size() > 0) {

            if (hotPersons.size() < 5)
                loadHotPersons();
            else
                buildDataList();

        } else {

            SearchAccountModel model = new SearchAccountModel(getContext());
            model.getHistoryKeyWordData(new onDataResponseListenerAdapter<List<HistorySearchAccountModel>>() {
                @Override
                public void onDataSucess(List<HistorySearchAccountModel> data) {

                    // The history replaces the static list rather than extending it, so a repeated
                    // read does not duplicate entries.
                    recentPersons.clear();

                    // Kept newest first, as read, so the trim at index 15 drops the oldest.
                    for (int i = 0; i < data.size(); i++) {

                        BasePersonBean personBean = new BasePersonBean();

                        HistorySearchAccountModel accountModel = data.get(i);
                        personBean.userId = accountModel.userId;
                        personBean.userName = accountModel.userName;
                        personBean.userUrl = accountModel.userUrl;
                        personBean.vipLevel = accountModel.vipLevel + "";
                        personBean.vType = accountModel.vType;
                        personBean.userSign = accountModel.userSign;
                        personBean.recommSource = accountModel.recommSource;
                        personBean.userMobile = accountModel.userMobile;
                        personBean.authEct = accountModel.authEct;

                        recentPersons.add(personBean);
                    }

                    if (hotPersons.size() < 5)
                        loadHotPersons();
                    else
                        buildDataList();
                }

                @Override
                public void onDataEmpty() {

                    // A keyword search began while the history was being read, so its results are
                    // left alone.
                    if (searchTask != null) return;

                    recentPersons.clear();

                    if (hotPersons.size() < 5)
                        loadHotPersons();
                    else
                        buildDataList();

                }

                @Override
                public void onBegin() {

                }
            });
        }
    }

    /**
     * Fetches the first page of hot accounts. Only a success replaces hotPersons; an empty, failed
     * or offline result rebuilds the list with the hot accounts already held, so the recent
     * section still appears.
     */
    private void loadHotPersons() {

        SearchAccountModel model = new SearchAccountModel(getContext());
        model.getHotSearchPersonList(1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onDataSucess(List<BasePersonBean> data) {

                hotPersons.clear();
                hotPersons.addAll(data);

                buildDataList();
            }

            @Override
            public void onDataEmpty() {

                buildDataList();
            }

            @Override
            public void onDataFailed(String errorString) {

                buildDataList();
            }

            @Override
            public void onNetError() {

                buildDataList();
            }

            @Override
            public void onBegin() {

            }
        });
    }

    private void buildDataList() {

        // Returns if a keyword search started while the history or hot fetch was pending, so late
        // data cannot overwrite the search rows.
        if (searchTask != null) return;

        dataList.clear();

        // Header rows are empty beans marked only by mType, 2 for hot and 3 for recent. Example: 8
        // hot and 3 recent accounts give 1 + 5 + 1 + 3 = 10 rows.
        if (hotPersons.size() > 0) {

            BasePersonBean hotHeader = new BasePersonBean();
            hotHeader.mType = 2;
            dataList.add(hotHeader);

            if (hotPersons.size() > 5)
                dataList.addAll(hotPersons.subList(0, 5));
            else
                dataList.addAll(hotPersons);
        }

        if (recentPersons.size() > 0) {

            BasePersonBean recentHeader = new BasePersonBean();
            recentHeader.mType = 3;
            dataList.add(recentHeader);

            dataList.addAll(recentPersons);
        }

        adapter.notifyDataSetChanged();

        showLoadingPrompt();
    }

    @Override
    public void search(String keyword) {

        // The keyword is trimmed first, so " abc " matches the current search for "abc", and a
        // keyword of only spaces counts as blank.
        String keywordNew = keyword.trim();

        // Repeating the current keyword, as onResume does each time, keeps the loaded pages
        // instead of starting over.
        if (searchTask != null && searchTask.getSearchKeyStr().equals(keywordNew)) return;

        if (TextUtils.isEmpty(keywordNew)) {

            // Stops repeated blank searches from clearing and reloading the history list again.
            if (emptyKeywordShown) return;

            searchTask = null;
            clearData();
            loadHistory();
            emptyKeywordShown = true;
        } else {

            emptyKeywordShown = false;
            // Each new keyword gets its own task, which replaces the previous one; paging and the
            // prompt text always act on whichever task is current.
            searchTask = new SearchTaskV2(activity, keywordNew, 1, this);
            searchTask.search(true);
        }
    }

    /**
     * True while the blank-keyword list is showing; cleared as soon as a keyword search starts.
     */
    private boolean emptyKeywordShown;

    @Override
    public List getData() {
        return dataList;
    }

    @Override
    public void addData(List<SearchResultBean> dataList) {

        // A null or empty page changes nothing.
        if (dataList != null && dataList.size() > 0) {

            List<BasePersonBean> tmpDataList = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {

                BasePersonBean personBean = new BasePersonBean();
                // Each result is converted into a new BasePersonBean, so search rows share the
                // bean type used by the history rows.
                SearchModelV2.resultToPersonBean(dataList.get(i), personBean);

                tmpDataList.add(personBean);
            }

            // The parameter shadows the field, so the inserted count below is the number of new
            // results. Example: 20 rows plus 10 results inserts 10 rows starting at position 20.
            int dataSize = this.dataList.size();
            this.dataList.addAll(tmpDataList);

            //刚显示没数据的时候，用notifyDataSetChanged
            if (dataSize == 0)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyContentItemRangeInserted(dataSize, dataList.size());
        }
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return searchTask;
    }

    @Override
    public void clearData() {

        // Notifies the adapter only when there were rows to remove.
        if (dataList.size() > 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(Object itemData) {

        if (itemData != null && itemData instanceof BasePersonBean) {

            BasePersonBean personBean = (BasePersonBean) itemData;
            SearchAccountModel model = new SearchAccountModel(getContext());
            model.addHistoryData(personBean);
            BasePersonBean beanRemain = null;

            // If the same userId appears more than once, only the last match is removed; entries
            // with a null userId never match.
            for (int i = 0; i < recentPersons.size(); i++) {

                BasePersonBean personRecent = recentPersons.get(i);
                String recentUserId = personRecent.userId;
                if (recentUserId != null && recentUserId.equals(personBean.userId)) {
                    beanRemain = personRecent;
                }
            }

            if (beanRemain != null) {
                recentPersons.remove(beanRemain);
            }

            // Newest goes first. With 15 entries already held, adding one makes 16, and removing
            // index 15 drops the oldest.
            recentPersons.add(0, personBean.copyself());

            if (recentPersons.size() > 15) {
                recentPersons.remove(15);
            }
        }
    }

    @Override
    public void showPromptContent() {

        // With no task the searching text is left empty; with one it is the keyword formatted
        // through the searchfooter string.
        String loadingContent = "";

        if (searchTask != null) {

            loadingContent = searchTask != null ? searchTask.getSearchKeyStr() : "";
            loadingContent = LanguageUtil.formatString("searchfooter", R.string.searchfooter, loadingContent);
        }

        loadingText.setText(loadingContent);
        super.showPromptContent();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports stay time on pause, using endTime from the base view.
        new EventTrackLogBuilder().action("10")
                .viewId(viewId + "")
                .stayTime(endTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the search with the shared search box text, so this tab picks up a keyword typed
        // while another tab was showing. The same-keyword and blank guards in search keep repeated
        // resumes from reloading.
        search(searchView.getSearchStr());

        //搜索tab打开埋点
        new EventTrackLogBuilder().action("43")
                .viewId(viewId + "")
                .sendLog();
    }
}
