/*
 * Shows recommended users as a horizontal pager of cards, loads them through EmptyResultModel and
 * keeps their follow state in step with follow events. init must run first: it stores the
 * activity, registers for EventBus, and sets up the retry prompt and the ViewPager with its
 * adapter, all of which loadData, onFollowChange and removeBean rely on. The page and
 * EmptyResult_VPAdapter share one list, mData, and each change to it is followed by notifying or
 * replacing the adapter so the pages match. onDestory unregisters from EventBus, pairing with the
 * registration in init.
 */
package com.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.gartelin.event.EventFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.customview.ViewPagerTransformer;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.maidian.AliLogBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//关注页的空搜索view
public class EmptyResultPage extends BaseCustomView {
    BaseActivity mActivity;
    private List<EmptyResultModel.ResultBean> mData = new ArrayList<>();
    private ViewPager mViewPager;
    private EmptyResult_VPAdapter mVpAdapter;
    private boolean mIsLoading;
    private boolean mHasMoreData = true;
    /**
     * Page number for the next request; reset to 1 on refresh and advanced only after a successful
     * load.
     */
    private int mPage = 1;
    public String mAliyunViewId = "17";

    public EmptyResultPage(@NonNull Context context) {
        this(context, null);
    }

    public EmptyResultPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyResultPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_homepage_emptypage, this, true);
    }

    public void init(BaseActivity baseActivity) {
        mActivity = baseActivity;
        EventBus.getDefault().register(this);

        setPromptLayoutHelper(mActivity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int type) {
                // Retry shows the loading layout, then reloads after 500 ms with the current
                // mPage, which only successful loads advance.
                showLoadingLayout();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500);
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side attached, so neighbouring cards stay bound and are reached
        // by refreshFollows.
        mViewPager.setOffscreenPageLimit(2);
        clearGutterSize(mViewPager);
        mViewPager.setPageMargin(DisplayUtil.dip2px(mActivity, 1));
        mViewPager.setPageTransformer(false, new ViewPagerTransformer.LoopTransformer());
        // The adapter receives mData itself, so removals made here change what getCount returns.
        mVpAdapter = new EmptyResult_VPAdapter(mActivity, this, mData);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                new AliLogBuilder().viewId(mAliyunViewId).action("13").sendLog();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 only when no cards exist and no request is running, so returning to the
        // screen keeps the cards already shown.
        if (mData.size() == 0 && !mIsLoading)
            loadData(true);
    }

    /**
     * Marks every card of the changed author, duplicates included, as followed or not, then
     * redraws the follow buttons of live pages. refreshFollows also clears each card's in-flight
     * flag, which is how a card becomes clickable again after its own successful follow. The
     * event's author id must be non-null, since equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String authorId = event.mAuthorId;
        boolean isFollowAdd = event.mIsFollowAdd;

        for (int i = 0; i < mData.size(); i++) {
            EmptyResultModel.ResultBean bean = mData.get(i);
            if (authorId.equals(bean.userId)) {
                if (isFollowAdd) {
                    bean.isFollowed = 1;
                } else {
                    bean.isFollowed = 0;
                }
            }
        }

        mVpAdapter.refreshFollows();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        EventBus.getDefault().unregister(this);
    }

    public void loadData(boolean isRefresh) {
        // mIsLoading is set in onBegin, which getResult calls synchronously, so a second call
        // straight after the first already returns here.
        if (mIsLoading)
            return;

        if (isRefresh) {
            mPage = 1;
            mHasMoreData = true;
        }

        new EmptyResultModel().getResult(mActivity, mPage, new onDataResponseListener<List<EmptyResultModel.ResultBean>>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
                if (mData.size() == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onDataSucess(List<EmptyResultModel.ResultBean> result) {
                mIsLoading = false;
                mHasMoreData = true;
                // A successful load replaces the cards rather than appending, and a new adapter is
                // set so the pager rebuilds from the new list.
                mData.clear();
                mData.addAll(result);
                mVpAdapter = new EmptyResult_VPAdapter(mActivity, EmptyResultPage.this, mData);
                mViewPager.setAdapter(mVpAdapter);
                mVpAdapter.notifyDataSetChanged();
                mPage++;
                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                // Cards already in mData stay; only the no-content prompt is shown.
                mIsLoading = false;
                mHasMoreData = false;
                showNoContentLayout();
            }

            @Override
            public void onDataFailed(String message) {
                mIsLoading = false;
                ToastManager.showCenter(mActivity, message);
                showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                mIsLoading = false;
                ToastManager.showCenter(mActivity, "网络错误");
                showNetErrorLayout();
            }
        });
    }

    /**
     * Sets ViewPager's private mDefaultGutterSize field to 0 by reflection; any exception, such as
     * the field being absent, is ignored and the pager keeps its default.
     */
    public static void clearGutterSize(ViewPager viewPager) {
        try {
            final Field field = ViewPager.class.getDeclaredField("mDefaultGutterSize");
            field.setAccessible(true);
            field.set(viewPager, 0);
        } catch (Exception e) {
        }
    }

    public void removeBean(EmptyResultModel.ResultBean bean) {
        // When at most one card is left, the bean is removed,
        // HomePage_FollowModel.delteUnlickPicPerson is called with "2" and the user id, and every
        // outcome refreshes from page 1 so new recommendations replace the emptied pager.
        if (mData.size() <= 1) {
            mData.remove(bean);
            mVpAdapter.notifyDataSetChanged();
            HomePage_FollowModel.delteUnlickPicPerson(mActivity, "2", bean.userId, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {
                    showLoadingLayout();
                }

                @Override
                public void onDataSucess(Object result) {
                    loadData(true);
                }

                @Override
                public void onDataEmpty() {
                    loadData(true);
                }

                @Override
                public void onDataFailed(String msg) {
                    loadData(true);
                }

                @Override
                public void onNetError() {
                    loadData(true);
                }
            });
        } else {
            // Beans not in the list are ignored, so a second close on a card already removed does
            // nothing.
            if (mData.indexOf(bean) >= 0) {
                mData.remove(bean);
                mVpAdapter.notifyDataSetChanged();
                int index = mViewPager.getCurrentItem();
                // Keeps the pager near its old place: with 5 cards and index 4 selected, removal
                // leaves 4 cards, index 4 equals the size, so index 3 is shown; at index 2 the
                // pager stays on 2, which now holds the following card. setAdapter resets the
                // pager, so the index is selected afterwards.
                if (index == mData.size()) {
                    mVpAdapter = new EmptyResult_VPAdapter(mActivity, this, mData);
                    mViewPager.setAdapter(mVpAdapter);
                    mViewPager.setCurrentItem(index - 1);
                } else {
                    mVpAdapter = new EmptyResult_VPAdapter(mActivity, this, mData);
                    mViewPager.setAdapter(mVpAdapter);
                    mViewPager.setCurrentItem(index);
                }
                HomePage_FollowModel.unLikePerson(mActivity, bean.userId);
                new AliLogBuilder().viewId(mAliyunViewId).action("12").toUserId(bean.userId).sendLog();
            }
        }
    }

    public void skipNextPage() {
        // Scrolls smoothly to the next card; on the last card it does nothing.
        int index = mViewPager.getCurrentItem();
        if (index < mData.size() - 1) {
            mViewPager.setCurrentItem(index + 1, true);
        }
    }
}
