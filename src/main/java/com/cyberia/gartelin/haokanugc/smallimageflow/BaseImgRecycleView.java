/*
 * A three-column grid of image items that pages data in through a subclass-supplied loader,
 * preloads thumbnails and ads, and keeps loaded items in step with app-wide events. init must run
 * first with the host activity: it registers for EventBus events, resets paging state, builds the
 * prompt layout, grid, spacing, adapter and scroll listener. requestData hands off to loadData,
 * and the loader reports back through onBegin, onDataSucess, onDataEmpty, onDataFailed and
 * onNetError, which move isLoading, hasMore and page. The dataList instance is shared with the
 * adapter, so the subscribed handlers edit the same items the grid shows.
 */
package com.cyberia.gartelin.haokanugc.smallimageflow;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.adplugins.AdPluginsConfigUtils;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.tag.TagRecycleView;
import com.cyberia.gartelin.haokanugc.usercenter.mycollection.CollectImgRecycleView;
import com.cyberia.gartelin.haokanugc.usercenter.myimgpage.MyImgRecycleView;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.event.EventCollectChange;
import unnamed.ScrollToTopable;
import unnamed.ScreenStateHelper;
import unnamed.Refreshable;
import unnamed.LogTags;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import unnamed.ItemFadeAnimator;
import com.cyberia.gartelin.event.EventDeleteImg;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.event.EventReleaseComment;
import com.cyberia.gartelin.event.EventLikeCommentChange;
import com.cyberia.gartelin.event.EventFollowUserChange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BaseImgRecycleView extends BaseCustomView implements onItemClickListener, Refreshable, ScrollToTopable, onDataResponseListener<List<DetailPageBean>> {

    /**
     * Set only in init; preloadImages, preloadAd and createAdapter read it, so init must come
     * before any load.
     */
    public BaseActivity activity;
    /**
     * Cleared only by onDataEmpty and set back to true by a successful load, init or onDetach; the
     * scroll listener and onResume load only while it is true.
     */
    public boolean hasMore = true;
    /**
     * Number of the next page to ask for; 1 means the next successful result replaces the list
     * instead of appending to it.
     */
    public int page = 1;

    /**
     * Set by onBegin and cleared by every result callback; requestData returns early while it is
     * true, so at most one load runs at a time.
     */
    public boolean isLoading;

    public GridLayoutManager layoutManager;

    /**
     * The adapter gets this same instance in createAdapter, so it is never replaced, only cleared
     * or edited in place.
     */
    public ArrayList<DetailPageBean> dataList = new ArrayList<>();
    public BaseImgRecycleAdapter adapter;

    public RecyclerView recyclerView;
    public int retryCount;
    /**
     * Read in init when the adapter is attached, so it should be set before init.
     */
    private String logViewId = "0";

    public BaseImgRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImgRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain R.id.baserecycleview, which init looks up.
        LayoutInflater.from(context).inflate(R.layout.cv_baseimgrecycleview, this, true);
    }

    /**
     * Warms the Glide disk cache with each item's smallUrl, using the DATA strategy; a null list
     * is ignored and items are skipped once the activity reports it is destroyed.
     */
    private void preloadImages(List<DetailPageBean> detailPageBeans) {
        if (detailPageBeans == null) {
            return;
        }
        if (detailPageBeans.size() > 0) {
            for (int i = 0; i < detailPageBeans.size(); i++) {
                if (!activity.isDestory()) {
                    Glide.with(activity).load(detailPageBeans.get(i).smallUrl).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                }
            }
        }
    }

    /**
     * True only when this view is a MyImgRecycleView and the config is for the personal big-flow
     * page.
     */
    private boolean isMyImgPage(int pageId) {
        return this instanceof MyImgRecycleView && pageId == AdPluginsConfigUtils.PERSONAL_BIGFLOW_PAGE_ID;
    }

    private boolean isTagPage(int pageId) {
        return this instanceof TagRecycleView && pageId == AdPluginsConfigUtils.TAG_BIGFLOW_PAGE_ID;
    }

    /**
     * Preloads ads for the first config whose page id fits this view's kind and then stops, so at
     * most one config is used; null entries are skipped.
     */
    private void preloadAds(List<ResponseBody_AdConfig.AdConfigResult> mConfigResults) {
        if (mConfigResults != null) {
            for (int i = 0; i < mConfigResults.size(); i++) {
                ResponseBody_AdConfig.AdConfigResult result = mConfigResults.get(i);
                if (result != null) {
                    if (isMyImgPage(result.getPageId()) || isTagPage(result.getPageId())) {
                        Logger.d("AdAppUtils", "----------->个人中心页 或者 标签页 广告预加载");
                        preloadAd(result);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Resets paging and unregisters from EventBus; init registers again on the next use.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        page = 1;
        isLoading = false;
        hasMore = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first load runs as a retry, so it starts at page 1.
     */
    @Override
    public void onViewReady() {
        if (!isLoading) {
            requestData(true);
        }
    }

    /**
     * Subclasses may override this; any adapter made here must be bound to dataList for the event
     * handlers and paging to show up.
     */
    public BaseImgRecycleAdapter createAdapter() {
        BaseImgRecycleAdapter recycleAdapter = new BaseImgRecycleAdapter(activity, this, dataList);
        setAdapterToPromptLayout(recycleAdapter);
        return recycleAdapter;
    }

    /**
     * activity is assigned first because createAdapter, preloadAds and the loaders depend on it.
     */
    public void init(BaseActivity activity) {
        this.activity = activity;

        // EventBus rejects a second registration of the same subscriber, so the check lets init be
        // called again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        page = 1;
        isLoading = false;
        hasMore = true;
        dataList.clear();


        initPromptLayout(this.activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                // Footer prompts are used once items are on screen; with an empty list the
                // full-view prompt is used.
                return adapter != null && dataList != null && dataList.size() > 0;
            }

            @Override
            public void onPromptClick(int promptState) {
                // A prompt tap retries after 500 ms without resetting page, so loading resumes at
                // the page that failed.
                showPromptContent();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData(false);
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.setFooterError();
                }
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }
        });

        recyclerView = findViewById(R.id.baserecycleview);
        // Three columns; the item decoration below assumes span indexes 0 to 2.
        layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 1px gaps between the three columns, 2px below each row
                int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // Outer columns get no outer gap, so the grid meets the view's edges: span 0 gets
                // 1 px on its right, span 2 gets 1 px on its left, span 1 gets 1 px on both sides,
                // and every cell gets 2 px below.
                if (position == 0) {
                    outRect.set(0, 0, 1, 2);
                } else if (position == 2) {
                    outRect.set(1, 0, 0, 2);
                } else {
                    outRect.set(1, 0, 1, 2);
                }
            }
        });

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Attached only after setAdapter, passing the log view id held at this moment.
        adapter.attachRecyclerView(recyclerView, getLogViewId());
        adapter.setParentView(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks for more data when scrolling stops or a drag starts, not while a fling
                // settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !isLoading) {
                        // The value is the last visible adapter position; the next page is
                        // requested once it is within 45 of the list size, e.g. 60 items and last
                        // visible 20 gives 20 + 45 = 65 ≥ 60.
                        int totalItemCount = layoutManager.findLastVisibleItemPosition();
                        if (totalItemCount + 45 >= dataList.size()) {
                            requestData(false);
                        }
                    }
                    // 0 is SCROLL_STATE_IDLE, so queued tracking logs are sent each time scrolling
                    // comes to rest.
                    if (newState == 0) {
                        new EventTrackLogBuilder().sendAllDataLog();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // Ad configs come from the LogTags singleton, so ads are preloaded only if configs are
        // already held there.
        preloadAds(LogTags.getInstance().getAdConfigResults());
    }

    public String getAliyunLogViewId() {
        return logViewId;
    }

    public String getLogViewId() {
        return logViewId;
    }

    /**
     * Prepares each ad slot whose index is at most the config's advance value and that
     * ScreenStateHelper says needs preparing; with advance 3 and slots at indexes 1 and 4, only
     * slot 1 is considered.
     */
    public void preloadAd(ResponseBody_AdConfig.AdConfigResult mAdConfigResult) {
        if (mAdConfigResult != null) {
            int pageId = mAdConfigResult.getPageId();
            int advance = mAdConfigResult.getAdvance();
            List<ResponseBody_AdConfig.AdInfoDetail> content = mAdConfigResult.getContent();
            if (content != null && content.size() > 0) {
                for (int i = 0; i < content.size(); i++) {
                    ResponseBody_AdConfig.AdInfoDetail detail = content.get(i);
                    int index = detail.getIndex();
                    if (index <= advance) {
                        Logger.d("AdAppUtils", "loadAdsPrepare:" + index);
                        if (ScreenStateHelper.getInstance(GarteLinApplication.instance).isNeedAdPrepare(pageId, detail)) {
                            Logger.d("AdAppUtils", "loadAdsPrepare isNeedAdPrepare:" + index);
                            ScreenStateHelper.getInstance(GarteLinApplication.instance).loadAdsPrepare(activity, pageId, detail, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Final so every load passes through the isLoading guard; isRetry sends page back to 1 so the
     * result replaces the list.
     */
    public final void requestData(boolean isRetry) {
        if (isLoading) {
            return;
        }
        showPromptContent();
        if (isRetry) {
            page = 1;
        }
        loadData(isRetry);
    }

    /**
     * Empty here; subclasses start the request and report to this view's listener methods, calling
     * onBegin so isLoading is set.
     */
    public void loadData(boolean isRetry) {
    }

    /** A tapped item (null for the header) opens the big-image flow; subclasses say how. */
    @Override
    public void onItemClick(Object data) {
        openBigImage(data);
    }

    /**
     * Empty hook; subclasses decide what a tap opens.
     */
    public void openBigImage(Object data) {
    }

    /**
     * Empty hook for subclasses that react to a header's offset.
     */
    public void onHeaderOffset(float offset) {
    }

    @Override
    public void onDataSucess(List<DetailPageBean> detailPageBeans) {
        // Results arriving after the view has stopped are discarded, and isLoading is cleared so
        // later loads can run.
        if (isStopped()) {
            isLoading = false;
            return;
        }
        // hasMore is set true on every accepted result; only onDataEmpty ends paging.
        isLoading = false;
        hasMore = true;
        preloadImages(detailPageBeans);
        // A first page or retry replaces everything loaded before.
        if (page == 1)
            dataList.clear();

        int oldSize = dataList.size();
        dataList.addAll(detailPageBeans);

        // An empty list gets a full refresh and the first-page hook; otherwise only the new range
        // is inserted, e.g. 30 items plus 18 new gives an insert of 18 starting at 30.
        if (oldSize == 0) {
            adapter.notifyDataSetChanged();
            adapter.onFirstPageLoaded();
        } else {
            adapter.notifyContentItemRangeInserted(oldSize, detailPageBeans.size());
        }
        // keep loading further pages while fewer than 15 items are shown, up to page 20
        if (++page < 20 && dataList.size() < 15) {
            Logger.i("----------image/personal", "onDataSucess: next page");
            requestData(false);
        } else {
            showPromptContent();
        }
    }

    /**
     * Marks a load as running so scroll and resume triggers do not start a second one.
     */
    @Override
    public void onBegin() {
        isLoading = true;
        showPromptContent();
    }

    /**
     * Updates the collect count and state of every item in the group; only the model changes here,
     * no adapter notification is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean detailPageBean = dataList.get(i);
            if (groupId.equals(detailPageBean.groupId)) {
                detailPageBean.collectNum = event.mCollectNum;
                detailPageBean.isCollect = event.mCollectstate;
            }

        }
    }

    /**
     * Copies the new comment count onto every loaded item of that group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;
        for (int i = 0; i < dataList.size(); i++) {
            if (groupId.equals(dataList.get(i).groupId)) {
                dataList.get(i).commentNum = event.mCommentNum;
            }
        }
    }

    /**
     * Ends paging: with hasMore false, neither scrolling nor onResume loads again until init or
     * onDetach resets it.
     */
    @Override
    public void onDataEmpty() {
        isLoading = false;
        hasMore = false;
        Logger.d("userCenter", "BaseImgRecycle onDataEmpty:" );
        releasePrompt();
    }

    /**
     * hasMore is left as is, so the next scroll check or prompt tap can try again.
     */
    @Override
    public void onDataFailed(String errmsg) {
        isLoading = false;
        clearPrompt();
    }

    /**
     * Matches are gathered first and removed afterwards, so the list is not changed while it is
     * being walked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupIdDelete = event.mGroupId;
        ArrayList<DetailPageBean> idToRemove = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean detailPageBean = dataList.get(i);
            if(groupIdDelete.equals(detailPageBean.groupId)) {
                idToRemove.add(detailPageBean);
            }
        }
        if (idToRemove.size() > 0) {
            dataList.removeAll(idToRemove);
            adapter.notifyDataSetChanged();
            // When the last item goes, the footer is hidden and the empty-state prompt takes its
            // place.
            if (dataList.size() == 0) {
                adapter.hideFooter();
                releasePrompt();
            }
        }
    }

    /**
     * The boolean is stored as 1 or 0 in isFllow on every item by that author.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        boolean isfollow = event.mIsFollowAdd;
        int isFllow = isfollow ? 1 : 0;
        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean detailPageBean = dataList.get(i);
            if (authorId.equals(detailPageBean.authorId)) {
                detailPageBean.isFllow = isFllow;
            }
        }
    }

    /**
     * Needs both ids non-empty; only items of that group that have a positive comment count and
     * loaded comments are searched for the comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange commentChange) {
        String commentId = commentChange.getCommentId();
        String groupId = commentChange.getGroupId();
        int isLike = commentChange.getIsLike();
        if (!TextUtils.isEmpty(commentId) && !TextUtils.isEmpty(groupId)) {
            for (int i = 0; i < dataList.size(); i++) {
                DetailPageBean detailPageBean = dataList.get(i);
                if (groupId.equals(detailPageBean.groupId)) {
                    if (detailPageBean.commentNum > 0) {
                        List<ResponseBody_CommentList.Comment> comments = detailPageBean.comments;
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
    }

    /**
     * Shows the empty prompt and clears isLoading so a later load can start.
     */
    @Override
    public void onNetError() {
        isLoading = false;
        showPromptEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
        Logger.d("centerView", "onPause CollectImgRecycleView:" + (this instanceof CollectImgRecycleView));
    }

    /**
     * Reloads from page 1 only when nothing is shown, more data may exist and no load is running,
     * such as after onDetach reset the state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataList.size() == 0 && hasMore && !isLoading) {
            requestData(true);
        }
        if (adapter != null) {
            adapter.onResume();
        }
        Logger.d("centerView", "onResume CollectImgRecycleView:" + (this instanceof CollectImgRecycleView));
    }

    /**
     * Any exception here is ignored, including recyclerView still being null when init never ran.
     */
    @Override
    public void onDestroyView() {
        try {
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {

        }
    }

    /**
     * Takes effect for the adapter only if called before init, which passes the id on when
     * attaching.
     */
    public void setLogViewId(String logViewId) {
        this.logViewId = logViewId;
    }
}
