/*
 * Shows one subscribable album: a bottom bar with its name, description lines and subscribe
 * button, and a horizontal strip of image cards loaded page by page. onCreate binds the views,
 * reads the group id extra and calls reloadData, which starts the album detail request and the
 * first image page. The detail reply fills the bottom bar and then sizes the cards from the screen
 * height left over. Subscribe and range changes go through separate callback classes that call
 * back into this activity's public members. EventBus events from other screens patch loaded beans
 * in place or remove them; the bus is registered in onCreate and released in onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.DataCacheHelper;
import unnamed.ClickUtils;
import unnamed.BigImageFlowDataCache;
import unnamed.NavigationBarUtils;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.EventBuilder;
import unnamed.ItemClickListener;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.Tracker;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeAlbumDetailActivity extends Base92Activity{

    public CV_HkSwipeRefreshLayout swipeRefresh;
    public ConstraintLayout recyclerContainer;
    public RecyclerView recyclerList;
    public AlbumImageAdapter adapter;
    public LinearLayoutManager layoutManager;
    public String groupId;//专辑id
    /**
     * Next image page to request; reloadData(true) resets it to 1, and each accepted page advances
     * it by one.
     */
    public int pageNum = 1;//分页参数
    /**
     * The same list object is handed to the adapter, so appending here and then notifying the
     * adapter is enough to show new cards.
     */
    public List<DetailPageBean> detailList = new ArrayList<>();
    public TextView albumNameView;

    public TextView albumDescView;
    public TextView albumList1View;
    public TextView albumList2View;
    public ImageView albumList1Icon;
    public ImageView albumList2Icon;
    public View albumList1Container;
    public View albumList2Container;
    public TextView subscribeButton;
    public TextView wallpaperSelectView;
    public View wallpaperSelectLayout;

    /**
     * Built on first use by showPopupWindow and reused afterwards, so its check icons come from
     * rangeFlag at creation and from later taps.
     */
    public PopupWindow popupWindow;
    public View bottomBar;
    public LinearLayout newestWallpaperLayout;
    public LinearLayout allWallpaperLayout;
    public ImageView newestWallpaperIcon;

    public ImageView allWallpaperIcon;
    public TextView newestWallpaperText;
    public TextView allWallpaperText;

    /**
     * Set once reportPageEnd has reported, so that applyAlbumDetail skips its own report if
     * onResume already sent one.
     */
    public boolean detailRequested;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the requests below start lets events posted while they run reach the
        // handlers here.
        registerEventBus();
        setContentView(R.layout.activity_subscribe_album_detail);
        initViews();
        // Must run before reloadData, because both requests send or parse groupId.
        readIntentExtras();
        pageNum = 1;
        reloadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once images are loaded, the page is reported again on every resume; the first report may
        // come from applyAlbumDetail instead.
        if(detailList != null && !detailList.isEmpty()){
            reportPageEnd();
        }
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().pageName;
    }

    /**
     * 1 = subscribed, 2 = not subscribed. toggleSubscribe treats only 2 as "subscribe now", so any
     * other value sends an unsubscribe.
     */
    public int subscribeStatus = 2; //album_detail 接口返回的是否订阅
    /**
     * 1 shows the newest-wallpaper label and any other value shows the all-wallpaper label. Each
     * subscribe request sends it, and the detail reply or a confirmed range change replaces it.
     */
    public int rangeFlag = 2; //album_detail 接口返回 订阅范围

    /**
     * Copied from the detail reply and passed to the big-image screen as its album role.
     */
    public int albumIdentity = 0; // 当前登录者 在此合辑是否有权限

    @Override
    public void reportPageEnd() {
        // With no page name, nothing is reported and detailRequested stays false, so
        // applyAlbumDetail tries again on the next detail reply.
        if(!TextUtils.isEmpty(getPageSimpleName())){
            EventBuilder event = new EventBuilder()
                    .setPageName(getPageSimpleName())
                    .setLabel(groupId).build();
            Tracker.getInstance().report(event);
            detailRequested = true;
        }
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(this.getWindow(), getResources().getColor(R.color.color_191C27), StatusBarUtil.getStatusBarStyle(this));
    }

    /**
     * Binds the bottom bar and list views and wires the back, subscribe and range-selector clicks,
     * then builds the recycler and the state guide. It runs before readIntentExtras, so groupId is
     * still null here; the click handlers read it only when tapped.
     */
    public final void initViews() {
        swipeRefresh = findViewById(R.id.swiperefresh_container);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light,
                android.R.color.holo_orange_light,android.R.color.holo_green_light);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        recyclerContainer = findViewById(R.id.cons_recycler);
        recyclerList = findViewById(R.id.recycler_list);
        albumNameView = findViewById(R.id.tv_album_name);
        albumDescView = findViewById(R.id.tv_album_dec);
        albumList1View = findViewById(R.id.tv_album_list1);
        albumList2View = findViewById(R.id.tv_album_list2);
        subscribeButton = findViewById(R.id.tv_subscribe);
        wallpaperSelectView = findViewById(R.id.tv_wallpaper_select);
        wallpaperSelectLayout = findViewById(R.id.rl_wallpaper_select);
        bottomBar = findViewById(R.id.rl_bottom);
        albumList1Icon = findViewById(R.id.iv_album_list1);
        albumList2Icon = findViewById(R.id.iv_album_list2);
        albumList1Container = findViewById(R.id.tv_album_list1_container);
        albumList2Container = findViewById(R.id.tv_album_list2_container);
        wallpaperSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.markClicked(v);
                toggleSubscribe();
            }
        });
        setupRecycler();
        setupLayoutListener();
    }

    /**
     * Finishes the activity when the group id extra is missing or empty. finish only schedules the
     * close, so the lines after it and the requests in onCreate still run.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (!intent.hasExtra(KEY_GROUP_ID)) {
            finish();
        }
        groupId = intent.getStringExtra(KEY_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            finish();
        }
    }

    /**
     * Connects the base class state guide to the list container. After the first layout pass, it
     * registers the empty placeholder and tells the callbacks how much height the content may use.
     */
    public final void setupLayoutListener() {
        initGuide(this, recyclerContainer, createStateListener());
        if (this.callbacks != null) {
            recyclerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showEmptyPlaceholder();
                    int[] outLocation = new int[2];
                    recyclerContainer.getLocationOnScreen(outLocation);
                    // Content height is the screen height minus the container's top on screen
                    // minus 50dp. For example, a 2400px screen with the container at y=600 and
                    // 50dp = 150px gives 1650.
                    int offsetHeight = App.sScreenH - outLocation[1] - DisplayUtil.getDimenPx(SubscribeAlbumDetailActivity.this.getThisPage(), R.dimen.dp_50);
                    callbacks.setContentHeight(offsetHeight);
                    // Removed after the first pass, so the placeholder and the height are set only
                    // once.
                    recyclerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }


    public final void setupRecycler() {
        if (recyclerList == null) {
            return;
        }
        int spacing = DisplayUtil.getDimenPx(this, R.dimen.dp_6); //间距
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerList.setLayoutManager(layoutManager);
        recyclerList.setHasFixedSize(true);//确保 Item 尺寸固定（提升性能）
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        recyclerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childLayoutPos = parent.getChildAdapterPosition(view);
                if (childLayoutPos == 0) {
                    // Only the first card gets a left inset of twice the 6dp spacing (12dp); the
                    // decoration adds nothing between later cards.
                    outRect.set(spacing * 2, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked when scrolling stops or a drag starts. For example, with 20 beans loaded
                // and the last visible position at 15, 15 + 5 >= 20 loads the next page, provided
                // a page has already loaded and neither the detail request nor an image request is
                // running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //滚动过程中，滚动到倒数第几个就进行加载
                    if (loaded && !loading && !imagesLoading && layoutManager.findLastVisibleItemPosition() + 5 >= detailList.size()) {
                        loadAlbumImages();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // The adapter starts with the same list object as detailList; setAlbumList passes it again
        // whenever the whole list is rebound.
        adapter = new AlbumImageAdapter(this, detailList, createItemClickListener());
        // The footer's retry goes to the base callbacks rather than directly to a reload.
        adapter.setOnFooterClickListener(() -> retryLoad());
        recyclerList.setAdapter(adapter);
    }


    /**
     * Pull-to-refresh reloads the detail and the image list from page 1.
     */
    private void onRefresh() {
        reloadData(true);
    }

    /**
     * Set by the detail request's onBegin and cleared by each of its outcomes; while it is true,
     * reloadData does nothing.
     */
    public boolean loading; //标记是否正在请求专辑信息
    /**
     * Set by an accepted image page and cleared by an empty page, which stops scroll paging until
     * another page succeeds.
     */
    public boolean loaded; //已加载，用于loadMore
    /**
     * True while an image page request is in flight. Gates scroll-triggered paging only.
     */
    private boolean imagesLoading;

    /**
     * With showGuide true, it resets pageNum to 1 and refetches the album detail before asking for
     * images; with false it only requests the current pageNum. A call made while a detail request
     * is running is dropped, and that request's outcome still stops the refresh spinner.
     */
    public final void reloadData(boolean showGuide) {
        if (loading) {
            return;
        }
        if (showGuide) {
            pageNum = 1;
            //请求当前专辑信息
            fetchAlbumDetail();
        }
        //获取订阅的图片列表
        loadAlbumImages();
    }

    /**
     * Requests the album detail for groupId and moves the base guide through its states: zero on
     * begin, one on success, two on a null bean or a failure, three on empty, four on a network
     * error. Every outcome clears loading and stops the refresh spinner.
     */
    public final void fetchAlbumDetail() {
        GroupModel.getSubscribeAlbumDetail(this, groupId, pageNum, new onDataResponseListener<SubscribeAlbumDetailBean>() {
            @Override
            public void onDataSucess(SubscribeAlbumDetailBean subscribeAlbumDetailBean) {
                loading = false;
                if (!isFinishing()) {
                    // The bean is applied through runOnUiThread because applyAlbumDetail touches
                    // many views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            postGuideEventOne();
                            if (subscribeAlbumDetailBean == null) {
                                postGuideEventTwo();
                                return;
                            }
                            applyAlbumDetail(subscribeAlbumDetailBean);
                        }
                    });
                }
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                if (!isFinishing()) {
                    swipeRefresh.setRefreshing(false);
                    postGuideEventThree();
                }
            }

            @Override
            public void onDataFailed(String err) {
                loading = false;
                if (!isFinishing()) {
                    swipeRefresh.setRefreshing(false);
                    postGuideEventTwo();
                    runOnUiThread(() -> showEmptyPlaceholder());
                }
            }

            @Override
            public void onNetError() {
                loading = false;
                swipeRefresh.setRefreshing(false);
                if (!isFinishing()) {
                    postGuideEventFour();
                }
            }

            @Override
            public void onBegin() {
                loading = true;
                postGuideEventZero();
            }
        });
    }

    /**
     * Returns the height of the tight bounds of text drawn with the view's paint, not the laid-out
     * line height; text must not be null.
     */
    public final int measureTextHeight(TextView textView,String text) {
        Paint paint = textView.getPaint(); // 获取 TextView 的 Paint
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds); // 获取文字的边界
        return bounds.height(); // 获取文字的高度
    }

    /**
     * Fills the bottom bar from the detail bean and resizes the bar and the image cards. Heights
     * exist only after layout, so each text's height is captured in a posted runnable into a
     * one-element array. A final runnable, posted after the others, adds the heights up. Posts run
     * in order on the main thread, so the sum sees the earlier captures.
     */
    @SuppressLint("SetTextI18n")
    public final void applyAlbumDetail(SubscribeAlbumDetailBean bean) {
        if (bean == null) {
            return;
        }
        albumIdentity = bean.identity;
        if (!TextUtils.isEmpty(bean.albumName)) {
            albumNameView.setText(bean.albumName);
        }

        // Reports here only when the page is visible and no report has gone out yet.
        if(pageVisible && !detailRequested){
            reportPageEnd();
        }

        updateSubscribeButton(bean.followed);

        final int dp_20 = DisplayUtil.getDimenPx(this, R.dimen.dp_20);
        final int dp_30 = DisplayUtil.getDimenPx(this, R.dimen.dp_30);
        // One-element arrays let the posted runnables write values that the later summing runnable
        // reads.
        final int[] tvSubscribeHeight = {0};
        subscribeButton.post(new Runnable() {
            @Override
            public void run() {
                // Its set height when it has not been laid out yet (or was squeezed by an earlier, too short bar).
                tvSubscribeHeight[0] = Math.max(subscribeButton.getHeight(), subscribeButton.getLayoutParams().height);
                Logger.d(TAG, "tvSubscribeHeight:" + tvSubscribeHeight[0]);
            }
        });


        final int[] albumDescHeight = {0};
        if (!TextUtils.isEmpty(bean.albumDesc)) {
            albumDescView.setText(bean.albumDesc);
            albumDescView.post(new Runnable() {
                    @Override
                    public void run() {
                        // When no skip or update line follows, the description's bottom margin is
                        // removed and only its height counts; otherwise 12dp of spacing is added
                        // to its height.
                        if (TextUtils.isEmpty(bean.updateDesc) && TextUtils.isEmpty(bean.skipDesc)) {
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) albumDescView.getLayoutParams();
                            layoutParams1.bottomMargin = 0;
                            albumDescView.setLayoutParams(layoutParams1);
                            albumDescHeight[0] = albumDescView.getHeight();
                            Logger.d(TAG, "updateAlbumDetailInfo diff1Height:" + albumDescHeight[0]);
                        } else {
                            albumDescHeight[0] = albumDescView.getHeight() + DisplayUtil.getDimenPx(SubscribeAlbumDetailActivity.this, R.dimen.dp_12);
                            Logger.d(TAG, "updateAlbumDetailInfo diff1Height 22222:" + albumDescHeight[0]);

                        }
                    }
                });
        } else {
            // A hidden description adds 0 to the sum.
            albumDescView.setVisibility(View.GONE);
        }



        final int[] skipDescHeight = {0};
        if (!TextUtils.isEmpty(bean.skipDesc)) {
            albumList1Container.setVisibility(View.VISIBLE);
            albumList1View.setVisibility(View.VISIBLE);
            albumList1View.setText(bean.skipDesc);
            albumList1Icon.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.skipDs).into(albumList1Icon);
            albumList1View.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = albumList1View.getLayout();
                        if (layout != null) {
                            // The skip line keeps its 12dp of spacing only when an update line
                            // follows it. If its text has no layout yet, it adds 0.
                            if (TextUtils.isEmpty(bean.updateDesc)) {
                                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) albumList1Container.getLayoutParams();
                                layoutParams1.bottomMargin = 0;
                                albumList1Container.setLayoutParams(layoutParams1);
                                skipDescHeight[0] = albumList1View.getHeight();
                                Logger.d(TAG, "updateAlbumDetailInfo albumDecList1Tv :,diff2Height:" + skipDescHeight[0]);
                            } else {
                                skipDescHeight[0] = albumList1View.getHeight() + DisplayUtil.getDimenPx(SubscribeAlbumDetailActivity.this, R.dimen.dp_12);
                            }
                            Logger.d(TAG, "updateAlbumDetailInfo albumDecList1Tv  2222:,diff2Height:" + skipDescHeight[0]);
                        }
                    }
                });
        } else {
            albumList1Container.setVisibility(View.GONE);
            albumList1View.setVisibility(View.GONE);
            albumList1Icon.setVisibility(View.GONE);
        }



        final int[] updateDescHeight = {0};
        if (!TextUtils.isEmpty(bean.updateDesc)) {
            albumList2Container.setVisibility(View.VISIBLE);
            albumList2View.setVisibility(View.VISIBLE);
            albumList2View.setText(bean.updateDesc);
            albumList2Icon.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.updateDs).into(albumList2Icon);
        } else {
            albumList2Container.setVisibility(View.GONE);
            albumList2View.setVisibility(View.GONE);
            albumList2Icon.setVisibility(View.GONE);
        }


        // Posted last so the height captures above have already run. For example, at 2x density
        // with a 60px description, a skip line of 48 + 24px and a 40px update line, exceed is 172.
        // With dp_20 = 40, dp_30 = 60 and a 100px button, the bar becomes 40 + 60 + 100 + 172 =
        // 372px.
        albumList1View.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(bean.updateDesc)){
                    updateDescHeight[0] = albumList2View.getHeight();
                    Logger.d(TAG, "updateAlbumDetailInfo diff3Height: " + updateDescHeight[0]);
                }
                int exceedHeight = albumDescHeight[0] + skipDescHeight[0] + updateDescHeight[0];
                int bottomHeight = dp_20 + dp_30 + 0 + 0 + tvSubscribeHeight[0];
                bottomHeight = bottomHeight + exceedHeight;
                Logger.d(TAG, "updateAlbumDetailInfo bottomHeight: " + bottomHeight + ",others:" + (bottomHeight - exceedHeight) + ",exceed:" + exceedHeight);
                // With nothing measured, the bar keeps its current height, but the card size is
                // still recomputed from the sum.
                if (exceedHeight > 0) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                    layoutParams1.height = bottomHeight;
                    bottomBar.setLayoutParams(layoutParams1);
                }
                updateImageHeight(exceedHeight, bottomHeight, true, false);
            }
        });


        // The range selector is hidden and the subscribe button shown; rangeFlag is still
        // refreshed because subscribe requests send it.
        wallpaperSelectLayout.setVisibility(View.GONE);
        subscribeButton.setVisibility(View.VISIBLE);
        rangeFlag = bean.rangeFlag;
        setRangeText(rangeFlag);

        int parsedColor = 0;
        // Color.parseColor throws on a string it cannot read; the catch then leaves the status
        // bar, overlay and bar as they were.
        if (!TextUtils.isEmpty(bean.bgColor)) {
            try {
                parsedColor = Color.parseColor(bean.bgColor);
                StatusBarUtil.setStatusBar(this.getWindow(), parsedColor, StatusBarUtil.getStatusBarStyle(this));
                View topOverlayView = getTopOverlayView();
                if (topOverlayView != null) {
                    topOverlayView.setBackgroundColor(parsedColor);
                }
                applyBackground(parsedColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // With all three texts empty, the bar gets a fixed 104dp height and the cards are sized
        // from it with updateAdjust set. The summing runnable posted above still runs afterwards
        // and calls updateImageHeight again with exceed 0 and updateAdjust false.
        boolean isVisibilityConsGroupOfLinkPlace = TextUtils.isEmpty(bean.albumDesc) && TextUtils.isEmpty(bean.skipDesc) && TextUtils.isEmpty(bean.updateDesc);
        if (isVisibilityConsGroupOfLinkPlace) {
            int bottomHeight = DisplayUtil.getDimenPx(this, R.dimen.dp_104);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            layoutParams1.height = bottomHeight;
            bottomBar.setLayoutParams(layoutParams1);

            updateImageHeight(0, bottomHeight, true, true);
        }
    }

    /**
     * Gives the bottom bar a rectangle filled with the album color and 14dp rounded corners.
     */
    public final void applyBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(DisplayUtil.getDimenPx(this, R.dimen.dp_14));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        bottomBar.setBackgroundDrawable(gradientDrawable);
    }


    /**
     * Stores the status that toggleSubscribe reads and restyles the button: 1 gets the subscribed
     * look, and any other value gets the subscribe prompt.
     */
    public final void updateSubscribeButton(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
        if (subscribeStatus == 1) {
            subscribeButton.setBackgroundResource(R.drawable.radius_22_33000000);
            subscribeButton.setText(LanguageUtil.getString("subscribed", R.string.subscribed));
            subscribeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            subscribeButton.setBackgroundResource(R.drawable.radius_22_white);
            subscribeButton.setText(LanguageUtil.getString("subscribe_wallpaper", R.string.subscribe_wallpaper));
            subscribeButton.setTextColor(getResources().getColor(R.color.black_333333));
        }
    }

    /**
     * Sizes every card to the screen height left after the status bar, the 54dp header, the bottom
     * bar and a visible navigation bar, with a floor of 299dp. The width keeps the screen's aspect
     * ratio. For example, a 1080x2400 screen with an 80px status bar, a 162px header, a 360px bar
     * and no navigation bar leaves 1798; the ratio 0.450 gives a width of 809.
     */
    public final void updateImageHeight(int remainHeight, int bottomHeight, boolean adapt, boolean updateAdjust) {
        // Leaves the cards unchanged when the screen size is unknown or the bar height is not
        // positive.
        if (App.sScreenH <= 0 || bottomHeight <= 0) {
            return;
        }

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        int headerHeight = DisplayUtil.getDimenPx(SubscribeAlbumDetailActivity.this, R.dimen.dp_54);
        int surplusImageHeight = App.sScreenH - statusBarHeight - headerHeight - bottomHeight;
        if (!NavigationBarUtils.isNavigationBarHidden()) {
            NavigationBarUtils deviceUtils = new NavigationBarUtils(this);
            int navigationBarHeight = deviceUtils.getNavigationBarHeight(this);
            surplusImageHeight -= navigationBarHeight;
        }
        // When the bars use up the whole screen, the current card size stays; only a positive
        // remainder is raised to the 299dp floor.
        if (surplusImageHeight <= 0) {
            return;
        }
        final int dp_299 = DisplayUtil.getDimenPx(SubscribeAlbumDetailActivity.this, R.dimen.dp_299);
        if (surplusImageHeight < dp_299) {
            surplusImageHeight = dp_299;
        }
        // Width over height, rounded half-even to three decimals; building from strings keeps the
        // int values exact.
        BigDecimal deviceRatio = new BigDecimal(String.valueOf(App.sScreenW)).divide(new BigDecimal(String.valueOf(App.sScreenH)), 3, BigDecimal.ROUND_HALF_EVEN);
        int width = (int) (surplusImageHeight * deviceRatio.floatValue());
        Logger.d(TAG, "updateImageHeight :width:" + width + ",surplusImageHeight:" + surplusImageHeight + ",divide:" + deviceRatio);
        if (width > 0) {
            adapter.setItemSize(surplusImageHeight, width, updateAdjust);
        } else {
            // Reached only when the width truncates to 0 or less; adapt then uses half the height,
            // and otherwise the width is 0.
            int widthHalf = adapt ? surplusImageHeight / 2 : 0;
            adapter.setItemSize(surplusImageHeight,  widthHalf, updateAdjust);
        }
    }

    /**
     * Sends the new range with a group change request; RangeUpdateCallback closes the popup and,
     * on success, stores the range.
     */
    public final void updateAlbumRange(int range) {
        GroupModel.changeGroupInfo(this, 5, groupId, "", 1, 0, 1, range, 1, new RangeUpdateCallback(this, range));
    }

    /**
     * Posts the dismissal to the UI thread so callbacks can call it from whatever thread they run
     * on; it does nothing if the popup was never built.
     */
    public final void dismissPopup() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Posts the localized failure toast to the UI thread unless the activity is finishing.
     */
    public final void showFailedToast() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
                }
            });
        }
    }


    public final void setRangeText(int rangeFlag) {
        if (rangeFlag == 1) {
            wallpaperSelectView.setText(LanguageUtil.getString("newest_wallpaper", R.string.newest_wallpaper));
        } else {
            wallpaperSelectView.setText(LanguageUtil.getString("all_wallpaper", R.string.all_wallpaper));
        }
    }


    /**
     * Status 2 asks to subscribe and any other value asks to unsubscribe; the current rangeFlag
     * goes with the request. A group id that is not an integer shows the failure toast and sends
     * nothing.
     */
    public final void toggleSubscribe() {
        boolean willSubscribe = subscribeStatus == 2;
        int groupIdInt = 0;
        try {
            groupIdInt = Integer.parseInt(groupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showMessage(this, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
            return;
        }
        FollowAlbumModel followAlbumModel = new FollowAlbumModel();
        followAlbumModel.subscribeAlbum(this, "normal", groupIdInt, willSubscribe, rangeFlag, new SubscribeAlbumCallback(this, willSubscribe, groupIdInt));
    }

    // 供同包回调类调用基类的事件上报
    void reportSubscribeEvent(String action, String label) {
        reportEventWithLabel(action, label);
    }


    /**
     * Requests image page pageNum and appends the result to detailList. After each accepted page
     * it advances pageNum, and while fewer than 20 beans are loaded it asks for the next page at
     * once, so the strip fills without scrolling.
     */
    public final void loadAlbumImages() {
        int groupIdInt = 0;
        try {
            groupIdInt = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            // A non-numeric group id sends no request and leaves imagesLoading as it was.
            return;
        }

        imagesLoading = true;
        // Captured so the reply can be compared with pageNum when it arrives.
        final int requestPage = pageNum;
        GroupModel.getMultiAlbumImagesList(this, groupIdInt, pageNum, 3, new onDataResponseListener<List<AlbumDetailBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<AlbumDetailBean> albumDetailBeans) {
                // A page requested before the page number was reset no longer fits the list.
                if (requestPage != pageNum) {
                    return;
                }
                imagesLoading = false;
                loaded = true;
                postGuideEventOne();

                // Page 1 replaces the list, so after a refresh the old beans stay visible until
                // the new first page arrives.
                if (pageNum == 1) {
                    detailList.clear();
                }

                int preSize = detailList.size();
                detailList.addAll(albumDetailBeans);

                // A list that was empty before appending gets a full rebind; otherwise only the
                // appended range, starting at the old size, is announced.
                if (preSize == 0) {
                    setAlbumList(detailList);
                } else {
                    adapter.notifyContentItemRangeInserted(preSize, albumDetailBeans.size());
                }
                pageNum++;//页码+1
                // For example, pages of 8 beans cause pages 1, 2 and 3 to be requested, stopping
                // at 24 beans.
                if (detailList.size() < 20) {
                    loadAlbumImages();
                }
            }

            @Override
            public void onDataEmpty() {
                imagesLoading = false;
                // An empty page clears loaded, which stops scroll paging; pageNum is left
                // unchanged.
                loaded = false;
            }

            // Failures only clear the flag. pageNum is unchanged, so the next qualifying scroll
            // asks for the same page again.
            @Override
            public void onDataFailed(String errorMsg) {
                imagesLoading = false;
            }

            @Override
            public void onNetError() {
                imagesLoading = false;
            }
        });
    }


    private void retryLoad() {
        if (null != callbacks) {
            callbacks.retry();
        }
    }

    public ItemClickListener createItemClickListener() {
        return this::onItemClicked;
    }


    /**
     * Opens the big-image flow at the bean's index in detailList; a bean that is not in the list
     * is ignored. The bean's detail state becomes 1 unless it is already 2, and the click is
     * reported with the group id.
     */
    private void onItemClicked(Object data) {
        DetailPageBean bean = (DetailPageBean) data;
        int visibleIndex = detailList.indexOf(bean);
        if (visibleIndex < 0) {
            return;
        }

        openBigImage(visibleIndex);
        if (bean.mLoadedDetailStates != 2) {
            bean.mLoadedDetailStates = 1;
        }

        if(null != this.groupId){
            reportEventWithLabel("Image", this.groupId);
        }
    }


    /**
     * Connects the base class state guide to the adapter footer and the list. Each footer call is
     * skipped while the adapter is null, and a retry reloads from page 1 through reloadData(true).
     */
    public final Base92Callbacks.Callback createStateListener() {
        return new Base92Callbacks.Callback() {

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public boolean hasData() {
                return adapter != null && detailList!=null && detailList.size()>0;
            }

            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showFooterLoading();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showFooterNoMore();
                }
            }

            @Override
            public void onRetry(int type) {
                postGuideEventZero();
                reloadData(true);
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showFooterError();
                }
            }
        };
    }

    /**
     * Starts the big-image flow. The loaded beans go through the shared cache; the index, group
     * id, pageNum, album role and subscribe status go in the Key_Args bundle.
     */
    public final void openBigImage( int index) {
        Intent intent = new Intent(getThisPage(), BigImageFlowActivity.class);
        intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);

        Bundle storage = new Bundle();
        // A new list is cached, so later additions or removals here do not change the list that
        // the flow holds.
        BigImageFlowDataCache.put(13, new ArrayList<>(detailList));
        storage.putInt("Key_Index", index);
        storage.putString("Key_GroupId", groupId);
        storage.putBoolean("Key_IsOwner", false);
        storage.putInt("Key_PageNum", pageNum);
        storage.putInt("key_FromType", 13);
        storage.putInt("Key_AlbumRole", albumIdentity);
        storage.putInt("Key_Subscribe_Status", subscribeStatus);
        intent.putExtra("Key_Args", storage);
        getThisPage().startActivity(intent);
    }








    /**
     * Builds a new placeholder view on every call and registers it as state view 4. Requires
     * callbacks to be set.
     */
    public final void showEmptyPlaceholder() {
        View emptyGuideView = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, recyclerContainer, false);
        ImageView emptyIconView = emptyGuideView.findViewById(R.id.img_empty);
        emptyIconView.setImageResource(R.drawable.empty_posts_account);
        TextView emptyActionView = emptyGuideView.findViewById(R.id.tv_empty_tip);
        emptyActionView.setText(LanguageUtil.getString("noImages", R.string.noImages));
        callbacks.setEmptyView(Base92Callbacks.STATE_NO_CONTENT, emptyGuideView);
    }


    /**
     * The group id travels as a string extra. start converts an int id to that string.
     */
    public static final String KEY_GROUP_ID = "key_group_id";

    /**
     * Any exception from starting the activity is printed and swallowed, so the caller gets no
     * sign of failure.
     */
    public static void start(@NonNull Context context, int groupId) {
        try {
            Intent intent = new Intent(context, SubscribeAlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, String.valueOf(groupId));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes result the list that both this activity and the adapter use, then rebinds every card;
     * the calls here all pass detailList itself.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAlbumList(List<DetailPageBean> result) {
        detailList = result;
        adapter.setData(detailList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the range popup once, checking the icon for the current range, then measures it and
     * shows it centered above the selector label. For example, a label at x=300 with width 200 and
     * a popup 240 wide gives offsetX = 300 + 100 - 120 = 280. offsetY is the label's top minus the
     * popup height.
     */
    @SuppressLint("MissingInflatedId")
    public final void showPopupWindow() {
        if (popupWindow == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.layout_popup_window_album_type, null);
            newestWallpaperText = popView.findViewById(R.id.tv_newest_wallpaper);
            allWallpaperText = popView.findViewById(R.id.tv_all_wallpaper);
            allWallpaperIcon = popView.findViewById(R.id.iv_all_wallpaper);
            newestWallpaperIcon = popView.findViewById(R.id.iv_newest_wallpaper);
            newestWallpaperLayout = popView.findViewById(R.id.ll_newest_wallpaper);
            allWallpaperLayout = popView.findViewById(R.id.ll_all_wallpaper);

            if (rangeFlag == 2) {
                allWallpaperIcon.setVisibility(View.VISIBLE);
            } else {
                newestWallpaperIcon.setVisibility(View.VISIBLE);
            }

            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true); // 设置 PopupWindow 可触摸
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the popup handle each touch itself, including dismissal
                    // on an outside touch.
                    return false;
                }
            });
        }

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //计算宽高
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        int[] location = new int[2];
        wallpaperSelectView.getLocationInWindow(location);

        int offsetX = location[0] + wallpaperSelectView.getWidth() / 2 - popupWidth / 2;
        int offsetY = location[1] - popupHeight;


        popupWindow.showAtLocation(wallpaperSelectView, Gravity.NO_GRAVITY, offsetX, offsetY);

        // Listeners are set again on every show. A tap moves the check icon at once, before the
        // server answers, and then sends the range change.
        newestWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newestWallpaperIcon.setVisibility(View.VISIBLE);
                allWallpaperIcon.setVisibility(View.INVISIBLE);
                updateAlbumRange(1);
            }
        });

        allWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newestWallpaperIcon.setVisibility(View.INVISIBLE);
                allWallpaperIcon.setVisibility(View.VISIBLE);
                updateAlbumRange(2);
            }
        });
    }








    //region 事件通知接收

    /**
     * 收藏通知接受和处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        // Updates collect count and state on every loaded bean of the group; the adapter is not
        // notified, so visible cards change only when rebound.
        String groupId = event.mGroupId;
        if (detailList == null) {
            return;
        }
        for (int i = 0; i < detailList.size(); i++) {
            DetailPageBean bean = detailList.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.collectNum = event.mCollectNum;
                bean.isCollect = event.mCollectstate;
            }
        }
    }

    /**
     * Copies the new comment count to every loaded bean of the group, without notifying the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;
        if (detailList == null) {
            return;
        }
        for (int i = 0; i < detailList.size(); i++) {
            DetailPageBean bean = detailList.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.commentNum = event.mCommentNum;
            }
        }
    }

    /**
     * Removes all beans of the deleted group and rebinds. When none remain, the footer is hidden
     * and the empty guide state is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupId = event.mGroupId;
        if (detailList == null) {
            return;
        }
        List<DetailPageBean> removedBeans = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            DetailPageBean bean = detailList.get(i);
            if (groupId.equals(bean.groupId)) {
                removedBeans.add(bean);
            }
        }
        if (removedBeans.size() > 0) {
            detailList.removeAll(removedBeans);
            setAlbumList(detailList);
            if (detailList.size() == 0) {
                adapter.hideFooter();
                postGuideEventThree();
            }
        }
    }

    /**
     * Sets the follow flag on every bean by that author: 1 when followed, 0 otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        if (detailList == null) {
            return;
        }
        for (int i = 0; i < detailList.size(); i++) {
            DetailPageBean bean = detailList.get(i);
            if (authorId.equals(bean.authorId)) {
                bean.isFllow = isFollow;
            }
        }
    }

    /**
     * Sets the like state of the matching comment inside the group's beans; a bean with commentNum
     * 0 is skipped even if it holds comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {
        String commentId = event.getCommentId();
        String groupId = event.getGroupId();
        int isLike = event.getIsLike();
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(groupId)) {
            return;
        }
        if (detailList == null) {
            return;
        }
        for (int i = 0; i < detailList.size(); i++) {
            DetailPageBean bean = detailList.get(i);
            if (groupId.equals(bean.groupId)) {
                if (bean.commentNum > 0) {
                    List<ResponseBody_CommentList.Comment> comments = bean.comments;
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


    /**
     * Has no thread mode, so it runs on the poster's thread. Any save with a group id reloads from
     * page 1, unless a detail request is running.
     */
    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess event) {
        if (event != null && !TextUtils.isEmpty(event.getGroupId())) {
            reloadData(true);
        }
    }

    /**
     * Restyles the button only for this album, but rebroadcasts every album's status change as a
     * collection-subscribe event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeAlbumSuccess(EventSubscribeAlbumSuccess event) {
        if (event != null) {
            if (String.valueOf(event.getAlbumId()).equals(groupId)) {
                updateSubscribeButton(event.getSubscribeStatus());
            }
            EventBus.getDefault().post(new EventSubscribeCollectionSuccess(event.getAlbumId(), event.getSubscribeStatus() == 1));
        }
    }


    /**
     * 用户收藏通知接收和处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange event) {
        String groupId = event.mGroupId;
        if (detailList == null) {
            return;
        }
        for (int i = 0; i < detailList.size(); i++) {
            DetailPageBean bean = detailList.get(i);
            if (groupId.equals(bean.groupId)) {
                bean.collect2Num = event.mCollectNum;
                bean.isCollect2 = event.mCollectstate;
            }
        }
    }

    /**
     * Works like onDeleteImage, and also clears the cached group data and images for the group
     * once for each matching bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(EventRemoveGroupImg event) {
        String groupId = event.mGroupId;
        if (detailList == null) {
            return;
        }
        List<DetailPageBean> removedBeans = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            DetailPageBean bean = detailList.get(i);
            if (groupId.equals(bean.groupId)) {
                removedBeans.add(bean);
                removeGroupCache(groupId);
            }
        }
        if (removedBeans.size() > 0) {
            detailList.removeAll(removedBeans);
            setAlbumList(detailList);
            if (detailList.size() == 0) {
                adapter.hideFooter();
                postGuideEventThree();
            }
        }
    }

    public final void removeGroupCache(String groupId) {
        DataCacheHelper.getInstance().removeGroup(this,groupId);
        DataCacheHelper.getInstance().removeGroupImages(this,groupId);
    }



    /**
     * Unregisters so the bus stops delivering events to the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
    //endregion
}
