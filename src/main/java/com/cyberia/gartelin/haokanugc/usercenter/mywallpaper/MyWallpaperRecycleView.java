/*
 * Shows one user's published stories as a three-column grid and pages through them with
 * GetStoryListApi. initialize must run before any loading: it binds the activity, prompt layout,
 * RecyclerView and adapter, and for the signed-in user's own profile it restores the cached first
 * page. loadStoryList appends each page to detailPages, the list the adapter reads. After each
 * successful response, loadAnchorStories fetches an anchor list and copies its detail fields into
 * matching entries through mergeDetailInfo. EventBus subscribers patch collect, comment, like and
 * delete state in that same list, while clearContent and showContent switch the blocked state that
 * every load path checks first.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mywallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.GetStoryListApi;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.event.EventLikeCommentChange;
import com.cyberia.gartelin.event.EventReleaseComment;
import com.cyberia.gartelin.event.EventDeleteImg;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ItemFadeAnimator;
import unnamed.JsonUtil;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import unnamed.Refreshable;
import unnamed.ScrollToTopable;
import unnamed.BlockAccountSubscribe;
import unnamed.ShowOnLogin;
import unnamed.UserManager;

public class MyWallpaperRecycleView extends BaseCustomView implements Refreshable, ScrollToTopable {

    /**
     * Held weakly so the view does not keep the activity alive; the load and initialize paths
     * return early once it is cleared, and initialize only sets it on its first call.
     */
    private WeakReference<BaseActivity> activityRef;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Set from each response's isHasMore; the scroll listener only asks for more pages while this
     * is true.
     */
    public boolean hasMore = true;
    /**
     * Next page to request: loadStoryList(true) resets it to 1 and each successful response with
     * hasMore increments it.
     */
    public int page = 1;
    /**
     * Guards loadStoryList against overlapping requests; it is cleared in every response callback
     * and by loginSuccessful.
     */
    public boolean isLoading;                      //正在loading
    public MyWallpaperGridAdapter adapter;
    /**
     * The adapter is built on this same instance and it is mutated in place, so every structural
     * change is followed by notifyDataSetChanged.
     */
    public ArrayList<DetailPageBean> detailPages = new ArrayList<>();
    private String viewLogId;
    public GetStoryListApi storyListApi;
    public String uid;                           //选中个人中心界面的uid
    /**
     * While true, loadStoryList, loadAnchorStories and onViewReady call clearContent instead of
     * loading; showContent clears it.
     */
    private boolean isBlocked;                     //当前账号是否被拉黑
    /**
     * True when hosted in MainActivity or when the viewed uid equals the logged-in user id;
     * clearContent uses it to pick between its two branches.
     */
    private boolean isSelf;     //当前账号是否在自己的个人中心界面
    private PersonalCenterPage personalCenter;
    //下面的变量仅为锚点插入功能服务
    private boolean anchorHasMore = true;                      //是否有更多
    private boolean anchorLoading = true;                      //正在loading锚点
    /**
     * Cleared on pull refresh and appended to otherwise, then fed to mergeDetailInfo.
     */
    public ArrayList<DetailPageBean> anchorPages = new ArrayList<>();           //要插入锚点的集合
    private boolean loadNewer;                     //加载更新的锚点（或者更老的锚点）
    /**
     * Parsed from the groupId of the first or last loaded item, so groupIds must be numeric
     * strings or Integer.parseInt throws.
     */
    private int anchorGroupId;

    public MyWallpaperRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public MyWallpaperRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWallpaperRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_mywallpaperview, this, true);
        // Paired with the unregister in onDetach; initialize additionally calls the base
        // registerEventBus, which onDetach undoes through unregisterEventBus.
        EventBusHelper.getInstance().register(this);
    }

    //处理Detail信息
    private void mergeDetailInfo(ArrayList<DetailPageBean> detailPageBeans1) {
        // For each loaded entry not yet marked 2, copies counts, comments, follow and collect
        // state from every anchor entry with the same groupId and marks it 2, so later merges
        // leave it alone. Example: an entry with groupId "7" and state 0 meets an anchor item "7"
        // with collectNum 5; it gets collectNum 5 and state 2. If several anchor items share that
        // groupId, the last one's values remain, because the inner loop keeps going after a match.
        if (detailPageBeans1 == null) {
            return;
        }
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBe = detailPages.get(i);
            if (detailPageBe.mLoadedDetailStates != 2) {
                for (int k = 0; k < detailPageBeans1.size(); k++) {
                    DetailPageBean detailPageBean = detailPageBeans1.get(k);
                    Logger.log("eventCollect", "handleDetailInfo groupId:" + detailPageBean.groupId + ",state:" + detailPageBean.isCollect +
                            ",mCollectNum:" + detailPageBean.collectNum);
                    if (detailPageBe.groupId.equals(detailPageBean.groupId)) {
                        if (i > detailPages.size() - 1) {
                            return;
                        }
                        detailPages.get(i).mLoadedDetailStates = 2;
                        detailPages.get(i).collectNum = detailPageBean.collectNum;
                        detailPages.get(i).commentNum = detailPageBean.commentNum;
                        detailPages.get(i).comments = detailPageBean.comments;
                        detailPages.get(i).isFllow = detailPageBean.isFllow;
                        detailPages.get(i).isCollect = detailPageBean.isCollect;
                        detailPages.get(i).userUrl = detailPageBean.userUrl;
                        detailPages.get(i).showNum = detailPageBean.showNum;
                        detailPages.get(i).latestFollower = detailPageBean.latestFollower;
                        detailPages.get(i).latestFollowerId = detailPageBean.latestFollowerId;
                    }
                }
            }
        }
    }

    //加载锚点
    private void loadAnchorStories(boolean pullRefresh) {
        // Fetches anchor stories around the current list edge. A pull refresh anchors on the first
        // item and asks for newer ones; otherwise it anchors on the last item and asks for older
        // ones.
        if (isBlocked) {
            clearContent();
            return;
        }
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (storyListApi == null)
            storyListApi = new GetStoryListApi(activityRef.get());
        if (detailPages == null || detailPages.size() <= 0) {
            return;
        }
        // The request type is always "down"; the direction travels in loadNewer instead.
        String requestType = "down";
        if (pullRefresh) {
            anchorGroupId = Integer.parseInt(detailPages.get(0).groupId);
            loadNewer = true;
        } else {
            anchorGroupId = Integer.parseInt(detailPages.get(detailPages.size() - 1).groupId);
            loadNewer = false;
        }
        anchorLoading = true;
        storyListApi.getAnchorStoryList(anchorGroupId, requestType, uid, loadNewer, new HttpCallback<StoryListBean>() {
            @Override
            public void onSuccess(StoryListBean storyListBean) {
                // Cleared before the isStopped check so the flag does not stay set when the view
                // has stopped.
                anchorLoading = false;
                if (isStopped()) {
                    return;
                }
                anchorHasMore = storyListBean.isHasMore();
                // A refresh replaces earlier anchor results; a paging load appends to them.
                if (pullRefresh) anchorPages.clear();
                anchorPages.addAll(storyListBean.getResult());
                if (anchorPages != null) {
                    mergeDetailInfo(anchorPages);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                anchorLoading = false;
            }
        });

    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDetach() {
        // Undoes both registrations: the EventBusHelper one from the constructor and the base
        // class one from initialize.
        EventBusHelper.getInstance().unregister(this);
        super.onDetach();
        unregisterEventBus();
    }

    @Override
    public void onViewReady() {
        if (isBlocked) {
            clearContent();
            return;
        }
        // Starts a refresh only when no load is running, so repeated readiness calls do not queue
        // duplicate requests.
        if (!isLoading)
            loadStoryList(true);
    }

    //移除当前账号所有评论信息
    @BlockAccountSubscribe
    public void clearContent() {
        // Two cases, both keyed on the user id held by EventBusHelper. On one's own page, that
        // user's comments are removed from every loaded story. On another page whose uid equals
        // that id, the view becomes blocked, the list is emptied and the prompt is released on the
        // main handler. In any other case nothing changes. The adapter must already exist, so this
        // relies on initialize having run.
        if (isSelf) {
            //移除当前账号所有评论
            for (DetailPageBean detailPageBean : detailPages) {
                if (detailPageBean == null || detailPageBean.comments == null) {
                    continue;
                }
                // Matching comments are gathered first and removed afterwards, because removing
                // while iterating the same list would throw ConcurrentModificationException.
                List<ResponseBody_CommentList.Comment> comments = new ArrayList<>();
                for (ResponseBody_CommentList.Comment comment : detailPageBean.comments) {
                    if (comment == null) {
                        continue;
                    }
                    if (TextUtils.equals(comment.fromUid, EventBusHelper.getInstance().getUserId())) {
                        comments.add(comment);
                    }
                }
                for (ResponseBody_CommentList.Comment comment : comments) {
                    detailPageBean.comments.remove(comment);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (TextUtils.equals(uid, EventBusHelper.getInstance().getUserId())) {
            //移除所有数据
            isBlocked = true;
            detailPages.clear();
            adapter.notifyDataSetChanged();
            GarteLinApplication.mainHandler.post(this::releasePrompt);
        }
    }

    public String getViewId() {
        return viewLogId;
    }

    /**
     * Call this before any load. It resets paging state, builds the grid and its listeners, and
     * preloads the cached first page when the uid is the logged-in user's own. uid must be
     * non-null, because isSelf calls uid.equals.
     */
    public void initialize(BaseActivity context, PersonalCenterPage personalCenter, String uid, boolean loadFail) {
        if (activityRef == null)
            activityRef = new WeakReference<BaseActivity>(context);
        this.personalCenter = personalCenter;
        this.uid = uid;
        this.isBlocked = loadFail;
        String id = UserManager.getInstance().userId;
        isSelf = (context instanceof MainActivity) || (this.uid.equals(id));
        registerEventBus();
        // Left at 0 here; the first real request goes through loadStoryList(true), which sets page
        // to 1.
        page = 0;
        isLoading = false;
        hasMore = true;
        detailPages.clear();
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        initPromptLayout(activityRef.get(), MyWallpaperRecycleView.this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) adapter.setFooterLoading();
            }

            @Override
            public void hideFooter() {
                if (adapter != null)
                    adapter.hideFooter();
            }

            @Override
            public boolean isFooterPrompt() {
                // The footer carries the prompt only once there are items; with an empty list the
                // prompt layout shows its own full view.
                return adapter != null && detailPages != null && detailPages.size() > 0;
            }

            @Override
            public void onPromptClick(int reqType) {
                showLoadingPrompt();
                // Retrying after a prompt tap waits 500 ms and then asks for the next page, not a
                // refresh.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStoryList(false);
                    }
                }, 500L);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) adapter.setFooterNoMore();
            }

            @Override
            public void showFooterError() {
                if (adapter != null) adapter.setFooterError();
            }

        });
        recyclerView = findViewById(R.id.recycleview);
        gridLayoutManager = new GridLayoutManager(activityRef.get(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing depends on the column in the three-span grid. Column 0 gets 1px on the
                // right, column 2 gets 1px on the left and the middle column gets 1px on both
                // sides, so every pair of neighbours is 2px apart; every cell also gets 2px below.
                int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex(); // item column
                if (column == 0) {
                    outRect.set(0, 0, 1, 2);
                } else if (column == 2) {
                    outRect.set(1, 0, 0, 2);
                } else {
                    outRect.set(1, 0, 1, 2);
                }
            }
        });
        adapter = new MyWallpaperGridAdapter(activityRef.get(), detailPages);
        adapter.bindRecyclerView(recyclerView, getViewId());
        adapter.setOnClickListener((detailPageBean) -> {
            // The detail view receives a snapshot copy, so later changes to this list do not alter
            // the pages it was opened with.
            ArrayList<DetailPageBean> detailPages = new ArrayList<>();
            detailPages.addAll(MyWallpaperRecycleView.this.detailPages);
            StoryDetailView storyDetailView = new StoryDetailView(activityRef.get());
            storyDetailView.initData(activityRef.get(), 2, 2,
                    detailPageBean.getWorkType(), detailPageBean.authorId, Integer.parseInt(detailPageBean.groupId),
                    detailPages, detailPageBean, null, 0, 1);
            // Marks the story as loading (1) unless its details were already merged (2);
            // mergeDetailInfo only skips entries marked 2.
            if (detailPageBean.mLoadedDetailStates != 2) {
                detailPageBean.mLoadedDetailStates = 1;
            }
            personalCenter.getContainer().replaceInContainer(storyDetailView);
        });
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetches while idle or dragging once the last visible position is within 30 of
                // the end. Example: with 60 items and position 30 visible, 30 + 30 >= 60 starts
                // the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //拉到了底部的相应处理
                    if (hasMore && !isLoading && gridLayoutManager.findLastVisibleItemPosition() + 30 >= detailPages.size()) {
                        loadStoryList(false);
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each time scrolling comes to rest, all pending event-tracking logs are sent.
                    new EventTrackLogBuilder().sendAllDataLog();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reports whether the list is at its top, which is when it cannot scroll further
                // upward.
                setAtTopOfRecyclerView(!recyclerView.canScrollVertically(-1));
            }
        });
        // Restores the first page that loadStoryList cached for the logged-in user. The cache is
        // used only when its first item's authorId matches the current user, so another account's
        // cached data is not shown; any parse failure is ignored and the list stays empty.
        if (uid != null && uid.equals(UserManager.getInstance().userId)) {
            try {
                String muwallpaper_cache_new = PreferenceUtils.getPreferences(activityRef.get()).
                        getString("muwallpaper_cache_new", "");
                if (!TextUtils.isEmpty(muwallpaper_cache_new)) {
                    List<DetailPageBean> fromJson = JsonUtil.fromJson(muwallpaper_cache_new, new TypeToken<List<DetailPageBean>>() {
                    }.getType());
                    if (fromJson != null && fromJson.size() > 0 && !TextUtils.isEmpty(fromJson.get(0).authorId)
                            && fromJson.get(0).authorId.equals(UserManager.getInstance().userId)) {
                        detailPages.addAll(fromJson);
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public final void loadStoryList(final boolean refresh) {
        // A blocked view clears its content instead of loading, and a request already in flight
        // makes this call a no-op, so page is only reset to 1 when a refresh actually proceeds.
        if (isBlocked) {
            clearContent();
            return;
        }
        if (isLoading) {
            return;
        }
        if (refresh) {
            page = 1;
        }

        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        showLoadingPrompt();
        // Set before the request so scroll events fired while waiting cannot start a second one.
        isLoading = true;
        if (storyListApi == null)
            storyListApi = new GetStoryListApi(activityRef.get());
        storyListApi.getStoryListV1(page, uid, new onDataResponseListener<StoryListBean>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(StoryListBean storyListBean) {
                hidePrompt();
                if (storyListBean != null && storyListBean.getResult() != null && storyListBean.getResult().size() > 0) {
                    // A first page replaces the list. For the user's own profile it also stores
                    // the raw result as JSON under the key that initialize reads back.
                    if (page == 1) {
                        if (uid != null && uid.equals(UserManager.getInstance().userId)) {
                            String s = JsonUtil.toJson(storyListBean.getResult());
                            PreferenceUtils.getPreferences(activityRef.get()).edit()
                                    .putString("muwallpaper_cache_new", s).apply();
                        }
                        detailPages.clear();
                    }
                    int oldCount = detailPages.size();
                    detailPages.addAll(storyListBean.getResult());
                    adapter.notifyDataSetChanged();
                    // The footer is shown only when items arrive into an empty list, i.e. the
                    // first non-empty page.
                    if (oldCount == 0) {
                        adapter.showFooter();
                    }
                }
                // Runs after every successful response, even one with no items, and uses the same
                // refresh flag to choose the anchor direction.
                loadAnchorStories(refresh);
                hasMore = storyListBean.isHasMore();
                // Cleared before the possible recursive call below, otherwise that call would
                // return at the isLoading guard.
                isLoading = false;
                if (hasMore) {
                    page++;
                    //本次加载数量较小，自动加载下一页
                    if (detailPages.size() < 10) {
                        loadStoryList(false);
                    } else {
                        hidePrompt();
                    }
                } else {
                    // With nothing more to load, the prompt layout is released so it can show its
                    // end state.
                    releasePrompt();
                }
            }

            @Override
            public void onDataEmpty() {
                // An empty response ends loading and releases the prompt, but it leaves hasMore
                // and page unchanged.
                hidePrompt();
                isLoading = false;
                releasePrompt();
            }

            @Override
            public void onDataFailed(String errorMsg) {
                // A failed response clears the prompt, whereas a network error below shows the
                // empty prompt.
                hidePrompt();
                isLoading = false;
                clearPrompt();
            }

            @Override
            public void onNetError() {
                hidePrompt();
                isLoading = false;
                showPromptEmpty();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessful(EventLoginSuccess eventLoginSuccess) {
        if (eventLoginSuccess != null) {
            uid = UserManager.getInstance().userId;
            isLoading = false;
            onViewReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        Logger.log("eventCollect", "onCollectChange groupId:" + groupId + ",state:" + event.mCollectstate +
                ",mCollectNum:" + event.mCollectNum);
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.isCollect = event.mCollectstate;
                detailPageBean.collectNum = event.mCollectNum;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.commentNum = event.mCommentNum;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupId = event.mGroupId;
        ArrayList<DetailPageBean> removes = new ArrayList<>();
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPageBean detailPageBean = detailPages.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                removes.add(detailPageBean);
            }
        }
        if (removes.size() > 0) {
            detailPages.removeAll(removes);
            adapter.notifyDataSetChanged();
            if (detailPages.size() == 0) {
                adapter.hideFooter();
                releasePrompt();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange commentChange) {
        String commentId = commentChange.getCommentId();
        String groupId = commentChange.getGroupId();
        int state = commentChange.getIsLike();
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < detailPages.size(); i++) {
                DetailPageBean detailPageBean = detailPages.get(i);
                if (groupId.equals(detailPageBean.groupId)) {
                    if (detailPageBean.commentNum > 0) {
                        List<ResponseBody_CommentList.Comment> comments = detailPageBean.comments;
                        if (comments != null && comments.size() > 0) {
                            for (int k = 0; k < comments.size(); k++) {
                                ResponseBody_CommentList.Comment comment = comments.get(k);
                                if (commentId.equals(comment.commentId)) {
                                    comment.isLike = state;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImageSuccess(EventUploadImgSuccess event) {
        String authorId = event.getDetailPageBean().authorId;
        if (!TextUtils.isEmpty(authorId)) {
            if (authorId.equals(UserManager.getInstance().userId)) {
                Logger.log("main", "onReleaseImageSuccess loadData");
                hasMore = true;
                // These reset page and hasMore before reloading. The load is still skipped if one
                // is already in progress, and page is then left to the pending response.
                if (!isLoading)
                    page = 1;
                loadStoryList(true);
            }
        }
    }

    /**
     * Makes the first onResume start a refresh; later resumes only resume the adapter.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            loadStoryList(true);
        }
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Scrolls the list back toward the top; any exception is swallowed, including the one
            // thrown when initialize never created the RecyclerView.
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {
        }
    }

    public void setViewLogId(String viewLogId) {
        this.viewLogId = viewLogId;
    }

    //允许展示当前账号内容
    @ShowOnLogin
    public void showContent() {
        // Reverses the blocking branch of clearContent. On another user's page whose uid equals
        // EventBusHelper's user id, it unblocks the view, reloads it through onViewReady and hides
        // the prompt; one's own page is left unchanged.
        if (!isSelf) {
            if (TextUtils.equals(uid, EventBusHelper.getInstance().getUserId())) {
                isBlocked = false;
                onViewReady();
                hidePrompt();
            }
        }
    }
}
