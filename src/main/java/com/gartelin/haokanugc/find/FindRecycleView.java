/*
 * A two-column staggered feed of image posts with pull-to-refresh, paging on scroll-to-end and a
 * person-search panel above it. init must run once after inflation. It finds the views, registers
 * with EventBus and builds the adapter over mData. loadData then fills mData page by page through
 * the RecommendModel callbacks. EventBus handlers patch counts in mData in place or remove deleted
 * groups. A follow change only raises a flag, and the next onShow turns it into a full reload.
 * Text typed in the search field reaches FindSearchPersonLayout through setEditTextView. onDestory
 * resets the paging state and unregisters from EventBus, so init can register again later.
 */
package com.gartelin.haokanugc.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventDeleteComment;
import com.gartelin.event.EventDeleteImg;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.haokanugc.recommendpage.RecommendModel;
import com.gartelin.pubic.base.ICustomView;
import com.gartelin.pubic.base.onItemClickListener;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.logsys.LogHelper;
import com.gartelin.pubic.util.DisplayUtil;
import com.gartelin.pubic.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindRecycleView extends FrameLayout implements onItemClickListener, ICustomView, View.OnClickListener {
    private MainActivity mActivity;
    private View mLayoutLoading;
    private View mLayoutError;
    private View mLayoutNoContent;
    private AppBarLayout mAppBarLayout;
    private View mSearchPersonLy;
    private View mSearchPersonFl;
    private View mSearchCancle;

    private View mNoSearchContent;

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mManager;

    private FindRecycleAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Guards loadData against overlapping requests: set in onBegin and cleared by every result
     * callback.
     */
    public boolean mIsLoading;
    /**
     * Cleared only by onDataEmpty; while false, the scroll listener stops asking for pages until a
     * success, a follow change, init or onDestory sets it back to true.
     */
    public boolean mHasMoreData = true;
    public boolean mHasPersonMoreData = false;
    /**
     * Next page to request: reset to 1 for a refresh and incremented only after a successful page,
     * so a failed page is retried with the same number.
     */
    public int mPage = 1;
    public int mPersonPage = 1;

    public ArrayList<DetailPageBean> mData = new ArrayList<>();
    public ArrayList<RecommPersonBean> mRecommPersonsData = new ArrayList<>();
    private View mSearchPersonLink;
    private EditText mFindPersonEdt;
    private View mBtnImgClear;
    private FindSearchPersonLayout mFindSearchPersonLayout;
    /**
     * Set by onFollowChange or setIsFollowChanged, then consumed and cleared by onShow.
     */
    private boolean mIsFollowChanged = false;


    public FindRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public FindRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root makes the layout's children findable from init, which must
        // run before any other method touches the views.
        LayoutInflater.from(context).inflate(R.layout.cv_followrecycleview, this, true);
    }

    @Override
    public boolean onBackPress() {
        // Returns false so the back press is not consumed here.
        return false;
    }

    public void init(MainActivity activity) {
        mActivity = activity;
        EventBus.getDefault().register(this);

        mPage = 1;
        mPersonPage = 1;
        mIsLoading = false;
        mHasMoreData = true;
        mHasPersonMoreData = true;
        mData.clear();
        mLayoutLoading = findViewById(R.id.layout_loading);
        mLayoutError = findViewById(R.id.layout_error);
        mLayoutNoContent = findViewById(R.id.layout_nocontent);

        mSearchPersonLink = findViewById(R.id.serach_person_link);
        mSearchPersonLink.setOnClickListener(this);
        mSearchPersonLy = findViewById(R.id.search_person_ly);
        mSearchPersonFl = findViewById(R.id.serach_person_fl);
        mSearchCancle = findViewById(R.id.search_person_cancle);
        mSearchCancle.setOnClickListener(this);

        mFindPersonEdt = (EditText) findViewById(R.id.find_person_edt);

        mBtnImgClear = findViewById(R.id.img_edit_clearly);
        mBtnImgClear.setOnClickListener(this);

        mNoSearchContent = findViewById(R.id.no_search_content);

        //主体内容
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // spans to close gaps after scrolling.
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // One dp in pixels, used as the gutter between cells.
        int divider = DisplayUtil.dip2px(mActivity, 1);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int index = params.getSpanIndex();

                // Left-column cells get a right and bottom gap and right-column cells only a
                // bottom gap, so exactly one divider sits between the columns and under each row.
                if (index == 0) {
                    outRect.set(0, 0, divider, divider);
                } else if (index == 1) {
                    outRect.set(0, 0, 0, divider);
                }
            }
        });

        mFindSearchPersonLayout = (FindSearchPersonLayout) findViewById(R.id.find_person_layout);
        mFindSearchPersonLayout.init(mActivity);
        mFindSearchPersonLayout.setEditTextView(mFindPersonEdt);

        mAdapter = new FindRecycleAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Paging trigger: once scrolling stops and the grid cannot scroll further down, the next
        // page is requested, unless the end was reached or a request is already running.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mHasMoreData && !mIsLoading) {
                        boolean can = mRecyclerView.canScrollVertically(1);
                        if (!can) {
                            LogHelper.d("wangzixu", "followrecycle loadMore");
                            loadData(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A refresh reloads from page 1, but the old items stay on screen until the first page
        // arrives, because mData is cleared only in onDataSucess.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogHelper.d("wangzixu", "followrecycle onRefresh");
                loadData(true);
            }
        });

        mFindPersonEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    mBtnImgClear.setVisibility(View.GONE);
                } else {
                    mBtnImgClear.setVisibility(View.VISIBLE);
                }

            }
        });

        mFindPersonEdt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
                }
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
                // collapses. At -50 the status text stays dark, and at -200, past the 120 px
                // threshold, it turns white.
                if (verticalOffset > -120) {
                    mActivity.setStatusTxtWhite(false);
                    // expanded
                } else {
                    mActivity.setStatusTxtWhite(true);
                    // collapsed
                }
            }
        });
    }

    public ArrayList<DetailPageBean> getData() {
        return mData;
    }

    @Override
    public void onShow() {
        // On the first show with nothing loaded, page 1 is fetched. Later shows reload only after
        // a follow change. Emptying the grid first makes onBegin show the loading layout instead
        // of stale posts.
        if (mData.size() == 0 && mHasMoreData) {
            loadData(false);
        } else {
            if (mIsFollowChanged) {//关注有变化
                mPage = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                loadData(true);
            }
        }

        // Cleared on every path so a follow change causes at most one reload.
        mIsFollowChanged = false;
    }

    public void setIsFollowChanged(boolean change) {
        mIsFollowChanged = change;
    }

    public void loadData(final boolean isClear) {
        // A call made while a request is in flight is dropped, including a pull-to-refresh; its
        // spinner stops when the running request finishes.
        if (mIsLoading) {
            return;
        }

        if (isClear) {
            mPage = 1;
        }

        RecommendModel.getRecommendDate(mActivity, mPage, 0, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onBegin() {
                // Error and empty views are hidden at the start of every request, and the
                // full-screen loader appears only when there is nothing to show.
                mLayoutError.setVisibility(GONE);
                mLayoutNoContent.setVisibility(GONE);
                if (mData.size() == 0) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                }

                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> detailPageBeans) {
                LogHelper.d("wangzixu", "followrecycle loadData onDataSucess detailPageBeans = " + detailPageBeans.size());
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                // A non-empty page means more may follow, which re-enables scroll paging.
                mHasMoreData = true;

                mLayoutLoading.setVisibility(GONE);
                mPage++;
                if (isClear) {
                    mData.clear();
                    mAdapter.initLastItemPosition();
                }
                // With start 0, after a refresh or on the first page, the whole list is rebound.
                // Otherwise only the new range is inserted: 20 items plus a page of 10 gives an
                // insert at 20 of 10 items.
                int start = mData.size();
                mData.addAll(detailPageBeans);
                LogHelper.d("wangzixu", "followrecycle loadData onDataSucess mData = " + mData.size() + ", isClear = " + isClear);
                if (start == 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyContentItemRangeInserted(start, detailPageBeans.size());
                }

                // The loading footer appears once there are at least 5 items; shorter lists hide
                // it.
                if (mData.size() >= 5) {
                    mAdapter.setFooterLoading();
                } else {
                    mAdapter.hideFooter();
                }

                // mIsLoading is already false here, so this call goes through at once. With pages
                // of 4, the list grows to 4, 8 and then 12 before the chain stops. It also stops
                // on an empty page or a failure.
                if (mData.size() < 10) {
                    //初次加载数据少的话，接着加载
                    loadData(false);
                }
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("wangzixu", "followrecycle loadData onDataEmpty");
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                // An empty page marks the end, and onScrollStateChanged will not page again until
                // mHasMoreData is set back to true.
                mHasMoreData = false;

                mLayoutLoading.setVisibility(GONE);
                mAdapter.hideFooter();
                // With nothing loaded the no-content view shows; otherwise the footer switches to
                // its no-more state.
                if (mData.size() == 0) {
                    mLayoutNoContent.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setFooterNoMore();
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("wangzixu", "followrecycle loadData onFailed errmsg = " + errmsg);
                mRefreshLayout.setRefreshing(false);
                // mHasMoreData and mPage are left unchanged, so the next scroll to the end retries
                // the same page.
                mIsLoading = false;

                mLayoutLoading.setVisibility(GONE);
                mAdapter.hideFooter();
                // The error view is shown only when there are no posts to fall back on.
                if (mData.size() == 0) {
                    mLayoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetError() {
                LogHelper.d("wangzixu", "followrecycle loadData 网络错误");
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;

                mLayoutLoading.setVisibility(GONE);
                mAdapter.hideFooter();
                if (mData.size() == 0) {
                    mLayoutError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //item  点击
    @Override
    public void onItemClick(Object o) {
        // Upload-task items do not open the viewer. When the first item is one, it is removed from
        // a copy so that the position and list sent to the viewer line up; mData itself is left
        // unchanged.
        ArrayList<DetailPageBean> data = mData;
        //第一个时为上传任务
        if (o instanceof UploadTaskImageBean) {
            return;
        } else if (mData.get(0) instanceof UploadTaskImageBean) {
            data = new ArrayList<>();
            data.addAll(mData);
            data.remove(0);
        }

        try {
            Intent intent = new Intent(mActivity, FindBigImgActivity.class);
            // pos is the clicked item's index in the list being sent, and page is the next page
            // number this feed would request.
            intent.putExtra("pos", data.indexOf(o));
            // The whole list travels as an Intent extra. The OutOfMemoryError case leaves the user
            // here, and any other exception is printed with the click ignored.
            intent.putExtra("data", data);
            intent.putExtra("page", mPage);
            mActivity.startActivity(intent);
            mActivity.startActivityAnim();
        } catch (OutOfMemoryError e) {
            //极其少数的情况下，OOM时只让他停留在当前界面
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        // Matches are collected first and removed in one removeAll, so the indexed loop never
        // walks a list that is shrinking under it. Every post sharing the group id is removed.
        String groupId = event.mGroupId;
        ArrayList<DetailPageBean> deleteImgs = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                deleteImgs.add(bean);
            }
        }

        if (deleteImgs.size() > 0) {
            mData.removeAll(deleteImgs);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowChange event) {
        String authorId = event.mAuthorId;
        boolean isFollowAdd = event.mIsFollowAdd;
        // Only flags the feed; the reload waits for the next onShow. Results in the search panel
        // are updated at once.
        mIsFollowChanged = true;
        mHasMoreData = true;//关注了按钮，重新赋值，加载更多

        if (mFindSearchPersonLayout != null) {
            mFindSearchPersonLayout.onFollowChanged(authorId, isFollowAdd);
        }
    }

    /**
     * 评论成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;
        // Counts are changed in place with no adapter notification, so visible cells show the new
        // number only when they are rebound. The same holds for the two handlers below.
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.commentNum++;
            }
        }
    }


    /**
     * 删除评论成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentSuccess(EventDeleteComment event) {
        String groupId = event.mGroupId;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                // Clamped so a count never drops below zero.
                bean.commentNum = Math.max(bean.commentNum - 1, 0);
            }
        }
    }

    /**
     * 收藏状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        boolean isAdd = event.mIsAdd;
        for (int i = 0; i < mData.size(); i++) {
            DetailPageBean bean = mData.get(i);
            if (groupId.equals(bean.groupId)) {
                // isCollect is kept as the string "1" or "0" alongside the count, and the count is
                // clamped at zero on removal.
                if (isAdd) {
                    bean.collectNum++;
                    bean.isCollect = "1";
                } else {
                    bean.collectNum = Math.max(0, bean.collectNum - 1);
                    bean.isCollect = "0";
                }
            }
        }
    }

    @Override
    public void onDestory() {
        // Resets the paging state to match a fresh init, then unregisters so events stop reaching
        // this view.
        mPage = 1;
        mIsLoading = false;
        mHasMoreData = true;
        mHasPersonMoreData = false;
        mData.clear();

        EventBus.getDefault().unregister(this);
    }

    public void showSoftInput() {
        // Focuses the field before asking for the keyboard. It is also called from the field's
        // focus listener.
        InputMethodManager mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mImm != null) {
            mFindPersonEdt.requestFocus();
            mImm.showSoftInput(mFindPersonEdt, 0);
        }
    }

    public boolean hideSoftInput() {
        InputMethodManager mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mImm != null) {
            // Returns whether this call actually hid the keyboard, and false when no
            // InputMethodManager is available.
            return mImm.hideSoftInputFromWindow(mFindPersonEdt.getWindowToken(), 0);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps the search link for the search field and opens the keyboard.
            case R.id.serach_person_link:
                mSearchPersonLink.setVisibility(GONE);
                mSearchPersonFl.setVisibility(VISIBLE);
                showSoftInput();
                break;
            case R.id.search_person_cancle:
                // Clears the results, then empties the field. setText("") fires both text
                // watchers, which hide the clear button and make FindSearchPersonLayout hide
                // itself and drop its search task.
                mFindSearchPersonLayout.clearData();
                mFindPersonEdt.setText("");
                mSearchPersonLink.setVisibility(VISIBLE);
                mSearchPersonFl.setVisibility(GONE);
                hideSoftInput();
                StatusBarUtil.hideNavigation(mActivity);
                break;
            case R.id.img_edit_clearly:
                mFindPersonEdt.setText("");
                break;
            default:
                break;
        }
    }

}
