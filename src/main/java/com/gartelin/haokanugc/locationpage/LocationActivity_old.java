/*
 * Shows pictures tied to a location in a two-column staggered grid, fetched page by page through
 * LocationModel using the mLatlong string and the title from the launching intent. loadData is the
 * single entry point. initView calls it once, a scroll listener calls it when scrolling stops at
 * the bottom, and a successful page calls it again until 20 items or page 20 is reached.
 * mIsLoading, mHasMoreData and mPage are shared by these paths and by the item click, which passes
 * the list and next page to the big-image screen. Lifecycle events are forwarded to the adapter,
 * which was also given the saved state.
 */
package com.gartelin.haokanugc.locationpage;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.GpsUtil;
import com.gartelin.foundation.util.HkPassValueManager;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity_old extends BaseActivity implements View.OnClickListener, onItemClickListener {

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mManager; //布局管理
    private LocationRecyclerAdapter mAdapter;
    private TextView mTvTitle;

    /**
     * Intent extra keys read in onCreate; KEY_INTENT_LATLONG is also used when starting the
     * big-image screen.
     */
    public static final String KEY_INTENT_LATLONG = "latlon";
    public static final String KEY_INTENT_TITLE = "title";

    private String mPoiTitle;
    /**
     * Only an empty page clears this, which stops scroll-triggered loading. Errors leave it true,
     * so a later scroll to the bottom retries.
     */
    private boolean mHasMoreData = true;
    /**
     * Next page to request. It starts at 1 and rises only after a successful page, so a failed
     * request is retried with the same number.
     */
    private int mPage = 1;
    private ArrayList<DetailPageBean> mData = new ArrayList<>();
    private Bundle mSavedInstanceState;
    private String mLatlong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so initView can build the adapter with the same saved state, and exposed through
        // getSavedInstanceState.
        mSavedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_location);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);
        mLatlong = getIntent().getStringExtra(KEY_INTENT_LATLONG);
        mPoiTitle = getIntent().getStringExtra(KEY_INTENT_TITLE);
        mTvTitle = findViewById(R.id.title);
        mTvTitle.setText(mPoiTitle);

        LogHelper.d("hkdebug", "mLatlong = " + mLatlong);
        // Registers the loading layout that showLoadingLayout and dismissAllPromptLayout act on.
        setPromptLayout(findViewById(R.id.layout_loading), null, null, null);
        findViewById(R.id.back).setOnClickListener(this);
        initView();
    }

    /**
     * True from onBegin until a terminal callback. loadData and the scroll listener both check it
     * so only one request runs at a time.
     */
    private boolean mIsLoading;
    private void initView() {
        mRecyclerView = findViewById(R.id.recycleview);
        //两列纵向的瀑布流布局
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their spans instead of letting the manager move them to
        // fill gaps.
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mManager);
        /*如果可以确定每个item的高度是固定的，设置这个选项可以提高性能*/
        mRecyclerView.setHasFixedSize(true);
        //设置动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are in pixels and depend on the span. The left column gets 2 right and 2
                // bottom, the right column 2 bottom only, giving a 2-pixel gutter between columns
                // and under each item.
                int itemPosition = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (itemPosition == 0) {
                    rect.set(0, 0, 2, 2);
                } else if (itemPosition == 1) {
                    rect.set(0, 0, 0, 2);
                }
            }
        });
        mAdapter = new LocationRecyclerAdapter(this, mData, mLatlong, mSavedInstanceState);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped, more pages may exist, no request is
                // running and the list cannot scroll further down.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && mHasMoreData && !mIsLoading && !mRecyclerView.canScrollVertically(1)) {
                    loadData();
                }
            }
        });

        loadData();
    }

    public void loadData() {
        // Guards against overlapping requests; the flag itself is set in onBegin.
        if (mIsLoading) return;
        LocationModel locationModel = new LocationModel();
        locationModel.getLocationImageList(this, mPage, mLatlong, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                // An empty list gets the full-screen loading view; once items exist, only the
                // footer shows loading.
                if (mData.size() == 0) {
                    showLoadingLayout();
                    mAdapter.hideFooter();
                } else {
                    dismissAllPromptLayout();
                    mAdapter.setFooterLoading();
                }
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> entry) {
                // Results that arrive after the activity is destroyed are dropped before any view
                // is touched.
                if (mIsDestory) return;
                LogHelper.d("hkdebug", "collectimgrecycle loadData onDataSucess");
                mIsLoading = false;
                mHasMoreData = true;
                dismissAllPromptLayout();
                mPage ++;
                int preSize = mData.size();
                mData.addAll(entry);
                // The first page refreshes the whole adapter; later pages announce only the
                // inserted range, starting at the old size.
                if (preSize == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyContentItemRangeInserted(preSize, entry.size());
                }
                // Chains requests while both limits allow. For example, a first page of 8 items
                // makes mPage 2 and the size 8, so another load starts; chaining stops once 20
                // items are held or mPage reaches 20.
                if (mPage < 20 && mData.size() < 20) {
                    loadData();
                } else {
                    // When chaining stops, the footer stays in loading form for the next
                    // scroll-triggered page.
                    mAdapter.setFooterLoading();
                }
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("hkdebug", "collectimgrecycle loadData onDataEmpty");
                mIsLoading = false;
                // An empty page marks the end. The footer switches to no-more only if earlier
                // pages gave items; otherwise it stays hidden.
                mHasMoreData = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
                if (mData.size() != 0) {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void onNetError() {
                LogHelper.d("hkdebug", "collectimgrecycle loadData 网络错误");
                mIsLoading = false;
                dismissAllPromptLayout();
                // Network errors, like failures below, only clear the loading state and hide the
                // footer; mPage and mHasMoreData are untouched.
                mAdapter.hideFooter();
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("hkdebug", "collectimgrecycle loadData onFailed errmsg = " + errmsg);
                mIsLoading = false;
                dismissAllPromptLayout();
                mAdapter.hideFooter();
            }
        });
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    @Override
    public void onClick(View view) {
        // The only view registered with this listener is the back button.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls made while the adapter has not been created.
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The adapter pauses before the activity does, mirroring onResume, where it resumes after.
        if (mAdapter != null) {
            mAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mAdapter != null) {
            // The adapter writes its state into outState before the framework saves the activity's
            // own state.
            mAdapter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(Object data) {
        // A null item calls GpsUtil.pullAll with this location's mLatlong and title instead of
        // opening an image.
        if (null == data) {
            new GpsUtil().pullAll(this, mLatlong, mPoiTitle);
            return;
        }
        //跳转到图片页
        try {
            Intent intent = new Intent(this, LocationBigImgActivity.class);
            // The position comes from an equality search in mData and is -1 if the item is not in
            // the list.
            int clickPosition = mData.indexOf(data);
            intent.putExtra("pos", clickPosition);

            // The whole list goes through HkPassValueManager rather than the intent; the next page
            // number and mLatlong travel as extras.
            HkPassValueManager.getInstance().putList(mData);
            intent.putExtra("page", mPage);
            intent.putExtra(KEY_INTENT_LATLONG, mLatlong);
            startActivity(intent);
            startActivityAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
