/*
 * Base screen for a swipeable detail pager whose page loading is left to subclasses through
 * loadData. onCreate reads the user id, starting page number and initial position from the Intent,
 * copies the list held by HkPassValueManager into mData, hands it to the DetailPageView and jumps
 * to the initial position. As pages are selected, onPageSelected calls loadData once the reader
 * gets within ten items of the end, gated by mIsLoading and mHasMoreData. A click on the prompt
 * layout shows loading and retries loadData after 500 ms, and onDestroy releases the view.
 */
package com.gartelin.haokanugc.detailpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.util.HkPassValueManager;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

import java.util.ArrayList;

/**
 *
 * 详情页的基类，数据加载由子类实现
 */
public abstract class DetailPageBaseActivity extends BaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener {

    protected DetailPageView mDetailPage;
    protected String mUid = "";
    protected ArrayList<DetailPageBean> mData = new ArrayList<>();

    /**
     * Paging gates read by onPageSelected; this class never assigns them after their initial
     * values, so their state comes from subclasses.
     */
    protected boolean mIsLoading;
    protected boolean mHasMoreData = true;
    protected int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailbigimg);
        StatusBarUtil.setStatusBarTransparnet(this);
        mUid = getIntent().getStringExtra(KEY_INTENT_UID);
        // Defaults to page 1 when the Intent carries no page extra.
        mPage = getIntent().getIntExtra(KEY_INTENT_PAGE, 1);
        int initPos = getIntent().getIntExtra(KEY_INTENT_INITPOS, 0);
        mDetailPage = (DetailPageView) findViewById(R.id.detailpage);
        mDetailPage.init(this, mUid);
        mDetailPage.setOnPageSelectedListener(this);

        ArrayList<DetailPageBean> list = HkPassValueManager.getInstance().getList();
        if (list != null && list.size() > 0) {
            mData.addAll(list);
        }
        // Clamps a position past the end of the list to the first page, e.g. pos 5 with 3 items
        // becomes 0; with an empty list nothing is added to the view at all.
        if (initPos >= mData.size()) {
            initPos = 0;
        }
        if (mData.size() > 0) {
            mDetailPage.addData(mData);
            mDetailPage.setCurrentPage(initPos);
        }

        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {

            @Override
            public void onPromptClick(int promptViewType) {
                showLoadingLayout();
                // Posting through the view delays the retry by 500 ms on the main thread, so the
                // loading layout is already showing when loadData starts.
                mDetailPage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 500);
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }
        });
    }

    @Override
    public void onPageSelected(final int position) {
        // Uses the view's own data size, not mData. Example: with 30 items, position 21 gives 31 >
        // 30 and loads, while position 20 gives 30 and does not.
        boolean canLoadNextPage = position + 10 > mDetailPage.getData().size() && mHasMoreData && !mIsLoading;
        if (canLoadNextPage) {
            loadData();
        }
    }

    public abstract void loadData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        if (mDetailPage != null) {
            // Lets the pager release its resources before the Activity itself is torn down.
            mDetailPage.onDestory();
        }
        super.onDestroy();
    }

    public static final String KEY_INTENT_UID = "uid";
    public static final String KEY_INTENT_PAGE = "page";
    public static final String KEY_INTENT_INITPOS = "pos";
}
