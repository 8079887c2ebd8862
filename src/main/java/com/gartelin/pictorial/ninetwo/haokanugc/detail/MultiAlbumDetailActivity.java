/*
 * Shows one album's images in a two-column grid and lets the user pick images to join to the
 * wallpaper, or subscribe to the whole album through the live-wallpaper service. onCreate binds
 * the views and builds the recycler, then reads the intent and calls loadAlbumInfo. On the first
 * call, a successful response applies the album info, works out the album type and starts
 * loadAlbumImages; scrolling near the end pages further through loadData. Network callbacks,
 * scroll and selection callbacks, and EventBus handlers all change the shared fields dataList,
 * selectedGroupIds, pageIndex, isLoading and hasMore. Subscribe requests finish in
 * SubscribeCallback, which posts result runnables back to this activity.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventExitGroup;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventJoinWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventOpenLiveServiceResult;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumDetailBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.AlbumSettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.http.models.ModelLike;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;

import io.alterac.blurkit.BlurLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventTracker;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.BitmapUtils;
import unnamed.ClickUtils;
import unnamed.DataCacheHelper;
import unnamed.DebugLog;
import unnamed.DetailNavigator;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.WallpaperData;
import unnamed.ItemClickListener;
import unnamed.ItemSelectCallback;
import unnamed.LanguageUtil;
import unnamed.LogUtil;
import unnamed.BigImageFlowDataCache;
import unnamed.LiveWallpaperHelper;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.EventBuilder;
import unnamed.TrackEventBuilder;
import unnamed.Tracker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MultiAlbumDetailActivity extends Base92Activity {
    /**
     * Backing list for the grid. setupRecycler hands it to the adapter, and setAlbumList reassigns
     * this field and passes the same list to adapter.setData so both point at one list. Scroll
     * paging and onItemClick depend on its indexes.
     */
    public List<AlbumDetailBean> dataList = new ArrayList<AlbumDetailBean>();

    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_ALBUM_BEAN = "key_albumbean";
    public static final String KEY_ALBUM_TYPE = "key_albumtype";
    /**
     * albumType values as handled by updateViewsForType: MEMBER shows the publish button, SET_AS
     * shows a fixed title without publish, and any other value, including the field's initial 0,
     * falls into the visitor branch.
     */
    public static final int ALBUM_TYPE_MEMBER = 1;
    public static final int ALBUM_TYPE_VISITOR = 2;
    public static final int ALBUM_TYPE_SET_AS = 3;

    /**
     * toggleSubscribe sends a subscribe request, rather than an unsubscribe, exactly when
     * subscribeState equals this value.
     */
    public static final int SUBSCRIBE_STATE_NONE = 2;
    // 1: 已订阅 2: 未订阅
    public int subscribeState = SUBSCRIBE_STATE_NONE;

    public TextView tvAlbumName2, tvJoinOrSubscribe, tvAlbumDesc, tvMultiSelect, tvJoinWallpaper, tvAlbumLabel, tvBack;
    public BlurLayout subscribeBlur;
    public ImageView ivChoose, ivSetting, ivBack;
    public TextView tvAlbumName;
    public String albumId;
    public int albumType;
    public AlbumInfoBean albumInfo;
    /**
     * True only when the album identity is 1. It is passed to the big-image flow as Key_IsOwner.
     */
    public boolean isOwner = false;
    public View imgPublish;
    /**
     * Copied from the album identity in applyAlbumInfo and forwarded to the big-image flow as
     * Key_AlbumRole.
     */
    public int albumRole = 0;
    public CV_HkSwipeRefreshLayout swipeRefresh;
    public ConstraintLayout consRecycler, layoutJoin;// 底部选择展示view
    public RelativeLayout rlSubscribe;

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Set in the image request's onBegin and cleared in every result callback. loadData and the
     * scroll listener refuse to start a request while it is true.
     */
    public boolean isLoading; //refresh ing
    /**
     * Becomes true after any non-empty page and false after an empty one. Only the scroll listener
     * reads it, to decide whether to page further.
     */
    public boolean hasMore; //has more data
    /**
     * 1-based number of the next page to request. A refresh resets it to 1, each successful page
     * increments it, and a page that arrives while it is 1 clears dataList first.
     */
    public int pageIndex = 1;

    public AlbumDetailAdapter adapter;
    public String albumTitle;
    /**
     * Starts at 2, is overwritten by the album's rangeFlag in applyAlbumInfo, and is sent
     * unchanged with every subscribe request.
     */
    public int rangeFlag = 2;
    public boolean isAllSelected; //全选选中
    public boolean isSelectMode;//是否是多选状态
    /**
     * Created on first use by whichever selection path runs first, so each reader checks it for
     * null.
     */
    public List<String> selectedGroupIds;//集合标记
    /**
     * Set once reportPageEnd has reported. It stops applyAlbumInfo from reporting the page a
     * second time after onResume already did.
     */
    public boolean pageReported;

    /**
     * Image waiting for the live-wallpaper service to open. subscribeWallpaperWhenOpenLiveService
     * applies and clears it; if it is null, that handler toggles the subscription instead.
     */
    public DetailPageBean pendingWallpaperBean = null;

    /**
     * The id is stored as a String because initFromIntent reads it with getStringExtra and the
     * loaders parse it back with Integer.parseInt. Passing the info bean sets albumInfo before any
     * network reply arrives. Any launch exception is caught and only printed, so a failed start
     * produces no error.
     */
    public static void startWithAlbum(@NonNull Context context, int groupId, AlbumInfoBean info) {
        try {
            Intent intent = new Intent(context, MultiAlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, String.valueOf(groupId));
            intent.putExtra(KEY_ALBUM_BEAN, info);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only the id. albumType stays 0 until loadAlbumInfo resolves it from the album
     * identity.
     */
    public static void start(@NonNull Context context, int groupId) {
        try {
            Intent intent = new Intent(context, MultiAlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, String.valueOf(groupId));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type extra makes initFromIntent call updateViewsForType at once. ALBUM_TYPE_SET_AS is
     * kept even after album info arrives, while other values are replaced by the identity-based
     * type.
     */
    public static void startWithType(@NonNull Context context, int groupId, int type) {
        try {
            Intent intent = new Intent(context, MultiAlbumDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, String.valueOf(groupId));
            intent.putExtra(KEY_ALBUM_TYPE, type);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before any load lets the @Subscribe handlers receive events that earlier
        // screens post. onDestroy unregisters to match.
        registerEventBus();
        setContentView(R.layout.activity_multi_album_detail_v2);
        // bindViews must run before initFromIntent, because the loaders and updateViewsForType
        // write to these views and to the adapter that setupRecycler creates.
        bindViews();
        pageIndex = 1;
        initFromIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reported here only if album info is already known. Otherwise applyAlbumInfo
        // reports it later, when the page is visible and nothing has been reported yet.
        if (albumInfo != null) {
            reportPageEnd();
        }
    }

    @Override
    public String getPageSimpleName() {
        // Only MEMBER uses the owner page name. Visitors, SET_AS and the unresolved type 0 all
        // report under the joined page name.
        if (albumType == ALBUM_TYPE_MEMBER) {
            return Tracker.getInstance().ownerPageName;
        } else {
            return Tracker.getInstance().joinedPageName;
        }
    }

    @Override
    public void reportPageEnd() {
        if (!TextUtils.isEmpty(getPageSimpleName()) && albumInfo != null) {
            EventBuilder trackEvent = new TrackEventBuilder()
                    .setPage(getPageSimpleName())
                    .setAlbumId(String.valueOf(albumInfo.getAlbumId()))
                    .build();
            Tracker.getInstance().report(trackEvent);
            pageReported = true;

        }
    }

    public void initFromIntent() {
        Intent intent = getIntent();
        // finish only schedules the close, so the lines below still run. With no id, albumId is
        // null, Integer.parseInt throws inside loadAlbumInfo, and the method returns without
        // sending a request.
        if (!intent.hasExtra(KEY_GROUP_ID)) {
            finish();
        }

        albumId = intent.getStringExtra(KEY_GROUP_ID);
        if (TextUtils.isEmpty(albumId)) {
            finish();
        }

        // Non-null only when the activity was started through startWithAlbum.
        albumInfo = getIntent().getParcelableExtra(KEY_ALBUM_BEAN);

        if (intent.hasExtra(KEY_ALBUM_TYPE)) {
            albumType = intent.getIntExtra(KEY_ALBUM_TYPE, 2);
            updateViewsForType();
        }

        // updateView=true makes the info reply resolve the album type and then load the first
        // image page. reloadImages=true is passed on as the refresh flag.
        loadAlbumInfo(true, true);
    }

    // 初始化 RecyclerView
    public final void setupRecycler() {
        if (recyclerView == null) {
            return;
        }
        // dp_15 is the outer margin at each screen edge, half of dp_18 is the inner gap on each
        // side of the column split, and the full dp_18 is the bottom spacing under each item.
        int spaceDp12 = DisplayUtil.getDimenPx(this, R.dimen.dp_15);
        int spaceH = DisplayUtil.getDimenPx(this, R.dimen.dp_18);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams.getSpanIndex();
                int position = parent.getChildAdapterPosition(view);
                // Odd adapter positions are the right column. Position 1 gives (1+1)%2 == 0, so it
                // gets half the gap on its left and the outer margin on its right; position 0 gets
                // the mirror image, so the two columns meet with a gap of one full dp_18.
                if ((position + 1) % 2 == 0) {//右
                    outRect.left = spaceH / 2;
                    outRect.right = spaceDp12;
                } else {//左
                    outRect.left = spaceDp12;
                    outRect.right = spaceH / 2;
                }
                outRect.bottom = spaceH;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages further when the list is idle or being dragged and the last visible
                // position is within 6 of the end. For example, with 20 items and last visible
                // position 14, 14+6 >= 20 triggers loadData(false).
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !isLoading && layoutManager.findLastVisibleItemPosition() + 6 >= dataList.size()) {
                        loadData(false);
                    }

                    // While select-all is on, the selection is rebuilt from every loaded item each
                    // time scrolling settles, so items added by paging become selected too. The
                    // count in the title is refreshed only in select mode.
                    if (isAllSelected && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (selectedGroupIds == null) {
                            selectedGroupIds = new ArrayList<>();
                        } else {
                            selectedGroupIds.clear();
                        }

                        for (DetailPageBean pageBean : dataList) {
                            selectedGroupIds.add(pageBean.groupId);
                        }

                        if (isSelectMode) {
                            tvAlbumName.setText(LanguageUtil.formatString("has_select_some", R.string.has_select_some, String.valueOf(selectedGroupIds.size())));
                        }
                    }
                }
            }
        });

        // onSelect adds an id only once and ignores empty ids, then enables the join button. The
        // choose icon switches to all-selected when the count equals the loaded size; for example,
        // picking the third of 3 items gives 3 == 3.
        adapter = new AlbumDetailAdapter(this, dataList, createItemClickListener(), new ItemSelectCallback<AlbumDetailBean>() {
            @Override
            public void onSelect(AlbumDetailBean item, int position) {
                DebugLog.log("MultiAlbumDetailActivity", "onSelect position " + position);
                if (selectedGroupIds == null) {
                    selectedGroupIds = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(item.groupId) && !selectedGroupIds.contains(item.groupId)) {
                    selectedGroupIds.add(item.groupId);
                }
                if (!selectedGroupIds.isEmpty()) {
                    tvJoinWallpaper.setEnabled(true);
                    if (selectedGroupIds.size() == dataList.size()) {
                        ivChoose.setImageResource(R.drawable.icon_album_pic_selected_2);
                    } else {
                        ivChoose.setImageResource(R.drawable.choose_blue_no);
                    }
                } else {
                    tvJoinWallpaper.setEnabled(false);
                }
                tvAlbumName.setText(LanguageUtil.formatString("has_select_some", R.string.has_select_some, String.valueOf(selectedGroupIds.size())));
            }

            @Override
            public void onCancel(AlbumDetailBean item, int position) {
                DebugLog.log("MultiAlbumDetailActivity", "cancelSelect position " + position);
                if (selectedGroupIds == null) {
                    selectedGroupIds = new ArrayList<>();
                }
                // Any deselection turns select-all off, both here and in the adapter, before the
                // id is removed. The join button stays enabled while at least one id remains.
                isAllSelected = false;
                adapter.setSelectAll(false);
                ivChoose.setImageResource(R.drawable.choose_blue_no);

                if (!TextUtils.isEmpty(item.groupId)) {
                    selectedGroupIds.remove(item.groupId);
                }
                if (!selectedGroupIds.isEmpty()) {
                    tvJoinWallpaper.setEnabled(true);
                } else {
                    tvJoinWallpaper.setEnabled(false);
                }
                tvAlbumName.setText(LanguageUtil.formatString("has_select_some", R.string.has_select_some, String.valueOf(selectedGroupIds.size())));
            }
        });
        // The adapter's footer retry goes through the base callbacks rather than calling loadData
        // directly.
        adapter.setOnRetryListener(() -> retryLoad());
        recyclerView.setAdapter(adapter);
    }

    public final void disableRefresh() {
        // Pull-to-refresh stays disabled on this screen. bindViews, enterSelectMode and
        // exitSelectMode all call this method, and the load callbacks still call
        // setRefreshing(false).
        swipeRefresh.setEnabled(false);
    }

    public final void bindViews() {
        // swipeRefresh is looked up first because disableRefresh dereferences it on the next line.
        swipeRefresh = findViewById(R.id.swiperefresh_container);
        disableRefresh();
        tvAlbumName = findViewById(R.id.tv_album_name);
        tvAlbumLabel = findViewById(R.id.tv_album_label);
        consRecycler = findViewById(R.id.cons_recycler);

        recyclerView = findViewById(R.id.recycler_group);
        tvAlbumName2 = findViewById(R.id.tv_album_name_2);
        tvAlbumDesc = findViewById(R.id.tv_album_name_detail);
        tvJoinOrSubscribe = findViewById(R.id.tv_join_or_subscribe_btn);

        rlSubscribe = findViewById(R.id.tv_subscribe_rl);
        subscribeBlur = findViewById(R.id.subscribe_blur_btn);

        ivBack = findViewById(R.id.iv_back);
        tvBack = findViewById(R.id.tv_back);

        ivBack.setOnClickListener(v -> onBackClick(v));
        tvBack.setOnClickListener(v -> onBackTextClick(v));
        ivSetting = findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(v -> onSettingClick(v));

        imgPublish = findViewById(R.id.img_publish);
        imgPublish.setOnClickListener(v -> onPublishClick(v));

        tvMultiSelect = findViewById(R.id.tv_multi_select);

        layoutJoin = findViewById(R.id.rl_join);
        ivChoose = findViewById(R.id.iv_choose);
        tvJoinWallpaper = findViewById(R.id.tv_join_wallpaper);

        tvJoinWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the scale animation and sends the join request in the same click. No
                // fast-click guard is applied here.
                v.startAnimation(AnimationUtils.loadAnimation(MultiAlbumDetailActivity.this, R.anim.view_scale));
                joinWallpaper();
            }
        });

        tvJoinOrSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWallpaper();
            }
        });
        findViewById(R.id.ll_select_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        // Runs after recyclerView is found; setupRecycler returns without creating the adapter if
        // the view is missing.
        setupRecycler();

        // Runs last, because it needs consRecycler and, through showEmptyView, the inflater and
        // callbacks.
        initLayoutCallbacks();
    }

    public final void initLayoutCallbacks() {
        // The layout listener below is added only if callbacks is non-null after initGuide.
        initGuide(this, consRecycler, createToolbarCallback());

        if (callbacks != null) {
            // Runs once: it removes itself after the first layout pass. The content height is
            // screen height minus the container's top and dp_50. For example, 2400 - 600 - 150
            // gives 1650 px.
            consRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showEmptyView();
                    int[] location = new int[2];
                    consRecycler.getLocationOnScreen(location);
                    callbacks.setContentHeight(App.sScreenH - location[1] - DisplayUtil.getDimenPx(getThisPage(), R.dimen.dp_50));
                    consRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });

        }
    }

    /**
     * Called from network callbacks, so the toast is posted to the UI thread, and it is skipped
     * once the activity is finishing.
     */
    public final void showJoinWallpaperFailed() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(MultiAlbumDetailActivity.this, LanguageUtil.getString("join_wallpaper_fail", R.string.join_wallpaper_fail));
                }
            });
        }
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.rootView);
    }

    public final void onSettingClick(View view) {
        // Ignores rapid repeat taps, and does nothing until album info has loaded, because the
        // settings screen needs albumInfo.
        if (ClickUtils.isFastClick(view)) {
            return;
        }

        if (albumInfo == null) {
            return;
        }

        AlbumSettingActivity.launch(this, albumId, albumInfo);
    }

    public final void onPublishClick(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }

        // Without a login only the login flow starts. Otherwise presetAlbum is set on the publish
        // screen before the picker opens. The Create event is reported whenever albumInfo is
        // known, whether or not a login was needed.
        if (LoginChecker
                .needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            LoginChecker.startLogin(null);
        } else {
            PublishUploadActivity.presetAlbum = albumInfo;
            PublishSelectActivity.start(this, null, null);
        }

        if (albumInfo != null) {
            reportEventWithLabel("Create", String.valueOf(albumInfo.getAlbumId()));
        }
    }

    public final void joinWallpaper() {
        if (selectedGroupIds == null) {
            return;
        }
        // Ids are joined with commas; for example, ["12", "34"] becomes "12,34". The same string
        // is posted later in EventJoinWallpaper.
        final String ids = selectedGroupIds.stream().map(String::valueOf).collect(Collectors.joining(","));
        new ModelLike().joinWallpaper(this, ids, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(Object mData) {
                // On success, and only if the activity is not finishing, every loaded item whose
                // groupId is in the selection gets isCollect2 = "1" on the UI thread, and then the
                // join and tip events are posted. Visitors also report Choose_join.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (albumType == ALBUM_TYPE_VISITOR) {
                            reportEvent("Choose_join");
                        }
                        if (selectedGroupIds != null && dataList != null) {
                            for (String groupId : selectedGroupIds) {
                                for (DetailPageBean pageBean : dataList) {
                                    if (!TextUtils.isEmpty(groupId) && groupId.equals(pageBean.groupId)) {
                                        pageBean.isCollect2 = "1";
                                    }
                                }
                            }
                        }
                        if (selectedGroupIds != null && dataList != null) {
                            for (String groupId : selectedGroupIds) {
                                for (DetailPageBean pageBean : dataList) {
                                    if (!TextUtils.isEmpty(groupId) && groupId.equals(pageBean.groupId)) {
                                        pageBean.isCollect2 = "1";
                                    }
                                }
                            }
                        }
                        EventBus.getDefault().post(new EventJoinWallpaper(ids));
                        EventBus.getDefault().post(new EventShowTip(39));
                    }
                });
            }

            // Empty data, network errors and failures all end in the same join-failed toast.
            @Override
            public void onDataEmpty() {
                showJoinWallpaperFailed();
            }

            @Override
            public void onNetError() {
                showJoinWallpaperFailed();
            }

            @Override
            public void onDataFailed(String msg) {
                showJoinWallpaperFailed();
            }
        });
    }

    /**
     * Touches views, so it runs on the UI thread: directly from initFromIntent, or posted from the
     * info reply. Every branch hides the settings icon, label, multi-select button and join bar.
     * The branches differ only in the publish button, the title and the multi-select listener.
     */
    public void updateViewsForType() {
        if (albumType == ALBUM_TYPE_MEMBER) {
            if (albumInfo == null) {
                ivSetting.setVisibility(View.GONE);
                tvAlbumLabel.setVisibility(View.GONE);
            } else {
                ivSetting.setVisibility(View.GONE);
                tvAlbumLabel.setVisibility(View.GONE);
            }

            imgPublish.setVisibility(View.VISIBLE);

            tvAlbumName.setVisibility(View.VISIBLE);
            tvMultiSelect.setVisibility(View.GONE);

            layoutJoin.setVisibility(View.GONE);
        } else if (albumType == ALBUM_TYPE_SET_AS) {
            if (albumInfo == null) {
                ivSetting.setVisibility(View.GONE);
                tvAlbumLabel.setVisibility(View.GONE);
            } else {
                ivSetting.setVisibility(View.GONE);
                tvAlbumLabel.setVisibility(View.GONE);
            }

            imgPublish.setVisibility(View.GONE);

            tvAlbumName.setVisibility(View.VISIBLE);
            // applyAlbumInfo skips its title update for SET_AS, so this fixed title stays after
            // info arrives.
            tvAlbumName.setText(getResources().getString(R.string.account_my_set_as));
            tvMultiSelect.setVisibility(View.GONE);
            layoutJoin.setVisibility(View.GONE);
        } else {
            ivSetting.setVisibility(View.GONE);
            imgPublish.setVisibility(View.GONE);

            tvAlbumName.setVisibility(View.VISIBLE);
            tvAlbumLabel.setVisibility(View.GONE);
            tvMultiSelect.setVisibility(View.GONE);
            // The only place in this class that wires multi-select to enterSelectMode.
            tvMultiSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterSelectMode();
                }
            });
            layoutJoin.setVisibility(View.GONE);
        }
    }

    /**
     * updateView=true (the first load) resolves the type and loads the first page after the info
     * arrives. false (from loadData's refresh) only applies the info, because loadData loads the
     * images itself. An id that does not parse returns before any request, so no callback runs.
     */
    public void loadAlbumInfo(final boolean updateView, final boolean reloadImages) {
        int cityId = 0;
        try {
            cityId = Integer.parseInt(albumId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        GroupModel.getMultiAlbumInfo(this, cityId, new onDataResponseListener<AlbumInfoBean>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataEmpty() {
                if (updateView) {
                    postGuideEventTwo();
                }
            }

            @Override
            public void onDataSucess(AlbumInfoBean info) {
                // Stored before it is checked: applyAlbumInfo finishes the activity when info is
                // null.
                albumInfo = info;
                applyAlbumInfo(info);

                if (updateView) {
                    if (albumInfo != null) {
                        if (ALBUM_TYPE_SET_AS != albumType) {
                            // Identity 1 or 2 means member and anything else means visitor, unless
                            // the screen was opened as SET_AS. Note that isOwner is true only for
                            // identity 1.
                            albumType = (albumInfo.getIdentity() == 1 || albumInfo.getIdentity() == 2) ? ALBUM_TYPE_MEMBER : ALBUM_TYPE_VISITOR;
                        }
                        // UI更新到主线程
                        if (!isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateViewsForType();
                                }
                            });
                        }

                        loadAlbumImages(reloadImages);
                    } else {
                        postGuideEventTwo();
                    }
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (updateView) {
                    postGuideEventTwo();
                }
            }

            // Unlike the other outcomes, a network error posts the guide event whatever updateView
            // is.
            @Override
            public void onNetError() {
                postGuideEventFour();
            }
        });
    }

    private void retryLoad() {
        if (callbacks != null) {
            callbacks.retry();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onBackTextClick(View view) {
        finish();
    }

    public ItemClickListener createItemClickListener() {
        return item -> onItemClick(item);
    }

    /**
     * indexOf matches by equals, and an item not found (-1) is ignored. mLoadedDetailStates is set
     * to 1 only when it is not already 2.
     */
    private void onItemClick(Object item) {
        DetailPageBean pageBean = (DetailPageBean) item;
        int position = dataList.indexOf(pageBean);
        if (position >= 0) {
            openBigImageFlow(position);
            if (pageBean.mLoadedDetailStates != 2) {
                pageBean.mLoadedDetailStates = 1;
            }

            if (albumInfo != null) {
                reportEventWithLabel("Image", String.valueOf(albumInfo.getAlbumId()));
            }
        }
    }

    public final void openBigImageFlow(int index) {
        Intent intent = new Intent(getThisPage(), BigImageFlowActivity.class);

        intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);
        Bundle args = new Bundle();
        // The flow receives a snapshot of the current list, so pages loaded here later do not
        // reach an already open flow. Key_PageNum passes the next page to request, not the last
        // one loaded.
        ArrayList<DetailPageBean> pageList = new ArrayList<>(dataList);
        BigImageFlowDataCache.put(7, pageList);

        args.putInt("Key_Index", index);
        args.putString("Key_GroupId", albumId);
        args.putBoolean("Key_IsOwner", isOwner);
        args.putInt("Key_PageNum", pageIndex);
        // Must match the key used for BigImageFlowDataCache above.
        args.putInt("key_FromType", 7);
        args.putInt("Key_AlbumRole", albumRole);
        intent.putExtra("Key_Args", args);

        getThisPage().startActivity(intent);
    }

    /**
     * Connects the base page's state handling to this adapter's footer. A retry first posts guide
     * event zero and then does a full refresh. hasData is true only when at least one item is
     * loaded.
     */
    public final Base92Callbacks.Callback createToolbarCallback() {
        return new Base92Callbacks.Callback() {
            @Override
            public void onRetry(int errorCode) {
                MultiAlbumDetailActivity.this.postGuideEventZero();
                loadData(true);
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showFooterError();
                }
            }

            @Override
            public boolean hasData() {
                return adapter != null && dataList != null && dataList.size() > 0;
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.resetFooter();
                }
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
        };
    }

    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess item) {
        if (item == null) {
            return;
        }

        // Only saves that carry a group id trigger a full reload of info and images.
        if (!TextUtils.isEmpty(item.getGroupId())) {
            loadData(true);
        }
    }

    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess client) {
        // The tip and the wallpaper step run only once album info is known. An uploaded image with
        // a path is set as wallpaper through the live service. The list is reloaded in every case.
        if (albumInfo != null) {
            EventShowTip eventShowTip = new EventShowTip(3);
            eventShowTip.setCloudTipsType(3);
            eventShowTip.setHasGroups(true);
            eventShowTip.setIsGroupVisible(albumInfo.getIsLsVisable());
            eventShowTip.setAuthority(2);
            showTipIfNeeded(eventShowTip);
            if (client != null && client.getDetailPageBean() != null) {
                DetailPageBean pageBean = client.getDetailPageBean();
                if (!TextUtils.isEmpty(pageBean.path)) {
                    setWallpaperWithPermission(pageBean);
                }
            }
        }
        loadData(true);
    }

    public void preloadImages(List<AlbumDetailBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        // Glide.with fails on a destroyed activity, so preloading stops there. Each item's small
        // URL is fetched into the cache so grid cells show quickly.
        if (isDestroyed()) {
            return;
        }

        for (DetailPageBean detailPageBean : list) {
            Glide.with(this)
                    .load(detailPageBean.smallUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .preload();
        }
    }

    public final void setWallpaperWithPermission(DetailPageBean pageBean) {
        // The path is recorded before branching, so it is available either now or after the
        // service opens. If the service is closed, the bean waits in pendingWallpaperBean until
        // EventOpenLiveServiceResult arrives.
        WallpaperData.getInstance().putPath(pageBean.path, 1);

        if (LiveWallpaperHelper.isLiveServiceOpened(this, 201)) {
            applyPageWallpaper(pageBean);
            LiveWallpaperHelper.refreshService(this, 201);
        } else {
            pendingWallpaperBean = pageBean;
            LiveWallpaperHelper.openLiveService(this, 201);
        }
    }

    public final void removeGroupImageCache(String groupId) {
        // Drops both the cached group entry and its cached images for that group id.
        DataCacheHelper.getInstance().removeGroup(this, groupId);
        DataCacheHelper.getInstance().removeGroupImages(this, groupId);
    }

    public final void applyWallpaper() {
        // If the service is open, this simply toggles the subscription. If it is closed and the
        // album is not subscribed, the first item's bitmap is loaded, stored and used to open the
        // service; the subscribe then follows in subscribeWallpaperWhenOpenLiveService, because
        // pendingWallpaperBean is null. If it is closed and already subscribed, this toggles,
        // which unsubscribes. With an empty list nothing happens.
        if (LiveWallpaperHelper.isLiveServiceOpened(getApplicationContext(), 201)) {
            toggleSubscribe();
        } else {
            if (subscribeState == SUBSCRIBE_STATE_NONE) {
                if (!dataList.isEmpty()) {
                    AlbumDetailBean item = dataList.get(0);
                    Glide.with(this).asBitmap().load(item.url)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Bitmap bitmap = BitmapUtils.copyBitmap(resource);
                                    WallpaperData.getInstance().putBitmap(bitmap);

                                    LiveWallpaperHelper.openLiveService(MultiAlbumDetailActivity.this, 201);
                                }
                            });
                }
            } else {
                toggleSubscribe();
            }
        }
    }

    public final void toggleSubscribe() {
        // The direction comes from the current state: NONE sends subscribe=true, and 1 sends
        // false. The state itself changes only when SubscribeSuccessRunnable sees status 0.
        boolean subscribe = subscribeState == SUBSCRIBE_STATE_NONE;

        int cityId = 0;
        try {
            cityId = Integer.parseInt(albumId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showErrorToast(this, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
            return;
        }

        new FollowAlbumModel().subscribeAlbum(this, "normal", cityId,
                subscribe, rangeFlag, new SubscribeCallback(this, subscribe, cityId));
    }

    // 选择全部 /取消全部
    public final void toggleSelectAll() {
        // Acts as a switch: with everything selected it clears the selection, otherwise it selects
        // every loaded item.
        if (isAllSelected) {
            tvMultiSelect.setVisibility(View.GONE);
            clearSelection();
        } else {
            selectAll();
        }
    }

    // 选择全部
    public final void selectAll() {
        if (adapter != null) {
            isAllSelected = true;
            adapter.selectAllItems();
        }

        // The title count comes from the adapter, while selectedGroupIds is rebuilt from the
        // adapter's selected items, skipping empty ids. The two counts can differ when some items
        // have no group id.
        tvAlbumName.setText(LanguageUtil.formatString("has_select_some", R.string.has_select_some, String.valueOf(adapter.getSelectedCount())));
        if (selectedGroupIds == null) {
            selectedGroupIds = new ArrayList<>();
        }
        selectedGroupIds.clear();
        List<AlbumDetailBean> group1List = adapter.getSelectedItems();
        if (group1List != null) {
            for (DetailPageBean item : group1List) {
                if (!TextUtils.isEmpty(item.groupId)) {
                    selectedGroupIds.add(item.groupId);
                }
            }
        }

        ivChoose.setImageResource(R.drawable.icon_album_pic_selected_2);
        if (!selectedGroupIds.isEmpty()) {
            tvJoinWallpaper.setEnabled(true);
        }

        // Only visitors report selection analytics, here and in enterSelectMode and joinWallpaper.
        if (albumType == ALBUM_TYPE_VISITOR) {
            reportEvent("Choose_all");
        }
    }

    // 清空已选中
    public final void clearSelection() {
        // Resets both this list and the adapter's marks, and disables the join button because
        // nothing is selected.
        if (selectedGroupIds != null) {
            selectedGroupIds.clear();
        }
        if (adapter != null) {
            adapter.clearSelectedItems();
        }

        isAllSelected = false;
        tvAlbumName.setText(LanguageUtil.formatString("has_select_some", R.string.has_select_some, "0"));
        ivChoose.setImageResource(R.drawable.choose_blue_no);
        tvJoinWallpaper.setEnabled(false);
    }

    /**
     * Undoes enterSelectMode: it clears the selection, hides the join bar, restores the back icon
     * and puts back the album title if one is known.
     */
    public final void exitSelectMode() {
        clearSelection();//清空选择数据
        tvMultiSelect.setVisibility(View.GONE);

        isSelectMode = false;
        adapter.setSelectAll(false);
        disableRefresh();

        layoutJoin.setVisibility(View.GONE);
        tvAlbumName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(albumTitle)) {
            tvAlbumName.setText(albumTitle);
        }
        ivBack.setImageResource(R.drawable.iv_story_back);

        if (selectedGroupIds != null) {
            selectedGroupIds.clear();
        }
        tvJoinWallpaper.setEnabled(false);

        if (adapter != null) {
            adapter.leaveSelectMode();
        }
    }

    public void updateSubscribeState(int subscribe) {
        // Any value other than 1 maps to NONE; for example, 0 becomes 2. The button text,
        // background and blur then follow the mapped state.
        if (subscribe == 1) {//已订阅，显示小blur
            subscribeState = 1;
        } else {
            subscribeState = SUBSCRIBE_STATE_NONE;
        }

        if (subscribeState == 1) {//已订阅
            tvJoinOrSubscribe.setBackgroundResource(R.drawable.album_bottom_join_bg);
            tvJoinOrSubscribe.setText(R.string.setWallpaperAlready);
            tvJoinOrSubscribe.setTextColor(getColor(R.color.color_66ffffff));
            subscribeBlur.setVisibility(View.VISIBLE);
        } else {
            tvJoinOrSubscribe.setBackgroundResource(R.drawable.shape_join_wallpaper_2);
            tvJoinOrSubscribe.setText(R.string.setWallpaperAll);
            tvJoinOrSubscribe.setTextColor(getColor(R.color.white));
            subscribeBlur.setVisibility(View.GONE);
        }

        if (albumType == ALBUM_TYPE_MEMBER) {
            rlSubscribe.setVisibility(View.GONE);
        } else {
            rlSubscribe.setVisibility(View.GONE);
        }
    }

    public void enterSelectMode() {
        isSelectMode = true;

        disableRefresh();

        layoutJoin.setVisibility(View.VISIBLE);
        tvAlbumName.setVisibility(View.VISIBLE);
        tvAlbumName.setText(LanguageUtil.formatString("has_select_some", R.string.has_select_some, "0"));

        ivBack.setImageResource(R.drawable.icon_cancel_white);

        // An existing selection is kept, not cleared, so the join button starts enabled if ids
        // remain from before.
        if (selectedGroupIds == null) {
            selectedGroupIds = new ArrayList<>();
        }

        if (adapter != null) {
            adapter.startSelectMode();
        }

        if (!selectedGroupIds.isEmpty()) {
            tvJoinWallpaper.setEnabled(true);
        } else {
            tvJoinWallpaper.setEnabled(false);
        }

        tvMultiSelect.setVisibility(View.GONE);

        if (albumType == ALBUM_TYPE_VISITOR) {
            reportEvent("Choose");
        }
    }

    // 一键壁纸
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeWallpaperWhenOpenLiveService(EventOpenLiveServiceResult event) {
        // Only a successful open is handled. A waiting image is applied and cleared; otherwise the
        // open came from applyWallpaper, so the subscription is toggled. After a failure
        // pendingWallpaperBean is left as it is.
        if (event.isSuccess) {
            DebugLog.log(TAG, "onActivityResult RESULT_OK:");

            if (pendingWallpaperBean != null) {
                applyPageWallpaper(pendingWallpaperBean);
                pendingWallpaperBean = null;
            } else {
                toggleSubscribe();
            }
        }
    }

    public final void applyPageWallpaper(DetailPageBean pageBean) {
        // Opens the detail screen for this image, records a group view, and then sets the
        // wallpaper file flag on the shared data.
        DetailNavigator.openDetail(this, pageBean, 99);
        EventTracker.trackGroupView(this, pageBean.groupId, 9);

        WallpaperData.getInstance().setWallpaperFileFlag(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groupId = event.mGroupId;
        if (dataList == null) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean group1Result = dataList.get(i);
            if (groupId.equals(group1Result.groupId)) {
                group1Result.collectNum = event.mCollectNum;
                group1Result.isCollect = event.mCollectstate;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange event) {
        String groupId = event.mGroupId;
        if (dataList == null) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean group1Result = dataList.get(i);
            if (groupId.equals(group1Result.groupId)) {
                group1Result.collect2Num = event.mCollectNum;
                group1Result.isCollect2 = event.mCollectstate;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        // The follow flag becomes 1 or 0 on every loaded item by that author, since one author can
        // own several images.
        int isFllow = event.mIsFollowAdd ? 1 : 0;
        if (dataList == null) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean group1Result = dataList.get(i);
            if (authorId.equals(group1Result.authorId)) {
                group1Result.isFllow = isFllow;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groupId = event.mGroupId;
        if (dataList == null) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            if (groupId.equals(dataList.get(i).groupId)) {
                dataList.get(i).commentNum = event.mCommentNum;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {
        String commentId = event.getCommentId();
        String groupId = event.getGroupId();
        int isLike = event.getIsLike();

        // Both ids are required. Only items with a positive comment count and loaded comments are
        // searched for the matching comment.
        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(groupId)) {
            return;
        }
        if (dataList == null) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean item = dataList.get(i);
            if (groupId.equals(item.groupId) && item.commentNum > 0) {
                List<ResponseBody_CommentList.Comment> commentList = item.comments;
                if (commentList != null && commentList.size() > 0) {
                    for (int k = 0; k < commentList.size(); k++) {
                        ResponseBody_CommentList.Comment comment = commentList.get(k);
                        if (commentId.equals(comment.commentId)) {
                            comment.isLike = isLike;
                        }
                    }
                }
            }
        }
    }

    public final void loadData(boolean refresh) {
        // Any request already running makes this a no-op, including the automatic follow-up page.
        // A refresh resets to page 1 and reloads the info without touching the view type, then
        // loads the images.
        if (isLoading) {
            return;
        }

        if (refresh) {
            pageIndex = 1;
            loadAlbumInfo(false, true);
        }

        loadAlbumImages(refresh);
    }

    public final void loadAlbumImages(final boolean refresh) {
        int cityId = 0;
        try {
            cityId = Integer.parseInt(albumId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Requests page pageIndex for the parsed album id. isLoading is raised only in onBegin,
        // not before the call.
        GroupModel.getMultiAlbumImagesList(this, cityId, pageIndex, 1, new onDataResponseListener<List<AlbumDetailBean>>() {
            @Override
            public void onBegin() {
                isLoading = true;
            }

            @Override
            public void onDataSucess(List<AlbumDetailBean> mData) {
                // Stamps each image with the current album title, which is still null if the info
                // reply has not yet been applied.
                for (AlbumDetailBean bean : mData) {
                    bean.setAlbumName(albumTitle);
                }
                // isLoading is cleared before the follow-up check below, so that loadData call
                // passes its guard.
                isLoading = false;
                hasMore = true;
                swipeRefresh.setRefreshing(false);
                postGuideEventOne();

                preloadImages(mData);

                // A first-page result replaces the list. If the list was empty before, the whole
                // list is rebound; otherwise only the new range is inserted.
                if (pageIndex == 1) {
                    dataList.clear();
                }
                int oldSize = dataList.size();
                dataList.addAll(mData);
                if (oldSize == 0) {
                    setAlbumList(dataList);
                } else {
                    adapter.notifyContentItemRangeInserted(oldSize, mData.size());
                }

                pageIndex++;
                MultiAlbumDetailActivity.this.postGuideEventZero();

                // Keeps fetching until at least 20 items are loaded or a page comes back empty.
                // For example, pages of 8 load page 1 (8), page 2 (16) and page 3 (24), then stop.
                if (dataList.size() < 20) {
                    loadData(false);
                }
            }

            @Override
            public void onDataEmpty() {
                LogUtil.d(TAG, "onDataEmpty 11111111111");
                // Only a refresh or a first page clears the grid. An empty later page keeps the
                // loaded items, and hasMore=false stops scroll paging.
                if (refresh || pageIndex == 1) {
                    dataList.clear();
                    setAlbumList(dataList);
                }
                isLoading = false;
                hasMore = false;

                if (!isFinishing()) {
                    swipeRefresh.setRefreshing(false);
                    MultiAlbumDetailActivity.this.postGuideEventThree();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                isLoading = false;

                if (!isFinishing()) {
                    swipeRefresh.setRefreshing(false);
                    MultiAlbumDetailActivity.this.postGuideEventTwo();
                    // showEmptyView inflates views, so it is posted to the UI thread.
                    MultiAlbumDetailActivity.this.runOnUiThread(() -> showEmpty());
                }
            }

            @Override
            public void onNetError() {
                isLoading = false;
                // Here setRefreshing runs before the finishing check, unlike in the empty and
                // failure paths.
                swipeRefresh.setRefreshing(false);
                if (!isFinishing()) {
                    MultiAlbumDetailActivity.this.postGuideEventFour();
                }
            }

            private void showEmpty() {
                MultiAlbumDetailActivity.this.showEmptyView();
            }
        });
    }

    public void showEmptyView() {
        // Inflates a new empty-state view on every call and hands it to the base callbacks as the
        // no-content state.
        View view = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, consRecycler, false);
        ((ImageView) view.findViewById(R.id.img_empty)).setImageResource(R.drawable.empty_posts_account_grey);
        ((TextView) view.findViewById(R.id.tv_empty_tip)).setText(LanguageUtil.getString("noImages", R.string.noImages));
        callbacks.showStateView(Base92Callbacks.STATE_NO_CONTENT, view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAlbumList(List<AlbumDetailBean> data) {
        // A full rebind: the field and the adapter both take the given list, and the grid redraws
        // everything.
        dataList = data;
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    public final void applyAlbumInfo(AlbumInfoBean data) {
        // A null reply closes the screen, because the rest of the page depends on the album info.
        if (data == null) {
            finish();
            return;
        }

        albumId = String.valueOf(data.albumId);
        String albumName = data.getAlbumName();
        rangeFlag = data.rangeFlag;
        albumTitle = albumName;

        // The title keeps the selection count while in select mode, and the fixed title for
        // SET_AS.
        if (albumType != ALBUM_TYPE_SET_AS) {
            if (!isSelectMode) {
                if (!TextUtils.isEmpty(albumName)) {
                    tvAlbumName.setText(albumName);
                }
            }
        }


        if (TextUtils.isEmpty(data.albumDesc)) {
            tvAlbumDesc.setVisibility(View.GONE);
        } else {
            tvAlbumDesc.setVisibility(View.VISIBLE);
            tvAlbumDesc.setText(data.albumDesc);
        }

        if (App.sScreenW > 0) {
            // Caps the title at three fifths of the screen, dividing first. For example, 1080 / 5
            // = 216, then 216 * 3 = 648 px.
            tvAlbumName.setMaxWidth(App.sScreenW / 5 * 3);
        }

        // Permissions 1 shows the open label; any other value shows privacy.
        tvAlbumLabel.setText(data.getPermissions() == 1 ? LanguageUtil.getString("open", R.string.open) :
                LanguageUtil.getString("privacy", R.string.privacy));

        albumRole = data.getIdentity();

        isOwner = data.getIdentity() == 1;

        // Covers the case where onResume ran before the info arrived and so could not report.
        if (pageVisible && !pageReported) {
            reportPageEnd();
        }

        updateSubscribeState(data.isSubscribe);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        String groupId = event.mGroupId;
        if (dataList == null) {
            return;
        }

        // Matches are collected first and removed afterwards, so the index loop is not changed
        // while it runs. The whole list is then rebound, and an empty result resets the footer and
        // posts guide event three.
        List<DetailPageBean> removeList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean group1Result = dataList.get(i);
            if (groupId.equals(group1Result.groupId)) {
                removeList.add(group1Result);
            }
        }

        if (removeList.size() > 0) {
            dataList.removeAll(removeList);

            setAlbumList(dataList);

            if (dataList.size() == 0) {
                adapter.resetFooter();
                postGuideEventThree();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(EventRemoveGroupImg event) {
        String groupId = event.mGroupId;
        if (dataList == null) {
            return;
        }

        List<DetailPageBean> removeList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            DetailPageBean group1Result = dataList.get(i);
            if (groupId.equals(group1Result.groupId)) {
                removeList.add(group1Result);

                // Runs once for each matching item, so duplicates clear the same cache entries
                // again.
                removeGroupImageCache(groupId);
            }
        }

        if (removeList.size() > 0) {
            dataList.removeAll(removeList);

            setAlbumList(dataList);

            if (dataList.size() == 0) {
                adapter.resetFooter();
                postGuideEventThree();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitGroup(EventExitGroup event) {
        if (event == null) {
            return;
        }

        // Leaving a group reloads the info and the first page, because membership can change the
        // type and the items.
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroupName(EventChangeGroupName event) {
        if (event == null || albumInfo == null) {
            return;
        }

        // Applies only to this album. The new name is stored even when empty, but the title
        // changes only for a non-empty name.
        if (event.albumId.equals(String.valueOf(albumInfo.getAlbumId()))) {
            albumInfo.setAlbumName(event.name);
            if (!TextUtils.isEmpty(event.name)) {
                tvAlbumName.setText(event.name);
                tvAlbumName.requestLayout();
            }

            // The label text is updated for permissions 1 and 2, and other values keep the old
            // text. The label itself stays hidden.
            if (event.permissions != albumInfo.getPermissions()) {
                albumInfo.setPermissions(event.permissions);

                tvAlbumLabel.setVisibility(View.GONE);

                if (event.permissions == 1) {
                    tvAlbumLabel.setText(LanguageUtil.getString("albumPermissionsOpen",
                            R.string.albumPermissionsOpen));
                } else if (event.permissions == 2) {
                    tvAlbumLabel.setText(LanguageUtil.getString("albumPermissionsIntimate",
                            R.string.albumPermissionsIntimate));
                }
                tvAlbumLabel.requestLayout();
            }
        }
    }

    /**
     * SubscribeCallback calls this on every successful HTTP reply, whatever the body status, with
     * the direction that was requested.
     */
    void reportSubscribeResult(boolean subscribe, int albumId) {
        if (subscribe) {
            reportEventWithLabel("Subscribe", String.valueOf(albumId));
        } else {
            reportEventWithLabel("Unsubscribe", String.valueOf(albumId));
        }
    }


    @Override
    public void setStatusBarStyle() {

        StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
    }

}
