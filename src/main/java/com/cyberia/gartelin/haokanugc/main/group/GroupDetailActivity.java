/*
 * Shows one group's header (name, image and member counts, up to six overlapping member avatars)
 * above a three-column, paged grid of the group's images. onCreate reads the group id and optional
 * album JSON from the intent, binds any album it was given, then calls loadPages(true), which also
 * refetches the header through loadGroupInfo and asks GroupModel for page 1. Each successful page
 * is appended to the pages list, and the scroll listener asks for more pages once the user nears
 * the end of the list. The isLoading flag is set in onBegin and cleared in each result callback,
 * so loadPages returns early while a fetch is marked in progress. EventBus subscribers keep the
 * in-memory items and album in step with changes made on other screens, and pull-to-refresh is
 * enabled only while the app bar is fully expanded and the list sits at its top.
 */
package com.cyberia.gartelin.haokanugc.main.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.foundation.customview.CircleImageView;
import com.cyberia.gartelin.haokanugc.account.AuthenCheckActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.haokanugc.usercenter.BigImageFlowActivity;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.event.EventCollectChange;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.Logger;
import unnamed.PageType;
import com.cyberia.gartelin.event.EventUploadImgSuccess;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import unnamed.ItemFadeAnimator;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.GroupImagesAdapter;
import unnamed.GroupShareDialog;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.event.EventReleaseComment;
import com.cyberia.gartelin.event.EventFollowUserChange;
import unnamed.RemoveGroupImageEvent;
import unnamed.GroupMemberRemovedEvent;
import com.bumptech.glide.Glide;
import unnamed.WallpaperUpdateEvent;
import unnamed.DensityUtil;
import com.cyberia.gartelin.event.EventLikeCommentChange;
import unnamed.GuideDialog;
import unnamed.ClickUtils;
import unnamed.UserManager;
import unnamed.AlterGroupNameEvent;
import unnamed.DensityUtils;
import androidx.annotation.NonNull;
import unnamed.NewCollectChangeEvent;
import com.cyberia.gartelin.foundation.util.FormatUtil;

public class GroupDetailActivity extends BaseActivity {
    private static final String TAG = GroupDetailActivity.class.getSimpleName();
    private AlbumInfoBean albumInfo;
    private RecyclerView recyclerView;
    private String groupId;
    private GroupImagesAdapter adapter;
    private boolean isScrolling;
    /**
     * Only ever set to true, in showMembers, when one of the displayed members is flagged as owner
     * and has the current user's id; it is forwarded to the big-image screen.
     */
    private boolean isOwner = false;//部落所有人
    private GroupShareDialog shareDialog;
    /**
     * Set to true after every non-empty page and to false on an empty response; the scroll
     * listener requests more pages only while it is true.
     */
    private boolean hasMore;
    /**
     * Set in onBegin and cleared in every result callback of the image request; loadPages does
     * nothing while it is true.
     */
    private boolean isLoading;
    private GridLayoutManager layoutManager;
    private ConstraintLayout recyclerContainer;
    /**
     * Number of the next page to request: reset to 1 on reload and incremented after each
     * successful page, so it is one past the last page loaded.
     */
    private int pageNum = 1;
    /**
     * Together with isListAtTop this decides, in updateRefreshEnabled, whether swipe-to-refresh
     * may start.
     */
    private boolean isAppBarExpanded = true;
    private boolean isListAtTop = true;
    /**
     * Backing list for the grid; setPages hands it to the adapter, and in-place changes are
     * followed by notify calls or setPages.
     */
    private List<DetailPageBean> pages = new ArrayList<>();
    private TextView groupNameView;
    private TextView titleView;
    private TextView countsView;
    private LinearLayout membersLayout;
    private LinearLayout addPersonLayout;
    private AppBarLayout appBarLayout;
    private boolean isShowDialog; // 打开之后弹出开启公开部落dialog
    private int groupVisible; // 部落可见性
    private CV_HkSwipeRefreshLayout refreshLayout;


    /**
     * MAX_SHOWN_MEMBERS caps the avatars in the header, MEMBER_ICON_SIZE is the dp size applied to
     * every avatar after the first, and GRID_SPAN_COUNT is the number of image columns.
     */
    private static final int MAX_SHOWN_MEMBERS = 6;
    private static final int MEMBER_ICON_SIZE = 28;
    private static final int GRID_SPAN_COUNT = 3;

    /**
     * Intent extra keys written by the start methods below and read back in readIntentExtras.
     */
    private static final String KEY_GROUP_ID = "key_group_id";
    private static final String KEY_ALBUM_BEAN = "key_albumbean";
    private static final String KEY_IS_SHOW_DIALOG = "key_is_show_dialog";
    private static final String KEY_IS_GROUP_VISIBLE = "key_is_group_visible";

    /**
     * 只传部落id启动，不带AlbumInfo
     */
    public static void start(Context _activity, String groupId) {
        // A null context or an empty group id launches nothing; any exception from startActivity
        // is printed and swallowed rather than thrown to the caller.
        if (_activity == null
                || TextUtils.isEmpty(groupId)) {
            return;
        }

        try {
            Intent intent = new Intent(_activity, GroupDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            _activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 带AlbumInfo启动
     */
    public static void startWithAlbum(Context _activity, String groupId, AlbumInfoBean _albumInfoBean) {
        if (_activity == null
                || TextUtils.isEmpty(groupId)) {
            return;
        }

        try {
            Intent intent = new Intent(_activity, GroupDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            // The album travels as a JSON string and is parsed back in readIntentExtras, so the
            // header can be filled before the network reply arrives.
            intent.putExtra(KEY_ALBUM_BEAN, JsonUtil.toJson(_albumInfoBean));
            _activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动并可选择显示开启公开部落dialog
     */
    public static void startWithOptions(Context _activity, String groupId, boolean isShowDialog, int groupVisible) {
        if (_activity == null
                || TextUtils.isEmpty(groupId)) {
            return;
        }

        try {
            Intent intent = new Intent(_activity, GroupDetailActivity.class);
            intent.putExtra(KEY_GROUP_ID, groupId);
            // The dialog flag and visibility value are read in readIntentExtras and used by
            // initViews to show the open-group guide dialog.
            intent.putExtra(KEY_IS_SHOW_DIALOG, isShowDialog);
            intent.putExtra(KEY_IS_GROUP_VISIBLE, groupVisible);
            _activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: extras must be read before initViews, which checks isShowDialog; views
        // must exist before initDatas writes album fields into them; and the adapter and refresh
        // layout must exist before loadPages touches them.
        registerEventBus();
        setContentView(R.layout.activity_group_detail);
        readIntentExtras();
        initViews();
        initDatas();
        loadPages(true);
    }


    private void readIntentExtras() {
        // A missing or empty group id is logged and the activity is finished; the other extras
        // fall back to false and 0 when absent.
        if (!getIntent().hasExtra(KEY_GROUP_ID)) {
            failOnInvalidParams();
        }

        // Only startWithAlbum puts this extra; initDatas binds the album only when it is non-null,
        // otherwise the header stays empty until loadGroupInfo succeeds.
        albumInfo = JsonUtil.fromJson(getIntent().getStringExtra(KEY_ALBUM_BEAN), AlbumInfoBean.class);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        isShowDialog = getIntent().getBooleanExtra(KEY_IS_SHOW_DIALOG, false);
        groupVisible = getIntent().getIntExtra(KEY_IS_GROUP_VISIBLE, 0);

        if (TextUtils.isEmpty(groupId)) {
            failOnInvalidParams();
        }
    }

    private void failOnInvalidParams() {
        Logger.e(TAG, "参数异常");
        finish();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        refreshLayout = findViewById(R.id.swiperefresh_container);
        // The refresh layout is set up before the app bar listener is added, because each offset
        // change calls updateRefreshEnabled on it.
        setupRefresh();

        appBarLayout = findViewById(R.id.appbar_container);
        setupAppBarListener();

        groupNameView = findViewById(R.id.tv_group_name);
        countsView = findViewById(R.id.tv_counts);
        membersLayout = findViewById(R.id.ll_group_person);
        addPersonLayout = findViewById(R.id.ll_add_person2group);
        recyclerContainer = findViewById(R.id.cons_recycler);
        recyclerView = findViewById(R.id.recycler_group);

        setupRecycler();
        setupListeners();

        // Set only when started through startWithOptions with true; the guide dialog receives the
        // group visibility passed with it.
        if (isShowDialog) {
            GuideDialog openGroupDialog = new GuideDialog(4);
            openGroupDialog.setGroupVisible(groupVisible);
            showGuideDialog(openGroupDialog);
        }
    }


    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> onAppBarOffsetChanged(layout, verticalOffset)
        );
    }


    @SuppressLint("SetTextI18n")
    private void bindAlbumInfo(AlbumInfoBean _groupInfoBean) {
        // A null album closes the screen, so a successful group-info reply that carries null also
        // finishes the activity.
        if (_groupInfoBean == null) {
            finish();
            return;
        }

        String albumName = _groupInfoBean.getAlbumName();
        titleView.setText(albumName);
        groupNameView.setText(albumName);
        // Builds one line of two labelled counts, images then members, each formatted through
        // FormatUtil.formatRank with "0" as its second argument.
        countsView.setText(LanguageUtil.getString("countImgs", R.string.countImgs) + " "
                + FormatUtil.INSTANCE.formatRank(Integer.valueOf(_groupInfoBean.getAlbumImageCount()), "0")
                + "  " + LanguageUtil.getString("countMember", R.string.countMember) + " "
                + FormatUtil.INSTANCE.formatRank(Integer.valueOf(_groupInfoBean.getAlbumUserCount()), "0"));
        // 添加部落已有成员
        if (_groupInfoBean.getAlbumMember() != null && _groupInfoBean.getAlbumMember().size() > 0) {
            showMembers(_groupInfoBean.getAlbumMember());
        }
    }

    private void showMembers(List<AlbumInfoBean.AlbumMember> members) {
        membersLayout.removeAllViews();
        // With 9 members step is 6, so six avatars are drawn and the sixth gets the mask and more
        // icon; with 1 member step is 1.
        int step = Math.min(members.size(), MAX_SHOWN_MEMBERS);
        // The add-person entry is shown only when zero or one avatar is drawn.
        addPersonLayout.setVisibility(step < 2 ? View.VISIBLE : View.GONE);


        for (int i = 0; i < step; i++) {
            AlbumInfoBean.AlbumMember member = members.get(i);
            // Ownership is checked only among the avatars actually drawn, at most the first six
            // members.
            if (member.getIsOwner() == 1 && UserManager.getInstance().userId.equals(String.valueOf(member.getUserId()))) {
                isOwner = true;
            }
            // Inflated with a null parent, so the view has no layout params until addView gives it
            // some; that is why the params are read only after addView.
            View memberView = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.item_members, null, false);
            CircleImageView userIcon = (CircleImageView) memberView.findViewById(R.id.icon_user);
            Glide.with(getWeakActivity()).load(member.getUserUrl()).into(userIcon);

            // 超过最大显示数时，最后一个头像加蒙层和更多图标
            if (members.size() > MAX_SHOWN_MEMBERS && i == step - 1) {
                CircleImageView pointIcon = (CircleImageView) memberView.findViewById(R.id.mask);
                ImageView moreIcon = (ImageView) memberView.findViewById(R.id.img_more);
                pointIcon.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.VISIBLE);
            }
            membersLayout.addView(memberView);

            // The first avatar keeps its inflated size; each later one is resized to 28dp square
            // and pulled 5dp to the left so the avatars overlap.
            if (i != 0) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) memberView.getLayoutParams();
                if (param != null) {
                    param.width = DensityUtil.dip2px(GroupDetailActivity.this, MEMBER_ICON_SIZE);
                    param.height = DensityUtil.dip2px(GroupDetailActivity.this, MEMBER_ICON_SIZE);
                    param.setMarginStart(-DensityUtil.dip2px(GroupDetailActivity.this, 5f));
                    memberView.setLayoutParams(param);
                } else {
                    // Layout params are expected to exist once the view has been added; if they
                    // are missing, an exception is thrown rather than drawing a wrongly sized
                    // avatar.
                    throw new NullPointerException(
                            TAG + " initPersonsView memberView layoutParams can't be NULL!"
                    );
                }
            }
        }

        // Clicking anywhere on the avatar row opens the member list.
        membersLayout.setOnClickListener(view -> openMembers(view));
    }

    // 跳转到部落成员列表
    private void openMembers(View _view) {
        if (ClickUtils.isFastClick(_view)) {
            return;
        }
        GroupMembersActivity.start(GroupDetailActivity.this, groupId);
    }


    private void initDatas() {
        if (albumInfo != null) {
            bindAlbumInfo(albumInfo);
        }
    }

    private void setupRecycler() {
        if (recyclerView == null)
            return;
        layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new ItemFadeAnimator());
        // Gaps are in raw pixels: every cell gets a 2px bottom offset; the left column (span 0)
        // gets only 1px on its right, the right column (span 2) only 1px on its left, and the
        // middle column 1px on both sides, e.g. span 1 gives (1, 0, 1, 2).
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int lastRightRowNum = 2;
                int lastLeftRowNum = 0;
                int horizontal = 1;
                int vertical = 2;
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex == lastLeftRowNum) {
                    outRect.set(0, 0, horizontal, vertical);
                } else if (spanIndex == lastRightRowNum) {
                    outRect.set(horizontal, 0, 0, vertical);
                } else {
                    outRect.set(horizontal, 0, horizontal, vertical);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        isScrolling = false;
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    default: {
                        break;
                    }
                }
                // Paging is checked when scrolling stops or a drag begins; e.g. with 30 items
                // loaded and item 10 last visible, 10 + 45 >= 30 triggers the next page, so
                // loading starts well before the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (hasMore && !isLoading) {
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int THRESHOLD = 45;
                        if (lastVisibleItem + THRESHOLD >= pages.size()) {
                            loadPages(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step so the refresh gate follows the list position.
                checkListAtTop(); // on every onScrolled
            }
        });
        // The footer's error click only dismisses the prompt layouts through hidePromptLayout; it
        // does not start a reload itself.
        adapter = new GroupImagesAdapter(GroupDetailActivity.this, pages, getItemClickListener());
        adapter.setOnFootErrorClickListener(() -> hidePromptLayout());
        recyclerView.setAdapter(adapter);
    }


    private void checkListAtTop() {
        int firstCompletelyVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        // -1 means no item is fully visible, as on an empty list, and is treated as being at the
        // top so pull-to-refresh still works there.
        setListAtTop(firstCompletelyVisibleIndex == 0 || firstCompletelyVisibleIndex == -1);
    }

    /**
     * Bridges the prompt helper to the adapter footer; each footer call checks for a null adapter
     * because the helper is set up in setupListeners.
     */
    private PromptLayoutHelper.onPromptListener createPromptCallback() {
        return new PromptLayoutHelper.onPromptListener() {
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
                // Reports true only once at least one image is loaded.
                return adapter != null && pages != null && pages.size() > 0;
            }

            @Override
            public void onPromptClick(int state) {
                // Tapping a prompt shows the loading layout and reloads from page 1, including the
                // group header.
                showLoadingLayout();
                loadPages(true);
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
        };
    }

    private void showNoImagesPrompt() {
        // Inflated against the container for its layout params but not attached; the prompt helper
        // takes it as the layout for state 4.
        View layout = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.cv_personcenter_releaseprompt, recyclerContainer, false);
        ImageView imageView = ((ImageView) layout.findViewById(R.id.img_empty));
        imageView.setImageResource(R.drawable.empty_posts_account);
        TextView title = ((TextView) layout.findViewById(R.id.tv_empty_tip));
        title.setText(LanguageUtil.getString("noImages", R.string.noImages));
        mPromptLayoutHelper.replaceLayout(4, layout);
    }


    private void setupListeners() {
        findViewById(R.id.view_back).setOnClickListener(view -> onBackClick(view));
        findViewById(R.id.setting_group).setOnClickListener(view -> openSettings(view));
        findViewById(R.id.share_group).setOnClickListener(view -> showShareDialog(view));
        // The add-person entry opens the same share dialog as the share button.
        addPersonLayout.setOnClickListener(view -> showShareDialog(view));
        findViewById(R.id.img_publish).setOnClickListener(view -> onPublishClick(view));

        // mPromptLayoutHelper comes from BaseActivity, and setPromptLayoutHelper attaches it to
        // the grid container.
        setPromptLayoutHelper(GroupDetailActivity.this, recyclerContainer, createPromptCallback());
        if (mPromptLayoutHelper != null) {
            // Runs once after the first layout pass, when the container's screen position is
            // known, and then removes itself.
            recyclerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showNoImagesPrompt();

                    int[] location = new int[2];
                    recyclerContainer.getLocationOnScreen(location);
                    // Prompt height is the screen's long side minus the container's top minus
                    // 50dp; e.g. 2400 - 600 - 150 (50dp at 3x density) gives 1650px.
                    mPromptLayoutHelper.setAllPromptH(
                            GarteLinApplication.screenLongSide - location[1] - DensityUtils.dip2px(getWeakActivity(), 50.0F));
                    recyclerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }


    private void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        Logger.d(TAG, "appbar_container addOnOffsetChangedListener verticalOffset:" + verticalOffset);
        // The offset is 0 when the app bar is fully expanded and grows negative as it collapses,
        // so any collapse turns refresh off.
        isAppBarExpanded = verticalOffset >= 0;
        // The fraction collapsed drives the toolbar title fade; e.g. offset -150 over a 300px
        // range gives 0.5.
        updateTitleAlpha(Math.abs(Float.valueOf(verticalOffset)) / layout.getTotalScrollRange());
        updateRefreshEnabled();
    }

    private void updateRefreshEnabled() {
        // refresh only enabled when:
        //  - appbar is expanded AND
        //  - list at top
        refreshLayout.setEnabled(isAppBarExpanded && isListAtTop);
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pull-to-refresh reloads from page 1 and refetches the header.
        refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    // 刷新
    private void onRefresh() {
        loadPages(true);
    }


    // 加载部落图片列表
    private void loadPages(final boolean isReload) {
        // Also drops reload requests from refresh, events or prompts that arrive while a page is
        // loading.
        if (isLoading) {
            return;
        }
        // A reload restarts paging at 1 and refetches the header in a separate request alongside
        // the image request.
        if (isReload) {
            pageNum = 1;
            loadGroupInfo();
        }

        int id;
        try {
            // The id is parsed on every call; a non-numeric id prints the error and no request is
            // made.
            id = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        GroupModel groupModel = new GroupModel(this);
        groupModel.getGroupImagesList(id, pageNum, new onDataResponseListener<List<DetailPageBean>>() {


            @Override
            public void onBegin() {
                isLoading = true;
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<DetailPageBean> data) {
                isLoading = false;
                // Any non-empty page sets hasMore; only onDataEmpty turns it off and ends scroll
                // paging.
                hasMore = true;
                refreshLayout.setRefreshing(false);
                dismissAllPromptLayout();
                //预加载图片
                preloadImages(data);

                // Page 1 replaces the old items instead of appending, which is how refresh and
                // reload clear stale images.
                if (pageNum == 1) {
                    pages.clear();
                }

                int start = pages.size();
                int itemCount = data.size();

                pages.addAll(data);
                // The first batch into an empty list rebinds everything through setPages; later
                // batches insert a range, e.g. 20 new items after 40 existing insert at 40 with
                // count 20.
                if (start == 0) {
                    setPages(pages);
                } else {
                    adapter.notifyContentItemRangeInserted(start, itemCount);
                }
                if (start == 0) {
                    refreshAdapter();
                }
                // Incremented after appending, so the next call asks for the following page.
                pageNum++;
                // Keeps fetching straight away until at least 20 items are held, e.g. a first page
                // of 12 items triggers page 2 at once; isLoading is already false so the call goes
                // through.
                if (pages.size() < 20) {
                    loadPages(false);
                }
            }

            @Override
            public void onDataFailed(String errMsg) {
                // On failure the loaded items are kept, hasMore is left unchanged, and the error
                // layout is shown.
                isLoading = false;
                refreshLayout.setRefreshing(false);
                showDataErrorLayout();
            }

            @Override
            public void onDataEmpty() {
                // An empty reply on reload clears the grid; on a later page the loaded items stay
                // and only paging stops.
                if (isReload) {
                    pages.clear();
                    setPages(pages);
                }
                isLoading = false;
                hasMore = false;
                refreshLayout.setRefreshing(false);
                showNoContentLayout();
            }

            @Override
            public void onNetError() {
                isLoading = false;
                refreshLayout.setRefreshing(false);
                showNetErrorLayout();
            }


        });

    }

    // 加载部落信息
    private void loadGroupInfo() {
        // Errors, empty replies and network failures are all ignored here, so the header keeps
        // whatever it showed before.
        int groupID = 0;
        try {
            groupID = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        GroupModel groupModel = new GroupModel(this);
        groupModel.getGroupInfo(groupID, new onDataResponseListener<AlbumInfoBean>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(AlbumInfoBean _groupInfoBean) {
                // The fresh album replaces the field that openSettings, the publish flow and the
                // event handlers read.
                albumInfo = _groupInfoBean;
                bindAlbumInfo(albumInfo);
            }

            @Override
            public void onDataFailed(String errMsg) {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    private void updateTitleAlpha(float percentage) {
        // Below 40% collapsed the title is hidden; from 40% to 70% its alpha rises from 0 to 0.3
        // (0.5 gives 0.1); from 70% alpha equals the fraction (0.8 gives 0.8), so it jumps from
        // about 0.3 to 0.7.
        if (percentage < 0.4f) {
            titleView.setAlpha(0f);
        } else if (percentage < 0.7f) {
            titleView.setAlpha(percentage - 0.4f);
        } else {
            titleView.setAlpha(percentage);
        }
    }

    private void setListAtTop(boolean isAtTop) {
        // Stored so updateRefreshEnabled can combine it with the app bar state.
        isListAtTop = isAtTop;
        updateRefreshEnabled();
    }


    public void preloadImages(List<DetailPageBean> pages) {
        if (pages != null && pages.size() > 0) {
            for (DetailPageBean pb : pages) {
                //这里，如果当前Activity 已销毁，那么调用这个方法会出现异常
                if (!isDestroyed()) {
                    // Warms Glide's disk cache with each item's small image;
                    // DiskCacheStrategy.DATA keeps the unmodified source data.
                    Glide.with(GroupDetailActivity.this)
                            .load(pb.smallUrl)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .preload();
                }
            }
        }
    }

    public void refreshAdapter() {
        // Called after the first batch of a load is bound.
        adapter.resume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroupName(AlterGroupNameEvent alterGroupNameEvent) {
        if (alterGroupNameEvent == null || albumInfo == null) {
            return;
        }
        // Only renames when the event's id matches this album, but the header is rebound either
        // way.
        if (alterGroupNameEvent.groupId.equals(String.valueOf(albumInfo.getAlbumId()))) {//更新相同id 的部落
            albumInfo.setAlbumName(alterGroupNameEvent.groupName);
        }
        bindAlbumInfo(albumInfo);

    }

    public onItemClickListener getItemClickListener() {
        return item -> onItemClick(item);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPages(List<DetailPageBean> pages) {
        this.pages = pages;
        adapter.setData(pages);
        adapter.notifyDataSetChanged();
    }


    private void onItemClick(Object item) {
        // indexOf relies on equals; an item not found in the list (index -1) opens nothing.
        DetailPageBean pb = (DetailPageBean) item;
        int index = pages.indexOf(pb);
        Intent intent;
        if (index >= 0) {
            intent = new Intent(getWeakActivity(), BigImageFlowActivity.class);
            intent.putExtra("Key_Page", PageType.PageKind.WALLPAGER);

            Bundle extras = new Bundle();
            // The whole list is cached under key 7 for the big-image screen, and the extras carry
            // the tapped index, group, owner flag and next page number so that screen can keep
            // paging.
            ClickUtils.cachePages(7, pages);
            extras.putInt("Key_Index", index);
            extras.putString("Key_GroupId", groupId);
            extras.putBoolean("Key_IsOwner", isOwner);
            extras.putInt("Key_PageNum", pageNum);
            extras.putInt("key_FromType", 7);
            intent.putExtra("Key_Args", extras);
            getWeakActivity().startActivity(intent);
            // The item's detail load state is set to 1 unless it is already 2.
            if (pb.mLoadedDetailStates != 2) {
                pb.mLoadedDetailStates = 1;
            }
        }

    }

    // 跳转到部落设置
    private void openSettings(View _view) {
        if (ClickUtils.isFastClick(_view)) {
            return;
        }
        // albumInfo is null until the intent supplied one or loadGroupInfo has succeeded.
        GroupSettingActivity.start(
                GroupDetailActivity.this,
                groupId,
                albumInfo
        );
    }

    private void showShareDialog(View _view) {
        if (ClickUtils.isFastClick(_view)) {
            return;
        }

        // Created once on first use and reused for later shows.
        if (shareDialog == null) {
            shareDialog = new GroupShareDialog(GroupDetailActivity.this, groupId);
        }
        shareDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange _eventbusBean) {
        // Every item whose groupId matches gets the new collect count and state; only the
        // in-memory items change, no adapter notify call is made.
        String groupId = _eventbusBean.mGroupId;
        for (int i = 0; i < pages.size(); i++) {
            DetailPageBean pageBean = pages.get(i);
            if (groupId.equals(pageBean.groupId)) {
                pageBean.collectNum = _eventbusBean.mCollectNum;
                pageBean.isCollect = _eventbusBean.mCollectstate;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(NewCollectChangeEvent _e) {
        // Same matching as onCollectChange, but updates the second collect count and flag.
        String groupId = _e.mGroupId;
        for (int i = 0; i < pages.size(); i++) {
            DetailPageBean pageBean = pages.get(i);
            if (groupId.equals(pageBean.groupId)) {
                pageBean.collect2Num = _e.collectNum;
                pageBean.isCollect2 = _e.isCollect;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment _e) {
        // Copies the new comment count onto every item with the matching id.
        String groupId = _e.mGroupId;
        for (int i = 0; i < pages.size(); i++) {
            if (groupId.equals(pages.get(i).groupId)) {
                pages.get(i).commentNum = _e.mCommentNum;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg _e) {
        String groupId = _e.mGroupId;
        // Matches are gathered first and removed afterwards, so the list is not changed while it
        // is being iterated.
        List<DetailPageBean> delPages = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            DetailPageBean pageBean = pages.get(i);
            if (groupId.equals(pageBean.groupId)) {
                delPages.add(pageBean);
            }
        }
        if (delPages.size() > 0) {
            pages.removeAll(delPages);
            setPages(pages);
            // When the last item goes, the footer is hidden and the no-content layout is shown
            // instead of an empty grid.
            if (pages.size() == 0) {
                adapter.hideFooter();
                showNoContentLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMember(GroupMemberRemovedEvent deleteMemberEvent) {
        // Ignored until an album is loaded and when the event is for another group.
        if (albumInfo == null) return;
        if (!String.valueOf(albumInfo.getAlbumId()).equals(deleteMemberEvent.groupId)) return;
        List<AlbumInfoBean.AlbumMember> delMembers = new ArrayList<>();
        for (int i = 0; i < albumInfo.getAlbumMember().size(); i++) {
            AlbumInfoBean.AlbumMember member = albumInfo.getAlbumMember().get(i);
            if (String.valueOf(member.getUserId()).equals(deleteMemberEvent.userId)) {
                delMembers.add(member);
            }
        }
        if (delMembers.size() > 0) {
            // Avatars are redrawn directly, so even removing the last member clears the row and
            // shows the add-person entry.
            albumInfo.getAlbumMember().removeAll(delMembers);
            showMembers(albumInfo.getAlbumMember());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(RemoveGroupImageEvent _e) {
        // Removes every matching item in the same way as onDeleteImage.
        String groupId = _e.mGroupId;
        List<DetailPageBean> delPages = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            DetailPageBean pageBean = pages.get(i);
            if (groupId.equals(pageBean.groupId)) {
                delPages.add(pageBean);
            }
        }
        if (delPages.size() > 0) {
            pages.removeAll(delPages);
            setPages(pages);
            if (pages.size() == 0) {
                adapter.hideFooter();
                showNoContentLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        // The boolean becomes 1 or 0 and is applied to every loaded item by that author.
        int isFollow = event.mIsFollowAdd ? 1 : 0;
        for (int i = 0; i < pages.size(); i++) {
            DetailPageBean pageBean = pages.get(i);
            if (authorId.equals(pageBean.authorId)) {
                pageBean.isFllow = isFollow;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange commentChange) {
        String commentId = commentChange.getCommentId();
        String likeImageId = commentChange.getGroupId();
        int commentLikeState = commentChange.getIsLike();
        // Both ids are required; an event missing either one changes nothing.
        if (TextUtils.isEmpty(commentId)
                || TextUtils.isEmpty(likeImageId)) {
            return;
        }

        for (int i = 0; i < pages.size(); i++) {
            DetailPageBean pageBean = pages.get(i);
            if (likeImageId.equals(pageBean.groupId)) {//找到了对应的DetailPageBean
                // Items with no counted comments or no loaded comment list are skipped; matching
                // comments in the rest take the new like state.
                if (pageBean.commentNum <= 0) {
                    continue;
                }
                List<ResponseBody_CommentList.Comment> comments = pageBean.comments;
                if (comments == null || comments.size() <= 0) {
                    continue;
                }
                //找到了对应的Comment
                for (int ii = 0; ii < comments.size(); ii++) {
                    ResponseBody_CommentList.Comment comment = comments.get(ii);
                    if (commentId.equals(comment.commentId)) {
                        comment.isLike = commentLikeState;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onWallpaperSaveSuccess(WallpaperUpdateEvent wallpaperSaveSuccessEvent) {
        if (wallpaperSaveSuccessEvent == null) {
            return;
        }
        if (!TextUtils.isEmpty(wallpaperSaveSuccessEvent.getGroupId())) {
            loadPages(true);
        }

    }


    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess uploadImgSuccess) {
        // The share guide dialog is shown only when an album is loaded, using its visibility; the
        // list is reloaded from page 1 in both cases.
        if (albumInfo != null) {
            GuideDialog shareGroupDialog = new GuideDialog(3);
            shareGroupDialog.setShareType(3);
            shareGroupDialog.setShowShare(true);
            shareGroupDialog.setGroupVisible(albumInfo.getIsLsVisable());
            shareGroupDialog.setFrom(2);
            showGuideDialog(shareGroupDialog);
        }
        loadPages(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pauses and resumes the adapter along with the activity.
        if (adapter != null) {
            adapter.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        unRegisterEventBus();
    }

    private void onBackClick(View _view) {
        finish();
    }


    /**
     * 按发布按钮
     */
    private void onPublishClick(View _view) {
        if (ClickUtils.isFastClick(_view)) {
            return;
        }

        // 埋点
        new EventTrackLogBuilder()
                .action("24")
                .sendLog();

        // 不是作者按发布按钮，提示作者认证
        if (!"1".equals(UserManager.getInstance().getAuthStatus())) {
            startActivity(new Intent(GroupDetailActivity.this, AuthenCheckActivity.class));
            return;
        }

        // 作者点发布按钮，直接调起上传页
        GarteLinApplication.currentAlbum = albumInfo;
        PublishSelectActivity.start(
                GroupDetailActivity.this,
                null,
                null
        );
    }

    private void hidePromptLayout() {
        // Used by the footer's error click to dismiss all prompt layouts.
        if (mPromptLayoutHelper != null) {
            mPromptLayoutHelper.dismissAllPromptLayout();
        }
    }
}
