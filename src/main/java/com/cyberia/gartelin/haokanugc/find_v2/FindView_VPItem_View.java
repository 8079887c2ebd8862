/*
 * Shows one discover-page category as a pull-to-refresh RecyclerView of rows, where each row is a
 * FindView_VPItem_CardBean with up to three DetailPageBean slots. initFindView must run before
 * anything else: it wires the prompt layout, adapter, divider, scroll and refresh listeners, draws
 * any stored first page, shows the shimmer skeleton and requests recommend page 1.
 * loadRecommendData fetches pages by number, packs them into rows with appendBeansToRows and swaps
 * queued video beans into fixed slots with fillRowsFromPending. It keeps requesting pages until
 * five rows exist or page 20 is reached. Scroll callbacks ask for the next page near the end of
 * the list, and lifecycle calls are passed on to the adapter.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.util.WrapContentLinearLayoutManager;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_NewVideoList;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.ItemFadeAnimator;
import unnamed.JsonUtil;
import unnamed.Logger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Refreshable;
import unnamed.UserManager;

/**
 *
 * 发现页  视频列表页
 */
public class FindView_VPItem_View extends BaseCustomView implements FindView_VPItem_Adapter.itemClickListener, Refreshable {

    /**
     * Discover page list: pages of DetailPageBean are packed into FindView_VPItem_CardBean rows of up to three
     * beans, and a stored first page is shown while the network refreshes. scrollDy holds the
     * latest onScrolled delta and decides whether reaching the end starts paging.
     */
    private int scrollDy;
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by a new instance on every page-1 success, so code holding the old reference would
     * stop reaching the visible list.
     */
    private FindView_VPItem_Adapter adapter;
    private FindTypeBean findBean;
    private ShimmerFrameLayout skeletonLayout;

    /**
     * Set before each recommend request and cleared in every callback, so a second
     * loadRecommendData call during a request returns at once.
     */
    public boolean isLoadingRecommend;
    /**
     * Becomes false only when a recommend page comes back empty, which stops scroll-driven paging
     * until a later success sets it back.
     */
    public boolean canLoadRecommend = true;
    /**
     * Number of the next recommend page to request; it starts at 1 and goes up by one after each
     * successful page.
     */
    public int pageNumber = 1;
    /**
     * The same list object is handed to every adapter built here, so rows added or replaced in it
     * show once a notify call follows.
     */
    public ArrayList<FindView_VPItem_CardBean> items =new ArrayList<>();
    /**
     * Flat list of the recommend beans received, kept alongside the packed rows.
     */
    public ArrayList<DetailPageBean> allBeans =new ArrayList<>();


    /**
     * Set in the request's onBegin callback rather than before the call, and cleared in every
     * result callback.
     */
    private boolean loadingVideos;
    /**
     * Cursor sent with the next video request and taken from each successful response.
     */
    private int lastId = 0;
    private int pageSize = 10;
    private int categoryId = 0;
    /**
     * Holds fromCache from the latest loadNewVideoList call so the async callbacks can pass it on
     * to loadRecommendData.
     */
    private boolean dataClear;
    private boolean hasMoreVideos =true;

    /**
     * Queue of filtered video beans; appendBeansToRows and fillRowsFromPending remove from its
     * head when they place a bean.
     */
    private ArrayList<DetailPageBean> pendingBeans = new ArrayList<>();
    /**
     * Accumulates the same filtered beans but is never drained, and it is given to each adapter
     * rebuilt on page 1.
     */
    private ArrayList<DetailPageBean> cachedBeans = new ArrayList<>();
    private ViewPager viewPager;
    private RecyclerView.ItemDecoration rowDivider;
    private RecyclerView.OnScrollListener scrollListener;


    /**
     * Set true by every recommend response; until then showLoadingPrompt leaves the skeleton
     * visible.
     */
    private boolean endReached = false;

    public FindView_VPItem_View(@NonNull Context context) {
        this(context, null);
    }

    public FindView_VPItem_View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindView_VPItem_View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, which lets initFindView find the recycler,
        // refresh and shimmer children by id.
        LayoutInflater.from(context).inflate(R.layout.cv_findview_vpitem, this, true);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Can be called again with another category: decorations and scroll listeners from the earlier
     * call are removed before new ones are added.
     */
    public void initFindView(final BaseActivity activity, @NonNull FindTypeBean findBean) {

        this.activity = activity;
        this.findBean = findBean;
        // Resets paging state so that a view set up again with another FindTypeBean starts from page
        // 1.
        this.pageNumber =1;
        isLoadingRecommend =false;
        canLoadRecommend =true;
        items.clear();
        allBeans.clear();
        skeletonLayout = (ShimmerFrameLayout) findViewById(R.id.simmer_frame_layout);


        Logger.log("playVideo", "init FindView:" + findBean.typeId);

        // Footer prompts are used once rows exist, and the full-page prompt is used while the list
        // is empty.
        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                return items != null && items.size() > 0;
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

            @Override
            public void onPromptClick(int extra) { //点击重试
                FindView_VPItem_View.this.showPromptContent();
                // Retry shows the content area first and requests the next page half a second
                // later.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecommendData(false);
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

        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new WrapContentLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        final int dividerHeight = DensityUtils.dip2px(activity, 1.0f);
        // Without this removal, a second initFindView would stack another 1dp bottom offset under
        // every row.
        if (rowDivider != null) recyclerView.removeItemDecoration(rowDivider);
        recyclerView.addItemDecoration(rowDivider = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, dividerHeight);
            }
        });


        // The adapter receives the items list itself, not a copy of it.
        adapter = new FindView_VPItem_Adapter(activity, findBean, this, items);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        //将此控件的 颜色跟着改变
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Kept in a field so that a repeated initFindView replaces the listener instead of adding
        // a second one that would trigger double loads.
        if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滑动
                FindView_VPItem_View.this.handleScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FindView_VPItem_View.this.scrollDy = dy;
                FindView_VPItem_View.this.handleScrolled(recyclerView, dx, dy);

            }
        });
        //刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Logger.log("NewVideoList", "followrecycle onRefresh");
                reloadRecommend(true,true);
            }
        });
        //列表未滑到顶部时，不触发下拉刷新
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Returning true hands the gesture to the list. Refresh starts only when row 0 is
                // fully visible, and on an empty list the manager reports -1, so refresh does not
                // start.
                if (swipeRefreshLayout == null) {
                    return false;
                }
                boolean can= ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0;
                return can;
            }
        });

        try {
            // Reads this category's stored first page, saved as JSON by an earlier page-1 success
            // under a key that includes typeId.
            String s = PreferenceUtils.getPrefs(activity).
                    getString("find_cache_" + findBean.typeId, "");
            if (!TextUtils.isEmpty(s)) {
                List<DetailPageBean> cacheDatas = (List<DetailPageBean>) JsonUtil.fromJson(s, new TypeToken<List<DetailPageBean>>() {
                }.getType());
                if (cacheDatas != null && cacheDatas.size() > 0) {
                    items.clear();
                    allBeans.clear();
                    int start = items.size();
                    // allBeans is filled before packing because appendBeansToRows removes beans
                    // from the list it is given.
                    allBeans.addAll(cacheDatas);
                    appendBeansToRows(cacheDatas);

                    adapter.notifyDataSetChanged();
                    // Shows the refresh spinner over the stored rows while the network reload
                    // below runs.
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The skeleton also hides the refresh layout until a recommend response arrives and calls
        // hideSkeletonView.
        showSkeletonView();
        reloadRecommend(true,true);
    }

    /**
     *  重新加载推荐数据，fromCache 未使用
     */

    private void reloadRecommend(boolean needRefresh,boolean fromCache){
        loadRecommendData(needRefresh);

    }

    /**
     * Fetches short-video pages by cursor, and hands over to loadRecommendData once at least three
     * beans are queued, no more videos remain, or a request fails.
     */
    private void loadNewVideoList(final boolean needRefresh,boolean fromCache) {

        if (loadingVideos)return;

        dataClear = fromCache;

        // A refresh re-enables the video source even if an earlier response marked it as
        // exhausted.
        if (needRefresh){
            this.hasMoreVideos =true;
        }

        if (!hasMoreVideos){//没有短视频了。直接加载推荐
            loadRecommendData(needRefresh);
            return;
        }

        String userId = UserManager.getInstance().userId;
        if (!TextUtils.isEmpty(userId) && ClickUtils.isNumeric(userId)) {
            // Only a purely numeric user id replaces categoryId; otherwise the previous value,
            // starting at 0, is sent.
            categoryId = Integer.valueOf(userId);
        }


        new FindModel(getContext()).getNewsVideoList(categoryId, pageSize, lastId, new onDataResponseListener<ResponseBody_NewVideoList>() {
            @Override
            public void onBegin() { //开始 加载。
                loadingVideos = true;

            }

            @Override
            public void onDataFailed(String errmsg) {
                loadingVideos = false;
                loadRecommendData(dataClear);
            }

            @Override
            public void onDataSucess(ResponseBody_NewVideoList responseBody) {
                loadingVideos = false;

                if (responseBody != null) {
                    lastId = responseBody.lastId; //设置最后加载的id
                    filterAndAppendCache(needRefresh,responseBody.list);

                    // With pageSize 10, a response with imageCount 7 marks the videos as
                    // exhausted, so the next call goes straight to recommend data.
                    if (responseBody.imageCount < pageSize) {
                        hasMoreVideos =false;
                    } else {
                        hasMoreVideos =true;
                    }

                    // With three or more queued beans, recommend rows can take them; otherwise
                    // another video page is fetched with needRefresh false.
                    if (pendingBeans.size()>2){
                        loadRecommendData(dataClear);
                    }else {
                        loadNewVideoList(false, dataClear);
                    }


                }

            }

            @Override
            public void onDataEmpty() {
                loadingVideos = false;
                loadRecommendData(dataClear);
            }

            @Override
            public void onNetError() {
                loadingVideos = false;
                loadRecommendData(dataClear);
            }


        });
    }

    /***
     *  过滤已经出现过列表里视频，并且加载到缓存列表，在填充时优先填充
     * @param detailPageBeans  服务器返回列表
     */
    private void filterAndAppendCache(boolean needRefresh,List<DetailPageBean>  detailPageBeans) {

        // Removes server beans whose groupId already appears in the list stored under this fixed
        // preference key, then queues the rest.
        String gj_video_name="find_cache_video";

        List<DetailPageBean> cache=new ArrayList<>();
        try {
            String s = PreferenceUtils.getPrefs(activity).
                    getString(gj_video_name, "");
            if (!TextUtils.isEmpty(s)) {
                List<DetailPageBean> cacheDatas = (List<DetailPageBean>) JsonUtil.fromJson(s, new TypeToken<List<DetailPageBean>>() {
                }.getType());
                if (cacheDatas != null && cacheDatas.size() > 0) {
                    cache.addAll(cacheDatas);
                    for (int i = 0; i < cacheDatas.size(); i++) {
                        DetailPageBean bean = cacheDatas.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<DetailPageBean> deleteLists = new ArrayList<>();
        // Each returned bean needs a non-null groupId, since equals is called on it. A bean that
        // matches several cached entries is added to deleteLists several times, which removeAll
        // handles.
        for (int i = 0; i < detailPageBeans.size(); i++) {
            String grouiPId = detailPageBeans.get(i).groupId;

            for (int j = 0; j < cache.size(); j++) {
                if (grouiPId.equals(cache.get(j).groupId)) {
                    deleteLists.add(detailPageBeans.get(i));
                }
            }


        }
        // Filters the caller's list in place, so the response object also loses the removed beans.
        detailPageBeans.removeAll(deleteLists);

        if(adapter != null){
            adapter.setNewVideoList(needRefresh,detailPageBeans);
        }

        // pendingBeans is consumed by row filling, while cachedBeans keeps every filtered bean for
        // later adapters.
        pendingBeans.addAll(detailPageBeans);
        cachedBeans.addAll(detailPageBeans);

    }


    /**
     * Requests one recommend page for this category. needRefresh restarts at page 1, and each
     * result callback clears the loading flag, ends the spinner and sets endReached.
     */
    public void loadRecommendData(final boolean needRefresh) {

        if (isLoadingRecommend) return;

        if (needRefresh) {
            pageNumber = 1;
        }
        isLoadingRecommend = true;

        new FindModel(getContext()).getRecommendData(pageNumber, findBean.typeId, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onDataEmpty() {
                Logger.log("wangzixu", "followrecycle loadData onDataEmpty");
                swipeRefreshLayout.setRefreshing(false);
                isLoadingRecommend = false;
                // An empty page ends paging: canLoadRecommend false blocks further scroll loads
                // until a success.
                endReached = true;

                canLoadRecommend = false;
                showLoadingPrompt();
                releasePrompt();
            }

            @Override
            public void onDataFailed(String errmsg) {
                Logger.log("wangzixu", "followrecycle loadData onFailed errmsg = " + errmsg);

                swipeRefreshLayout.setRefreshing(false);
                isLoadingRecommend = false;
                endReached = true;
                showLoadingPrompt();
                clearPrompt();
            }

            @Override
            public void onNetError() {
                Logger.log("wangzixu", "followrecycle loadData 网络错误");
                swipeRefreshLayout.setRefreshing(false);
                isLoadingRecommend = false;
                endReached = true;
                showLoadingPrompt();
                showPromptEmpty();

            }

            @Override
            public void onDataSucess(List<DetailPageBean> responseBody) {


                if (viewPager != null) {
                    // Keeps up to 15 pages on each side of the current pager page alive once data
                    // arrives.
                    viewPager.setOffscreenPageLimit(15);
                }
                endReached = true;

                showLoadingPrompt();


                // The page-1 cache is written before the stopped check and before packing, because
                // appendBeansToRows later empties responseBody.
                if (pageNumber == 1) {
                    if (responseBody.size() > 0) {
                        String cacheData = JsonUtil.toJson(responseBody);
                        PreferenceUtils.getPrefs(activity).edit().putString("find_cache_" + findBean.typeId, cacheData).apply();
                    }

                }

                // When the view is stopped, rows, spinner and flags are left as they are, though
                // the cache has already been updated.
                if (stopped) {
                    return;
                }

                swipeRefreshLayout.setRefreshing(false);
                isLoadingRecommend = false;
                canLoadRecommend = true;//是否能够 加载下一页

                // Page 1 replaces everything, including rows drawn from the stored cache in
                // initFindView.
                if (pageNumber == 1) {
                    items.clear();
                    allBeans.clear();
                }

                int start = items.size();//更新start起始位置
                Logger.log("NewVideoList", "start:" + start);
                // Added before packing for the same reason as the cache write: the response list
                // is emptied by appendBeansToRows.
                allBeans.addAll(responseBody);

                appendBeansToRows(responseBody);
                fillRowsFromPending();

                // Page 1 always gets a fresh adapter, seeded with every filtered video bean
                // received so far.
                if (pageNumber == 1 && recyclerView != null) {//初始化大列表
                    Logger.log("NewVideoList", "setAdapter(mAdapter)");
                    adapter = new FindView_VPItem_Adapter(activity, findBean, FindView_VPItem_View.this, items);
                    adapter.setNewVideoList(true, cachedBeans);

                    setAdapterToPromptLayout(adapter);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter.setOnItemClickListener(FindView_VPItem_View.this);

                }
                Logger.log("wangzixu", "followrecycle loadData onDataSucess mData = " + items.size() + ", isClear = " + needRefresh);

                // With 4 rows before this page, start is 4: row 3 is refreshed because its empty
                // slots may have just been filled, and rows 4 onward are reported as inserted.
                if (start == 0) { //之前没有数据，整体刷新
                    adapter.notifyDataSetChanged();

                    Logger.log("NewVideoList", " mAdapter.notifyDataSetChanged()");


                } else {
                    adapter.notifyItem(items.get(start - 1));
                    Logger.log("NewVideoList", " mAdapter.notifyItem");
                    adapter.notifyContentItemRangeInserted(start, items.size() - start);
                }
                pageNumber++;

                // For example, if page 1 yields 4 rows, pageNumber becomes 2 and page 2 is
                // requested at once. After page 19 succeeds, pageNumber is 20 and the chain stops.
                if ((pageNumber < 20) && (items.size() < 5)) {//行数不足5行时继续加载下一页，最多加载到第20页
                    FindView_VPItem_View.this.loadRecommendData(false);
                } else {
                    showPromptContent();
                }

            }

            @Override
            public void onBegin() {
                showPromptContent();

            }
        });


    }

    /**
     * Fades the skeleton out only if it is showing, but makes the refresh layout visible either
     * way.
     */
    private void hideSkeletonView(){
        if(skeletonLayout == null){
            return;
        }
        if(skeletonLayout.getVisibility()== View.VISIBLE){
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(activity,R.anim.view_fade_out);
            skeletonLayout.startAnimation(fadeOutAnimation);
            skeletonLayout.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /***
     * 将数据按行填充，优先补满最后一行的空位，再按 6 行一组分配行类型
     * @param detailPageBeans 待填充的数据
     */
    private void appendBeansToRows(List<DetailPageBean> detailPageBeans) {

        // Fills the last row's empty slots first. Slot 0 of a type-2 row and slot 1 of a type-1
        // row take a queued video bean when one exists, and any other slot takes the next incoming
        // bean.
        if (items.size() > 0) {
            FindView_VPItem_CardBean prevRow = items.get(items.size() - 1);
            // The check needs an incoming bean even when the slot is filled from pendingBeans, so
            // an empty input places no queued bean.
            if (prevRow.detailPageBeans[0] == null && detailPageBeans.size() > 0) {
                if(pendingBeans.size()>0){
                    if (prevRow.type==2){
                        prevRow.detailPageBeans[0] = pendingBeans.remove(0);
                    }else {
                        prevRow.detailPageBeans[0] = detailPageBeans.remove(0);
                    }
                }else {
                    prevRow.detailPageBeans[0] = detailPageBeans.remove(0);
                }



            }
            if (prevRow.detailPageBeans[1] == null && detailPageBeans.size() > 0) {
                if(pendingBeans.size()>0){
                    if (prevRow.type==1){
                        prevRow.detailPageBeans[1] = pendingBeans.remove(0);
                    }else {
                        prevRow.detailPageBeans[1] = detailPageBeans.remove(0);
                    }
                }else {
                    prevRow.detailPageBeans[1] = detailPageBeans.remove(0);
                }

            }
            // Slot 2 is always filled from the incoming list, never from the queue.
            if (prevRow.detailPageBeans[2] == null && detailPageBeans.size() > 0) {
                prevRow.detailPageBeans[2] = detailPageBeans.remove(0);
            }
        }


        // Leftover beans open a new empty row, and the recursive call fills it, so each call level
        // handles one row until the list is used up.
        if (detailPageBeans.size() > 0) {
            FindView_VPItem_CardBean line = new FindView_VPItem_CardBean();
            items.add(line);

            // Row types repeat every six rows: row 0 is type 1, row 3 is type 2, and the others
            // are type 0. For example, 7 beans and no queue give row 0 three beans, row 1 three,
            // and row 2 one bean with slots 1 and 2 left empty.
            switch ((items.size() - 1) % 6) {
                case 0:
                    line.type = 1;
                    break;
                case 3:
                    line.type = 2;
                    break;
                default:
                    line.type = 0;
                    break;
            }

            appendBeansToRows(detailPageBeans);
        }

    }


    /***
     * 用待填充的视频替换已有行中的对应位置，并通知第一个被替换的行插入
     */
    private void fillRowsFromPending(){
        // Walks every row and overwrites the right slot of type-1 rows and the left slot of type-2
        // rows with queued beans. The bean being replaced remains only in allBeans.
        if (items.size()==0){
            return;
        }
        int insetIndex=-1;

        for (int i = 0; i < items.size(); i++) {
            FindView_VPItem_CardBean rowBean=items.get(i);
            if (rowBean.type==1){
                // Empty slots and beans with type 9 are left in place and do not consume the
                // queue.
                if (rowBean.detailPageBeans[1]==null || rowBean.detailPageBeans[1].type == 9){//右边页 无有效填充
                    continue;
                }else {// 有填充
                    if (pendingBeans.size()>0){
                        items.get(i).detailPageBeans[1] = pendingBeans.remove(0);
                        if (insetIndex<0){
                            insetIndex=i;
                        }
                    }

                }
            }else if (rowBean.type==2){
                if (rowBean.detailPageBeans[0]==null|| rowBean.detailPageBeans[0].type == 9){//左边页 无有效填充
                    continue;
                }else {// 有填充
                    if (pendingBeans.size()>0){
                        items.get(i).detailPageBeans[0] = pendingBeans.remove(0);
                        if (insetIndex<0){
                            insetIndex=i;
                        }
                    }
                }
            }
        }

        if (adapter!=null){
            adapter.setData(items);
            // insetIndex stays -1 when nothing was replaced; only a first replacement after row 0
            // triggers these notify calls.
            if (insetIndex>0){
                adapter.notifyItem(items.get(insetIndex));
                adapter.notifyContentItemInserted(insetIndex);
            }
        }

    }

    @Override
    public void onDestory() {
        Logger.log("wangzixu", "FindItemView onDestory = " + findBean.name);
        super.onDestory();

        if (adapter != null){
            adapter.onDestory();
        }
    }

    private void showSkeletonView() {
        Logger.log("finview", "showSkeletonView ");

        // Does nothing before initFindView has looked up the shimmer layout.
        if (skeletonLayout == null){
            return;
        }
        // Alpha is restored because a finished fade-out may have left the layout transparent.
        skeletonLayout.setAlpha(1f);
        skeletonLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(GONE);

        skeletonLayout.startShimmer();
        Logger.log("finview", "showSkeletonView  +++");

    }


    @Override
    public void showLoadingPrompt() {
        super.showLoadingPrompt();
        // Before any recommend response the skeleton stays up even when the base prompt switches
        // to loading.
        if (endReached) {
            hideSkeletonView();
        }


    }

    @Override
    public void showPromptContent() {
        super.showPromptContent();
        // With no rows, the skeleton is shown again after showLoadingPrompt, so an empty list
        // keeps the skeleton even after a response.
        if (items == null || (items != null && items.size() == 0)) {
            showLoadingPrompt();
            showSkeletonView();
        }
    }



    @Override
    public void onItemClick(View v, Object item) {
        // Null clicks are ignored; any other item must be a DetailPageBean or the cast throws.
        if (item == null) {
            return;
        }
        DetailPageBean bean = (DetailPageBean) item;

        FindViewBigImageFlowView bigImageFlowView= new FindViewBigImageFlowView(activity);
        bigImageFlowView.setupView(activity,bean,"",String.valueOf(findBean.typeId),findBean.name);
        // Opens the detail flow in place of this view, passing the bean plus this category's id
        // and name.
        replaceInContainer(bigImageFlowView);

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("wangzixu", "FindItemView onPause = " + findBean.name);
        if(adapter != null){
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null){
            adapter.onResume();
        }

    }


    @Override
    public void onDestroyView() {

        if (recyclerView != null) {
            // From far down the list, it first jumps to row 15 so the smooth scroll to the top
            // only animates across 15 rows.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() >20) {
                recyclerView.scrollToPosition(15);
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }

            // Each branch of this block ends with a direct jump to row 0.
            if (layoutManager.findLastVisibleItemPosition() < 3) {
                recyclerView.scrollToPosition(3);
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }

        }
    }




    /**
     * 处理recycleview的上下滑动状态
     *
     * @param recyclerView
     * @param newState
     */
    public void handleScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (adapter != null) {
            adapter.onScrollStateChange(recyclerView, layoutManager, newState);
        }


        // Paging is checked only when the list settles or a drag starts, not during a fling.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) || (newState == RecyclerView.SCROLL_STATE_DRAGGING)) {

            // Loads when the last visible row is within 45 of the end. For example, with 60 rows
            // and row 15 visible, 15 + 45 >= 60 passes. Any list of 46 rows or fewer passes from
            // any position.
            if (canLoadRecommend && !isLoadingRecommend && (layoutManager.findLastVisibleItemPosition() + 45 >= items.size())) {

                Logger.log("NewVideoList", "can load scrollDy:"+scrollDy);
                // A positive delta means the most recent move scrolled toward the end of the list;
                // upward scrolls near the end do not load.
                if (scrollDy>0){//正在下滑时   去拉取更多数据
                    reloadRecommend(false,false);
                }

            }
        }

    }

    public void handleScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (adapter != null) {
            adapter.onScrolled(recyclerView, layoutManager, dx, dy);
        }

    }


}
