/*
 * A discovery screen with a horizontal strip of type tags above a ViewPager of pages, both driven
 * by one shared list of FindTypeBean. init must run first, since it inflates nothing but wires
 * every view, adapter and listener that later calls dereference. loadTypes fetches the types,
 * fills the shared list and only then builds the pager adapter, so many methods guard against a
 * null adapter. Selecting a page highlights and centres its tag, then after a 200 ms debounce
 * pauses the previously tracked page view and resumes the new one. A channel requested before the
 * types arrive is kept in mInitTypeId and applied once loading succeeds.
 */
package com.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.event.EventLoginSuccess;
import com.gartelin.event.EventLogoutSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.search.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is its own tag-click, view-click and page-change listener, so all navigation between
 * strip and pager runs through the methods below.
 */
public class FindView extends BaseCustomView implements FindView_TagAdapter_v2.onFindTagClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private MainActivity mActivity;
    private RecyclerView mTypeRecyclerView;
    private AppBarLayout mAppBarLayout;
    private LinearLayoutManager mTagManager;
    private ViewPager mViewPager;
    private FindView_TagAdapter_v2 mTagAdapter;
    private FindView_VPAdapter mVpAdapter;
    private int mCurrentVpPosition = 0;
    /**
     * The pager page currently receiving onResume/onPause; it is looked up by tag and stays null
     * until that page has been instantiated.
     */
    private FindView_VPItem_View mCurrentVpItemView = null;
    /**
     * Overwritten in init from the find_tag_w dimension, so 270 only applies until init runs; the
     * centring maths in onPageSelected depends on this width.
     */
    public static int sTagItemW = 270;
    private int mHalfTagItemW;

    private int mScrollLastX = 0;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mCanScroll = true;
    private ArrayList<FindTypeBean> mTypeBeans = new ArrayList<>();
    /**
     * Pending channel id that setCurrentChannel could not apply yet; it is reset to "" once a
     * lookup has run over loaded types.
     */
    private String mInitTypeId;
    private SearchView mSearchView;
    /**
     * Set while a type request is in flight, so onResume does not start a second loadTypes before
     * the first finishes.
     */
    private boolean mTypesLoading = false;

    public FindView(@NonNull Context context) {
        this(context, null);
    }

    public FindView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.cv_findview, this, true);
    }

    public void init(MainActivity activity) {
        mActivity = activity;
        // onDestory unregisters; calling init twice without it would register twice, which
        // EventBus rejects with an exception.
        EventBus.getDefault().register(this);

        Resources mResource = mActivity.getResources();
        // Read before mHalfTagItemW is derived from it further down, so that derivation uses the
        // real pixel size.
        sTagItemW = mResource.getDimensionPixelSize(R.dimen.find_tag_w);

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int promptState) {
                // The retry shows the loading state first and starts the request 500 ms later.
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTypes();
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
        });

        mTypeRecyclerView = (RecyclerView) findViewById(R.id.recyview_toptype);
        mTagManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mTypeRecyclerView.setLayoutManager(mTagManager);
        mTypeRecyclerView.setHasFixedSize(true);
        mTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTypeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the first tag gets an 18 dp left inset, so the strip starts with a margin
                // while the tags themselves stay flush.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(DisplayUtil.dip2px(mActivity, 18), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // The adapter receives the same list object that loadTypes later fills, so
        // notifyDataSetChanged is enough to show new types.
        mTagAdapter = new FindView_TagAdapter_v2(mActivity, mTypeBeans);
        mTypeRecyclerView.setAdapter(mTagAdapter);
        mTagAdapter.setOnFindTagClickListener(this);

        mViewPager = findViewById(R.id.viewpager);
        // Keeps two pages on each side alive, so their views and tags remain findable by
        // findViewWithTag.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        mHalfTagItemW = (int) (sTagItemW * 0.5f);

        mAppBarLayout = findViewById(R.id.appbar);

        findViewById(R.id.serach_person_link).setOnClickListener(this);
    }

    public void scrollTop() {
        // Before the types load there is no adapter or tracked page, so scrolling to top is
        // skipped.
        if (mViewPager == null || mVpAdapter == null || mCurrentVpItemView == null) {
            return;
        }
        mCurrentVpItemView.scrollTop();
        // Re-expands the collapsing header as well, so the screen truly returns to its top.
        mAppBarLayout.setExpanded(true);
    }

    public void loadTypes() {
        mTypesLoading = true;
        FindModel.getFindTagType(mActivity, 0, new onDataResponseListener<List<FindTypeBean>>() {

            @Override
            public void onBegin() {
                dismissAllPromptLayout();
            }

            @Override
            public void onDataSucess(List<FindTypeBean> response) {
                mTypesLoading = false;
                // Appends into the list shared with the tag adapter; the pager adapter is then
                // created over that same list.
                mTypeBeans.addAll(response);
                mTagAdapter.notifyDataSetChanged();

                mVpAdapter = new FindView_VPAdapter(mActivity, mTypeBeans);
                mViewPager.setAdapter(mVpAdapter);
                LogHelper.d("wangzixu", "FindItemView loadTypes----");

                // Applies a channel requested while the load was running.
                if (!TextUtils.isEmpty(mInitTypeId)) {
                    setCurrentChannel(mInitTypeId);
                }

                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                mTypesLoading = false;
                showNoContentLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                mTypesLoading = false;
                showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                mTypesLoading = false;
                showNetErrorLayout();
            }
        });
    }

    /**
     * 指定当前频道, 若频道数据还未加载, 则在加载完成后再切换
     * @param typeId
     */
    public void setCurrentChannel(String typeId) {
        // An empty id is ignored and leaves any earlier pending id untouched.
        if (TextUtils.isEmpty(typeId)) {
            return;
        }
        mInitTypeId = typeId;
        // Without loaded types the id stays pending, and loadTypes calls back here on success.
        if (mTypeBeans == null || mTypeBeans.size() == 0) {
            return;
        }
        // Linear search where the first matching typeId wins; with no match the position is
        // unchanged, but the pending id is still cleared below.
        for (int i = 0; i < mTypeBeans.size(); i++) {
            if (mInitTypeId.equals(mTypeBeans.get(i).typeId)) {
                mTagManager.scrollToPositionWithOffset(i, 0);
                mTagAdapter.setSelectPos(i);
                // The pager adapter is told the start position before setCurrentItem switches to
                // it.
                mVpAdapter.setInitPos(i);
                mCurrentVpPosition = i;
                mViewPager.setCurrentItem(i);
                break;
            }
        }
        mInitTypeId = "";
    }

    public void startFindDetail(DetailPageBean bean, String groupId) {
        FindViewDetailPageView detailPageView = new FindViewDetailPageView(mActivity);
        startNavigatorView(detailPageView);
        // Bounds check on the current position; without loaded types the detail page gets the
        // pending id and an empty type name instead.
        if (mTypeBeans != null && mTypeBeans.size() > mCurrentVpPosition) {
            FindTypeBean typeBean = mTypeBeans.get(mCurrentVpPosition);
            detailPageView.init(mActivity, bean, groupId, typeBean.typeId, typeBean.typeNameZh);
        } else {
            detailPageView.init(mActivity, bean, groupId, mInitTypeId, "");
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogHelper.d("wangzixu", "FindView onPageSelected = " + position);
        mCurrentVpPosition = position;
        mTagAdapter.setSelectPos(position);

        // Debounce: each selection cancels the previous pending swap, so fast swipes resume only
        // the page settled on after 200 ms.
        removeCallbacks(mLoadItemRun);
        postDelayed(mLoadItemRun, 200);

        //将选中的标签滚动到屏幕居中位置
        int left = (int) (sTagItemW * position - App.sScreenW * 0.5f + sTagItemW * 0.5f) - mTypeRecyclerView.computeHorizontalScrollOffset();
        // Example: with 270 px tags, a 1080 px screen and position 3, the target offset is 810 −
        // 540 + 135 = 405; if the strip is already at 100, it scrolls by 305 so the tag's centre
        // lands mid-screen.
        mTypeRecyclerView.smoothScrollBy(left, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int tempState = mScrollState;
        mScrollState = state;
    }

    private Runnable mLoadItemRun = new Runnable() {
        @Override
        public void run() {
            if (mCurrentVpItemView != null) {
                mCurrentVpItemView.onPause();
            }
            // Pages are found by the tag the adapter assigns to each position; this gives null if
            // that page is not instantiated yet.
            mCurrentVpItemView = mViewPager.findViewWithTag(mVpAdapter.getItemTag(mCurrentVpPosition));
            LogHelper.d("wangzixu", "FindView mCurrentVpItem = " + mCurrentVpItemView);
            if (mCurrentVpItemView != null) {
                mCurrentVpItemView.onResume();
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no types yet, it only ensures a load is running; pages are resumed on a later
        // onResume.
        if (mTypeBeans.size() == 0) {
            if (!mTypesLoading) {
                loadTypes();
            }
            return;
        }

        if (mCurrentVpItemView == null && mVpAdapter != null) {
            mCurrentVpItemView = mViewPager.findViewWithTag(mVpAdapter.getItemTag(mCurrentVpPosition));
        }
        if (mCurrentVpItemView != null) {
            UmengMaiDianManager.onPageStart(mPageName);
            mCurrentVpItemView.onResume();
        } else {
            // The page view may not be attached yet, so this retries after 500 ms, but only while
            // the view is still resumed.
            App.sMainHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mResumed) {
                        onResume();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCurrentVpItemView == null && mVpAdapter != null) {
            mCurrentVpItemView = mViewPager.findViewWithTag(mVpAdapter.getItemTag(mCurrentVpPosition));
        }
        if (mCurrentVpItemView != null) {
            UmengMaiDianManager.onPageEnd(mPageName);
            mCurrentVpItemView.onPause();
        }
        AliLogBuilder builder = new AliLogBuilder();
        builder.viewId("3")
                .action("10")
                .stayTime(mStayTime)
                .sendLog();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Clearing mResumed stops a pending 500 ms retry from re-entering onResume after
        // destruction.
        mResumed = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTagClik(View view, int pos) {
        // getLeft is the tag's offset inside the strip, so scrolling by it moves the clicked tag
        // toward the strip's start.
        int left = view.getLeft();
        LogHelper.d("wangzixu", "onTagClik left = " + left);
        mTypeRecyclerView.smoothScrollBy(left, 0);
        // The pager has no adapter until the types load, so a click before that only scrolls the
        // strip.
        if (mVpAdapter != null) {
            mCanScroll = false;
            mViewPager.setCurrentItem(pos, true);
        }

        if (mTypeBeans != null && mTypeBeans.size() > pos) {
            FindTypeBean typeBean = mTypeBeans.get(pos);
            HkActionBean hkActionBean = new HkActionBean();
            hkActionBean.actype = 6;
            hkActionBean.related = "";
            hkActionBean.sourceId = 2;
            hkActionBean.sourcecontent = typeBean.typeId;
            hkActionBean.typeId = 4;
            hkActionBean.itemId = typeBean.typeId;
            HkMaidianManager.setAction(hkActionBean);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.layout_nocontent) {
            loadTypes();

        } else if (i == R.id.serach_person_link) {
            // Each click creates and pushes a fresh SearchView.
            mSearchView = new SearchView(mActivity);
            mSearchView.init(mActivity);
            startNavigatorView(mSearchView);
        }
    }

    /**
     * Login and logout both refresh only the first tag; MAIN thread mode keeps the adapter update
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        if (mTagAdapter != null) {
            mTagAdapter.refreshItem0();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        if (mTagAdapter != null) {
            mTagAdapter.refreshItem0();
        }
    }

    @Override
    public boolean consumeBack() {
        // Back presses are never consumed here, so they fall through to the caller.
        return false;
    }
}
