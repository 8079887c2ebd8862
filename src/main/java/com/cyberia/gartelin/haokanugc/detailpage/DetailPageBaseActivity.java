/*
 * Abstract activity behind a paged big-image detail screen for DetailPageBean items. onCreate
 * reads the uid, page and start position from the intent and seeds the view from the list held by
 * HkPassValueManager. It then attaches a prompt helper whose retry shows the loading layout and
 * calls loadData after 500 ms. Subclasses supply loadData. Page selection triggers it near the end
 * of the data, gated by mHasMoreData and mIsLoading.
 */
package com.cyberia.gartelin.haokanugc.detailpage;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.util.HkPassValueManager;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;

import java.util.ArrayList;

public abstract class DetailPageBaseActivity extends BaseActivity implements DetailPageView.onPageSelectedListener, View.OnClickListener {

    public static final String KEY_INTENT_UID = "uid";
    public static final String KEY_INTENT_PAGE = "page";
    public static final String KEY_INTENT_INITPOS = "pos";
    protected String mUid = "";
    protected DetailPageView mDetailPage;
    protected boolean mIsLoading;
    protected ArrayList<DetailPageBean> mData = new ArrayList<>();
    protected boolean mHasMoreData = true;
    /**
     * Page index from the intent, defaulting to 1.
     */
    protected int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detailbigimg);
        StatusBarUtil.setStatusBarTransparnet(this);

        // getStringExtra returns null when the extra is absent, which overrides the empty default.
        mUid = getIntent().getStringExtra(KEY_INTENT_UID);
        mPage = getIntent().getIntExtra(KEY_INTENT_PAGE, 1);
        int pos = getIntent().getIntExtra(KEY_INTENT_INITPOS, 0);

        mDetailPage = findViewById(R.id.detailpage);
        mDetailPage.init(this, mUid);
        mDetailPage.setOnPageSelectedListener(this);

        ArrayList<DetailPageBean> list = HkPassValueManager.getInstance().getList();
        if(list != null && list.size() > 0) {
            mData.addAll(list);
        }
        // An out-of-range start falls back to the first item: pos 5 with 3 items becomes 0, and
        // any pos becomes 0 when there is no data.
        if(pos >= mData.size()){
            pos = 0;
        }
        // With no seeded data the view receives nothing here and stays empty until loadData
        // supplies items.
        if(mData.size() > 0) {
            mDetailPage.addData(mData);
            mDetailPage.setCurrentPage(pos);
        }

		setPromptLayoutHelper(this, (ViewGroup)getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int v) {
                showLoadingLayout();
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
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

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

    public abstract void loadData();

    @Override
    public void onPageSelected(int pos) {
        // Uses the view's item count, not mData. With 25 items, pos 16 gives 26 > 25 and loads
        // more, while pos 15 gives 25 > 25, which is false.
        boolean isDataNearEnd = pos+10 > mDetailPage.getData().size();
        if(isDataNearEnd && mHasMoreData && !mIsLoading){
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onDestroy() {
        // Lets the detail view release its resources before the activity is torn down.
        if(mDetailPage != null) {
            mDetailPage.onDestory();
        }
        super.onDestroy();
    }
}
