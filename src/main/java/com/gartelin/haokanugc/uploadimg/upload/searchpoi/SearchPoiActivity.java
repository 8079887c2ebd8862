/*
 * Lets the user search for places and returns the picked one to the caller as an activity result.
 * An empty query searches a 3000 m circle around App.sLatitude and App.sLongitude, while typed
 * text searches the city in App.sCity, both through SearchPoiModel. Results go into mData, which
 * this activity shares with SearchPoiAdapter and whose index 0 holds a null placeholder row. The
 * text watcher and the scroll listener both call loadData, which owns the paging state and drops
 * any reply that does not belong to the current query.
 */
package com.gartelin.haokanugc.uploadimg.upload.searchpoi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.gartelin.haokanugc.R;
import com.gartelin.pubic.App;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditText;
    private ImageView mIvClear;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    /**
     * This is the same list object the adapter renders; after the first successful page it starts
     * with a null entry shown as the special first row.
     */
    private ArrayList<HkPoiItem> mData = new ArrayList<>();
    private SearchPoiAdapter mAdapter;

    /**
     * Holds the query the loaded pages belong to; it starts empty, so the first loadData("") does
     * not reset anything.
     */
    private String mSearshStr = "";
    /**
     * Holds the page to request next; it starts at 1 and goes up by one after each successful page
     * that leaves the list at 10 or more entries.
     */
    private int mPage = 1;
    public boolean mHasMoreData = true;
    /**
     * Stays true while a request is pending, so the scroll listener does not start a second one.
     */
    private boolean mLoading = false;

    private PoiSearch.SearchBound mBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpoi);
        StatusBarUtil.setStatusBarTxtColorDark(this,true);
        StatusBarUtil.statusBarOverrideContent(this);

        setPromptLayout(findViewById(R.id.progress_bar), null, null, findViewById(R.id.layout_nocontent));

        mEditText = (EditText)findViewById(R.id.etlayout);
        mIvClear = (ImageView)findViewById(R.id.img_edit_clear);
        mIvClear.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SearchPoiAdapter(this, mData);
        mAdapter.setOnSelectItemListener(new SearchPoiAdapter.onSelectPoiListener() {
            @Override
            public void onSelectChange(HkPoiItem bean) {
                // A null bean comes from the placeholder row, so the result is then RESULT_OK
                // without a "poi" extra.
                Intent intent = new Intent();
                if (bean != null) {
                    intent.putExtra("poi", bean);
                }
                setResult(Activity.RESULT_OK,intent);
                onBackPressed();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is requested only when scrolling has stopped, the list cannot
                // scroll further down, more data is still expected, and no request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mLoading) {
                    boolean can = mRecyclerView.canScrollVertically(1);//在 Y 轴上, 还能不能往下滚动(正数), 或者往上滚动(负数)
                    if(false == can) {
                        loadData(mSearshStr);
                    }
                }

            }
        });

        // This nearby search area is used only for empty queries.
        LatLonPoint poiCenter = new LatLonPoint(Double.valueOf(App.sLatitude),Double.valueOf(App.sLongitude));
        mBound = new PoiSearch.SearchBound(poiCenter, 3000);
        loadData("");
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (TextUtils.isEmpty(string)) {
                    mIvClear.setVisibility(android.view.View.GONE);
                } else {
                    mIvClear.setVisibility(android.view.View.VISIBLE);
                }
                loadData(string);
            }
        });

    }

    /**
     * A different string resets paging to page 1 with an empty list and a hidden footer. The same
     * string keeps that state and asks for the current mPage, which is how the scroll listener
     * gets the next page. Each callback compares the captured searshStr with mSearshStr, so a late
     * reply for an older query is dropped.
     */
    public void loadData(String searshStr) {
        if (!mSearshStr.equals(searshStr)) {
            mSearshStr = searshStr;
            mPage = 1;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.hideFooter();
            mHasMoreData = true;
        }

        mLoading = true;
        SearchPoiModel searchPoiModel = new SearchPoiModel();
        // The bound is passed only for an empty query; with a keyword the model searches by city
        // instead.
        searchPoiModel.getPoiByKeyword(this, mSearshStr, mPage, TextUtils.isEmpty(mSearshStr) ? mBound : null, new onDataResponseListener<List<HkPoiItem>>() {
            @Override
            public void onBegin() {
                // The full-screen loading layout appears only for the first page; later pages rely
                // on the footer.
                if (mData.size() == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onDataSucess(List<HkPoiItem> hkPoiItems) {
                if (mIsDestory || !mSearshStr.equals(searshStr)) {
                    return;
                }

                mLoading = false;

                // The null placeholder is inserted once, ahead of the first results, so it stays
                // at adapter position 0.
                if (mData.size() == 0) {
                    mData.add(null);
                }
                mData.addAll(hkPoiItems);
                mAdapter.notifyDataSetChanged();
                dismissAllPromptLayout();

                // This counts the whole list, placeholder included: a first page of 20 places
                // gives 21 entries and moves mPage to 2, while 5 places give 6 entries and mark
                // the end.
                if (mData.size() >= 10) {
                    //hasnext
                    mPage ++;
                    mHasMoreData = true;
                    mAdapter.setFooterLoading();
                } else {
                    //nomore
                    mHasMoreData = false;
                    mAdapter.setFooterNoMore();
                }

            }

            @Override
            public void onDataEmpty() {
                if (mIsDestory || !mSearshStr.equals(searshStr)) {
                    return;
                }

                mLoading = false;
                // An empty page ends paging for this query; if earlier rows are shown the footer
                // switches to no-more, otherwise the no-content layout appears.
                mHasMoreData = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                if (mData.size() == 0) {
                    showNoContentLayout();
                } else {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (mIsDestory || !mSearshStr.equals(searshStr)) {
                    return;
                }

                // A failure leaves mHasMoreData and mPage unchanged, so the next idle scroll at
                // the bottom asks for the same page again.
                mLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                if (mData.size() == 0) {
                    showNoContentLayout();
                }
            }

            @Override
            public void onNetError() {
                if (mIsDestory || !mSearshStr.equals(searshStr)) {
                    return;
                }

                mLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                if (mData.size() == 0) {
                    showNoContentLayout();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Leaves without setResult, so the caller receives the default RESULT_CANCELED.
                onBackPressed();
                break;

            case R.id.img_edit_clear:
                // Clearing the text fires afterTextChanged, which hides this icon and reloads the
                // nearby results.
                mEditText.setText("");
                break;
        }
    }
}
