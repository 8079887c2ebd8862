/*
 * A person-search result panel that starts an AtPersonSearchTask on every edit of a bound EditText
 * and lists the results vertically. init must run first to build the adapter and views.
 * setEditTextView comes next, because addData reads the current text from that field. Each task
 * receives the panel as its ISearchLayout, through which mData, the adapter footers and the
 * loading layout are reached. Empty text hides the panel and drops the task. Scrolling to the
 * bottom asks the current task for its next page, and onFollowChanged keeps follow marks in step
 * with the main feed.
 */
package com.gartelin.haokanugc.find;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.atperson.AtPersonSearchTask;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.gartelin.pubic.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindSearchPersonLayout extends ConstraintLayout implements ISearchLayout<RecommPersonBean> {
    private RecyclerView mFindPersonRecyclerView;
    private LinearLayoutManager mPersonManager;
    private FindPersonRecycleAdapter mFindPersonAdapter;

    private EditText mEditText;
    private BaseActivity mActivity;
    private AtPersonSearchTask mSearchTask;
    private View mLoadingLayout;
    private View mNoContentLayout;

    /**
     * Shared with FindPersonRecycleAdapter: it is changed here first, then the adapter is
     * notified.
     */
    public ArrayList<RecommPersonBean> mData = new ArrayList<>();

    public FindSearchPersonLayout(Context context) {
        this(context, null);
    }

    public FindSearchPersonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindSearchPersonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_find_search_personlayout, this, true);
    }

    public void init(MainActivity activity) {
        mActivity = activity;
        mFindPersonRecyclerView = (RecyclerView) findViewById(R.id.find_person_recycle);
        mPersonManager = new LinearLayoutManager(activity);
        mFindPersonRecyclerView.setLayoutManager(mPersonManager);
        mFindPersonRecyclerView.setHasFixedSize(true);
        mFindPersonRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mLoadingLayout = findViewById(R.id.layout_loading);
        mNoContentLayout = findViewById(R.id.layout_nocontent);

        mFindPersonAdapter = new FindPersonRecycleAdapter(mActivity, mData);
        mFindPersonRecyclerView.setAdapter(mFindPersonAdapter);
        // When scrolling stops at the bottom and the current task reports more results,
        // search(false) fetches the next page. With no task, for example after the text was
        // emptied, nothing happens.
        mFindPersonRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mSearchTask != null && mSearchTask.canLoadingMore()) {
                        boolean can = mFindPersonRecyclerView.canScrollVertically(1);
                        if (!can) {
                            mSearchTask.search(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setEditTextView(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, even one character, builds a new task for the full text and starts
                // it with search(true). The -1, -1 range is passed to the SearchKey as given.
                setSearchStr(mEditText.getText().toString(), -1, -1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public void setSearchStr(String searchStr, int start, int end) {
        // Setting mSearchTask to null also switches off scroll paging, since the scroll listener
        // checks it first.
        if (TextUtils.isEmpty(searchStr)) {
            gone();
            mSearchTask = null;
            clearData();
        } else {
            visible();
            AtPersonSearchTask.SearchKey searchKeyWord = new AtPersonSearchTask.SearchKey(searchStr, start, end);
            mSearchTask = new AtPersonSearchTask(mActivity, searchKeyWord, this);
            mSearchTask.search(true);
        }
    }

    public void gone() {
        // Fades out only from VISIBLE, so repeated calls do nothing; the view is set GONE straight
        // after the fade-out starts.
        if (getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
            startAnimation(animation);
            setVisibility(View.GONE);
        }
    }

    public void visible() {
        // The view is made visible before the fade-in starts, and nothing happens when it is
        // already shown.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
            startAnimation(animation);
        }
    }

    @Override
    public void clearData() {
        mData.clear();
        // The null check lets clearData run before init has created the adapter.
        if (mFindPersonAdapter != null) {
            mFindPersonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(List<RecommPersonBean> data) {
        int start = mData.size();
        // The keyword is set before notifying so the rebound rows use the current text. An empty
        // list is fully rebound, while appending 10 rows to 15 inserts the range from 15 of length
        // 10.
        mFindPersonAdapter.setKeyWord(mEditText.getText().toString());
        mData.addAll(data);
        if (start == 0) {
            mFindPersonAdapter.notifyDataSetChanged();
        } else {
            mFindPersonAdapter.notifyContentItemRangeInserted(start, data.size());
        }
    }


    public void onFollowChanged(String authorId, boolean isFollowAdd){
        if (mData == null || mData.size() <= 0) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            // Every row with the matching userId is marked 1 for a follow and 0 for an unfollow,
            // then the adapter refreshes the follow state in one pass.
            if (authorId.equals(mData.get(i).userId)) {
                mData.get(i).isFollow = isFollowAdd ? 1 : 0;
            }
        }

        mFindPersonAdapter.refreshFollows();
    }

    @Override
    public List<RecommPersonBean> getData() {
        return mData;
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void setLoadingLayoutVisible(int visible) {
        mLoadingLayout.setVisibility(visible);
    }

    @Override
    public void setNoContentLayoutVisible(int visible) {
        // A no-content result hides the whole panel, and any other value does nothing. The panel
        // returns on the next non-empty text change through visible().
        if (visible == View.VISIBLE) {
            gone();
        }
    }

    @Override
    public void setFooterHide() {
        mFindPersonAdapter.hideFooter();
    }

    @Override
    public void setFooterLoading() {
        mFindPersonAdapter.setFooterLoading();
    }

    @Override
    public void setFooterNoMore() {
        mFindPersonAdapter.setFooterNoMore();
    }

}
