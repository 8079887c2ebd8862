/*
 * Shows account search results for a keyword, or, when the keyword is empty, a screen of up to
 * five hot accounts followed by the remembered accounts. search switches between the two modes. A
 * non-empty keyword creates a SearchTaskV2, which feeds pages back through clearData, addData and
 * the prompt layouts; an empty one drops the task and rebuilds the history screen. That screen
 * combines sHistoryData, which is static, loaded once from the database and then updated in memory
 * on item clicks, with mHotData fetched from the server. A non-null mSearchTask marks keyword
 * mode, and showHotHistory checks it so late history results cannot overwrite search rows.
 */
package com.gartelin.haokanugc.search.searchaccount;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.database.HistorySearchAccountModel;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.SearchTaskV2;
import com.gartelin.haokanugc.search.SearchView;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAccountView extends BaseCustomView implements onItemClickListener, ISearchLayout<SearchModelV2.ResultBean> {

    private BaseActivity mActivity;
    private SearchAccountAdapter mAdapter;
    private ArrayList<BasePersonBean> mData = new ArrayList<>();
    private LinearLayoutManager mManager;
    private RecyclerView mRecyclerView;
    /**
     * Static, so the remembered accounts are shared by every instance and outlive any one view;
     * onItemClick caps the list at 15.
     */
    public static List<BasePersonBean> sHistoryData = new ArrayList<>();
    /**
     * Hot accounts from the server, kept between history loads so the request is skipped once 5 or
     * more are held.
     */
    public List<BasePersonBean> mHotData = new ArrayList<>();
    private TextView mTvLoadingTitle;
    private SearchTaskV2 mSearchTask;
    public String mAliyunLogViewId = "8";
    private SearchView mSearchParentView;

    public SearchAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cv_searchaccountview, this, true);
    }

    public SearchAccountView(Context context) {
        this(context, null);
    }

    public SearchAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(BaseActivity activity, final SearchView searchParentView){
        mActivity = activity;
        mSearchParentView = searchParentView;
        setPromptLayoutHelper(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int what) {//点击重新加载的逻辑
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mSearchTask != null){
                            mSearchTask.search(false);
                        }
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                return mData != null && mData.size() > 0;
            }

            @Override
            public void hideFooter() {
                if(mAdapter != null){
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if(mAdapter != null){
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if(mAdapter != null){
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if(mAdapter != null){
                    mAdapter.setFooterLoading();
                }
            }
        });

        View nocontentView = findViewById(R.id.layout_nocontent);
        // The helper is given this view's own no-content and loading layouts, under keys 4 and 1.
        mPromptLayoutHelper.replaceLayout(4, nocontentView);

        View loadingView = findViewById(R.id.layout_loading);
        mTvLoadingTitle = (TextView)loadingView.findViewById(R.id.tv_loadingtitle);
        mPromptLayoutHelper.replaceLayout(1, loadingView);

        // recycleview初始化widget
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        mAdapter = new SearchAccountAdapter(mActivity, mData,SearchAccountView.this);
        setAdapterToPromptLayout(mAdapter);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 开始拖动
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING && mSearchParentView != null && mData.size() > 0){
                    // 隐藏键盘
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            mSearchParentView.hideSoftInput();
                        }
                    });
                }
                // When canScrollVertically(1) is false the list cannot move further down, so
                // reaching the bottom while idle asks the task for the next page.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && mSearchTask != null && mSearchTask.canLoadingMore()) {
                    // 向下滑动到底
                    if(!mRecyclerView.canScrollVertically(1)){
                        mSearchTask.search(false);
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Repeats search with the parent's current text. An unchanged keyword returns early, so
        // coming back does not refetch, while an empty keyword rebuilds the history screen every
        // time.
        search(mSearchParentView.getSearchStr());

    }

    @Override
    public void search(String keyStr){
        // A keyword equal to the running task's keyword is ignored, so the current results and
        // paging stay.
        if (mSearchTask != null && mSearchTask.getSearchKeyStr().equals(keyStr)) {
            return;
        }
        if(TextUtils.isEmpty(keyStr)){
            mSearchTask = null;
            clearData();
            loadHistoryData();
        } else {
            mSearchTask = new SearchTaskV2(mActivity, keyStr, 1, this);
            mSearchTask.search(true);
        }
    }

    @Override
    public void showLoadingLayout() {
        // The title includes the keyword while searching; in history mode mSearchTask is null and
        // an empty string is used instead.
        mTvLoadingTitle.setText(mActivity.getString(R.string.searchfooter, mSearchTask == null ? "" : mSearchTask.getSearchKeyStr()));
        super.showLoadingLayout();
    }

    @Override
    public void onItemClick(Object itemData) {
        // Remembers the tapped account both in the database and in sHistoryData, moving it to the
        // front with no second entry for the same userId.
        if(itemData != null && itemData instanceof BasePersonBean){
            BasePersonBean bean = (BasePersonBean)itemData;
            SearchAccountModel.addHistoryData(mActivity, bean);
            BasePersonBean findBean = null;
            for(int i = 0; i < sHistoryData.size(); i++){
                BasePersonBean itemBean = sHistoryData.get(i);
                if(itemBean.userId != null && itemBean.userId.equals(bean.userId)){
                    findBean = itemBean;
                }
            }
            if(findBean != null){
                sHistoryData.remove(findBean);
            }
            //创建新item
            BasePersonBean basePersonBean = bean.copyself();
            sHistoryData.add(0, basePersonBean);
            // Example: with 15 entries, a new account makes 16 and the entry at index 15 is
            // dropped. A re-tapped account was removed above first, so the size stays at 15.
            if(sHistoryData.size() > 15){
                sHistoryData.remove(15);
            }
        }
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void clearData() {
        // Notifies only when rows were actually removed, so an already empty list is not redrawn.
        if(mData.size() > 0){
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(List<SearchModelV2.ResultBean> list) {
        if(list != null && list.size() > 0){
            List<BasePersonBean> beans = new ArrayList<>();
            for(int i = 0; i < list.size(); i++){
                SearchModelV2.ResultBean bean = list.get(i);
                BasePersonBean basePersonBean = new BasePersonBean();
                // Each server result is converted into a new BasePersonBean, so the adapter only
                // handles one row type.
                SearchModelV2.resultToPersonBean(bean, basePersonBean);
                beans.add(basePersonBean);
            }
            int startPos = mData.size();
            mData.addAll(beans);
            // The first page redraws everything, while later pages insert only the new range; for
            // example, 12 rows added after 30 are inserted starting at 30.
            if(startPos == 0){
                mAdapter.notifyDataSetChanged();
            } else{
                mAdapter.notifyContentItemRangeInserted(startPos, list.size());
            }
        }
    }

    @Override
    public List getData() {
        return mData;
    }

    /**
     * Every outcome ends in showHotHistory, so the loading layout is dismissed even when the
     * request fails, and a failure keeps the previous mHotData.
     */
    private void loadHotSearch(){
        SearchAccountModel.getHotSearchPersonList(mActivity, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> list) {
                mHotData.clear();
                mHotData.addAll(list);
                showHotHistory();
            }

            @Override
            public void onDataEmpty() {
                showHotHistory();
            }

            @Override
            public void onDataFailed(String errorMsg) {
                showHotHistory();
            }

            @Override
            public void onNetError() {
                showHotHistory();
            }
        });
    }

    public void loadHistoryData(){
        showLoadingLayout();
        // Existing in-memory history skips the database read. Hot accounts are fetched only when
        // fewer than 5 are held, 5 being the most the screen shows.
        if(sHistoryData.size() > 0){
            if(mHotData.size() < 5){
                loadHotSearch();
            } else{
                showHotHistory();
            }
            return;
        }
        SearchAccountModel.getHistoryKeyWordData(mActivity, new onDataResponseListenerAdapter<List<HistorySearchAccountModel>>(){
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<HistorySearchAccountModel> list) {
                sHistoryData.clear();
                // The query returns newest first, so walking it backwards adds the oldest first:
                // rows read as C, B, A are added as A, B, C.
                for (int i = list.size() - 1; i >= 0; i--){
                    BasePersonBean basePersonBean = new BasePersonBean();
                    HistorySearchAccountModel historySearchModel = list.get(i);
                    basePersonBean.userId = historySearchModel.userId;
                    basePersonBean.userName = historySearchModel.userName;
                    basePersonBean.userUrl = historySearchModel.userUrl;
                    // The stored int becomes a string again, so 3 becomes "3".
                    basePersonBean.vipLevel = historySearchModel.vipLevel + "";
                    basePersonBean.vType = historySearchModel.vType;
                    basePersonBean.userSign = historySearchModel.userSign;
                    basePersonBean.recommSource = historySearchModel.recommSource;
                    basePersonBean.userMobile = historySearchModel.userMobile;
                    basePersonBean.authEct = historySearchModel.authEct;
                    sHistoryData.add(basePersonBean);
                }
                if(mHotData.size() < 5){
                    loadHotSearch();
                } else{
                    showHotHistory();
                }
            }

            @Override
            public void onDataEmpty() {
                // If a keyword search started meanwhile, it takes precedence and the empty history
                // is not applied.
                if(mSearchTask != null){
                    return;
                }
                sHistoryData.clear();
                if(mHotData.size() < 5){
                    loadHotSearch();
                } else{
                    showHotHistory();
                }
            }
        });
    }

    private void showHotHistory(){
        // In keyword mode mData belongs to the search, so a late history or hot result does
        // nothing.
        if(mSearchTask != null){
            return;
        }
        // The rows are a title bean with mType 2, up to 5 hot accounts, a title bean with mType 3,
        // then all history. For example, 8 hot and 3 history accounts give 1+5+1+3 = 10 rows.
        mData.clear();
        if(mHotData.size() > 0){
            BasePersonBean hotTitle = new BasePersonBean();
            hotTitle.mType = 2;
            mData.add(hotTitle);
            if(mHotData.size() > 5){
                mData.addAll(mHotData.subList(0, 5));
            } else {
                mData.addAll(mHotData);
            }
        }
        if(sHistoryData.size() > 0){
            BasePersonBean historyTitle = new BasePersonBean();
            historyTitle.mType = 3;
            mData.add(historyTitle);
            mData.addAll(sHistoryData);
        }
        mAdapter.notifyDataSetChanged();
        dismissAllPromptLayout();
    }
}
