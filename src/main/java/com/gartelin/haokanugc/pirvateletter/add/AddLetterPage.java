/*
 * A search screen for picking a user account, used either to start a private letter or to insert
 * an @mention into an upload page. Typing in the edit box starts a new SearchAccountTask, which
 * reports back through the ISearchLayout methods to clear, append and read the list that the
 * adapter renders. Retries from the prompt helper and scrolls that stop at the bottom ask the
 * current task for more results. init must run before the page is resumed or searched, since it
 * sets the activity, views and adapter.
 */
package com.gartelin.haokanugc.pirvateletter.add;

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
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.haokanugc.search.searchaccount.SearchAccountTask;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.gartelin.haokanugc.uploadimg.upload.UploadPage;

import java.util.ArrayList;
import java.util.List;

public class AddLetterPage extends BaseCustomView  implements ISearchLayout<BasePersonBean>, View.OnClickListener {

    /**
     * Set in init, and used for system services, strings and the child views built here.
     */
    private BaseActivity mActivity;

    /**
     * The list the adapter draws; clearData and addData change it and then notify the adapter.
     */
    private ArrayList<BasePersonBean> mData = new ArrayList<>();
    private EditText mEditText;
    private View mEditClose;
    private View mSearchPrompt;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private AddLetterAdapter mAdapter;

    private TextView mTvLoadingTitle;

    private UploadPage mUploadPage;


    public AddLetterPage(Context context) {
        this(context, null);
    }

    public AddLetterPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddLetterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_addletterpage, this, true);
    }

    public void init(BaseActivity activity) {
        mActivity = activity;

        // isFooterPrompt returns true once results exist, so paging states go to the adapter
        // footer rather than the whole page.
        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int type_tag) {
                showLoadingLayout();
                // A retry first shows the loading layout, then asks the current task for its next
                // page half a second later.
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
        // 无内容
        View nocontent = findViewById(R.id.layout_nocontent);
        // The inflated no-content view is handed to the prompt helper for its slot 4.
        mPromptLayoutHelper.replaceLayout(4, nocontent);

        View loading = findViewById(R.id.layout_loading);
        // Kept so that showLoadingLayout can put the current search key into the title.
        mTvLoadingTitle = loading.findViewById(R.id.tv_loadingtitle);
        mPromptLayoutHelper.replaceLayout(1, loading);

        findViewById(R.id.back).setOnClickListener(this);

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
                // Every edit, including a clear to empty, starts a search; search skips it when
                // the key equals the current task's key.
                String key = mEditText.getText().toString();
                search(key);
                if (TextUtils.isEmpty(key)) {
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
        mRecyclerView.setItemAnimator(null);

        mAdapter = new AddLetterAdapter(mActivity, mData, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // A drag with results on screen hides the keyboard, posted to the main handler
                // rather than run inside the scroll callback.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mData.size() > 0) {
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftInput();
                        }
                    });
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false only when the list can't move further down,
                    // so the next page loads only when the list stops at its end.
                    if (mSearchTask != null && mSearchTask.canLoadingMore() && !mRecyclerView.canScrollVertically(1)) {  //停在底部上并且可以刷新
                        mSearchTask.search(false);
                    }
                }

            }
        });
    }

    public void setUploadPage(UploadPage uploadPage) {
        mUploadPage = uploadPage;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume with no results and no task runs a search with an empty key; later
        // resumes keep the existing results.
        if (mData.size() == 0 && mSearchTask == null) {
            search("");
        }
    }

    /**
     * The only active search, replaced each time the key changes; retries and paging go through
     * it.
     */
    private SearchAccountTask mSearchTask;

    @Override
    public void search(String key) {
        // Typing the same key again leaves the running task alone. A new key replaces the task and
        // calls search(true), while retries and paging call search(false) on the kept task.
        if (mSearchTask != null && mSearchTask.getSearchKeyStr().equals(key)) {
            return;
        }

        mSearchTask = new SearchAccountTask(mActivity, key, this);
        mSearchTask.search(true);
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void showLoadingLayout() {
        // Before any search the key shown is "", so the title gets an empty argument.
        mTvLoadingTitle.setText(mActivity.getString(R.string.searchfooter, mSearchTask == null ? "" : mSearchTask.getSearchKeyStr()));
        super.showLoadingLayout();
    }

    @Override
    public void clearData() {
        // An empty list skips the adapter refresh.
        if (mData.size() > 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(List<BasePersonBean> newInsertData) {
        // The old size is the insert position: with 20 rows and 10 new ones, the adapter is told
        // of 10 rows inserted at 20. An empty list gets a full refresh instead.
        int size = mData.size();
        mData.addAll(newInsertData);
        if (size == 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyContentItemRangeInserted(size, newInsertData.size());
        }
    }

    @Override
    public List<BasePersonBean> getData() {
        return mData;
    }

    /**
     * Focus goes to the edit box first, so the keyboard opens for it; nothing happens if the
     * system has no input method service.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mEditText.requestFocus();
            imm.showSoftInput(mEditText, 0);
        }
    }

    /**
     * Returns whether the keyboard was hidden, or false when the input method service is missing.
     */
    public boolean hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in a short time are dropped.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPress();
                break;
            case R.id.iv_edit_clear:
                // Emptying the text fires afterTextChanged, which hides the clear button and
                // searches with the empty key.
                mEditText.setText("");
                break;
        }
    }

    public void itemClick(BasePersonBean bean) {
        if(mUploadPage!= null){
            // In mention mode the chosen name goes back to the upload page with an "@" in front,
            // and this page closes.
            mUploadPage.addUserOrTag("@" + bean.userName);
            onBackPress();
        } else {
            // In letter mode a detail view is built for the chosen user and opened on top of this
            // page.
            PrivateLetterDetailView privateLetterDetailView = new PrivateLetterDetailView(mActivity);
            privateLetterDetailView.init(mActivity, bean.userId, bean.userName, bean.userUrl);

            startNavigatorView(privateLetterDetailView);

            // This page is removed from the container's list and view, then destroyed, in a task
            // posted to the main handler, so it runs after startNavigatorView returns. Back from
            // the letter then skips this search page.
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    BaseViewContainer container = getContainer();
                    container.getBaseViews().remove(AddLetterPage.this);
                    container.removeView(AddLetterPage.this);
                    AddLetterPage.this.onDestory();
                }
            });
        }
    }
}
