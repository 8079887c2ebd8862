/*
 * Searches tags as the user types and lists them in a RecyclerView, letting the user pick one.
 * init wires up the prompt layouts, the text watcher, the list and the scroll listener; every text
 * change calls search, which starts a new tag search task unless the key is unchanged. The task
 * gets this view as its ISearchLayout, so clearData, addData and getData manage the list that is
 * shared with the adapter, and the prompt listener routes footer states to the adapter. Scrolling
 * to the bottom asks the task for more results. Picking a row either adds a "#" tag to the upload
 * page and goes back, or opens a private letter view and removes this page. init must run before
 * setTitle, onResume or any search, because the views and activity are only assigned there.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.addtag;

import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.search.SearchTaskV2;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadPage;

import java.util.ArrayList;
import java.util.List;

public class AddTagPage extends BaseCustomView implements ISearchLayout<SearchResultBean>, View.OnClickListener {

    private EditText mEditText;
    private View mEditClose;
    private BaseActivity mActivity;
    private RecyclerView mRecyclerView;
    private AddTagAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * The same list object is handed to the adapter; change it only through clearData and addData
     * so the adapter's notifications match its contents.
     */
    private ArrayList<SearchResultBean> mData = new ArrayList<SearchResultBean>();
    private SearchTaskV2 mSearchTask;
    private TextView mTitle;
    private UploadPage mUploadPage;
    private TextView mTvLoadingTitle;
    private TextView mSearchPrompt;

    /**
     * Read by the adapter for tags that have neither a target id nor a URL.
     */
    private String mDefaultTagUrl;

    public AddTagPage(Context context) {
        this(context, null);
    }

    public AddTagPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddTagPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated here, but child views are only looked up in init.
        LayoutInflater.from(context).inflate(R.layout.cv_addletterpage, this, true);
    }

    public void setTitle(String title) {
        // mTitle is null until init has run.
        mTitle.setText(title);
    }

    public void setDefaultTagUrl(String url){
        mDefaultTagUrl = url;
    }

    public String getDefaultTagUrl(){
        return mDefaultTagUrl;
    }

    public void init(BaseActivity activity, UploadPage uploadPage) {
        mActivity = activity;
        mUploadPage = uploadPage;
        setPromptLayoutHelper(mActivity, (ViewGroup) findViewById(R.id.contentlayout), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int id) {
                // Shows the loading layout, then after 500 ms runs the current task again with
                // search(false); with no task it just dismisses the prompts.
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSearchTask != null) {
                            mSearchTask.search(false);
                        } else {
                            dismissAllPromptLayout();
                        }
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // True only when at least one result is present.
                return mData != null && mData.size() > 0;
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

        // 4: no-content layout, 1: loading layout
        View noDataLayout = findViewById(R.id.layout_nocontent);
        promptHelper.replaceLayout(4, noDataLayout);

        View loadingLayout = findViewById(R.id.layout_loading);
        // Keeps a handle on the loading layout's title text before that layout is handed to the
        // prompt helper.
        mTvLoadingTitle = (TextView) loadingLayout.findViewById(R.id.tv_loadingtitle);
        promptHelper.replaceLayout(1, loadingLayout);

        findViewById(R.id.back).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.add_tag);

        mEditText = (EditText) findViewById(R.id.searchperson_et);
        mEditClose = findViewById(R.id.iv_edit_clear);
        mSearchPrompt = (TextView) findViewById(R.id.tv_searchpromp);
        mSearchPrompt.setText(R.string.search_topic_tag);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than the Editable, and an empty value still
                // triggers search(""), so clearing the field goes back to the empty-key results.
                String value = mEditText.getText().toString();
                search(value);

                // The clear button and the search hint are always toggled opposite to each other.
                if (TextUtils.isEmpty(value)) {
                    mEditClose.setVisibility(View.GONE);
                    mSearchPrompt.setVisibility(View.VISIBLE);
                } else {
                    mEditClose.setVisibility(View.VISIBLE);
                    mSearchPrompt.setVisibility(View.GONE);
                }
            }
        });

        mEditClose.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, the range notifications from clearData and addData apply without
        // animation.
        mRecyclerView.setItemAnimator(null);
        mAdapter = new AddTagAdapter(mActivity, mData, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard when the user starts dragging a non-empty list; the call is
                // posted to the main handler rather than run inside the scroll callback.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mData.size() > 0) {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                hideSoftInput();
                            }
                        });
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page only when the scroll settles, the task reports that more
                    // results exist, and the list cannot scroll further down.
                    if (mSearchTask != null && mSearchTask.canLoadingMore()
                            && !mRecyclerView.canScrollVertically(1)) {
                        mSearchTask.search(false);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume with no results and no task, an empty-key search fills the list;
        // later resumes leave the existing results alone.
        if (mData.size() == 0 && mSearchTask == null) {
            search("");
        }
    }

    @Override
    public void search(String keyStr) {
        // Skips a search whose key matches the current task, for example when the watcher fires
        // again with the same text. Any other key replaces the task.
        if (mSearchTask != null && mSearchTask.getSearchKeyStr().equals(keyStr)) {
            return;
        }

        // search type 2: tags
        mSearchTask = new SearchTaskV2(mActivity, keyStr, 2, this);
        // Default results are turned on and the new task starts with search(true), unlike the
        // retry and scroll paths, which pass false.
        mSearchTask.setHasDefault(true);
        mSearchTask.search(true);
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void showLoadingLayout() {
        super.showLoadingLayout();
    }

    @Override
    public void clearData() {
        if (mData.size() > 0) {
            // The old size is taken before clear() so the removed range tells the adapter how many
            // rows went away.
            int length = mData.size();
            mData.clear();
            mAdapter.notifyContentItemRangeRemoved(0, length);
        }
    }

    @Override
    public void addData(List<SearchResultBean> data) {
        int length = mData.size();
        mData.addAll(data);
        // When the list was empty the whole adapter is refreshed; otherwise only the new range is
        // announced. With 20 rows and 10 new ones, the inserted range starts at 20 with a count of
        // 10.
        if (length == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(length, data.size());
        }
    }

    @Override
    public List<SearchResultBean> getData() {
        return mData;
    }

    public void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            mEditText.requestFocus();
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    public boolean hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Returns whether the keyboard was actually hidden; false also when no input manager
            // is available.
            return inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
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
                onBackPressed();
                break;
            case R.id.iv_edit_clear:
                // Setting empty text fires the watcher, which hides the clear button and runs
                // search("").
                mEditText.setText("");
                break;
        }
    }

    public void itemClick(SearchResultBean bean) {
        if (mUploadPage != null) {
            // Adds "#" only when it is missing: "travel" becomes "#travel" and "#travel" stays the
            // same. Then the page goes back.
            if (bean.targetName != null && bean.targetName.startsWith("#")) {
                mUploadPage.addUserOrTag(bean.targetName);
            } else {
                mUploadPage.addUserOrTag("#" + bean.targetName);
            }
            onBackPressed();
        } else {
            PrivateLetterDetailView detailView = new PrivateLetterDetailView(mActivity);
            detailView.bindUser(mActivity, bean.targetId, bean.targetName, bean.targetUrl);
            startNavigatorView(detailView);
            // Posted so it runs after navigation to the detail view has started. It then drops
            // this page from the container's list and view tree and calls onDestory.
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
