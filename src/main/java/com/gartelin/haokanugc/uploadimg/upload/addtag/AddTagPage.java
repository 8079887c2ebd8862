/*
 * A full-screen custom view that searches for users to mention or tags to add, depending on mType.
 * It runs SearchTaskV2 queries and receives their results through the ISearchLayout callbacks,
 * which change mData and notify the shared AddTagAdapter. init must run before the view is used,
 * because it binds every child view, including mTitle for setTitle, and builds the adapter. Each
 * text edit starts a new task unless the key is unchanged, and scrolling to the bottom asks the
 * current task for more. A picked item is either inserted into the UploadPage as "@name" or
 * "#tag", or it opens a private-letter detail view that replaces this page.
 */
package com.gartelin.haokanugc.uploadimg.upload.addtag;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.haokanugc.search.SearchModelV2;
import com.gartelin.haokanugc.search.SearchTaskV2;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.gartelin.haokanugc.uploadimg.upload.UploadPage;

import java.util.ArrayList;
import java.util.List;

public class AddTagPage extends BaseCustomView implements ISearchLayout<SearchModelV2.ResultBean>, View.OnClickListener {

    private EditText mEditText;
    private TextView mTitle;
    private View mEditClose;
    private View mSearchPrompt;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private BaseActivity mActivity;
    private AddTagAdapter mAdapter;
    private ArrayList<SearchModelV2.ResultBean> mData = new ArrayList<>();

    /**
     * Passed to each SearchTaskV2 and used by itemClick to pick the "@" or "#" prefix. A value of
     * 2 also turns on setHasDefault for every new task.
     */
    private int mType = 1; //1,关注的人，2标签

    private SearchTaskV2 mSearchTask;

    private UploadPage mUploadPage;

    public AddTagPage(Context context) {
        this(context, null);
    }

    public AddTagPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddTagPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cv_addletterpage, this, true);
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    /**
     * Read by AddTagAdapter for tag rows that have no target id and no image URL.
     */
    private String mDefaultTagUrl;

    public void setDefaultTagUrl(String url){
        mDefaultTagUrl = url;
    }

    public String getDefaultTagUrl(){
        return mDefaultTagUrl;
    }

    /**
     * Runs all the view lookups and wiring. Calling setTitle, search or onResume before init
     * touches fields that are still unset.
     */
    public void init(BaseActivity activity, int type) {
        mActivity = activity;
        mType = type;

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int id) {
                // A prompt retry shows the loading layout, then after 500 ms repeats the current
                // task's search(false). If no task exists yet, only the loading layout appears.
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchTask != null) {
                            mSearchTask.search(false);
                        }
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // Once some results are on screen, prompts go to the list footer, so a failed
                // page-load keeps the rows visible.
                return (mData != null && mData.size() > 0);
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) {
                    mAdapter.hideFooter();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (mAdapter != null) {
                    mAdapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (mAdapter != null) {
                    mAdapter.setFooterLoading();
                }
            }
        });

        // Registers the page's own layouts with the prompt helper. The loading title view is kept
        // so showLoadingLayout can show the current key in it.
        View view = findViewById(R.id.layout_nocontent);
        mPromptLayoutHelper.replaceLayout(4, view);

        view = findViewById(R.id.layout_loading);
        mTvLoadingTitle = view.findViewById(R.id.tv_loadingtitle);
        mPromptLayoutHelper.replaceLayout(1, view);

        findViewById(R.id.back).setOnClickListener(this);
        mTitle = findViewById(R.id.tv_title);

        mEditText = findViewById(R.id.searchperson_et);
        mEditClose = findViewById(R.id.iv_edit_clear);
        mSearchPrompt = findViewById(R.id.tv_searchpromp);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, with the full text as the key. search ignores a key equal to
                // the current task's key, so a repeat of the same text makes no new request.
                String key = mEditText.getText().toString();
                search(key);
                if (TextUtils.isEmpty(key)) {
                    mEditClose.setVisibility(GONE);
                    mSearchPrompt.setVisibility(VISIBLE);
                } else {
                    mEditClose.setVisibility(VISIBLE);
                    mSearchPrompt.setVisibility(GONE);
                }
            }
        });
        mEditClose.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycleview);

        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        mAdapter = new AddTagAdapter(mActivity, mData, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The keyboard is hidden on drag only when there are results. The call is posted
                // to the main handler rather than run inside the scroll callback.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mData.size() > 0) {
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftInput();
                        }
                    });
                }

                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // canScrollVertically(1) is false at the bottom edge, so the next page loads
                    // only when scrolling stops at the end and the task reports more to load.
                    if (mSearchTask != null && mSearchTask.canLoadingMore() && !mRecyclerView.canScrollVertically(1)) {
                        mSearchTask.search(false);
                    }
                }
            }

        });
    }

    public void setUploadPage(UploadPage uploadPage){
        mUploadPage = uploadPage;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the first, empty-key search only on the first resume. Later resumes see either
        // data or an existing task and do nothing.
        if (mData.size() == 0 && mSearchTask == null) {
            search("");
        }
    }

    @Override
    public void search(String key) {
        // The old task is dropped and replaced, not stopped. The equals call requires
        // getSearchKeyStr to return non-null. Fresh searches call search(true), while retries and
        // paging call search(false) on the existing task.
        if (mSearchTask != null && mSearchTask.getSearchKeyStr().equals(key)) {
            return;
        }
        mSearchTask = new SearchTaskV2(mActivity, key, mType, this);

        if(mType == 2){
            mSearchTask.setHasDefault(true);
        }

        mSearchTask.search(true);
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    private TextView mTvLoadingTitle;
    @Override
    public void showLoadingLayout() {
        // Fills the loading text from the current task's key, or from an empty string when there
        // is no task.
        mTvLoadingTitle.setText(mActivity.getString(R.string.searchfooter,
                (mSearchTask == null ? "" : mSearchTask.getSearchKeyStr())));
        super.showLoadingLayout();
    }

    @Override
    public void showNoContentLayout() {
        if (mData.size() > 0) { //加载更多时没有结果，只更新footer就好
            mAdapter.hideFooter();
        } else {
            // With no results at all, the full-page empty layout is shown.
            mAdapter.hideFooter();
            super.showNoContentLayout();
        }
    }

    @Override
    public void clearData() {
        // The size is read before clear() because clear sets it to zero. For example, 12 rows give
        // a notified removal of range 0 to 12.
        if (mData.size() > 0) {
            int size = mData.size();
            mData.clear();
            mAdapter.notifyContentItemRangeRemoved(0, size);
        }
    }

    @Override
    public void addData(List<SearchModelV2.ResultBean> data) {
        // The first batch refreshes the whole adapter, and later batches notify only the added
        // range. For example, 20 existing rows plus 10 new ones give
        // notifyContentItemRangeInserted(20, 10).
        int preSize = mData.size();
        mData.addAll(data);
        if (preSize == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(preSize, data.size());
        }
    }

    @Override
    public List<SearchModelV2.ResultBean> getData() {
        return mData;
    }

    public void showSoftInput() {
        InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMgr) {
            mEditText.requestFocus();
            inputMgr.showSoftInput(mEditText, 0);
        }
    }

    public boolean hideSoftInput() {
        InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMgr) {
            // Returns the result from InputMethodManager, and false when the service is
            // unavailable.
            return inputMgr.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                onBackPress();
                break;
            case R.id.iv_edit_clear:
                // Clearing the text fires the text watcher, which runs search("") and switches the
                // clear button back to the prompt.
                mEditText.setText("");
                break;
        }
    }

    public void itemClick(SearchModelV2.ResultBean bean){
        if(mUploadPage != null){
            if(mType == 2){
                // A tag name that already starts with "#" is passed unchanged. Otherwise "#" is
                // added, so "travel" becomes "#travel". User names always get "@".
                if(bean.targetName != null && bean.targetName.startsWith("#")){
                    mUploadPage.addUserOrTag(bean.targetName);
                }else {
                    mUploadPage.addUserOrTag("#" + bean.targetName);
                }
            }else{
                mUploadPage.addUserOrTag("@" + bean.targetName);
            }
            this.onBackPress();
        }else {
            // With no UploadPage, the picked user opens a detail view. The removal is posted so it
            // runs after startNavigatorView returns, then takes this page out of the container's
            // view list and view tree and destroys it. Going back from the detail view therefore
            // skips this page.
            PrivateLetterDetailView privateLetterDetailPage = new PrivateLetterDetailView(mActivity);
            privateLetterDetailPage.init(mActivity, bean.targetId, bean.targetName, bean.targetUrl);
            startNavigatorView(privateLetterDetailPage);
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    BaseViewContainer container = getContainer();
                    container.getBaseViews().remove(AddTagPage.this);
                    container.removeView(AddTagPage.this);
                    onDestory();
                }
            });
        }
    }
}
