/*
 * Shows one subscribable album: a header with name, subscriber count, score, tag and subscribe
 * buttons, a horizontal paged list of image pages, a comment block and a horizontal recommendation
 * list. onCreate binds the views, reads the group id from the intent and calls loadData(true).
 * That call fires independent requests for the album detail (only on reset), the next image page
 * and the recommendations, and each response fills its own block. The image list keeps its state
 * in detailPages and pageNum, which are shared by fetchAlbumImages, appendDetailPages, the scroll
 * listener and the EventBus handlers; the handlers patch or drop cached pages when other screens
 * change comments, likes, collections, follows or images. Pull-to-refresh is enabled only while
 * the AppBar is fully expanded and the scroll view sits at its top. SubscribeSuccessTask and
 * SubscribeFailureTask read the activity and the requested state from a SubscribeCallback and call
 * back through the static helpers.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeAlbumSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SubscribeAlbumRecommendResult;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.view.NestedScrollViewWithListener;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;
import com.gartelin.pictorial.ninetwo.views.star.PercentRatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.DataCacheHelper;
import unnamed.BigImageFlowDataCache;
import unnamed.LanguageUtil;
import unnamed.LogUtil;
import unnamed.MainHandlerHolder;
import unnamed.NumberFormatter;
import unnamed.ItemClickListener;
import unnamed.EventBuilder;
import unnamed.PageEventBuilder;
import unnamed.Tracker;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.ClickUtils;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订阅专辑详情页
 */
public class SubscribeAlbumDetailActivityV2 extends Base92Activity {

    /* -------------------------------------------------------- */
    /* 常量 */
    /* -------------------------------------------------------- */
    public static final String EXTRA_GROUP_ID = "key_group_id";
    public static final int REQUEST_CODE_SUBSCRIBE = 100;
    public static final int REQUEST_CODE_DETAIL = 300;

    /* -------------------------------------------------------- */
    /* 成员变量 */
    /* -------------------------------------------------------- */

    public int pageNum = 1;
    /**
     * Backing list of image pages, handed to AlbumImageAdapter at construction and again through
     * setData. appendDetailPages and the removal handlers change it in place, and setDetailPages
     * replaces the reference.
     */
    public List<DetailPageBean> detailPages = new ArrayList<>();

    /**
     * Album id taken from the intent as a string. It is parsed to an int for the image and
     * subscribe requests, passed as-is to the detail and recommendation requests, and compared
     * with the ids carried by events.
     */
    public String groupId;
    public SubscribeAlbumDetailBean albumDetail;
    /**
     * A value of 1 is shown as subscribed and any other value as not subscribed. toggleSubscribe
     * treats only 2 as "not subscribed yet, so subscribe".
     */
    public int subscribeStatus = 2; // 默认未订阅
    /**
     * Copied from the detail's identity field and forwarded to the big-image screen.
     */
    public int albumRole = 0;       // 我的角色
    /**
     * Copied from the detail response and passed unchanged to subscribeAlbum.
     */
    public int rangeFlag = 2;       // 范围控制标志
    public float scrollRatio = -1; // 滚动进度
    /**
     * Set by reportPageEnd. bindAlbumDetail reads it so that it reports the page only if no report
     * has been made yet.
     */
    public boolean statsReported;   // 统计上报标记

    /* -------------------------------------------------------- */
    /* 适配器 */
    /* -------------------------------------------------------- */
    public AlbumImageAdapter detailAdapter;
    /**
     * Created lazily by the first detail response that has comments; later responses only call
     * setData on it.
     */
    public AlbumCommentAdapter commentAdapter;

    public CV_HkSwipeRefreshLayout swipeRefreshLayout;
    public ViewGroup coordinatorLayout;
    public AppBarLayout appBarLayout;

    // AppBar 标题
    public TextView tvAlbumName;
    public TextView tvTitleSubscribe;

    // AppBar 订阅
    public TextView tvAppBarAlbumName;
    public TextView tvAppBarSubscribe;
    public TextView tvAppBarSubscribeCount;

    // AppBar 评分/标记
    public View viewLine;
    public TextView tvScore;
    public TextView tvMarking;
    public PercentRatingBar scoreRatingBar;

    // 图片列表
    public RecyclerView imageRecycler;
    public LinearLayoutManager imageLayoutManager;
    /**
     * hasMore becomes true on any non-empty image page and false only after an empty response. The
     * scroll listener loads more only while it is true.
     */
    public boolean hasMore;
    /**
     * True from a request's onBegin until any of its outcomes, so that the scroll listener does
     * not start a second page request in parallel.
     */
    public boolean loadingMore;
    /**
     * Throttles only the loading footer: a scroll-triggered load clears it and a delayed task sets
     * it back after 500 ms.
     */
    public boolean canLoadMore = true;

    // Info Block
    public TextView tvAlbumDesc;
    public TextView tvAlbumList1;
    public TextView tvAlbumList2;
    public ImageView ivAlbumList1;
    public ImageView ivAlbumList2;
    public View albumList1Container;
    public View albumList2Container;

    // Comment Block
    public ViewGroup commentContainer;
    public TextView tvCommentTitle;
    public RecyclerView commentRecycler;

    // For You Block
    public ViewGroup forYouContainer;
    public TextView tvForYouTitle;
    public NestingRecycler forYouRecycler;

    // 滚动容器
    public NestedScrollViewWithListener scrollView;

    // 刷新锁
    public boolean refreshing;

    // AppBar 状态（用于控制下拉刷新）
    public boolean appBarExpanded = true;
    /**
     * Kept up to date by the scroll-view listener. updateSwipeEnabled combines it with
     * appBarExpanded.
     */
    public boolean atTop = true;
    public boolean hasOverlay = false;

    /* -------------------------------------------------------- */
    /* 生命周期 */
    /* -------------------------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts so that events posted while the first data loads
        // are received; onDestroy unregisters it.
        registerEventBus();
        setContentView(R.layout.activity_subscribe_album_detail_2);

        // Views and the image adapter must exist before readIntentExtras and loadData, because the
        // response callbacks write straight into them.
        bindViews();
        readIntentExtras();
        pageNum = 1;
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page on resume only once image pages are present. Before that,
        // bindAlbumDetail makes the report when the detail arrives.
        if (detailPages != null && !detailPages.isEmpty()) {
            reportPageEnd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /* -------------------------------------------------------- */
    /* View 绑定与初始化 */
    /* -------------------------------------------------------- */

    public final void bindViews() {
        swipeRefreshLayout = findViewById(R.id.swiperefresh_container);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // A pull-to-refresh always restarts from the first image page and reloads the detail.
        swipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        appBarLayout = findViewById(R.id.appbar_container);

        // AppBar 标题
        tvAlbumName = findViewById(R.id.tv_album_name);
        tvTitleSubscribe = findViewById(R.id.tv_title_subscribe);

        // AppBar 订阅
        tvAppBarAlbumName = findViewById(R.id.tv_app_bar_album_name);
        tvAppBarSubscribe = findViewById(R.id.tv_app_bar_subscribe);
        tvAppBarSubscribeCount = findViewById(R.id.tv_app_bar_subscribe_count);
        viewLine = findViewById(R.id.tv_line);
        tvScore = findViewById(R.id.tv_score);
        tvMarking = findViewById(R.id.tv_marking);
        scoreRatingBar = findViewById(R.id.view_star);

        // 图片列表
        imageRecycler = findViewById(R.id.image_recycle);
        // Info Block
        tvAlbumDesc = findViewById(R.id.tv_album_dec);

        tvAlbumList1 = findViewById(R.id.tv_album_list1);
        tvAlbumList2 = findViewById(R.id.tv_album_list2);
        ivAlbumList1 = findViewById(R.id.iv_album_list1);
        ivAlbumList2 = findViewById(R.id.iv_album_list2);
        albumList1Container = findViewById(R.id.tv_album_list1_container);
        albumList2Container = findViewById(R.id.tv_album_list2_container);

        // Comment Block
        commentContainer = findViewById(R.id.comment_container);
        commentRecycler = findViewById(R.id.comment_recycler);
        tvCommentTitle = findViewById(R.id.tv_comment_title);

        // For you Block
        forYouContainer = findViewById(R.id.for_you_container);
        forYouRecycler = findViewById(R.id.for_you_recycler);

        tvForYouTitle = findViewById(R.id.tv_for_you_title);


        // 滚动容器
        scrollView = findViewById(R.id.scrollView);
        // Beginning a scroll or reaching the end marks the content as not at top, and reaching the
        // start marks it at top. Each change re-evaluates whether pull-to-refresh is allowed.
        scrollView.setOnScrollChangeListener(
                new NestedScrollViewWithListener.OnScrollChangeListener() {
                    @Override
                    public void onScrollChangeBegin() {
                        LogUtil.d("NestedScrollViewWithListener", "activity onScrollChangeBegin");
                        atTop = false;
                        updateSwipeEnabled();
                    }

                    @Override
                    public void onScrollToEnd() {
                        LogUtil.d("NestedScrollViewWithListener", " activity onScrollToEnd");
                        atTop = false;
                        updateSwipeEnabled();
                    }

                    @Override
                    public void onScrollToStart() {
                        LogUtil.d("NestedScrollViewWithListener", "activity onScrollToStart");
                        atTop = true;
                        updateSwipeEnabled();
                    }
                }
        );
        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The title button and the AppBar button trigger the same toggle, so both always show the
        // same state through updateSubscribeStatus.
        tvTitleSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.markClicked(v);
                toggleSubscribe();
            }
        });

        tvAppBarSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.markClicked(v);
                toggleSubscribe();
            }
        });

        // Runs before initViewsLayout so the adapter already exists when the page-state callbacks
        // start calling its footer methods.
        initImageRecycler();

        initViewsLayout();
    }

    public final void initViewsLayout() {

        // callbacks is checked right after this call. If it stays null, no empty view or
        // content height is set.
        initPageStateHelper(this, coordinatorLayout, createHelperCallback());

        if (callbacks != null) {
            // One-shot listener that runs after the first layout pass, installs the empty view and
            // gives the helper the content height. That height is the screen height minus the
            // layout's top edge on screen minus the dp_50 dimension; for example, a 2400 px screen
            // with the layout at y = 100 and dp_50 = 150 px gives 2150 px.
            coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showEmptyView();
                    int[] location = new int[2];
                    coordinatorLayout.getLocationOnScreen(location);
                    int deviceHeight = App.sScreenH;
                    int statusBarHeight = location[1];
                    callbacks.setContentHeight(deviceHeight - statusBarHeight - DisplayUtil.getDimenPx(getThisPage(), R.dimen.dp_50));
                    // 移除监听器防止多次回调
                    coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        bindAppBarListener();
    }

    public final void initImageRecycler() {

        if (imageRecycler == null) {
            return;
        }
        // Left inset for the first item only, so the row starts off the screen edge while the
        // later items sit flush against each other.
        int span = DisplayUtil.getDimenPx(this, R.dimen.dp_6);
        imageLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        imageRecycler.setLayoutManager(imageLayoutManager);
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(span, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // 滚动加载更多
        imageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more runs when the list is within five items of its end, checked when
                // scrolling stops or starts dragging. For example, with 20 pages and the last
                // visible index at 15, 15 + 5 >= 20 triggers a request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int position = imageLayoutManager.findFirstCompletelyVisibleItemPosition();
                    LogUtil.d(TAG, "onScrollStateChanged firstCompletelyVisibleItemPosition:" + position);
                    if (hasMore && !loadingMore) {
                        int lastVisibleItem = imageLayoutManager.findLastVisibleItemPosition();
                        if (lastVisibleItem + 5 >= detailPages.size()) {
                            // canLoadMore gates only the footer spinner. The fetch below runs
                            // whenever the threshold is reached and no load is in flight.
                            if (canLoadMore) {
                                canLoadMore = false;
                                detailAdapter.showFooterLoading();
                                MainHandlerHolder.handler.postDelayed(() -> canLoadMore = true, 500L);
                            }
                            fetchAlbumImages();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        //初始化适配器
        detailAdapter = new AlbumImageAdapter(this, detailPages, createPageClickListener());

        // Tapping the footer, for example after an error, asks the page-state helper to retry.
        detailAdapter.setOnFooterClickListener(() -> {
            notifyBaseHelper();
        });
        imageRecycler.setAdapter(detailAdapter);
    }

    /**
     * Does nothing when no page-state callbacks were installed.
     */
    private void notifyBaseHelper() {
        if (callbacks != null) {
            callbacks.retry();
        }
    }

    /**
     * 绑定 AppBar 偏移变化监听器
     */
    public final void bindAppBarListener() {
        // CoordinatorLayout Activity 专用方式：OnOffsetChangedListener
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
    }

    /**
     * AppBar 偏移变化时更新状态和 UI
     *
     * @param appBarLayout   AppBar 自身
     * @param verticalOffset 当前垂直偏移（负值 = 向上滚动）
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The AppBar counts as expanded only at offset 0, so any upward collapse disables
        // pull-to-refresh. The ratio is how far it has collapsed: an offset of -120 with a scroll
        // range of 300 gives 0.4.
        appBarExpanded = verticalOffset >= 0;
        float ratio = Math.abs((float) verticalOffset) / appBarLayout.getTotalScrollRange();
        updateTitleAlpha(ratio);
        updateSwipeEnabled();
    }

    /**
     * 更新标题和 AppBar 订阅区域的透明度
     * 滚动进度达到 40% 后开始渐变
     *
     * @param ratio 滚动进度（0.0 ~ 1.0）
     */
    public final void updateTitleAlpha(float ratio) {
        // Below 0.4 both titles are hidden. From 0.4 to 0.7 their alpha is ratio minus 0.4 (0.55
        // gives 0.15), and from 0.7 it equals the ratio, so at 0.7 the alpha steps from about 0.3
        // to 0.7. The title subscribe button only fades in once the album detail has loaded.
        if (ratio < 0.4f) {
            tvAlbumName.setAlpha(0f);
            tvTitleSubscribe.setAlpha(0f);
        } else if (ratio < 0.7f) {
            tvAlbumName.setAlpha(ratio - 0.4f);
            if (albumDetail != null) {
                tvTitleSubscribe.setAlpha(ratio - 0.4f);
            }
        } else {
            tvAlbumName.setAlpha(ratio);
            if (albumDetail != null) {
                tvTitleSubscribe.setAlpha(ratio);
            }
        }
    }

    /**
     * 更新下拉刷新开关
     * 仅 AppBar 展开 且 滚动在顶部时才允许下拉刷新
     */
    public final void updateSwipeEnabled() {
        swipeRefreshLayout.setEnabled(appBarExpanded && atTop);
    }

    /* -------------------------------------------------------- */
    /* 内部工具 */
    /* -------------------------------------------------------- */

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // finish() only schedules the close, so execution continues; with a missing or empty id,
        // fetchAlbumImages and toggleSubscribe stop when parsing the id fails.
        if (!intent.hasExtra(EXTRA_GROUP_ID)) {
            finish();
        }
        groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            finish();
        }
    }

    /* -------------------------------------------------------- */
    /* 数据加载 */
    /* -------------------------------------------------------- */

    /**
     * 加载页面全部数据
     */
    public final void loadData(boolean reset) {
        // refreshing is true only while the detail request is in flight, so a refresh, retry or
        // save event during that time is dropped completely. A reset sets pageNum back to 1, which
        // makes the next image response replace the list instead of appending to it.
        if (refreshing) return;
        if (reset) {
            pageNum = 1;
            loadAlbumDetail();
        }
        fetchAlbumImages();
        loadRecommend();
    }

    /**
     * 获取图集图片列表
     */
    public final void fetchAlbumImages() {
        int groupIdInt;
        try {
            groupIdInt = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Captures the page number this request was made for, so the success callback can tell
        // whether a reset happened in the meantime.
        final int requestPage = pageNum;
        GroupModel.getMultiAlbumImagesList(this, groupIdInt, pageNum, 3, new onDataResponseListener<List<AlbumDetailBean>>() {
            @Override
            public void onBegin() {
                loadingMore = true;
            }


            @Override
            public void onDataSucess(List<AlbumDetailBean> response) {
                // A page requested before the page number was reset no longer fits the list.
                if (requestPage != pageNum) {
                    return;
                }
                // Any non-empty answer keeps paging open; the end of the album is recognised only
                // by an empty response.
                hasMore = true;
                loadingMore = false;
                notifyAdapterDelayed();
                postGuideEventOne();
                // appendDetailPages receives the current pageNum, which equals requestPage here,
                // and moves pageNum on to the next page.
                appendDetailPages(pageNum, response);

                //数据小于20条，继续获取下一页
                if (detailPages.size() < 20) {
                    fetchAlbumImages();
                }
            }

            @Override
            public void onDataEmpty() {
                hasMore = false;
                loadingMore = false;
                notifyAdapterDelayed();
            }

            @Override
            public void onDataFailed(String msg) {
                loadingMore = false;
                notifyAdapterDelayed();
            }

            @Override
            public void onNetError() {
                loadingMore = false;
                notifyAdapterDelayed();
            }
        });
    }

    /**
     * 加载详情bean
     */
    public final void loadAlbumDetail() {
        GroupModel.getSubscribeAlbumDetail(this, groupId, pageNum, new onDataResponseListener<SubscribeAlbumDetailBean>() {


            @Override
            public void onBegin() {
                // Sets the lock that makes loadData ignore further calls until one of the outcomes
                // below clears it.
                refreshing = true;
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(SubscribeAlbumDetailBean response) {
                refreshing = false;
                if (!isFinishing()) {
                    // View work is moved to the UI thread, and the finishing check avoids touching
                    // a closing screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            postGuideEventOne();

                            // A null body goes down the same path as a failed request.
                            if (response == null) {
                                postGuideEventTwo();
                            } else {
                                bindAlbumDetail(response);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDataEmpty() {
                refreshing = false;
                if (!isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    postGuideEventThree();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                refreshing = false;
                if (!isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    postGuideEventTwo();
                    runOnUiThread(() -> {
                        showEmpty();
                    });

                }
            }

            @Override
            public void onNetError() {
                refreshing = false;
                // Stops the refresh spinner even when the activity is finishing; only the
                // follow-up call is skipped.
                swipeRefreshLayout.setRefreshing(false);
                if (!isFinishing()) {
                    postGuideEventFour();
                }
            }

            private void showEmpty() {
                showEmptyView();
            }
        });
    }

    /**
     * Builds a new no-content view on every call and registers it with the page-state helper for
     * STATE_NO_CONTENT. Called from the one-shot layout listener and from a failed detail request.
     */
    public final void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, coordinatorLayout, false);
        ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
        imgEmpty.setImageResource(R.drawable.empty_posts_account);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty_tip);
        tvEmpty.setText(LanguageUtil.getString("noImages", R.string.noImages));
        callbacks.setEmptyView(Base92Callbacks.STATE_NO_CONTENT, emptyView);
    }

    public ItemClickListener createPageClickListener() {
        // Wraps onDetailImageClick so the adapter can report taps without knowing this activity.
        return listItem -> onDetailImageClick(listItem);
    }

    /**
     * Connects the page-state helper to the image adapter's footer. hasData is true only when the
     * list is not empty, and every retry reloads from the first page.
     */
    public final Base92Callbacks.Callback createHelperCallback() {
        return new Base92Callbacks.Callback() {
            @Override
            public boolean hasData() {
                return detailAdapter != null && detailPages != null && detailPages.size() > 0;
            }

            @Override
            public void showFooterNoMore() {
                if (detailAdapter != null) detailAdapter.showFooterNoMore();
            }

            @Override
            public void showFooterLoading() {
                if (detailAdapter != null) detailAdapter.showFooterLoading();
            }

            @Override
            public void onRetry(int retryEventType) {
                postGuideEventZero();
                loadData(true);
            }

            @Override
            public void showFooterError() {
                if (detailAdapter != null) detailAdapter.showFooterError();
            }

            @Override
            public void hideFooter() {
                if (detailAdapter != null) detailAdapter.hideFooter();
            }
        };
    }

    /**
     * 拉取推荐列表
     */
    public final void loadRecommend() {
        // Only a successful response is handled; an empty, failed or network-error response leaves
        // the "for you" block as it was.
        GroupModel.getSubscribeAlbumRecommend(this, groupId, new onDataResponseListener<SubscribeAlbumRecommendResult>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataSucess(SubscribeAlbumRecommendResult response) {
                bindRecommendResult(response);
            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * 绑定订阅详情
     */
    @SuppressLint("SetTextI18n")
    public final void bindAlbumDetail(SubscribeAlbumDetailBean response) {
        // The role and range flag are stored before any view work, so a later subscribe or image
        // tap uses the values from the latest response.
        if (response == null) {
            return;
        }

        albumDetail = response;
        albumRole = albumDetail.identity;
        rangeFlag = albumDetail.rangeFlag;

        if (!TextUtils.isEmpty(response.albumName)) {
            tvAlbumName.setText(response.albumName);
            tvAppBarAlbumName.setText(response.albumName);
        }
        // 订阅数
        tvAppBarSubscribeCount.setText(NumberFormatter.Companion.format(response.subNum, "0") + getString(R.string.album_subscribers));
        // 评分
        if (response.score > 0) {
            tvScore.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            scoreRatingBar.setVisibility(View.VISIBLE);
            tvScore.setText(String.valueOf(response.score));
            scoreRatingBar.setScore((float) response.score);
        } else {
            tvScore.setVisibility(View.GONE);
            scoreRatingBar.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        // 标签
        if (response.marking == 1) {
            tvMarking.setVisibility(View.VISIBLE);
            tvMarking.setText(R.string.marking_new);
        } else if (response.marking == 2) {
            tvMarking.setVisibility(View.VISIBLE);
            tvMarking.setText(R.string.marking_hot);
        } else {
            tvMarking.setVisibility(View.GONE);
        }

        // 添加埋点
        if (pageVisible && !statsReported) {
            reportPageEnd();
        }

        // AppBar 订阅
        tvAppBarSubscribe.setVisibility(View.VISIBLE);
        // The followed field is used directly as the subscribe status, so 1 shows "subscribed" and
        // anything else shows "subscribe".
        updateSubscribeStatus(response.followed);


        // 描述
        if (!TextUtils.isEmpty(response.albumDesc)) {
            tvAlbumDesc.setVisibility(View.VISIBLE);
            tvAlbumDesc.setText(response.albumDesc);
        } else {
            tvAlbumDesc.setVisibility(View.GONE);
        }

        // Each optional row (skip and update) is shown only when its text is present, together
        // with an icon loaded by Glide from the matching image field.
        if (!TextUtils.isEmpty(response.skipDesc)) {
            albumList1Container.setVisibility(View.VISIBLE);
            tvAlbumList1.setVisibility(View.VISIBLE);
            tvAlbumList1.setText(response.skipDesc);
            ivAlbumList1.setVisibility(View.VISIBLE);
            Glide.with(this).load(response.skipDs).into(ivAlbumList1);
        } else {
            albumList1Container.setVisibility(View.GONE);
            tvAlbumList1.setVisibility(View.GONE);
            ivAlbumList1.setVisibility(View.GONE);
        }

        //更新
        if (!TextUtils.isEmpty(response.updateDesc)) {
            albumList2Container.setVisibility(View.VISIBLE);
            tvAlbumList2.setVisibility(View.VISIBLE);
            tvAlbumList2.setText(response.updateDesc);
            ivAlbumList2.setVisibility(View.VISIBLE);
            Glide.with(this).load(response.updateDs).into(ivAlbumList2);
        } else {
            albumList2Container.setVisibility(View.GONE);
            tvAlbumList2.setVisibility(View.GONE);
            ivAlbumList2.setVisibility(View.GONE);
        }
        // 背景色动态设置
        if (!TextUtils.isEmpty(response.bgColor)) {
            // Color.parseColor throws for an unrecognised colour string. The catch then leaves the
            // previous colours, but any surfaces already recoloured in this block keep the new
            // colour.
            try {
                int color = Color.parseColor(response.bgColor);
                StatusBarUtil.setStatusBar(getWindow(), color, StatusBarUtil.getStatusBarStyle(this));
                View topOverlay = getTopOverlayView();
                if (topOverlay != null) {
                    topOverlay.setBackgroundColor(color);
                }
                if (appBarLayout != null) {
                    appBarLayout.setBackgroundColor(color);
                }
                setHeaderBackgroundDrawable(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 计算图片区域宽高
        if (TextUtils.isEmpty(response.albumDesc) && TextUtils.isEmpty(response.skipDesc)) {
            TextUtils.isEmpty(response.updateDesc);
        }
        // Recomputes the image item size on every detail bind, using the current screen size.
        updateImageLayout(false);
        // 评论区
        if (response.comments != null && response.comments.size() > 0) {
            commentContainer.setVisibility(View.VISIBLE);
            if (commentAdapter == null) {
                initCommentList(response.comments);
            } else {
                commentAdapter.setData(response.comments);
            }
        } else {
            commentContainer.setVisibility(View.GONE);
        }
    }


    public final void updateImageLayout(boolean hasTopPadding) {
        // Item width is 42% of the screen width, and the height keeps the screen's aspect ratio,
        // rounded to three decimals with half-even rounding. For example, on a 1080×2340 screen
        // the scale is 2.167, the width is 453 and the height is (int)(453 × 2.167) = 981. Nothing
        // changes while the screen width is unknown (0 or less).
        if (App.sScreenW > 0) {
            int widthScreen = App.sScreenW;
            int heightScreen = App.sScreenH;
            BigDecimal bd1 = new BigDecimal(String.valueOf(widthScreen));
            BigDecimal bd2 = new BigDecimal(String.valueOf(heightScreen));
            BigDecimal scaleBD = bd2.divide(bd1, 3, BigDecimal.ROUND_HALF_EVEN);
            int width = (int) (widthScreen * 0.42);
            int height = (int) (width * scaleBD.floatValue());
            detailAdapter.setItemSize(height, width, hasTopPadding);
        }
    }

    /**
     * 【数据填充】
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDetailPages(List<DetailPageBean> pics) {
        // Replaces the list reference and redraws the whole adapter; the callers pass either
        // detailPages itself or a replacement list.
        detailPages = pics;
        detailAdapter.setData(pics);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param listBeans 列表
     */
    public final void appendDetailPages(int pageNum, List<AlbumDetailBean> listBeans) {
        // The pageNum parameter is the page being applied, while this.pageNum is the next page to
        // request. Page 1 clears the old items and announces their removal, then rebinds the whole
        // list. Later pages announce only the inserted range; for example, 12 existing items plus
        // 6 new ones insert at 12 with a count of 6.
        int oldSize = detailPages.size();
        if (pageNum == 1) {
            detailPages.clear();
            detailAdapter.notifyContentItemRangeRemoved(0, oldSize);
            oldSize = 0;
        }
        detailPages.addAll(listBeans);
        if (0 == oldSize) {
            setDetailPages(detailPages);
        } else {
            detailAdapter.notifyContentItemRangeInserted(oldSize, listBeans.size());
        }
        // Advances to the next page after every applied response, including the first.
        this.pageNum++;
        postAdapterLoadMore();
    }

    public final void postAdapterLoadMore() {
        // Posted to the main handler so the loading footer is shown after the current adapter
        // notifications have been handled.
        MainHandlerHolder.handler.post(() -> notifyAdapterLoadMore());
    }

    private void notifyAdapterLoadMore() {
        if (detailAdapter != null) {
            detailAdapter.showFooterLoading();
        }
    }

    /**
     * 延迟通知适配器
     */
    public final void notifyAdapterDelayed() {
        if (detailAdapter != null) {
            // The Handler is bound to the calling thread's looper, and hides the footer 500 ms
            // after a request ends. This happens on success as well as failure, after the loading
            // footer was shown.
            new Handler().postDelayed(detailAdapter::hideFooter, 500);
        }
    }

    private void onDetailImageClick(Object listItem) {
        DetailPageBean item = (DetailPageBean) listItem;
        // The tapped item is looked up with indexOf, and taps on items no longer in the list are
        // ignored.
        int index = detailPages.indexOf(item);
        if (index >= 0) {
            openBigImageFlow(index);
            // Marks the page as opened (1) unless it already has state 2, which is kept.
            if (item.mLoadedDetailStates != 2) {
                item.mLoadedDetailStates = 1;
            }
            if (groupId != null) {
                reportEventWithLabel("Image", groupId);
            }
        }
    }


    /**
     * 启动评论列表
     */
    public final void initCommentList(final List<SubscribeAlbumDetailBean.Comment> commentList) {
        // 初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Every comment gets the same dp_18 top gap; each branch of the decoration below sets the
        // same offsets.
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        commentRecycler.setLayoutManager(layoutManager);
        commentAdapter = new AlbumCommentAdapter(this, commentList);
        commentRecycler.setAdapter(commentAdapter);

        final int space = DisplayUtil.getDimenPx(this, R.dimen.dp_18);
        commentRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (commentList != null && commentList.size() > 0) {
                    if (itemPosition == 0) {
                        outRect.set(0, space, 0, 0);
                    } else {
                        outRect.set(0, space, 0, 0);
                    }
                } else {
                    outRect.set(0, space, 0, 0);
                }
            }
        });
    }

    /**
     * Created lazily by the first non-empty recommendation response, and then only refreshed
     * through setData.
     */
    public RecommendAlbumAdapter recommendAdapter;

    /**
     * 绑定推荐列表
     */
    public final void bindRecommendResult(SubscribeAlbumRecommendResult response) {
        // The "for you" block is shown only when the result list has items; otherwise it is
        // hidden.
        if (response.getResult() != null && response.getResult().size() > 0) {
            forYouContainer.setVisibility(View.VISIBLE);
            if (recommendAdapter == null) {
                initRecommendList(response.getResult());
            } else {
                recommendAdapter.setData(response.getResult());
            }
        } else {
            forYouContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 启动推荐列表
     */
    public final void initRecommendList(final List<SubscribeAlbumRecommendBean> items) {
        recommendAdapter = new RecommendAlbumAdapter(this, items);
        forYouRecycler.setAdapter(recommendAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        forYouRecycler.setLayoutManager(layoutManager);
        final int space = DisplayUtil.getDimenPx(this, R.dimen.dp_18);
        forYouRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (items != null && items.size() > 0) {
                    // Every card gets a left gap, and the last one also gets a right gap. The last
                    // position is taken from the size of the list given at creation.
                    if (itemPosition == items.size() - 1) {
                        outRect.set(space, 0, space, 0);
                    } else {
                        outRect.set(space, 0, 0, 0);
                    }
                } else {
                    outRect.set(space, 0, 0, 0);
                }
            }
        });
    }


    /**
     * 切换订阅状态
     */
    public final void toggleSubscribe() {
        // Status 2 means the request subscribes; any other stored status makes it unsubscribe.
        final boolean isSubscribe = subscribeStatus == 2;
        int groupIdInt;
        try {
            groupIdInt = Integer.parseInt(groupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // An id that cannot be parsed as an int shows the same failure toast as a failed
            // request, and no request is sent.
            ToastUtil.show(this, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
            return;
        }
        // The result is handled by SubscribeCallback, which keeps the requested direction and the
        // album id for the success and failure tasks.
        new FollowAlbumModel().subscribeAlbum(this, "normal", groupIdInt, isSubscribe, rangeFlag, new SubscribeCallback(this, isSubscribe, groupIdInt));
    }

    public final void updateSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
        // Both subscribe buttons are always updated together: selected with the tag colour for 1,
        // and unselected in white for any other value.
        if (subscribeStatus == 1) {
            tvAppBarSubscribe.setSelected(true);
            tvAppBarSubscribe.setText(LanguageUtil.getString("subscribed", R.string.subscribed));
            tvAppBarSubscribe.setTextColor(getResources().getColor(R.color.ad_text_tag));

            tvTitleSubscribe.setSelected(true);
            tvTitleSubscribe.setText(LanguageUtil.getString("subscribed", R.string.subscribed));
            tvTitleSubscribe.setTextColor(getResources().getColor(R.color.ad_text_tag));
        } else {
            tvAppBarSubscribe.setSelected(false);
            tvAppBarSubscribe.setText(LanguageUtil.getString("subscribe_wallpaper", R.string.subscribe));
            tvAppBarSubscribe.setTextColor(getResources().getColor(R.color.white));

            tvTitleSubscribe.setSelected(false);
            tvTitleSubscribe.setText(LanguageUtil.getString("subscribe_wallpaper", R.string.subscribe));
            tvTitleSubscribe.setTextColor(getResources().getColor(R.color.white));

        }
    }

    public final void refreshGroupData(String groupId) {
        // Drops both the cached group and its cached images for the given id from DataCacheHelper.
        DataCacheHelper.getInstance().removeGroup(this, groupId);
        DataCacheHelper.getInstance().removeGroupImages(this, groupId);
    }

    /* -------------------------------------------------------- */
    /* 内部调用 */
    /* -------------------------------------------------------- */

    public final void setHeaderBackgroundDrawable(int bgColor) {
        // Wraps the album colour in a solid rectangle drawable so the whole coordinator area
        // behind the header takes that colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setShape(GradientDrawable.RECTANGLE);
        coordinatorLayout.setBackgroundDrawable(drawable);
    }

    public final void openBigImageFlow(int index) {
        Intent intent = new Intent(getThisPage(), BigImageFlowActivity.class);
        intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);
        Bundle args = new Bundle();
        // The big-image screen reads the pages from BigImageFlowDataCache under 13, the same value
        // passed as key_FromType. A copy of the list is stored, so later changes to detailPages do
        // not reach that screen.
        BigImageFlowDataCache.put(13, new ArrayList<>(detailPages));
        args.putInt("Key_Index", index);
        args.putString("Key_GroupId", groupId);
        args.putBoolean("Key_IsOwner", false);
        // Passes the next page number so the big-image screen can continue paging from the same
        // point.
        args.putInt("Key_PageNum", pageNum);
        args.putInt("key_FromType", 13);
        args.putInt("Key_AlbumRole", albumRole);
        args.putInt("Key_Subscribe_Status", subscribeStatus);
        intent.putExtra("Key_Args", args);
        getThisPage().startActivity(intent);
    }

    /* -------------------------------------------------------- */
    /* 下拉刷新 */
    /* -------------------------------------------------------- */
    private void onSwipeRefresh() {
        this.loadData(true);
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.rootView);
    }

    public static void start(@NonNull Context ctx, int groupId) {
        // The int id travels as a string, matching what readIntentExtras reads. Any failure to
        // start the activity is printed and swallowed.
        try {
            Intent intent = new Intent(ctx, SubscribeAlbumDetailActivityV2.class);
            intent.putExtra(EXTRA_GROUP_ID, String.valueOf(groupId));
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point used by SubscribeSuccessTask to update both subscribe buttons on this
     * activity.
     */
    public static void callUpdateSubscribeStatus(SubscribeAlbumDetailActivityV2 activity, int subscribeStatus) {
        activity.updateSubscribeStatus(subscribeStatus);
    }

    public static void callTrackEvent(SubscribeAlbumDetailActivityV2 activity, String event, String label) {
        activity.reportEventWithLabel(event, label);
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().subscribeAlbumDetailPage;
    }

    @Override
    public void reportPageEnd() {
        // Sends a page event with the page name and the group id, and marks the page as reported.
        // Nothing happens when the tracker returns no page name.
        if (!TextUtils.isEmpty(getPageSimpleName())) {
            EventBuilder event = new PageEventBuilder().pageName(getPageSimpleName()).groupId(this.groupId).build();
            Tracker.getInstance().report(event);
            statsReported = true;
        }
    }

    /**
     * The following handlers change the matching beans in place without notifying the adapter, so
     * the new values appear when the items are next bound or opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;
        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean listBean = detailPages.get(i);
            if (groupId.equals(listBean.groupId)) {
                listBean.commentNum = event.mCommentNum;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean listBean = detailPages.get(i);
            if (groupId.equals(listBean.groupId)) {
                listBean.collectNum = event.mCollectNum;
                listBean.isCollect = event.mCollectstate;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        // The follow flag is stored as 1 or 0 on every page by that author.
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean page = detailPages.get(i);
            if (authorId.equals(page.authorId)) {
                page.isFllow = isFollow;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {
        String commentId = event.getCommentId();
        String groupId = event.getGroupId();
        int isLike = event.getIsLike();
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(groupId)) {
            if (detailPages == null) {
                return;
            }
            for (int i = 0; i < detailPages.size(); i++) {
                DetailPageBean listBean = detailPages.get(i);
                // Only pages that have a positive comment count and a non-empty comment list are
                // searched for the liked comment.
                if (groupId.equals(listBean.groupId) && listBean.commentNum > 0) {
                    List<ResponseBody_CommentList.Comment> comments = listBean.comments;
                    if (comments != null && comments.size() > 0) {
                        for (int j = 0; j < comments.size(); j++) {
                            ResponseBody_CommentList.Comment comment = comments.get(j);
                            if (commentId.equals(comment.commentId)) {
                                comment.isLike = isLike;
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange event) {
        String groupId = event.mGroupId;
        if (detailPages == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean listBean = detailPages.get(i);
            if (groupId.equals(listBean.groupId)) {
                listBean.collect2Num = event.mCollectNum;
                listBean.isCollect2 = event.mCollectstate;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeAlbumSuccess(EventSubscribeAlbumSuccess event) {
        if (event == null) {
            return;
        }
        // Only an event for this album updates the buttons, but every event is rebroadcast as a
        // collection-subscribe event, whichever album it concerns.
        if (String.valueOf(event.getAlbumId()).equals(groupId)) {
            updateSubscribeStatus(event.getSubscribeStatus());
        }
        EventBus.getDefault().post(new EventSubscribeCollectionSuccess(event.getAlbumId(), event.getSubscribeStatus() == 1 ? true : false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupId = event.mGroupId;
        if (detailPages == null) {
            return;
        }
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being iterated.
        List<DetailPageBean> removes = new ArrayList<>();
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean listBean = detailPages.get(i);
            if (groupId.equals(listBean.groupId)) {
                removes.add(listBean);
            }
        }
        if (removes.size() > 0) {
            detailPages.removeAll(removes);
            setDetailPages(detailPages);
            // When the last page goes, the footer is hidden and the same call as for an empty
            // detail response is made.
            if (detailPages.size() == 0) {
                detailAdapter.hideFooter();
                postGuideEventThree();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(EventRemoveGroupImg event) {
        String groupId = event.mGroupId;
        if (detailPages == null) {
            return;
        }
        List<DetailPageBean> removes = new ArrayList<>();
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean listBean = detailPages.get(i);
            if (groupId.equals(listBean.groupId)) {
                removes.add(listBean);
                // The cache is cleared once for each matching page, so several matches clear the
                // same id repeatedly.
                refreshGroupData(groupId);
            }
        }
        if (removes.size() > 0) {
            detailPages.removeAll(removes);
            setDetailPages(detailPages);
            if (detailPages.size() == 0) {
                detailAdapter.hideFooter();
                postGuideEventThree();
            }
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread. Any saved wallpaper with a
     * group id reloads this page from the first page, whichever album it belongs to.
     */
    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess event) {
        if (event == null || TextUtils.isEmpty(event.getGroupId())) {
            return;
        }
        loadData(true);
    }
}
