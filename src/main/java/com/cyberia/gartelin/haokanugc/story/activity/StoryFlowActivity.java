/*
 * Shows a vertically paged, full-screen feed of story or wallpaper items held in dataList. The
 * feed is seeded from the launching intent and extended from the network as the user nears either
 * end. readIntent fills the list and the intent-derived fields, and initViews builds the
 * RecyclerView, PagerLayoutManager and StoryFlowAdapter before making the first loadData call.
 * loadData picks one of several fetchers from fromType and workType, and each fetcher registers
 * video URLs with the FullScreenPlayerManager, drops items already present, inserts the rest and
 * clears the loading flag. Page selection plays or stops video and fetches per-item detail once,
 * EventBus events patch comments, follow state and deletions in place, and value animators slide
 * the comment panel by driving its bottom margin.
 */
package com.cyberia.gartelin.haokanugc.story.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.comment.CommentView;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.message_v2.GroupListModel;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyImgModel;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetStoryListApi;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.manager.PagerLayoutManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.Glide;
import com.cyberia.gartelin.manager.FullScreenPlayerManager;
import com.cyberia.gartelin.manager.VideoplayerManager;
import com.cyberia.gartelin.event.EventReleaseComment;
import com.cyberia.gartelin.event.EventDeleteComment;
import com.cyberia.gartelin.event.EventDeleteImg;
import unnamed.DeletePositionEvent;
import unnamed.DensityUtil;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.Logger;
import com.cyberia.gartelin.manager.OnPagerListener;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.bigimageflow.SoftKeyBoardListener;
import com.cyberia.gartelin.haokanugc.story.adapter.StoryFlowAdapter;
import unnamed.ToastUtils;

/**
 * Q：数据如何组织
 * A:如果当前列表不足10个，或到达列表底部，则去请求接口追加
 */
@Deprecated
public class StoryFlowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra names written by the static start helpers and read back in readIntent.
     */
    public static final String KEY_FLOW_TYPE = "key_intent_flow_type";
    public static final String KEY_FROM_TYPE = "key_from_type";
    public static final String KEY_CURRENT_ANCHOR_ID = "current_anchorId";
    public static final String KEY_AUTHOR_ID = "key_author_id";
    public static final String KEY_ANCHOR_ID = "key_anchor_id";
    public static final String KEY_STORY_DATA = "key_story_data";
    private static final String KEY_CURRENT_DATA = "current_data";
    private static final String KEY_CURRENT_PAGE_INDEX = "current_page_index";
    private static final String KEY_SCHEME_GROUP_ID = "scheme_group_id";

    /**
     * Values for fromType. loadData treats FROM_DEFAULT, FROM_RECOMMEND and FROM_ANCHOR as
     * recommendation feeds paged by pageIndex. Any other value, such as FROM_LIST, FROM_GRID or
     * FROM_AUTHOR, takes the anchor branch keyed by an edge item's groupId.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_LIST = 1;
    public static final int FROM_GRID = 2;
    public static final int FROM_RECOMMEND = 4;
    public static final int FROM_ANCHOR = 5;
    public static final int FROM_AUTHOR = 6;
    /**
     * Taken from KEY_FLOW_TYPE and defaulting to 0. Value 1 routes loads to the story fetchers and
     * 2 to the wallpaper fetchers; any other value starts no request in loadData.
     */
    private int workType;
    private int fromType ;

    /**
     * anchorId is sent with authorId to the anchor-based fetchers. It starts from KEY_ANCHOR_ID,
     * is overwritten in readIntent and onRestart from the last item's groupId, and is overwritten
     * in loadData from the first or last item, depending on direction.
     */
    private String authorId;
    private int anchorId;
    /**
     * Items behind the pager. readIntent replaces this initial list with the intent's list, which
     * must happen before initViews passes dataList to StoryFlowAdapter.
     */
    private List<DetailPageBean> dataList = new ArrayList<>();

    private RecyclerView recyclerView;
    private PagerLayoutManager layoutManager;
    private StoryFlowAdapter adapter;
    private SwipeRefreshLayout refreshLayout;//下拉刷新的布局

    /**
     * Guard against overlapping requests: loadData returns at once while it is true. It is set
     * before a fetcher runs and cleared when that fetch succeeds or fails.
     */
    private boolean loading = false;
    /**
     * Copied from the last response. Together with loading, it gates the scroll-triggered "down"
     * load, so a false value stops automatic paging.
     */
    private boolean hasMore = true;
    /**
     * Next page to request from the recommendation APIs. It advances only when a response has
     * items, and a pull-to-refresh resets it to 1.
     */
    public int pageIndex = 1;
    /**
     * Created lazily at the top of loadData, because the fetchers call it without a null check.
     */
    private GetStoryListApi storyListApi;
    private String logTag = getClass().getSimpleName();
    /**
     * 进入大图跳转前，当前所在的位置
     */
    private int currentIndex = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };
    /**
     * Comment panel views. commentContainer moves by changing its bottom margin, bgView is the
     * mask whose alpha fades with it, and bgColorView is hidden together with them once the panel
     * closes.
     */
    private View bgColorView;
    private View commentContainer;
    private View bgView;
    private TextView titleView;
    private LinearLayout commentsLayout;
    private View commentButton;
    private CommentView commentView;
    /**
     * Static and computed once per class load from DensityUtil.dpToPx for 600, so every instance
     * shares it. The hide slide moves the panel down by this many pixels.
     */
    private static int commentHeight = DensityUtil.dpToPx(GarteLinApplication.instance, 600.0f);
    /**
     * Static, set in initViews from the navigation bar height. During the hide slide it is
     * subtracted from the panel margin on every frame.
     */
    private static int navBarHeight = 0;
    /**
     * Starting alpha of the mask. hideCommentPanel fades the mask from this value down to 0.
     */
    private float maskAlpha = 0.4f;

    /**
     * Static accessors take the instance explicitly. The anonymous listeners below read and write
     * activity state through them, and each setter returns the value it stored.
     */
    public static boolean setHasMore(StoryFlowActivity storyFlowActivity, boolean hasMore) {
        return storyFlowActivity.hasMore = hasMore;
    }

    public static float getMaskAlpha(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.maskAlpha;
    }

    public static View getBgView(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.bgView;
    }

    public static int getCommentHeight() {
        return commentHeight;
    }

    public static int getNavBarHeight() {
        return navBarHeight;
    }

    public static View getBgColorView(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.bgColorView;
    }

    /**
     * Video player manager created once by ensureFlowManager and handed to the adapter. Video URLs
     * are added to it as items arrive and removed when items are deleted.
     */
    private FullScreenPlayerManager flowManager;
    /**
     * Head of the intent list, set in readIntent and onRestart. A pull-to-refresh puts it back at
     * index 0 after clearing the list, except in loadRecommendStories when fromType is
     * FROM_RECOMMEND.
     */
    private DetailPageBean currentBean;
    /**
     * Extra from startFlowByGroupId. When it is set, the first page of a FROM_ANCHOR feed comes
     * from loadGroupIdRecommend instead of the general recommendation list.
     */
    private String groupId;

    private SoftKeyBoardListener softKeyBoardHelper;
    /**
     * Chosen in readIntent from workType and fromType and handed to the adapter through setViewId.
     * Combinations that match no branch leave it null.
     */
    private Integer flowTypeCode;
    /**
     * True while hideCommentPanel's animator runs. hideCommentPanel and keyBoardHide return early
     * while it is set, so neither starts a second margin animation over a running slide.
     */
    private boolean animating = false;
    /**
     * animDistance is only the animator's integer range. Dividing the animated value by it gives
     * progress from 0 to 1, so it sets how many steps a slide has, not a pixel distance.
     */
    private int animDuration = 200;
    private int animDistance = 100;
    private LinearLayout.LayoutParams commentLinearParams;
    /**
     * Layout params of commentContainer, re-read on each animation frame before they are changed.
     */
    private RelativeLayout.LayoutParams commentParams;
    /**
     * Container bottom margin captured when the keyboard appears. The keyboard animations scale
     * this value to 0 and back.
     */
    private int savedBottomMargin = 0;

    public static boolean isLoading(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.loading;
    }

    public static boolean setLoading(StoryFlowActivity storyFlowActivity, boolean loading) {
        return storyFlowActivity.loading = loading;
    }

    /**
     * Entry point for listeners; pullToRefresh and loadType are passed to loadData unchanged.
     */
    public static void requestLoad(StoryFlowActivity storyFlowActivity, boolean pullToRefresh,
                                   String loadType) {
        storyFlowActivity.loadData(pullToRefresh, loadType);
    }

    public static StoryFlowAdapter getAdapter(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.adapter;
    }

    public static String getLogTag(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.logTag;
    }

    public static int getCurrentIndex(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.currentIndex;
    }

    public static void initFlowManager(StoryFlowActivity storyFlowActivity) {
        storyFlowActivity.ensureFlowManager();
    }

    public static FullScreenPlayerManager getFlowManager(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.flowManager;
    }

    /**
     * 移除重复的
     */
    private List<DetailPageBean> filterNewPages(List<DetailPageBean> list) {
        // Duplicates are judged by List.contains, which uses DetailPageBean.equals against
        // dataList. For example, dataList [A, B] and a response [B, C] give [C]. A null or empty
        // input yields an empty list, never null.
        List<DetailPageBean> filterList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DetailPageBean bean = list.get(i);
                if (!dataList.contains(bean)) {
                    filterList.add(bean);
                }
            }
        }
        return filterList;
    }

    /**
     * Does nothing if the mask is already gone or a slide is running. An open comment edit dialog
     * is dismissed before the panel starts to move.
     */
    private void hideCommentPanel() {
        if (bgView.getVisibility() == View.GONE) {
            return;
        }
        if (animating) {
            return;
        }
        if (commentView != null) {
            commentView.dismissEditDialog(true);
        }
        // The animator counts from 0 to animDistance over animDuration ms, and each frame turns
        // that count into progress v.
        ValueAnimator valueAnimation = ValueAnimator.ofInt(0, animDistance);
        valueAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // update object's animated property
                int value = (Integer) animation.getAnimatedValue();
                // Progress is value divided by animDistance, rounded half-up to four decimal
                // places. For example, 37 of 100 gives v = 0.37, so the mask alpha is 0.4 × 0.63 =
                // 0.252.
                BigDecimal bd = new BigDecimal(value);
                BigDecimal bd2 = new BigDecimal(animDistance);
                BigDecimal result = bd.divide(bd2, 4, RoundingMode.HALF_UP);
                float v = result.floatValue();
                getBgView(StoryFlowActivity.this).setAlpha(maskAlpha * (1f - v));

                commentParams = (RelativeLayout.LayoutParams) getCommentContainer(StoryFlowActivity.this).getLayoutParams();
                // The margin runs from -navBarHeight at v = 0 to -(commentHeight + navBarHeight)
                // at v = 1, pushing the panel below the bottom edge. With commentHeight 1800 and
                // navBarHeight 120, v = 0.5 gives -900 - 120 = -1020.
                commentParams.bottomMargin = (int) -(commentHeight * v) - navBarHeight;

                // The params are set again so the view is laid out anew; changing the margin field
                // alone does not move it.
                getCommentContainer(StoryFlowActivity.this).setLayoutParams(commentParams);
            }
        });
        valueAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end state is forced rather than left to the last frame. The mask becomes
                // transparent and gone, the margin becomes exactly -commentHeight, and all three
                // views are hidden. Clearing animating here lets the next hide run.
                animating = false;
                getBgView(StoryFlowActivity.this).setAlpha(0);
                getBgView(StoryFlowActivity.this).setVisibility(View.GONE);
                commentParams = (RelativeLayout.LayoutParams) getCommentContainer(StoryFlowActivity.this).getLayoutParams();
                commentParams.bottomMargin = -commentHeight;
                getCommentContainer(StoryFlowActivity.this).setLayoutParams(commentParams);
                getBgColorView(StoryFlowActivity.this).setVisibility(View.GONE);
                getCommentContainer(StoryFlowActivity.this).setVisibility(View.GONE);
            }
        });
        valueAnimation.setDuration(animDuration);
        // Set before start, so any hide request that arrives while the slide runs returns early.
        animating = true;
        valueAnimation.start();
    }

    /**
     * Fetches stories relative to anchorId and authorId. An action of "up" prepends the new items
     * and any other action appends them.
     */
    private void loadAnchorStoryList(final String action) {
        storyListApi.getAnchorStoryList(anchorId, action, authorId, false, new HttpCallback<StoryListBean>() {
            @Override
            public void onSuccess(StoryListBean body) {
                Logger.i(logTag, "loadAnchorStoryList:" + body);
                if (body != null && body.getResult() != null && body.getResult().size() > 0) {
                    Logger.i(logTag, "size:" + body.getResult().size());
                    for (int i = 0; i < body.getResult().size(); i++) {

                        // Every returned item's video URL is registered before de-duplication,
                        // including items already in dataList.
                        String videoUrl = body.getResult().get(i).videoUrl;
                        if (!TextUtils.isEmpty(videoUrl)) {
                            ensureFlowManager();
                            flowManager.addVideoUrl(videoUrl);
                        }
                    }
                    //将最新获取到的body内容里的重复内容剔除，并记录在 list列表里
                    List<DetailPageBean> filterList = filterNewPages(body.getResult());
                    if (filterList != null && filterList.size() > 0) {

                        // A prepend shifts every existing position by filterList.size(). The full
                        // notify that follows either branch rebinds those shifted pages too.
                        if (action.equals("up")) {
                            dataList.addAll(0, filterList);
                        } else {
                            dataList.addAll(filterList);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
                // hasMore and the prompt state are taken from the response even when its result
                // list is empty. If hasMore is false, the no-content prompt is shown instead of
                // dismissing prompts.
                setHasMore(StoryFlowActivity.this, body.isHasMore());
                setLoading(StoryFlowActivity.this, false);
                if (isHasMore(StoryFlowActivity.this)) {
                    dismissAllPromptLayout();
                } else {
                    showNoContentLayout();
                }
            }

            // On error only loading is cleared. hasMore and the list stay as they were, so the
            // next scroll near the end tries again.
            @Override
            public void onError(ApiException e) {
                Logger.i(logTag, "loadAnchorStoryList error:" + e.toString());
                setLoading(StoryFlowActivity.this, false);
            }
        });
    }


    /**
     * Wallpaper counterpart of loadAnchorStoryList, using MyImgModel.getPostList with 2 as its
     * fourth argument. Here a success always sets hasMore to true, and only onDataEmpty turns it
     * off.
     */
    private void loadAnchorWallpaperList(final String action) {

        MyImgModel model = new MyImgModel(this);
        model.getPostList(authorId, anchorId, action, 2,
                new onDataResponseListener<List<DetailPageBean>>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onDataSucess(List<DetailPageBean> list) {
                        setLoading(StoryFlowActivity.this, false);
                        setHasMore(StoryFlowActivity.this, true);
                        dismissAllPromptLayout();
                        // The list is iterated without a null check, so this callback expects
                        // onDataSucess to receive a non-null list.
                        for (int i = 0; i < list.size(); i++) {
                            String videoUrl = list.get(i).videoUrl;
                            if (!TextUtils.isEmpty(videoUrl)) {
                                ensureFlowManager();
                                flowManager.addVideoUrl(videoUrl);
                            }
                        }
                        List<DetailPageBean> filterList = filterNewPages(list);
                        if (filterList.size() > 0) {
                            if (action.equals("up")) {
                                dataList.addAll(0, filterList);
                            } else {
                                dataList.addAll(filterList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // An empty result ends paging: a false hasMore stops the scroll listener from
                    // asking again, and the no-content prompt is shown.
                    @Override
                    public void onDataEmpty() {
                        setLoading(StoryFlowActivity.this, false);
                        setHasMore(StoryFlowActivity.this, false);
                        showNoContentLayout();
                    }

                    // Failures clear loading and any prompt but keep hasMore, so a later scroll
                    // can retry.
                    @Override
                    public void onDataFailed(String errmsg) {
                        Logger.d(logTag, "loadAnchorWallpaperList onDataFailed");
                        setLoading(StoryFlowActivity.this, false);
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onNetError() {
                        Logger.d(logTag, "loadAnchorWallpaperList onNetError");
                        setLoading(StoryFlowActivity.this, false);
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onBegin() {

                    }
                });

    }

    /**
     * Routes a load by fromType and workType, and does nothing while another load is running. Each
     * branch sets loading before calling its fetcher, so the guard holds until a callback clears
     * it.
     */
    private void loadData(final boolean pullToRefresh, final String action) {
        Logger.d(logTag, "loadData");
        if (loading) {
            return;
        }
        if (storyListApi == null) {
            storyListApi = new GetStoryListApi(this);
        }
        // FROM_DEFAULT and FROM_RECOMMEND page through recommendation lists by pageIndex.
        // FROM_RECOMMEND always uses the story list, whatever workType is.
        if (fromType == FROM_DEFAULT) {
            loading = true;//设置loading加载状态
            if (workType == 1) {
                loadRecommendStories(pullToRefresh);
            } else if (workType == 2) {
                loadWallpaperRecommend(pullToRefresh);//写真
            }
        } else if (fromType == FROM_RECOMMEND) {//推荐
            loading = true;
            loadRecommendStories(pullToRefresh);
        } else if (fromType == FROM_ANCHOR) {
            loading = true;
            if (workType == 1) {
                // Only the first page of a FROM_ANCHOR flow uses the group-specific list. For
                // example, a flow opened by startFlowByGroupId leaves pageIndex at its default of
                // 1, so its first load calls loadGroupIdRecommend. After a non-empty reply
                // pageIndex is 2, and the next load calls loadRecommendStories.
                if (pageIndex == 1 && (!TextUtils.isEmpty(groupId))) {
                    loadGroupIdRecommend(pullToRefresh, workType);
                } else {
                    loadRecommendStories(pullToRefresh);
                }
            } else if (workType == 2) {
                if (pageIndex == 1 && (!TextUtils.isEmpty(groupId))) {
                    loadGroupIdRecommend(pullToRefresh, workType);//推荐写真接口
                } else {
                    loadWallpaperRecommend(pullToRefresh);//推荐写真接口
                }
            }


        } else {
            // Other origins page by anchor: "up" anchors on the first item's groupId and "down" on
            // the last. anchorId keeps its previous value when the list is empty or the edge item
            // has no groupId. For example, a list ending with groupId "812" makes a "down" load
            // send anchorId 812.
            String lastGroupId = null;
            if (action.equals("up")) {
                // Like the "down" branch, an empty list leaves lastGroupId null.
                if (dataList.size() > 0) {
                    lastGroupId = dataList.get(0).groupId;
                }
            } else {
                if (dataList.size() > 0) {
                    lastGroupId = dataList.get(dataList.size() - 1).groupId;
                }
            }
            if (!TextUtils.isEmpty(lastGroupId)) {
                anchorId = Integer.parseInt(lastGroupId);
            }
            loading = true;
            if (workType == 1) {
                if (storyListApi == null)
                    storyListApi = new GetStoryListApi(this);
                loadAnchorStoryList(action);
            } else if (workType == 2) {
                Logger.d(logTag, "mFlowWorkType:" + workType);
                loadAnchorWallpaperList(action);
            }
        }
    }

    /**
     * Loads page pageIndex of the story recommendation list. A pull-to-refresh replaces the list
     * with currentBean plus the new page, but leaves currentBean out when fromType is
     * FROM_RECOMMEND.
     */
    private void loadRecommendStories(final boolean pullToRefresh) {
        storyListApi.getStoryRecommendList(pageIndex, new HttpCallback<StoryListBean>() {
            @Override
            public void onSuccess(StoryListBean body) {
                if (body != null && body.getResult() != null && body.getResult().size() > 0) {
                    for (int i = 0; i < body.getResult().size(); i++) {
                        String videoUrl = body.getResult().get(i).videoUrl;
                        if (!TextUtils.isEmpty(videoUrl)) {
                            ensureFlowManager();
                            flowManager.addVideoUrl(videoUrl);
                        }
                    }
                    // Clearing happens only after a non-empty response, so a refresh that returns
                    // nothing keeps the old items on screen.
                    if (pullToRefresh) {
                        dataList.clear();//清空已有内容
                        if (currentBean != null) {//不为空
                            if (fromType != FROM_RECOMMEND) {
                                dataList.add(0, currentBean);
                            }
                        }
                    }

                    // For example, with 12 items before and 8 new ones, the range notify covers
                    // positions 12 through 19.
                    int lastSize = dataList.size();
                    List<DetailPageBean> filterList = filterNewPages(body.getResult());
                    if (filterList != null && filterList.size() > 0) {
                        dataList.addAll(filterList);
                        // An empty or refreshed list gets a full refresh. Otherwise only the
                        // appended range is announced, starting at the old size, so the items
                        // already visible are not rebound.
                        if (lastSize == 0 || pullToRefresh) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyContentItemRangeInserted(lastSize, filterList.size());
                        }
                    }
                    // pageIndex advances only on a non-empty response, so an empty page is
                    // requested again at the same index next time.
                    pageIndex++;
                }

                setHasMore(StoryFlowActivity.this, body.isHasMore());
                setLoading(StoryFlowActivity.this, false);
                if (isHasMore(StoryFlowActivity.this)) {
                    dismissAllPromptLayout();
                } else {
                    showNoContentLayout();
                }
            }

            @Override
            public void onError(ApiException e) {
                setLoading(StoryFlowActivity.this, false);
                Logger.d(logTag, "ApiException:" + e.toString());
            }
        });
    }

    /**
     * Loads the wallpaper recommendation page for pageIndex, passing -1 and null as the other two
     * arguments. A refresh keeps currentBean at the head for every origin, and any addition
     * triggers a full notify.
     */
    private void loadWallpaperRecommend(final boolean pullToRefresh) {
        storyListApi.getWallpaperRecommendList(pageIndex, -1, null, new HttpCallback<StoryListBean>() {
            @Override
            public void onSuccess(StoryListBean body) {
                if (body != null && body.getResult() != null && body.getResult().size() > 0) {
                    for (int i = 0; i < body.getResult().size(); i++) {
                        String videoUrl = body.getResult().get(i).videoUrl;
                        if (!TextUtils.isEmpty(videoUrl)) {
                            ensureFlowManager();
                            flowManager.addVideoUrl(videoUrl);
                        }
                    }
                    if (pullToRefresh) {
                        dataList.clear();
                        if (currentBean != null) {//不为空
                            dataList.add(0, currentBean);
                        }
                    }

                    int lastPos = dataList.size();
                    List<DetailPageBean> filterList = filterNewPages(body.getResult());
                    if (filterList != null && filterList.size() > 0) {
                        dataList.addAll(filterList);
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex++;
                }
                setHasMore(StoryFlowActivity.this, body.isHasMore());
                setLoading(StoryFlowActivity.this, false);
                if (isHasMore(StoryFlowActivity.this)) {
                    dismissAllPromptLayout();
                } else {
                    showNoContentLayout();
                }
            }

            @Override
            public void onError(ApiException e) {
                setLoading(StoryFlowActivity.this, false);
                Logger.d(logTag, "ApiException:" + e.toString());
            }
        });
    }

    /**
     * Fetches the list seeded by groupId for the given workType, showing the loading prompt first.
     * The reply is handled like the other recommendation fetchers: refresh replaces the list, new
     * items are appended and pageIndex advances.
     */
    private void loadGroupIdRecommend(final boolean pullToRefresh, int workType) {
        // Set again here, on top of loadData, so the guard is held from the moment the loading
        // prompt appears.
        loading = true;
        showLoadingLayout();//列表数据正在加载...

        storyListApi.getGroupIdRecommendList(pageIndex, groupId, workType, new HttpCallback<StoryListBean>() {
            @Override
            public void onSuccess(StoryListBean body) {
                Logger.d("storyDetail", "onSuccess");
                if (body != null && body.getResult() != null && body.getResult().size() > 0) {
                    for (int i = 0; i < body.getResult().size(); i++) {
                        String videoUrl = body.getResult().get(i).videoUrl;
                        if (!TextUtils.isEmpty(videoUrl)) {
                            ensureFlowManager();
                            flowManager.addVideoUrl(videoUrl);
                        }
                    }
                    if (pullToRefresh) {
                        dataList.clear();
                        if (currentBean != null) {//不为空
                            dataList.add(0, currentBean);
                        }
                    }
                    int lastPos = dataList.size();
                    List<DetailPageBean> filterList = filterNewPages(body.getResult());
                    if (filterList != null && filterList.size() > 0) {
                        dataList.addAll(filterList);
                        adapter.notifyDataSetChanged();
                    }

                    pageIndex++;
                }

                setHasMore(StoryFlowActivity.this, body.isHasMore());
                setLoading(StoryFlowActivity.this, false);
                if (isHasMore(StoryFlowActivity.this)) {
                    dismissAllPromptLayout();
                } else {
                    showNoContentLayout();
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.d("storyDetail", "onError:" + e.toString());
                setLoading(StoryFlowActivity.this, false);
                // Unlike the other recommendation fetchers, an error here also dismisses the
                // loading prompt shown before the request.
                dismissAllPromptLayout();
                Logger.d(logTag, "ApiException:" + e.toString());
            }
        });

    }

    /**
     * 启动activity，失败时将数据减半后重试。
     */
    private static void startWithRetry(Activity srcActivity, Intent intent, ArrayList<DetailPageBean> data_original) {
        // The anchor id comes from the last item of whatever list is sent, so each retry anchors
        // on its own last item. If startActivity throws a RuntimeException, the first half of the
        // list is kept and the call recurses. For example, 25 items retry with 12, then 6, 3, 1
        // and 0, and a failure with no items rethrows.
        intent.putParcelableArrayListExtra(KEY_STORY_DATA, data_original);
        if (data_original != null && data_original.size() > 0) {
            DetailPageBean anchorBean = data_original.get(data_original.size() - 1);
            if (!TextUtils.isEmpty(anchorBean.groupId)) {
                intent.putExtra(KEY_ANCHOR_ID, Integer.parseInt(anchorBean.groupId));
            }
        }
        try {
            srcActivity.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (data_original == null || data_original.size() == 0) {
                throw e;
            }
            ArrayList<DetailPageBean> data_new = new ArrayList<>();
            if (data_original != null && data_original.size() > 0) {
                // Integer division keeps the first size / 2 items, so a single item becomes an
                // empty list for the last attempt.
                for (int i = 0; i < data_original.size() / 2; i++) {
                    data_new.add(data_original.get(i));
                }
            }

            startWithRetry(srcActivity, intent, data_new);
        }
    }

    /**
     * Builds the player manager on first use from VideoplayerManager for the ALLSCREENFLOW page
     * type and casts it. Later calls return at once, so callers can call it before each use.
     */
    private void ensureFlowManager() {
        if (flowManager == null) {
            flowManager = (FullScreenPlayerManager) new VideoplayerManager(this)
                    .getVideoManager(VideoplayerManager.PAGETYPE.ALLSCREENFLOW);
        }
    }

    /**
     * Opens the flow with a ready list and the bean to open on. currentIndex is stored under
     * KEY_CURRENT_PAGE_INDEX and becomes pageIndex, the next recommendation page to request. The
     * list is sent as it is, with no halving retry and no anchor id.
     */
    public static void startFlow(Activity srcActivity, int flowType, int fromType,
                                 DetailPageBean currentBean, int currentIndex, ArrayList<DetailPageBean> data) {
        Intent intent = new Intent(srcActivity, StoryFlowActivity.class);
        intent.putExtra(KEY_FLOW_TYPE, flowType);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_CURRENT_DATA, currentBean);
        intent.putParcelableArrayListExtra(KEY_STORY_DATA, data);
        intent.putExtra(KEY_CURRENT_PAGE_INDEX, currentIndex);
        srcActivity.startActivity(intent);
    }

    /**
     * Opens the flow with no list, so readIntent leaves dataList empty. For FROM_ANCHOR, the first
     * load is then keyed by groupId.
     */
    public static void startFlowByGroupId(Activity srcActivity, int flowType,
                                          int fromType, String groupId) {
        Intent intent = new Intent(srcActivity, StoryFlowActivity.class);
        intent.putExtra(KEY_FLOW_TYPE, flowType);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_SCHEME_GROUP_ID, groupId);
        srcActivity.startActivity(intent);
    }

    /**
     * KEY_ANCHOR_ID is derived inside startWithRetry from the last item of data, and the list goes
     * through its halving retry.
     */
    public static void startFlowByAuthor(Activity srcActivity, int flowType, int fromType,
                                         String authorId, int anchorId, DetailPageBean mBean, ArrayList<DetailPageBean> data) {
        Intent intent = new Intent(srcActivity, StoryFlowActivity.class);
        intent.putExtra(KEY_FLOW_TYPE, flowType);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_CURRENT_DATA, mBean);
        intent.putExtra(KEY_AUTHOR_ID, authorId);

        startWithRetry(srcActivity, intent, data);
    }

    /**
     * dataList.get(pos) runs before the request is sent, so pos must be a valid index at call
     * time. The bean is captured then, and the response is written to that bean.
     */
    private void loadGroupDetail(String groupId, final int pos) {
        GroupListModel model = new GroupListModel(this);
        final DetailPageBean target = dataList.get(pos);
        model.getGroups(groupId, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onDataSucess(List<DetailPageBean> list) {
                // pos is the index at request time. The response is written into the bean that
                // sat at that index when the request was made, and only the fields listed here
                // are copied.
                if (list != null && list.size() > 0) {
                    DetailPageBean newBean = list.get(0);
                    // Setting 2 is the marker that onPageSelected and onInitComplete check to skip
                    // a second detail request.
                    target.mLoadedDetailStates = 2;
                    target.collectNum = newBean.collectNum;
                    target.commentNum = newBean.commentNum;
                    target.comments = newBean.comments;
                    target.isFllow = newBean.isFllow;
                    target.isCollect = newBean.isCollect;
                    target.userUrl = newBean.userUrl;
                    target.showNum = newBean.showNum;
                    target.latestFollower = newBean.latestFollower;
                    target.latestFollowerId = newBean.latestFollowerId;
                    target.setDownloadNum(newBean.getDownloadNum());
                    // The adapter is told through its three targeted refresh methods rather than a
                    // notify call.
                    adapter.refershFollowUserState();
                    adapter.refreshLikeStates();
                    adapter.refreshTvCommentNum();
                }
            }

            // Empty, failed and network-error results leave the bean unchanged and unmarked, so it
            // is requested again the next time its page is selected.
            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String errmsg) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onBegin() {

            }
        });
    }

    public static PagerLayoutManager getLayoutManager(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.layoutManager;
    }

    /**
     * Returns the raw List, so callers cast each item to DetailPageBean.
     */
    public static List getDataList(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.dataList;
    }

    public static void loadGroupDetailFor(StoryFlowActivity storyFlowActivity, String groupId, int pos) {
        storyFlowActivity.loadGroupDetail(groupId, pos);
    }

    public static SwipeRefreshLayout getRefreshLayout(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.refreshLayout;
    }

    public static DetailPageBean getCurrentBean(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.currentBean;
    }

    public static List filterNew(StoryFlowActivity storyFlowActivity, List list) {
        return storyFlowActivity.filterNewPages(list);
    }

    public static int getFromType(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.fromType;
    }

    public static View getCommentContainer(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.commentContainer;
    }

    public static RelativeLayout.LayoutParams getCommentParams(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.commentParams;
    }

    public static RelativeLayout.LayoutParams setCommentParams(StoryFlowActivity storyFlowActivity, RelativeLayout.LayoutParams commentParams) {
        return storyFlowActivity.commentParams = commentParams;
    }

    public static int getSavedBottomMargin(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.savedBottomMargin;
    }

    public static int setSavedBottomMargin(StoryFlowActivity storyFlowActivity, int savedBottomMargin) {
        return storyFlowActivity.savedBottomMargin = savedBottomMargin;
    }

    public static int getAnimDistance(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.animDistance;
    }

    public static int getAnimDuration(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.animDuration;
    }

    public static boolean isHasMore(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.hasMore;
    }

    public static boolean isAnimating(StoryFlowActivity storyFlowActivity) {
        return storyFlowActivity.animating;
    }

    public static boolean setAnimating(StoryFlowActivity storyFlowActivity, boolean animating) {
        return storyFlowActivity.animating = animating;
    }

    /**
     * Reads the launch extras into fields. It must run before initViews, which hands dataList and
     * flowTypeCode to the adapter.
     */
    public void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            workType = intent.getIntExtra(KEY_FLOW_TYPE, 0);
            fromType = intent.getIntExtra(KEY_FROM_TYPE, FROM_DEFAULT);
            authorId = intent.getStringExtra(KEY_AUTHOR_ID);
            anchorId = intent.getIntExtra(KEY_ANCHOR_ID, 0);

            // The intent's list replaces the field's initial list. A missing extra gives null
            // here, which the end of this method turns into a new empty list.
            dataList = intent.getParcelableArrayListExtra(KEY_STORY_DATA);

            DetailPageBean current = intent.getParcelableExtra(KEY_CURRENT_DATA);
            currentIndex = 0;
            // Defaults to 1 when the caller passed no page index, as in startFlowByGroupId and
            // startFlowByAuthor.
            pageIndex = intent.getIntExtra(KEY_CURRENT_PAGE_INDEX, 1);

            groupId = intent.getStringExtra(KEY_SCHEME_GROUP_ID);

            // For example, workType 2 with FROM_GRID matches no branch and leaves flowTypeCode
            // null, and so does any workType other than 1 or 2.
            if (workType == 1) {
                if (fromType == FROM_DEFAULT || fromType == FROM_ANCHOR) {
                    flowTypeCode = 52;
                } else if (fromType == FROM_RECOMMEND) {
                    flowTypeCode = Integer.parseInt("53");
                } else if (fromType == FROM_GRID || fromType == FROM_LIST) {
                    flowTypeCode = 50;
                }
            } else if (workType == 2) {
                if (fromType == FROM_DEFAULT || fromType == FROM_ANCHOR) {
                    flowTypeCode = 54;
                } else if (fromType == FROM_LIST) {
                    flowTypeCode = 51;
                }
            }
            if (dataList != null && dataList.size() > 0) {
                // The current bean is matched by equals, and currentIndex stays 0 if it is not
                // found. For example, a current bean equal to the item at index 3 opens the pager
                // on page 3.
                int pos = dataList.indexOf(current);
                if (pos >= 0) {
                    currentIndex = pos;
                }
                // currentBean is the head of the list, not the bean the flow opens on; the refresh
                // paths keep this head.
                currentBean = dataList.get(0);

                // The last item's groupId seeds anchorId for the first anchor-based load and
                // overrides KEY_ANCHOR_ID.
                anchorId = Integer.parseInt(dataList.get(dataList.size() - 1).groupId);
                for (int i = 0; i < dataList.size(); i++) {
                    DetailPageBean bean = dataList.get(i);
                    // An item that already has isCollect is marked loaded, so showing its page
                    // makes no detail request.
                    if (!TextUtils.isEmpty(bean.isCollect)) {
                        bean.mLoadedDetailStates = 2;
                    }
                    if (!TextUtils.isEmpty(bean.videoUrl)) {
                        ensureFlowManager();
                        flowManager.addVideoUrl(bean.videoUrl);
                    }
                }
            }
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
        }
    }

    /**
     * Runs after initViews, because it dereferences adapter. It wires deletion callbacks and moves
     * the comment container as the soft keyboard appears and disappears.
     */
    public void setupListeners() {
        adapter.setOnStoryDeleteListener(new StoryFlowAdapter.onStoryDeleteListener() {
            // The deletion is posted with the item's groupId and work type. The local list shrinks
            // only if position is still within dataList.
            @Override
            public void onDeleteSuccessful(final int position, DetailPageBean bean) {
                dismissAllPromptLayout();
                EventBus.getDefault().post(new EventDeleteImg(bean.groupId, bean.getWorkType()));
                if (position < dataList.size()) {//删除该内容
                    Logger.d(logTag, "onDeleteSuccessful:" + position);
                    Logger.d(logTag, "onDeleteSuccessful mData.size():" + dataList.size());
                    dataList.remove(position);

                    adapter.notifyDataSetChanged();

                    if (!TextUtils.isEmpty(bean.videoUrl)) {
                        ensureFlowManager();
                        flowManager.removeVideoId(bean.videoUrl);
                    }
                    // Deleting the last remaining item closes the activity, since the pager has
                    // nothing left to show.
                    if (dataList.size() == 0) {
                        finish();
                    }
                }

            }

            @Override
            public void onDeleteBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDeleteFailed() {
                dismissAllPromptLayout();
                ToastUtils.showToast(StoryFlowActivity.this, "删除失败");
            }
        });

        softKeyBoardHelper = new SoftKeyBoardListener(this);
        softKeyBoardHelper.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            // Animates the margin from 0 back to savedBottomMargin, using the same progress math
            // as hideCommentPanel. For example, a saved value of -300 passes -150 at halfway. It
            // is skipped while the panel's hide slide runs.
            @Override
            public void keyBoardHide(int softKeybardHeight) {
                if (commentContainer == null) {
                    return;
                }
                if (isAnimating(StoryFlowActivity.this)) {
                    return;
                }

                ValueAnimator valueAnimation = ValueAnimator.ofInt(0, animDistance);
                valueAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // update object's animated property
                        int value = (Integer) animation.getAnimatedValue();
                        BigDecimal bd = new BigDecimal(value);
                        BigDecimal bd2 = new BigDecimal(animDistance);
                        BigDecimal result = bd.divide(bd2, 4, RoundingMode.HALF_UP);
                        float v = result.floatValue();
                        commentParams = (RelativeLayout.LayoutParams) getCommentContainer(StoryFlowActivity.this).getLayoutParams();
                        commentParams.bottomMargin = (int) (getSavedBottomMargin(StoryFlowActivity.this) * v);

                        getCommentContainer(StoryFlowActivity.this).setLayoutParams(commentParams);
                    }
                });
                valueAnimation.setDuration(getAnimDuration(StoryFlowActivity.this));
                valueAnimation.start();
            }

            // Records the current margin, then animates it from that value to 0 as saved × (1 −
            // v). Unlike keyBoardHide, it does not check animating.
            @Override
            public void keyBoardShow(int softKeybardHeight) {
                if (commentContainer == null) {
                    return;
                }
                commentParams = (RelativeLayout.LayoutParams) getCommentContainer(StoryFlowActivity.this).getLayoutParams();
                // Captured before the animator starts; keyBoardHide reads this value later to
                // restore the margin.
                savedBottomMargin = commentParams.bottomMargin;

                ValueAnimator valueAnimation = ValueAnimator.ofInt(0, animDistance);
                valueAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // update object's animated property
                        int value = (Integer) animation.getAnimatedValue();
                        BigDecimal bd = new BigDecimal(value);
                        BigDecimal bd2 = new BigDecimal(animDistance);
                        BigDecimal result = bd.divide(bd2, 4, RoundingMode.HALF_UP);
                        float v = result.floatValue();
                        commentParams = (RelativeLayout.LayoutParams) getCommentContainer(StoryFlowActivity.this).getLayoutParams();
                        commentParams.bottomMargin = (int) (getSavedBottomMargin(StoryFlowActivity.this) * (1f - v));

                        getCommentContainer(StoryFlowActivity.this).setLayoutParams(commentParams);
                    }
                });
                valueAnimation.setDuration(getAnimDuration(StoryFlowActivity.this));
                valueAnimation.start();
            }
        });
    }

    /**
     * Delivered on the main thread. It removes the item at the event's position when that position
     * is within dataList, frees its video URL and closes the activity once the list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteStoryByReport(DeletePositionEvent deleteStoryEvent) {
        dismissAllPromptLayout();
        int position = deleteStoryEvent.position;

        if (position < dataList.size()) {
            dataList.remove(position);
            adapter.notifyDataSetChanged();

            String videoUrl = deleteStoryEvent.videoUrl;
            if (!TextUtils.isEmpty(videoUrl)) {
                ensureFlowManager();
                flowManager.removeVideoId(videoUrl);
            }

            if (dataList.size() == 0) {
                finish();
            }
        }
    }

    /**
     * After the base setup, hides the navigation bar and makes the status bar transparent for the
     * full-screen feed.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .reset()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .transparentStatusBar()
                .init();
    }

    /**
     * Order matters here. The adapter needs the already-read dataList, gets the player manager
     * before it is attached, and receives flowTypeCode from readIntent. The first loadData call
     * comes last.
     */
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);

        commentContainer = findViewById(R.id.view_commentview);
        commentContainer.setOnClickListener(this);
        bgColorView = findViewById(R.id.view_commentview_bg_color);
        bgView = findViewById(R.id.view_commentview_bg);
        bgView.setOnClickListener(this);
        // Stored in the static field that the panel slide subtracts on each frame.
        navBarHeight = ImmersionBar.getNavigationBarHeight(this);

        commentButton = findViewById(R.id.iv_commentview);
        commentButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_commentview_title);
        commentsLayout = (LinearLayout) findViewById(R.id.ll_commentsview);

        // PagerLayoutManager supplies the page-selection callbacks set below. Change animations
        // are turned off so in-place item refreshes do not cross-fade.
        layoutManager = new PagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new StoryFlowAdapter(this, dataList);
        ensureFlowManager();
        adapter.setVideoManager(flowManager);
        recyclerView.setAdapter(adapter);
        adapter.setViewId(flowTypeCode);
        // Registered only if not already registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            //用于监听评论接口内容
            EventBus.getDefault().register(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetch rule: when the last visible position is within 10 of the list size, a
                // "down" load starts. For example, with 20 items, position 10 gives 10 + 10 >= 20
                // and starts a load, while position 9 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {//滑动状态
                    int lastVisibleItemPosition = getLayoutManager(StoryFlowActivity.this).findLastVisibleItemPosition();

                    if (lastVisibleItemPosition + 10 >= getDataList(StoryFlowActivity.this).size()
                            && isHasMore(StoryFlowActivity.this) && !isLoading(StoryFlowActivity.this)) {
                        requestLoad(StoryFlowActivity.this, false, "down");
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // isFooterPrompt reports true whenever dataList has items. The footer callbacks pass
        // loading, no-more and error states on to the adapter when it exists.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (getAdapter(StoryFlowActivity.this) != null) {
                    getAdapter(StoryFlowActivity.this).setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if (getAdapter(StoryFlowActivity.this) != null) {
                    getAdapter(StoryFlowActivity.this).hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                if (getDataList(StoryFlowActivity.this) != null
                        && getDataList(StoryFlowActivity.this).size() > 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onPromptClick(int state) {
                Logger.d("MainWallpaper", "onPromptClick state = " + state);
                // States 2 and 3 request a full reload, run as a pull-to-refresh "down" load.
                if (state == 2 || state == 3) { //点击重新加载
                    requestLoad(StoryFlowActivity.this, true, "down");
                }
            }

            @Override
            public void showFooterNoMore() {
                if (getAdapter(StoryFlowActivity.this) != null) {
                    getAdapter(StoryFlowActivity.this).setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (getAdapter(StoryFlowActivity.this) != null) {
                    getAdapter(StoryFlowActivity.this).setFooterError();
                }
            }
        });

        PreferenceUtils.init(this);
        layoutManager.setOnViewPagerListener(new OnPagerListener() {
            // For each settled page, resets zoom and image state, then plays that item's video or
            // stops playback if it has none. If the item is not yet marked loaded, its detail is
            // fetched next.
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (getAdapter(StoryFlowActivity.this) != null) {
                    getAdapter(StoryFlowActivity.this).refreshWallpaperZoomStatus(position);
                    getAdapter(StoryFlowActivity.this).resetImageState(position);
                }
                Logger.d(getLogTag(StoryFlowActivity.this), "StoryFlowLayoutManager onPageSelected :选中->" + position);
                DetailPageBean bean = (DetailPageBean) getDataList(StoryFlowActivity.this).get(position);
                if (!TextUtils.isEmpty(bean.videoUrl)) {
                    Logger.d(getLogTag(StoryFlowActivity.this), "StoryFlowLayoutManager onPageSelected :playVideo->" + position);
                    getAdapter(StoryFlowActivity.this).attempPlayVideo(bean.videoUrl);//播放视频
                } else {
                    initFlowManager(StoryFlowActivity.this);
                    getFlowManager(StoryFlowActivity.this).stopVideo();
                }
                if (bean.mLoadedDetailStates != 2) {
                    loadGroupDetailFor(StoryFlowActivity.this, bean.groupId, position);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

            }

            // Runs the same play-or-stop and detail steps for currentIndex, the page the flow
            // opened on. It returns early if that index is not inside the list, for example an
            // empty list opened by group id.
            @Override
            public void onInitComplete() {
                Logger.d(getLogTag(StoryFlowActivity.this), "StoryFlowLayoutManager onInitComplete :初始化完成");
                if (getCurrentIndex(StoryFlowActivity.this) >= getDataList(StoryFlowActivity.this).size()) {
                    return;
                }
                DetailPageBean bean = (DetailPageBean) getDataList(StoryFlowActivity.this)
                        .get(getCurrentIndex(StoryFlowActivity.this));
                if (!TextUtils.isEmpty(bean.videoUrl)) {
                    getAdapter(StoryFlowActivity.this).tryPlayFistVideo(bean.videoUrl);//视频播放
                } else {
                    initFlowManager(StoryFlowActivity.this);
                    getFlowManager(StoryFlowActivity.this).stopVideo();
                }

                if (bean.mLoadedDetailStates != 2) {
                    loadGroupDetailFor(StoryFlowActivity.this, bean.groupId, getCurrentIndex(StoryFlowActivity.this));
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull resets pageIndex to 1 and loads with action "up" as a refresh, unless a load is
        // already running. The spinner is hidden after 500 ms either way, whether or not the
        // request has finished.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading(StoryFlowActivity.this)) {
                    pageIndex = 1;
                    requestLoad(StoryFlowActivity.this, true, "up");
                }
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshLayout(StoryFlowActivity.this).setRefreshing(false);
                    }
                }, 500);
            }
        });
        // Positions the pager on currentIndex before the first load request goes out.
        recyclerView.scrollToPosition(currentIndex);

        // The first load appends to whatever the intent supplied, using each origin's usual
        // fetcher.
        loadData(false, "down");
    }

    public void initAfterViews() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tapping the mask or the comment icon closes the panel. The container is registered too but
     * matches no case, so taps on it are consumed there.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_commentview_bg:
            case R.id.iv_commentview:
                hideCommentPanel();
                break;
        }
    }

    /**
     * Updates only the first item whose groupId matches: its count is replaced and the new comment
     * is put at the head of its comments, which must be non-null. The count view is refreshed only
     * when a match was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment commentSuccessEvent) {
        String currentId = commentSuccessEvent.mGroupId;

        boolean isStoryCurrent = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (currentId.equals((dataList.get(i)).groupId)) {
                //查找到对应的group_id
                dataList.get(i).commentNum = commentSuccessEvent.mCommentNum;//更新评论数量
                dataList.get(i).comments.add(0, commentSuccessEvent.mComment);//更新评论信息
                isStoryCurrent = true;
                break;
            }
        }

        if (isStoryCurrent) {

            adapter.refreshTvCommentNum();
        }
    }

    /**
     * The layout is set before views are looked up. readIntent fills dataList and flowTypeCode
     * before initViews builds the adapter, and setupListeners runs last because it needs the
     * adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glide.get(this).clearMemory();
        setContentView(R.layout.activity_story_flow_layout);
        ensureFlowManager();
        readIntent();
        initViews();
        initAfterViews();
        setupListeners();//初始化监听
        Logger.d(logTag, "onCreate");
    }

    /**
     * Changes only the first item with the matching groupId, and only when its count is above 0.
     * The count is replaced with the event's total, and the comment with the matching id is
     * removed if present. For example, a count of 0 leaves the item untouched and skips the
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteComment(EventDeleteComment c) {
        String currentId = c.mGroupId;
        String commentId = c.mCommentId;
        boolean currentChanged = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (currentId.equals((dataList.get(i)).groupId)) {
                if (dataList.get(i).commentNum > 0) {
                    dataList.get(i).commentNum = c.mCommentCount;

                    if (dataList.get(i).comments != null && dataList.get(i).comments.size() > 0) {
                        ResponseBody_CommentList.Comment findComment = null;
                        for (ResponseBody_CommentList.Comment comment : dataList.get(i).comments) {
                            if (commentId.equals(comment.commentId)) {
                                findComment = comment;
                                break;
                            }
                        }
                        if (findComment != null) {
                            dataList.get(i).comments.remove(findComment);

                        }
                    }
                    currentChanged = true;
                }
                break;
            }
        }
        if (currentChanged) {

            adapter.refreshTvCommentNum();
        }
    }

    /**
     * Releases the player manager before the base teardown, and unregisters from EventBus
     * afterwards.
     */
    @Override
    public void onDestroy() {
        Logger.d("BaseVideoPlayerManager", " storyFlowActivity onDestroy");
        Glide.get(this).clearMemory();
        if (flowManager != null) {
            flowManager.onDestory();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Has no thread mode, so EventBus delivers it on the posting thread, unlike the other
     * subscribers here. Every item by the author gets isFllow set to 1 or 0, since one author can
     * own several pages.
     */
    @Subscribe
    public void onFollowChange(EventFollowUserChange eventFollowUserChange) {
        if (eventFollowUserChange != null) {
            String author_id = eventFollowUserChange.mAuthorId;
            int isFollow = eventFollowUserChange.mIsFollowAdd ? 1 : 0;
            boolean isFollowing = false;
            for (int i = 0; i < dataList.size(); i++) {
                DetailPageBean bean = dataList.get(i);
                if (!TextUtils.isEmpty(bean.authorId) && bean.authorId.equals(author_id)) {
                    Logger.d("userFollow", "bean.authorId:" + bean.authorId);
                    bean.isFllow = isFollow;

                    dataList.get(i).isFllow = isFollow;
                    isFollowing = true;
                }
            }
            if (isFollowing) {
                adapter.refershFollowUserState();//用户信息进行更新
            }
        }
    }

    /**
     * Back closes an open comment panel and consumes the key. Otherwise playback is stopped before
     * the key is passed to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bgView.getVisibility() == View.VISIBLE) {
                hideCommentPanel();
                return true;
            }
            if (flowManager != null) {
                flowManager.onStop();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(logTag, "onNewIntent");
    }

    /**
     * Pauses the adapter first and then the player manager, each only if it exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
        Logger.d(logTag, "onPause");
        if (flowManager != null) {
            flowManager.onPause();
        }
    }

    /**
     * Repeats readIntent's seeding on the current list. The head becomes currentBean, anchorId
     * comes from the last groupId, items with isCollect are marked loaded and video URLs are
     * registered again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Logger.d(logTag, "onRestart");
        if (dataList != null && dataList.size() > 0) {
            currentBean = dataList.get(0);

            anchorId = Integer.parseInt(dataList.get(dataList.size() - 1).groupId);
            for (int i = 0; i < dataList.size(); i++) {
                DetailPageBean bean = dataList.get(i);
                if (!TextUtils.isEmpty(bean.isCollect)) {
                    bean.mLoadedDetailStates = 2;
                }
                if (!TextUtils.isEmpty(bean.videoUrl)) {
                    ensureFlowManager();
                    flowManager.addVideoUrl(bean.videoUrl);
                }
            }
        }
    }

    /**
     * Resumes the adapter and then the player manager, each only if it exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
        if (flowManager != null) {
            flowManager.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (flowManager != null) {
            flowManager.onStop();
        }
    }
}
