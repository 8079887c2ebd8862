/*
 * Shows a vertically paged feed of wallpapers in a RecyclerView, fetching pages from
 * HomePage_FollowModel and merging them with wallpapers the user is still uploading. initView must
 * run before anything else. It stores the activity, registers with EventBus, wires the adapter,
 * snap helper, pull-to-refresh, prompt layout and a scroll listener that fetches the next page,
 * then starts the first load. isLoading, hasMore and page gate and count requests.
 * uploadingWallpapers keeps uploads announced by EventBus so each refresh puts them back at the
 * top. Upload, delete, follow and network events edit wallpaperList in place on the main thread.
 */
package com.cyberia.gartelin.wallpaper.wallshow;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.bean.WallpaperSingle;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.event.EventConnectNetwork;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.wallpaper.event.EventDeleteWallpaper;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperBegin;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperFailed;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperProgress;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperRemove;
import com.cyberia.gartelin.wallpaper.event.EventReleaseWallpaperSuccess;
import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;
import com.cyberia.gartelin.wallpaper.wallupload.UploadWallpaperActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultDispatcher;
import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Scheduler;
import com.bumptech.glide.Glide;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Custom view holding the wallpaper feed; it also listens for clicks on the empty-state view.
 */
public class MainWallPaperView extends BaseCustomView implements View.OnClickListener {
    /**
     * The view with id nocontent; it is handed to the prompt helper for layout slot 4, and
     * clicking it starts the camera-permission and upload flow. It is hidden when an upload row is
     * inserted.
     */
    public View noContentView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BaseActivity activity;
    public MainWallPaperRecyAdapter adapter;
    /**
     * Backing list passed to the adapter in initView; setWallpapers swaps in a caller's list and
     * hands it to the adapter again.
     */
    public ArrayList<WallpaperItemInfo> wallpaperList = new ArrayList<>();

    /**
     * Created lazily by the first loadWallpapers call and reused for later requests.
     */
    private HomePage_FollowModel followModel;

    /**
     * Set before a request goes out and cleared in every response callback; scroll, refresh,
     * prompt clicks and onResume check it so requests don't overlap.
     */
    public boolean isLoading = false;
    /**
     * Becomes false when a page reports fewer than pageSize images or comes back empty; only a
     * full page on refresh sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Page number sent with the next request: a refresh resets it to 1, each successful response
     * adds 1, a finished upload adds 1, and setWallpapers overwrites it.
     */
    public int page = 0;

    public int startPage = 0;

    /**
     * Uploads this view has seen begin and that have not yet succeeded or been removed; matched by
     * equals, prepended on every refresh and retried on reconnect.
     */
    public ArrayList<WallpaperItemInfo> uploadingWallpapers = new ArrayList<>();

    /**
     * Static entry that runs the private preload on the given view; used after a refreshed page is
     * shown.
     */
    public static void preloadWallpapers(MainWallPaperView detailPageView) {
        detailPageView.preloadFirstImages();
    }

    /**
     * Static entry for the private touch simulation; every load callback except onBegin calls it
     * after finishing.
     */
    public static void simulateTouchOnView(MainWallPaperView cardView) {
        cardView.simulateTouch();
    }

    /**
     * Number of items asked for per request, and also the threshold below which a page's
     * imageCount ends paging.
     */
    public int pageSize = 10;

    public MainWallPaperView(@NonNull Context context) {
        this(context, null);
    }

    public MainWallPaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel here; the layout is inflated straight into this view,
     * while controls are looked up later in initView.
     */
    public MainWallPaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.activity_main_wallpaperview, this, true);
    }

    /**
     * Always true, so the upload-event handlers below never take their early return.
     */
    public boolean isActive() {
        return true;
    }

    /**
     * The "more" button of an item: hidden when the holder is made and never offered here.
     */
    public boolean canShowMore() {
        return false;
    }

    /**
     * Warms Glide's disk cache for the first image of up to five leading items, so the top cards
     * are cached before they scroll into view.
     */
    private void preloadFirstImages() {
        if(isResumed()) {
            return;
        }
        //预加载前五张
        int preloadNum = Math.min(5, wallpaperList.size());
        for (int preload = 0; preload < preloadNum; preload++) {
            WallpaperItemInfo itemData = wallpaperList.get(preload);
            // Only the first image of each item is preloaded.
            WallpaperSingle wallpaper = itemData.imageList.get(0);
            if (wallpaper.mIsCachedImage) {
                continue;
            }
            // The flag is set before the URL and activity checks, so an item skipped for an empty
            // URL or a destroyed activity is not tried again on later calls.
            wallpaper.mIsCachedImage = true;
            // The URL variant is chosen by the application-wide image size type.
            String url = wallpaper.urlList.getUrl(GarteLinApplication.imageSizeType);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (activity == null || activity.isDestory()) {
                continue;
            }
            // DiskCacheStrategy.DATA with preload() stores the source bytes on disk without
            // showing them anywhere.
            Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }
    }

    //发送一次按下和取消事件
    private void simulateTouch() {
        // Dispatches a down event at (100,100) now, then posts the matching cancel to the main
        // handler so it arrives on a later message-loop turn; a cancelled gesture ends without
        // producing a click.
        MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100f, 100f, 0);
        dispatchTouchEvent(downEvent);
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Timestamps 10 ms later than the down event keep the event order consistent.
                MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis() + 10,
                        SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_CANCEL, 100f, 100f, 0);
                dispatchTouchEvent(downEvent);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters here because initView registers; without this the bus would keep delivering
        // events to a detached view.
        EventBus.getDefault().unregister(this);
        // Reads activity without a null check, so initView must have run before the view is
        // detached; the bar colours are reset only while the activity is still alive.
        if (!activity.isDestory()) {
            ImmersionBar.with(activity).statusBarColor(R.color.topbarbgcolor).navigationBarColor(R.color.topbarbgcolor).statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).fitsSystemWindows(true).init();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Removes an item from the feed and from the upload list. Items with a wallpaperId are matched
     * by id; items without one, such as uploads not yet saved, are matched by equals through
     * indexOf.
     */
    public void removeWallpaper(WallpaperItemInfo item) {
        int removeIndex = -1;
        if (!TextUtils.isEmpty(item.wallpaperId)) {
            for (int i = 0; i < wallpaperList.size(); i++) {
                // Example: list ids [a, b, c] and item id b gives index 1, so b is removed and row
                // 1 is animated out.
                if (item.wallpaperId.equals(wallpaperList.get(i).wallpaperId)) {
                    removeIndex = i;
                    break;
                }
            }
        } else {
            removeIndex = wallpaperList.indexOf(item);
        }

        if (removeIndex >= 0) {
            wallpaperList.remove(removeIndex);
            adapter.notifyItemRemoved(removeIndex);
            // Emptying the list hands control back to the prompt helper through releasePrompt.
            if (wallpaperList.size() == 0) {
                releasePrompt();
            }
        }

        // The upload list is matched by equals, not by id, so a server copy with the same id does
        // not clear a tracked upload.
        if (uploadingWallpapers.contains(item)) {
            uploadingWallpapers.remove(item);
        }
    }

    /**
     * Always reports the back press as handled: MainActivity switches to its main page, any other
     * activity gets its own back handling.
     */
    @Override
    public boolean onBackPressed() {
        if(activity instanceof MainActivity){
            ((MainActivity)activity).switchToMainPage();
        }else{
            activity.onBackPressed();
        }
        return true;
    }

    /**
     * One-time setup; it must run before loads, clicks or setWallpapers, because those rely on
     * activity, recyclerView, adapter and noContentView set here.
     */
    public void initView(BaseActivity activity) {
        this.activity = activity;

        // Checked first so that calling initView again does not register the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView clickPostWallpaper = (TextView) findViewById(R.id.clickPostWallpaper);
        clickPostWallpaper.setText(LanguageUtil.getString("clickPostWallpaper", R.string.clickPostWallpaper));

        recyclerView = (RecyclerView) this.findViewById(R.id.recycleview);
        // Layout manager that logs and drops an IndexOutOfBoundsException raised during a layout
        // pass instead of letting it crash the view.
        layoutManager = new LinearLayoutManager(activity) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };

        TextView noWallpaperTips = (TextView) this.findViewById(R.id.noWallpaperTips);
        noWallpaperTips.setText(LanguageUtil.getString("noWallpaperTips", R.string.noWallpaperTips));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MainWallPaperRecyAdapter(this, activity, wallpaperList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Near the end of the list, once scrolling settles or a drag starts, the next page
                // is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Despite its name this holds the last visible position. Example: 25 items
                    // with position 15 visible gives 15 + 10 >= 25, so the next page loads.
                    int totalItemCount = layoutManager.findLastVisibleItemPosition();
                    if ((totalItemCount + 10) >= wallpaperList.size()) {
                        if (hasMore && !isLoading) {
                            loadWallpapers(false);
                        }
                    }
                }
            }
        });

        // Bridges the prompt helper to the adapter footer; isFooterPrompt tells the helper whether
        // the list has any items.
        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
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
            public boolean isFooterPrompt() {
                if (wallpaperList != null && wallpaperList.size() > 0) {
                    return true;
                }

                return false;
            }

            @Override
            public void onPromptClick(int state) {
                Logger.log("MainWallpaper", "onPromptClick state = " + state);
                // States 2 and 3 start a full reload from page 1; any other state is only logged.
                if (state == 2 || state == 3) {
                    loadWallpapers(true);
                }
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

        noContentView = findViewById(R.id.nocontent);
        noContentView.setOnClickListener(this);
        // Puts noContentView in the helper's layout slot 4; setWallpapers repeats this after
        // building a new helper listener.
        promptHelper.replaceLayout(4, noContentView);

        // Makes each fling or drag settle on exactly one item, so the feed pages one wallpaper at
        // a time.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshview);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull during a running load starts no second request; the spinner is just
                // stopped after 500 ms.
                if (!isLoading) {
                    loadWallpapers(true);
                } else {
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                }
            }
        });

        // First load; it runs as a refresh, so page starts at 1 and uploads in progress are put at
        // the top.
        loadWallpapers(true);
    }

    /**
     * Requests page number `page` with `pageSize` items. A refresh restarts at page 1, clears the
     * list on a non-empty result and puts tracked uploads first. A plain call appends the next
     * page. Only one request runs at a time.
     */
    public void loadWallpapers(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }

        if (isLoading) {
            return;
        }

        isLoading = true;
        Logger.log("MainWallpaper", "onPromptClick state = loadData");
        if (followModel == null) {
            followModel = new HomePage_FollowModel(getContext());
        }
        // Each callback clears isLoading, stops the refresh spinner and ends with
        // showLoadingPrompt, so the feed returns to the same idle state after success, empty,
        // failure or network error.
        followModel.getTopWallpaperList(page, pageSize, new onDataResponseListener<DetailPageBean>() {
            @Override
            public void onBegin() {
                showPromptContent();
                isLoading = true;
            }

            @Override
            public void onDataSucess(DetailPageBean detailPageBean) {
                swipeRefreshLayout.setRefreshing(false);
                simulateTouchOnView(MainWallPaperView.this);
                // The page counter moves on even when the response body is null.
                page += 1;

                Logger.log("MainWallpaper", "onPromptClick state = onDataSucess----" + isLoading);
                if (detailPageBean == null) {
                    isLoading = false;
                    return;
                }
                ResponseBody_WallPaperList wallBody = detailPageBean.topWallpaperBody;

                // Tracked uploads are placed in front of the server page before the list is
                // cleared. Example: 2 uploads and 10 server items leave 12 rows with the uploads
                // at index 0 and 1.
                if (isRefresh) {
                    if (wallBody.result == null) {
                        wallBody.result = new ArrayList<>();
                    }
                    wallBody.result.addAll(0, uploadingWallpapers);
                }

                if (wallBody.result != null && wallBody.result.size() > 0) {
                    if (isRefresh) {
                        wallpaperList.clear();
                    }
                    // The page is appended only when at least one of its items, compared by
                    // equals, is not already in the list; when it is appended, the whole batch
                    // goes in.
                    if (!wallpaperList.containsAll(wallBody.result)) {
                        wallpaperList.addAll(wallBody.result);
                    }
                    if (isRefresh) {
                        preloadWallpapers(MainWallPaperView.this);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Example: imageCount 7 with pageSize 10 stops paging; imageCount 10 on a refresh
                // turns paging back on.
                if (detailPageBean.topWallpaperBody.imageCount < pageSize) {
                    hasMore = false;
                } else if (isRefresh) {
                    hasMore = true;
                }

                isLoading = false;
                showLoadingPrompt();
                // If every item so far was filtered out but more pages exist, the next page is
                // fetched right away; with no more pages an empty list releases the prompt.
                if (hasMore) {
                    if (wallpaperList.size() == 0) {
                        loadWallpapers(false);
                    }
                } else {
                    if (wallpaperList.size() == 0) {
                        releasePrompt();
                    }
                }
            }

            // An empty response ends paging for good until a refresh; the prompt is released only
            // if nothing is shown.
            @Override
            public void onDataEmpty() {
                isLoading = false;
                hasMore = false;
                showLoadingPrompt();
                if (wallpaperList.size() == 0) {
                    releasePrompt();
                }
                swipeRefreshLayout.setRefreshing(false);
                simulateTouchOnView(MainWallPaperView.this);
                Logger.log("MainWallpaper", "onPromptClick state = onDataEmpty;" + wallpaperList.size());
            }

            // A failure clears the current prompt before resetting to the loading prompt; hasMore
            // and page are left unchanged, so scrolling can retry.
            @Override
            public void onDataFailed(String err_msg) {
                isLoading = false;
                clearPrompt();
                swipeRefreshLayout.setRefreshing(false);
                showLoadingPrompt();
                simulateTouchOnView(MainWallPaperView.this);
                Logger.log("MainWallpaper", "onPromptClick state = onDataFailed");
            }

            // A network error shows the empty prompt before the loading prompt is shown again.
            @Override
            public void onNetError() {
                isLoading = false;
                showPromptEmpty();
                swipeRefreshLayout.setRefreshing(false);
                showLoadingPrompt();
                simulateTouchOnView(MainWallPaperView.this);
                Logger.log("MainWallpaper", "onPromptClick state = onNetError");
            }
        });
    }

    /**
     * Asks the adapter to leave its immersive mode.
     */
    public void removeContentAdapter() {
        if (adapter != null) {
            adapter.exitImmersive();
        }
    }

    public void startUploadActivity() {

        Intent intent = new Intent(activity, UploadWallpaperActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Does nothing on an empty list or before initView has created the RecyclerView.
     */
    public void scrollToTop() {
        if(wallpaperList == null || wallpaperList.size() == 0){
            return;
        }

        if(recyclerView == null){
            return;
        }

        recyclerView.scrollToPosition(0);
    }

    /**
     * Shows a caller-supplied list and jumps to `position`. The list is taken over before the
     * range check. Example: 5 items with position 5 keeps the new list but returns before the
     * adapter, prompt and page are updated. initView must have run, since recyclerView and
     * noContentView are used.
     */
    public void setWallpapers(ArrayList<WallpaperItemInfo> wallpapers, int position, int page) {
        if (wallpapers == null) {
            return;
        }

        wallpaperList = wallpapers;
        if (position > wallpaperList.size() - 1) {
            return;
        }

        if (adapter != null) {
            adapter.updateList(wallpaperList);
        }

        // Builds a new prompt listener with the same behaviour as the one in initView, so retries
        // reload from page 1.
        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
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
            public boolean isFooterPrompt() {
                if (wallpaperList != null && wallpaperList.size() > 0) {
                    return true;
                }

                return false;
            }

            @Override
            public void onPromptClick(int state) {
                Logger.log("MainWallpaper", "onPromptClick state = " + state);
                if (state == 2 || state == 3) {
                    loadWallpapers(true);
                }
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

        promptHelper.replaceLayout(4, noContentView);

        // Later loads carry on from the caller's page number.
        this.page = page;
        recyclerView.scrollToPosition(position);
    }

    /**
     * Asks for the camera permissions and acts only when every one is granted. A user with no id
     * is sent to the login guide, and a Runnable that repeats this request is stored in
     * pendingLoginAction. A logged-in user goes straight to the upload screen.
     */
    public void requestCameraPermission() {
        ActivityResultDispatcher instance = ActivityResultDispatcher.getInstance();
        String[] permissions = instance.getCameraPermissions();
        instance.requestPermissions(activity, permissions, 101, 102, true, LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission), LanguageUtil.getString("openSettings", R.string.openSettings), new ActivityResultDispatcher.PermissionCallback() {
            @Override
            public void onResult(String[] all_permissions, List<String> agreed_permissions, List<String> denied_permissions) {
                ActivityResultDispatcher.getInstance().reportPermissionResult("51", all_permissions, agreed_permissions, denied_permissions);
                // The grant counts the agreed list against all requested permissions; a partial
                // grant does nothing.
                if (agreed_permissions != null && all_permissions.length == agreed_permissions.size()) {

                    if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
                        GarteLinApplication.pendingLoginAction = new Runnable() {
                            @Override
                            public void run() {
                                requestCameraPermission();
                            }
                        };

                        Intent intent = new Intent(activity, LoginGuideActivity.class);
                        activity.startActivity(intent);
                    } else {
                        startUploadActivity();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps repeated too quickly on the same view are dropped.
        if (ClickUtils.isFastClick(view)) {
            return;
        }

        if (view.getId() == R.id.nocontent) {
            requestCameraPermission();
        }
    }

    /**
     * After a login the content prompt is shown at once. Then an io worker posts showLoadingPrompt
     * back to the main thread and disposes of itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        showPromptContent();
        Scheduler.Worker task = Schedulers.io().createWorker();
        task.schedule(new Runnable() {
            @Override
            public void run() {
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingPrompt();
                    }
                });
                task.dispose();
            }
        });
    }

    /**
     * Marks the upload with state 2, which onConnnectNetwork later looks for to restart it, then
     * posts a row refresh to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseWallpaperFailed(final EventReleaseWallpaperFailed event) {
        if (!isActive()) {
            return;
        }

        final ReleaseWallpaperTask task = event.mReleaseWallpaperTask;
        task.mWallpaperItemInfo.mUploadState = 2;
        if (adapter != null) {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshUploadState(task.mWallpaperItemInfo);
                }
            });
        }
    }

    /**
     * Inserts a new upload at the top and scrolls to it, hiding the empty-state view. Tracking
     * happens even when there is no adapter yet, and an upload already tracked is not inserted
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseWallpaperBegin(EventReleaseWallpaperBegin event) {
        if (!isActive()) {
            return;
        }

        ReleaseWallpaperTask task = event.mWallpaperTask;
        if (!uploadingWallpapers.contains(task.mWallpaperItemInfo)) {
            if (adapter != null) {
                wallpaperList.add(0, task.mWallpaperItemInfo);
                adapter.notifyContentItemInserted(0);
                recyclerView.scrollToPosition(0);
                if (noContentView.getVisibility() == View.VISIBLE) {
                    noContentView.setVisibility(View.GONE);
                }
                invalidate();
            }
            uploadingWallpapers.add(task.mWallpaperItemInfo);
        }
    }

    /**
     * An upload first seen through a progress event is inserted just as on begin; a tracked one
     * only has its row refreshed with its current progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseWallpaperProgress(final EventReleaseWallpaperProgress event) {
        if (!isActive()) {
            return;
        }

        if (!uploadingWallpapers.contains(event.mReleaseWallpaperTask.mWallpaperItemInfo)) {
            if (adapter != null) {
                wallpaperList.add(0, event.mReleaseWallpaperTask.mWallpaperItemInfo);
                adapter.notifyContentItemInserted(0);
                recyclerView.scrollToPosition(0);
                if (noContentView.getVisibility() == View.VISIBLE) {
                    noContentView.setVisibility(View.GONE);
                }
                invalidate();
            }
            uploadingWallpapers.add(event.mReleaseWallpaperTask.mWallpaperItemInfo);
        } else {
            if (adapter != null) {
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshUploadState(event.mReleaseWallpaperTask.mWallpaperItemInfo);
                    }
                });
            }
        }
    }

    /**
     * Drops a removed upload from both the feed and the tracking list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseWallpaperRemove(final EventReleaseWallpaperRemove event) {
        removeWallpaper(event.mWallpaperTask.mWallpaperItemInfo);
    }

    /**
     * Sets the upload's state to 0 and stops tracking it, so refreshes no longer prepend it; the
     * row stays in the feed. page is advanced as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseWallpaperSuccess(final EventReleaseWallpaperSuccess event) {
        if (!isActive()) {
            return;
        }

        final ReleaseWallpaperTask task = event.mReleaseWallpaperTask;
        WallpaperItemInfo uploadData = task.mWallpaperItemInfo;
        uploadData.mUploadState = 0;
        uploadingWallpapers.remove(uploadData);
        page++;
        if (adapter != null) {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshUploadState(task.mWallpaperItemInfo);
                }
            });
        }
    }

    /**
     * Copies a follow or unfollow to every item by that author as 1 or 0, then clears the
     * adapter's selection. Each item needs a non-null authorInfo and authorId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        String authorId = event.mAuthorId;
        for (int i = 0; i < wallpaperList.size(); i++) {
            WallpaperItemInfo wallpaperItem = wallpaperList.get(i);
            if (wallpaperItem.authorInfo.authorId.equals(authorId)) {
                wallpaperItem.authorInfo.isFollow = isFollow;
            }
        }

        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * A deleted wallpaper is removed from the feed and from the upload list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteWallpaper(EventDeleteWallpaper event) {
        removeWallpaper(event.mWallpaperItemInfo);
    }

    /**
     * When the network comes back, every tracked upload in failed state 2 that still has its task
     * is started again with this view's activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnnectNetwork(EventConnectNetwork event) {
        if (event != null && event.isNetWorkAvailable()) {
            for (int i = 0; i < uploadingWallpapers.size(); i++) {
                WallpaperItemInfo data = uploadingWallpapers.get(i);
                if (data.mUploadState == 2) {
                    if (data.mBelongedTask != null) {
                        data.mBelongedTask.beginRelease(activity);
                    }
                }
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();

    }

    /**
     * Reloads from page 1 on resume only when nothing is loading and the feed is empty.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (!isLoading && wallpaperList.size() == 0) {
            loadWallpapers(true);
        }
    }

}
