/*
 * Shows one shared album as a three-column image grid, with a collapsing header for the album's
 * name, counts, members, creator and a subscribe or publish control. onCreate reads the group id
 * and any passed album bean from the Intent, finds and wires the views, then calls
 * loadAlbumImages(true), which fetches the header info through loadGroupInfo and fetches image
 * pages into mBeans. mBeans is the list shared with AlbumDetailAdapter; paging, the photo-type
 * filter (mRuleId) and EventBus handlers all change it. Edits made on other screens, such as
 * deletes, likes, comments, collects and renames, reach this screen as EventBus events and patch
 * mBeans or mCloudGroup in place.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventGroupRemoveMember;
import com.gartelin.pictorial.ninetwo.events.EventLikeCommentChange;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventOpenLiveServiceResult;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.foundation.customview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContext;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.Analytics;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.HttpObserver;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ImageDownloadManager;
import unnamed.AlbumInviteDialog;
import unnamed.ItemClickListener;
import unnamed.LanguageUtil;
import unnamed.NumberFormatter;
import unnamed.BigImageFlowDataCache;
import unnamed.DetailNavigator;
import unnamed.EventTracker;
import unnamed.Tracker;
import unnamed.LiveWallpaperHelper;
import unnamed.WallpaperData;
import unnamed.PermissionUtils;
import unnamed.EventBuilder;
import unnamed.ReportEventBuilder;
import unnamed.GroupShareDialog;
import unnamed.TaskManager;
import unnamed.ToastUtil;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumDetailActivity extends Base92Activity {

    /**
     * Log tag, also used in the exception message thrown by setupMembers.
     */
    public static final String TAG = AlbumDetailActivity.class.getSimpleName();

    /**
     * Intent extra keys. KEY_GROUP_ID is required, because readIntentExtras finishes the activity
     * without it. KEY_ALBUM_BEAN is optional and lets the header be drawn before the network reply
     * arrives.
     */
    public static final String KEY_ALBUM_BEAN = "key_albumbean";
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_IS_SHOW_DIALOG = "key_is_show_dialog";
    public static final String KEY_IS_GROUP_VISIBLE = "key_is_group_visible";

    public static final int AVATAR_SIZE_DP = 28;

    /**
     * Upper bound on the avatars drawn in mGroupPersonList. When there are more members, the last
     * drawn avatar gets a mask and a "more" icon.
     */
    public static final int MAX_AVATARS = 6;

    /**
     * Column count for the GridLayoutManager. The item decoration in setupRecyclerView assumes
     * span indexes 0, 1 and 2.
     */
    public static final int GRID_SPAN_COUNT = 3;

    // 已经上报过了页面view事件
    public boolean hasReportedPageView;

    /**
     * Starts the screen for a numeric group id, which is stored as a String because
     * readIntentExtras reads it with getStringExtra. A null context is ignored. Any exception from
     * startActivity is printed rather than thrown, for example Android's error when a non-Activity
     * context starts an activity without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, int groupId) {
        if (context == null) {
            return;
        }

        try {
            Intent i = new Intent(context, AlbumDetailActivity.class);
            i.putExtra(KEY_GROUP_ID, String.valueOf(groupId));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like start, but it also passes the album bean so bindAlbumInfo can fill the header at once.
     * An empty groupId is rejected here because the screen cannot load anything without it.
     */
    public static void startWithAlbum(Context context, String groupId, AlbumInfoBean albumInfoBean) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }

        try {
            Intent i = new Intent(context, AlbumDetailActivity.class);
            i.putExtra(KEY_GROUP_ID, groupId);
            i.putExtra(KEY_ALBUM_BEAN, albumInfoBean);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant that also passes showDialog and a group-visibility int, which readIntentExtras
     * stores in the fields of the same names.
     */
    public static void startWithOptions(Context context, String groupId, boolean showDialog, int groupVisible) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            Intent i = new Intent(context, AlbumDetailActivity.class);
            i.putExtra(KEY_GROUP_ID, groupId);
            i.putExtra(KEY_IS_SHOW_DIALOG, showDialog);
            i.putExtra(KEY_IS_GROUP_VISIBLE, groupVisible);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header data for the album. It stays null until it comes from the Intent or from
     * loadGroupInfo, and many handlers return early while it is null.
     */
    public AlbumInfoBean mCloudGroup;
    public TextView mTitleTv, mAlbumSelectTextTv, mCountsTv;
    public TextView mGroupNameTv;
    /**
     * Created lazily on the first subscribe or unsubscribe request and reused for later ones.
     */
    public FollowAlbumModel mFollowAlbumModel;
    public CV_HkSwipeRefreshLayout mRefreshLayout;
    public LinearLayout mGroupPersonList;

    public AppBarLayout mAppBarLayout;
    public RecyclerView mRecyclerView;
    public AlbumDetailAdapter mAdapter;
    public ConstraintLayout mRecyclerContainer;
    public GridLayoutManager mLayoutManager;
    public TextView creatorName;

    // 使用一个单例的dialog
    public GroupShareDialog inviteDialog;

    // 下拉刷新，上拉加载
    public boolean isLoading, scrolling, hasMore;
    /**
     * One-based number of the next page to request. A refresh or filter change sets it to 1, and
     * every successful page increments it.
     */
    public int pageNumber = 1;
    /**
     * Images shown in the grid. The same list object is given to the adapter, so in-place edits
     * here change what the adapter holds.
     */
    public List<DetailPageBean> mBeans = new ArrayList<>();

    // 显示规则默认为1
    public int mRuleId = 1;
    /**
     * Group id as passed in the Intent. It must parse as an int, or loadAlbumImages and
     * loadGroupInfo silently do nothing.
     */
    public String mGroupId;

    /**
     * Value of getIdentity from the last header bind. getPageSimpleName uses it to choose the
     * analytics page name, and onDetailItemClick forwards it.
     */
    public int mAlbumRole = 0;
    public View mPublish;
    public View mChooseContainer;
    /**
     * Item waiting for the live wallpaper service to open. saveAndOpenDetail sets it, and
     * subscribeWallpaperWhenOpenLiveService consumes and clears it.
     */
    public DetailPageBean pagerTemp = null;
    public CircleImageView creatorHeader;
    public View creatorLayout;
    public View settingView;
    public View shareView;
    public TextView mAllPhotoTv,mMyUploadPhotoTv,mOtherPhotoTv;
    public PopupWindow mPopupWindow;
    public TextView mSubscribeTv;
    public TextView mAlbumLabelTv;
    public boolean showDialog;
    public int isGroupVisible;
    public boolean headVisible=false;
    /**
     * Becomes true in setupMembers when the signed-in user is one of the drawn members and is
     * flagged as owner. It is forwarded to the big image flow.
     */
    public boolean isOwner = false;

    public View mAlbumTitleLayout;
    /**
     * Pull-to-refresh is enabled only while both of these are true, so a downward drag first
     * expands the header and scrolls the grid before it can refresh.
     */
    public boolean appbarExpanded=true;
    public boolean recyclerViewIsTop=true;

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
     * collapses. For example, an offset of -150 with a scroll range of 300 gives a factor of 0.5,
     * which updateTitleAlpha turns into a toolbar title alpha of about 0.1.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        DebugLog.d(TAG, "appbar_container addOnOffsetChangedListener verticalOffset:" + verticalOffset);
        appbarExpanded = verticalOffset >= 0;
        float factor = (Math.abs(Float.valueOf(verticalOffset))) / appBarLayout.getTotalScrollRange();
        updateTitleAlpha(factor);
        updateAppBarRefreshEnabled();
    }

    /**
     * The creator row is shown only for a single-user album whose album role is not 1. A null bean
     * hides it too.
     */
    public final boolean canShowCreator(AlbumInfoBean info) {
        if (info == null) {
            return false;
        }

        // 多人则不显示
        if (info.getAlbumUserCount() > 1) {
            return false;
        }
        if (info.getAlbumRole() == 1) {
            return false;
        }
        return true;
    }

    /**
     * Copies the new collect count and state into every item of the changed group. It edits the
     * model only and does not notify the adapter, so the values appear when items are rebound or
     * handed to the detail flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        String groudId = event.mGroupId;
        for (int i = 0; i < mBeans.size(); i++) {
            DetailPageBean bean = mBeans.get(i);
            if (groudId.equals(bean.groupId)) {
                bean.collectNum = event.mCollectNum;
                bean.isCollect = event.mCollectstate;
            }
        }
    }

    /**
     * Updates the comment count of matching items in place. As with the other count handlers, no
     * redraw is triggered here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSuccess(EventReleaseComment event) {
        String groudId = event.mGroupId;
        for (int i = 0; i < mBeans.size(); i++) {
            if (groudId.equals(mBeans.get(i).groupId)) {
                mBeans.get(i).commentNum = event.mCommentNum;
            }
        }
    }

    /**
     * Order matters here. The Intent extras must be read before findViews and bindAlbumInfo,
     * because the header bind needs mCloudGroup. Views must exist before loadAlbumImages, because
     * its callbacks touch mRefreshLayout and mAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        setContentView(R.layout.activity_album_detail);

        readIntentExtras();

        findViews();

        bindAlbumInfo();

        // The first load passes refresh=true, so loadGroupInfo also runs and fetches up-to-date
        // header data even when a bean was passed in.
        loadAlbumImages(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {

        String groudId = event.mGroupId;
        List<DetailPageBean> temps = new ArrayList<>();
        for (int i = 0; i < mBeans.size(); i++) {
            DetailPageBean bean = mBeans.get(i);
            if (groudId.equals(bean.groupId)) {
                temps.add(bean);
            }
        }
        if (temps.size() > 0) {
            // updateDetails rebinds the whole grid. When the last item is gone, the adapter is
            // cleared and the guide's "empty" state is posted.
            mBeans.removeAll(temps);
            updateDetails(mBeans);
            if (mBeans.size() == 0) {
                mAdapter.clear();
                postGuideEventThree();
            }
        }
    }

    /**
     * Acts only on events for this album. It drops the removed member from the cached member list
     * and redraws the avatar row from what is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMember(EventGroupRemoveMember event) {
        if (mCloudGroup == null || !String.valueOf(mCloudGroup.getAlbumId()).equals(event.albumId)) {
            return;
        }

        List<AlbumInfoBean.AlbumMember> temps = new ArrayList<>();
        for (int i = 0; i < mCloudGroup.getAlbumMember().size(); i++) {
            AlbumInfoBean.AlbumMember b = mCloudGroup.getAlbumMember().get(i);
            if (String.valueOf(b.getUserId()).equals(event.memberId)) {
                temps.add(b);
            }
        }
        if (temps.size() > 0) {
            mCloudGroup.getAlbumMember().removeAll(temps);
            setupMembers(mCloudGroup.getAlbumMember());
        }
    }

    /**
     * Unregisters after super.onDestroy so this activity gets no further bus events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Copies the follow state as 1 or 0 into every item by that author, because one author may
     * have several images in the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        String authorId = event.mAuthorId;
        int isFllow = event.mIsFollowAdd ? 1 : 0;
        for (int i = 0; i < mBeans.size(); i++) {
            DetailPageBean bean = mBeans.get(i);
            if (authorId.equals(bean.authorId)) {
                bean.isFllow = isFllow;
            }
        }
    }

    /**
     * The event's comment id is held in the local named authorId. Only items of the matching group
     * that have a positive comment count and a loaded comment list are searched, and the like flag
     * is set on the comment whose id matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCommentChange(EventLikeCommentChange event) {
        String authorId = event.getCommentId();
        String gid = event.getGroupId();
        int isLike = event.getIsLike();
        if (TextUtils.isEmpty(authorId) || TextUtils.isEmpty(gid)) {
            return;
        }
        for (int i = 0; i < mBeans.size(); i++) {
            DetailPageBean bean = mBeans.get(i);
            if (gid.equals(bean.groupId) && bean.commentNum > 0) {
                List<ResponseBody_CommentList.Comment> comments = bean.comments;
                if (comments != null && comments.size() > 0) {
                    for (int j = 0; j < comments.size(); j++) {
                        ResponseBody_CommentList.Comment comment = comments.get(j);
                        if (authorId.equals(comment.commentId)) {
                            comment.isLike = isLike;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern as onCollectChange, but for the second collect count and state pair on each
     * item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCollectChange(EventNewCollectChange event) {
        String groudId = event.mGroupId;
        for (int i = 0; i < mBeans.size(); i++) {
            DetailPageBean bean = mBeans.get(i);
            if (groudId.equals(bean.groupId)) {
                bean.collect2Num = event.mCollectNum;
                bean.isCollect2 = event.mCollectstate;
            }
        }
    }

    /**
     * Pauses the adapter's playback while the screen is not in front. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.pausePlayback();
        }
    }

    /**
     * Like onDeleteImage, but it also cancels downloads for the removed group. This runs once per
     * matching item, so a group with several items is cancelled several times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGourpImage(EventRemoveGroupImg event) {
        String groudId = event.mGroupId;
        List<DetailPageBean> temps = new ArrayList<>();
        for (int i = 0; i < mBeans.size(); i++) {
            DetailPageBean bean = mBeans.get(i);
            if (groudId.equals(bean.groupId)) {
                temps.add(bean);
                cancelDownloads(groudId);
            }
        }
        if (temps.size() > 0) {
            mBeans.removeAll(temps);
            updateDetails(mBeans);
            if (mBeans.size() == 0) {
                mAdapter.clear();
                postGuideEventThree();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.resumePlayback();
        }

        // 如果resume时候，如果已经初始化了，上报; 否则等到数据返回的时候上报
        if (mCloudGroup != null) {
            reportPageEnd();
        }
    }

    /**
     * Has no threadMode, so EventBus calls it on the posting thread. The whole list and the header
     * are reloaded rather than patched.
     */
    @Subscribe
    public void onWallpaperSaveSuccess(EventSaveSuccess event) {
        if (event == null || TextUtils.isEmpty(event.getGroupId())) {
            return;
        }
        loadAlbumImages(true);
    }

    /**
     * Handles the result of the live service request made in saveAndOpenDetail. On success it
     * opens the pending item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeWallpaperWhenOpenLiveService(
            EventOpenLiveServiceResult event) {
        if (event.isSuccess) {
            DebugLog.d(TAG, "onActivityResult RESULT_OK:");
            // 此时跳转图片详情
            if (pagerTemp != null) {
                openWallpaper(pagerTemp);

                // Cleared so a later success event cannot reopen the same item.
                pagerTemp = null;
            }
        }
    }

    /**
     * Has no threadMode, so it runs on the posting thread. When the header is known, it shows a
     * tip and, for an upload event carrying a file path, saves and opens that image. In every case
     * it reloads from page 1.
     */
    @Subscribe
    public void uploadImageSuccess(EventUploadImgSuccess event) {
        if (mCloudGroup != null) {
            EventShowTip tip = new EventShowTip(3);
            tip.setCloudTipsType(3);
            tip.setHasGroups(true);
            tip.setIsGroupVisible(mCloudGroup.getIsLsVisable());
            tip.setAuthority(2);
            showTipIfNeeded(tip);
            if (event != null && event.getDetailPageBean() != null
                    && !TextUtils.isEmpty(event.getDetailPageBean().path)) {
                saveAndOpenDetail(event.getDetailPageBean());
            }
        }
        loadAlbumImages(true);
    }

    /**
     * Fetches one page for the current filter. refresh=true also resets to page 1 and reloads the
     * header. isLoading is set in onBegin and cleared in each callback that is not discarded as
     * stale. A first page with fewer than 20 items triggers the next page at once, and this
     * repeats until 20 items are held or a page comes back empty.
     */
    public final void loadAlbumImages(boolean refresh) {
        // A call made while a request is in flight is dropped. reloadIfRuleChanged covers the case
        // where the filter changed during that time.
        if (isLoading) {
            return;
        }
        if (refresh) {
            pageNumber = 1;
            loadGroupInfo();
        }

        // A group id that is not a number ends the load quietly. isLoading stays false, so a later
        // call can try again.
        int groupId = 0;
        try {
            groupId = Integer.parseInt(mGroupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Captures the filter in force when the request was made, so each callback can tell
        // whether the user switched filters meanwhile.
        final int ruleId = mRuleId;
        GroupModel.getAlbumImagesList(this, groupId, pageNumber, mRuleId, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                isLoading = true;

                postGuideEventZero();
            }

            @Override
            public void onDataSucess(List<DetailPageBean> bean) {
                // A reply for an old filter is discarded. reloadIfRuleChanged has already started
                // a fresh load for the current one.
                if (reloadIfRuleChanged(ruleId)) {
                    return;
                }
                isLoading = false;
                // Any non-empty page assumes more may follow. Only onDataEmpty clears hasMore.
                hasMore = true;

                mRefreshLayout.setRefreshing(false);

                postGuideEventOne();

                preloadImages(bean);

                // Page 1 replaces the list. Later pages append to it.
                if (pageNumber == 1) {
                    mBeans.clear();
                }
                int listSize = mBeans.size();

                mBeans.addAll(bean);
                // An empty list before this page gets a full rebind. Otherwise only the new range
                // is announced; for example, 20 held plus 20 new calls notifyItemsInserted(20,
                // 20).
                if (listSize == 0) {
                    updateDetails(mBeans);
                } else {
                    mAdapter.notifyItemsInserted(listSize, bean.size());
                }

                // Playback starts only when the grid goes from empty to filled, not on every
                // appended page.
                if (listSize == 0) {
                    startAdapterPlayback();
                }

                pageNumber++;

                // isLoading is already false at this point, so this recursive call passes the
                // guard. With a first page of 12 items, page 2 is requested at once.
                if (mBeans.size() < 20) {
                    loadAlbumImages(false);
                }
            }

            @Override
            public void onDataFailed(String desc) {
                if (reloadIfRuleChanged(ruleId)) {
                    return;
                }
                isLoading = false;
                mRefreshLayout.setRefreshing(false);

                postGuideEventTwo();

                // Posted to the UI thread because showEmptyView inflates and attaches views.
                runOnUiThread(() -> showEmptyView());
            }

            @Override
            public void onDataEmpty() {
                if (reloadIfRuleChanged(ruleId)) {
                    return;
                }
                // 展示空界面
                if (refresh || pageNumber == 1) {
                    mBeans.clear();
                    updateDetails(mBeans);
                }

                isLoading = false;
                hasMore = false;
                mRefreshLayout.setRefreshing(false);
                postGuideEventThree();
            }

            @Override
            public void onNetError() {
                if (reloadIfRuleChanged(ruleId)) {
                    return;
                }
                isLoading = false;
                mRefreshLayout.setRefreshing(false);

                postGuideEventFour();
            }

        });
    }

    /**
     * Returns true and restarts from page 1 when the filter differs from the one used for the
     * request. For example, picking "my uploads" during a rule-1 request is first dropped by the
     * isLoading guard; when the rule-1 reply arrives, 1 differs from 2, so the rule-2 load starts
     * here. The header is not reloaded.
     */
    private boolean reloadIfRuleChanged(int ruleId) {
        if (ruleId == mRuleId) {
            return false;
        }
        isLoading = false;
        pageNumber = 1;
        loadAlbumImages(false);
        return true;
    }

    /**
     * Fetches the album header and rebinds it. Only success is handled; failure, empty and network
     * error leave the header as it was.
     */
    public final void loadGroupInfo() {
        int groupId = 0;
        try {
            groupId = Integer.parseInt(mGroupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GroupModel.getGroupInfo(this, groupId, new onDataResponseListener<AlbumInfoBean>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(AlbumInfoBean bean) {
                // Replaces the cached bean, including one passed in the Intent, with the server's
                // copy.
                mCloudGroup = bean;

                refreshViews(mCloudGroup);

            }

            @Override
            public void onDataFailed(String desc) {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onNetError() {
            }

        });
    }

    /**
     * Binds all header views from one bean. A null bean ends the activity. The counts line always
     * shows the image count. It adds the subscriber count when permissions is 1, and the member
     * count when the album has more than one user. Roles 1 and 2 get member controls; other roles
     * get a subscribe button.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshViews(AlbumInfoBean bean) {
        if (bean == null) {
            finish();
            return;
        }

        String title = bean.getAlbumName();
        int permissionstate = bean.getPermissions();
        mTitleTv.setText(title);

        mGroupNameTv.setText(title);
        mAlbumRole = bean.getIdentity();

        // Reports the page view once, here, if the page became visible before the header data
        // arrived. onResume reports directly when the data is already present.
        if (pageVisible && !hasReportedPageView) {
            reportPageEnd();
        }

        // For example, with permissions 1 and 3 users, the line reads image count, subscriber
        // count and member count, separated by double spaces. With permissions 2 and 1 user, only
        // the image count is shown.
        if (bean.getPermissions() == 1) {
            if (bean.getAlbumUserCount() > 1) {
                mCountsTv.setText(LanguageUtil.getString("countImgs", R.string.countImgs)+ " "
                        + NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0")+"  "+
                        LanguageUtil.getString("subscribeMember", R.string.subscribeMember)+" "+
                        NumberFormatter.INSTANCE.format(bean.getSubsNum(), "0")
                        +"  " +LanguageUtil.getString("countMember", R.string.countMember)+" "+
                        NumberFormatter.INSTANCE.format(bean.getAlbumUserCount(), "0"));

            } else {
                mCountsTv.setText(LanguageUtil.getString("countImgs", R.string.countImgs)+ " "
                        + NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0") +"  "+
                        LanguageUtil.getString("subscribeMember", R.string.subscribeMember)+" "+
                        NumberFormatter.INSTANCE.format(bean.getSubsNum(), "0"));
            }
        } else {
            if (bean.getAlbumUserCount() > 1) {
                mCountsTv.setText(LanguageUtil.getString("countImgs", R.string. countImgs)+" "
                        + NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0") +"  "+
                        LanguageUtil.getString("countMember", R.string.countMember)+" "+
                        NumberFormatter.INSTANCE.format(bean.getAlbumUserCount(), "0"));
            } else {
                mCountsTv.setText(LanguageUtil.getString("countImgs", R.string.countImgs)+ " "
                        +NumberFormatter.INSTANCE.format(bean.getAlbumImageCount(), "0"));
            }
        }

        // Member view. The permission label shows only for permissions 1 or 2, and the filter,
        // publish and settings controls are visible.
        if (bean.getAlbumRole() == 1 || bean.getAlbumRole() == 2) {
            mAlbumLabelTv.setVisibility(View.VISIBLE);
            if (permissionstate == 1) {
                mAlbumLabelTv.setText(LanguageUtil.getString("albumPermissionsOpen", R.string.albumPermissionsOpen));
            } else if (permissionstate == 2) {
                mAlbumLabelTv.setText(LanguageUtil.getString("albumPermissionsIntimate", R.string.albumPermissionsIntimate));
            }else {
                mAlbumLabelTv.setVisibility(View.GONE);
            }

            mChooseContainer.setVisibility(View.VISIBLE);
            mPublish.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.VISIBLE);
            mSubscribeTv.setVisibility(View.GONE);

            // The avatar row is drawn only when the member list holds at least two members.
            if (bean.getAlbumMember() != null && bean.getAlbumMember().size() > 1) {
                mGroupPersonList.setVisibility(View.VISIBLE);
                setupMembers(bean.getAlbumMember());
            } else {
                mGroupPersonList.setVisibility(View.GONE);
            }
        } else {
            // Visitor view. Settings is shown only when followed is 1, matching what
            // refreshSubscribeButton does after a follow toggle.
            mAlbumLabelTv.setVisibility(View.GONE);
            mChooseContainer.setVisibility(View.GONE);
            mPublish.setVisibility(View.GONE);
            if (bean.getFollowed() == 1) {
                settingView.setVisibility(View.VISIBLE);
            } else {
                settingView.setVisibility(View.GONE);
            }
            // The subscribe button needs mCloudGroup, because its click handler and
            // refreshSubscribeButton read the cached bean rather than the bean passed in.
            if (mCloudGroup != null) {
                mSubscribeTv.setVisibility(View.VISIBLE);
                refreshSubscribeButton();
                // Setting the listener on every rebind replaces the previous one, so a click sends
                // one request.
                mSubscribeTv.setOnClickListener(v -> onSubscribeClick(v));
            } else {
                mSubscribeTv.setVisibility(View.GONE);
            }
        }

        if (canShowCreator(bean)) {
            creatorLayout.setVisibility(View.VISIBLE);
            creatorLayout.setOnClickListener(v -> onCreatorClick(bean, v));

            creatorName.setText(bean.getCreatorName());
            // Glide.with throws on a destroyed activity, and a network reply can arrive after the
            // screen is gone.
            if (!TextUtils.isEmpty(bean.getCreatorUrl()) && !isDestroyed()) {

                Glide.with(this).load(bean.getCreatorUrl()).into(creatorHeader);
            }
        } else {
            creatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the creator's personal page, going through a login check.
     */
    private void onCreatorClick(AlbumInfoBean bean, View view) {
        PersonalCenterActivity.startPersonalCenterWithLoginCheck(AlbumDetailActivity.this, String.valueOf(bean.getCreatorId()));
    }

    /**
     * A followed value of 1 means subscribed, so the click unsubscribes; any other value
     * subscribes.
     */
    private void onSubscribeClick(View view) {
        boolean follow = !(mCloudGroup.getFollowed() == 1);
        requestFollow(mCloudGroup.getAlbumId(), follow);
    }

    /**
     * Sends the subscribe or unsubscribe request. A status of 0 stores followed as 1 or 2,
     * refreshes the button, tells other screens through EventSubscribeCollectionSuccess and logs
     * the action. Any other status changes nothing.
     */
    public final void requestFollow(final int groupId, final boolean follow) {
        if (mFollowAlbumModel == null) {
            mFollowAlbumModel = new FollowAlbumModel();
        }
        mFollowAlbumModel.followAlbum(this, groupId, follow, new HttpObserver<BaseResultBody>() {

            @Override
            public void onSuccess(BaseResultBody body) {
                if (body.getStatus() == 0) {
                    mCloudGroup.setFollowed(follow ? 1 : 2);

                    refreshSubscribeButton();

                    EventBus.getDefault().post(new EventSubscribeCollectionSuccess(groupId, follow));

                    reportEventWithLabel(follow?"Subscribe":"Unsubscribe", String.valueOf(mCloudGroup.getAlbumId()));
                }
            }

            @Override
            public void onFailure(ApiException error) {
                // An error code of 1 gets the network error toast. Every other code gets the
                // generic subscribe failure toast.
                if (error.getCode() == 1) {
                    ToastUtil.showShort(AlbumDetailActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                } else {
                    ToastUtil.showLong(AlbumDetailActivity.this,LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
                }
            }
        });
    }

    /**
     * Points mBeans at the given list and hands it to the adapter with a full refresh. Most
     * callers pass mBeans itself, so the reference stays shared.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateDetails(List<DetailPageBean> array) {
        mBeans = array;
        mAdapter.updateData(array);
        mAdapter.notifyDataSetChanged();
    }

    public final void showEmptyView() {
        // Inflated with mRecyclerContainer as parent only to obtain layout params. Base92Callbacks
        // decides where the view goes.
        View emptyview = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, mRecyclerContainer, false);

        ImageView emptyImg = emptyview.findViewById(R.id.img_empty);
        emptyImg.setImageResource(R.drawable.empty_posts_account);
        TextView emptyTv = emptyview.findViewById(R.id.tv_empty_tip);
        emptyTv.setText(LanguageUtil.getString("noImages", R.string.noImages));

        callbacks.setEmptyView(Base92Callbacks.STATE_NO_CONTENT, emptyview);
    }

    /**
     * Logs a page view carrying the album id. It needs both a page name and mCloudGroup, and it
     * sets hasReportedPageView so refreshViews does not report twice.
     */
    @Override
    public void reportPageEnd() {
        if (!TextUtils.isEmpty(getPageSimpleName()) && mCloudGroup != null) {
            EventBuilder event = new ReportEventBuilder().setPage(getPageSimpleName()).
                    setValue(String.valueOf(mCloudGroup.getAlbumId())).build();
            Tracker.getInstance().report(event);
            hasReportedPageView = true;
        }
    }

    /**
     * Maps the popup row to a filter: all photos is 1, my uploads is 2 and other photos is 3. An
     * unknown id keeps the current filter but still reloads from page 1.
     */
    public final void onChoosePhotoType(int id) {
        if (id == R.id.tv_all_photo) {
            mRuleId=1;
            mAlbumSelectTextTv.setText(LanguageUtil.getString("albumAllPhoto", R.string.albumAllPhoto));
        } else if (id == R.id.tv_my_upload_photo) {
            mRuleId=2;
            mAlbumSelectTextTv.setText(LanguageUtil.getString("albumUploadPhoto", R.string.albumUploadPhoto));
        } else if (id == R.id.tv_other_photo) {
            mRuleId=3;
            mAlbumSelectTextTv.setText(LanguageUtil.getString("albumOtherPhoto", R.string.albumOtherPhoto));
        }

        pageNumber=1;
        loadAlbumImages(false);

    }

    /**
     * Binds the header only when the Intent supplied a bean. Otherwise the header waits for
     * loadGroupInfo.
     */
    public final void bindAlbumInfo() {
        if (mCloudGroup != null) {
            refreshViews(mCloudGroup);
        }
    }

    private void onBackClick(View v) {
        finish();
    }
    /**
     * A fast repeat click is ignored, so the members screen is not opened twice.
     */
    public final void onGroupMembersClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        GroupMembersActivity.start(this, mGroupId);
    }

    public final void onSettingClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        AlbumSettingActivity.launch(this, mGroupId, mCloudGroup);
    }
    /**
     * A signed-in user gets this album preset as the publish target through a static field on
     * PublishUploadActivity. The "Create" event is logged whether or not login was needed.
     */
    public final void onPublishClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        if (LoginChecker.needLogin(LoginChecker.BusinessType.BusinessType_Normal)) {
            LoginChecker.startLogin(null);
        } else {
            PublishUploadActivity.presetAlbum = mCloudGroup;
            PublishSelectActivity.start(this, null, null);
        }
        reportEventWithLabel("Create", String.valueOf(mCloudGroup.getAlbumId()));
    }
    /**
     * Asks for confirmation first, then shows the share dialog. That dialog is built once per
     * activity and reused for later shares.
     */
    public final void onShareClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        final AlbumInviteDialog dialog = new AlbumInviteDialog(this, null);
        dialog.setTitle(LanguageUtil.getString("inviteAlbumTitle", R.string.inviteAlbumTitle));
        dialog.setContent(LanguageUtil.getString("inviteAlbumContent", R.string.inviteAlbumContent));
        dialog.setOnConfirmListener(new AlbumInviteDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                if (inviteDialog == null) {
                    inviteDialog = new GroupShareDialog(AlbumDetailActivity.this, mGroupId);
                }
                inviteDialog.show();
            }

            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Must run after mChooseContainer and mRecyclerContainer are found, because both are used
     * here. initGuideHelper attaches the guide overlay to the grid container together with the
     * callbacks from createCallbacks.
     */
    public final void bindClickListeners() {
        findViewById(R.id.view_back).setOnClickListener(this::onBackClick);
        settingView = findViewById(R.id.setting_group);
        settingView.setOnClickListener(this::onSettingClick);
        shareView = findViewById(R.id.share_group);
        shareView.setOnClickListener(this::onShareClick);

        mPublish = findViewById(R.id.img_publish);
        mPublish.setOnClickListener(this::onPublishClick);
        mChooseContainer.setOnClickListener(this::onChooseTypeClick);

        initGuideHelper(this, mRecyclerContainer, createCallbacks());

        if (callbacks != null) {
            ViewTreeObserver vtoContent = mRecyclerContainer.getViewTreeObserver();
            // Runs once, after the first layout, when the container's screen position is known. It
            // removes itself at the end.
            vtoContent.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    showEmptyView();

                    int[] location = new int[2];
                    mRecyclerContainer.getLocationOnScreen(location);

                    // Bottom offset is the screen height minus the container's top minus 50dp. For
                    // example, 2000 - 600 - 150 = 1250 px at a density of 3.
                    callbacks.setBottomOffset(App.sScreenH - location[1] - DisplayUtil.getDimenPx(getThisPage(), R.dimen.dp_50));
                    mRecyclerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }


    /**
     * Rebuilds the overlapping avatar row from at most MAX_AVATARS members. For example, 9 members
     * give 6 avatars, and the sixth carries the mask and "more" icon. Only the members drawn here
     * are checked for ownership. Tapping the row opens the member list.
     */
    public final void setupMembers(List<AlbumInfoBean.AlbumMember> members) {
        mGroupPersonList.removeAllViews();
        final int maxCount = Math.min(members.size(), MAX_AVATARS);
        for (int i = 0; i < maxCount; i++) {
            AlbumInfoBean.AlbumMember personBean = members.get(i);
            if (personBean.getIsOwner() == 1 && UserManager.getInstance().userId.equals(String.valueOf(personBean.getUserId()))) {
                isOwner = true;
            }
            // Inflated without a parent. addView then gives it LinearLayout's default layout
            // params, which the resizing below depends on.
            View memberView = LayoutInflater.from(this).inflate(R.layout.item_members, null, false);

            CircleImageView headImg = memberView.findViewById(R.id.icon_user);

            Base92Activity base92Activity = getThisPage();
            if (base92Activity != null && !base92Activity.isDestroyed()) {
                Glide.with(base92Activity)
                        .load(personBean.getUserUrl())
                        .into(headImg);
            }

            if (members.size() > MAX_AVATARS && i == maxCount - 1) {
                final CircleImageView mask = memberView.findViewById(R.id.mask);
                final ImageView more = memberView.findViewById(R.id.img_more);
                mask.setVisibility(View.VISIBLE);
                more.setVisibility(View.VISIBLE);
            }

            mGroupPersonList.addView(memberView);
            // The first avatar keeps its inflated size. Each later one is set to 28dp and pulled
            // 5dp left, so the avatars overlap.
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) memberView.getLayoutParams();
                if (layoutParams == null) {
                    throw new NullPointerException(TAG + " initPersonsView memberView layoutParams can't be NULL!");
                }
                layoutParams.width = DisplayUtil.getDimenPx(this, R.dimen.dp_28);
                layoutParams.height = DisplayUtil.getDimenPx(this, R.dimen.dp_28);
                layoutParams.setMarginStart(-DisplayUtil.getDimenPx(this, R.dimen.dp_5));
                memberView.setLayoutParams(layoutParams);
            }
        }

        mGroupPersonList.setOnClickListener(this::onGroupMembersClick);
    }

    /**
     * Builds the three-column grid with edge-aware spacing, a scroll listener for prefetch and top
     * detection, and the adapter on the shared mBeans list. It does nothing if the layout has no
     * RecyclerView.
     */
    public final void setupRecyclerView() {
        if (mRecyclerView == null) {
            return;
        }
        mLayoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                // Gaps in pixels. The left column adds 1 on its right, the right column adds 1 on
                // its left and the middle column adds 1 on each side, so each gap between columns
                // is 2 px. Every cell has 2 px below it.
                if (spanIndex == 0) {
                    outRect.set(0, 0, 1, 2);

                } else if (spanIndex == 2) {
                    outRect.set(1, 0, 0, 2);
                } else {
                    outRect.set(1, 0, 1, 2);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) { // 正在拖动，惯性滚动

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                }

                // Prefetches when the list settles or a drag starts, and only while more pages may
                // exist and none is loading.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE
                        || newState == RecyclerView.SCROLL_STATE_DRAGGING)
                        && hasMore && !isLoading) {
                    int last = mLayoutManager.findLastVisibleItemPosition();
                    // Loads when the last visible item is within 10 of the end. For example, 40
                    // items with item 30 visible gives 40 >= 40, so the next page loads.
                    if (last + 10 >= mBeans.size()) {
                        loadAlbumImages(false);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Rechecks on every scroll whether the grid is at its top, for the pull-to-refresh
                // gate.
                checkListAtTop();
            }
        });

        mAdapter = new AlbumDetailAdapter(this, mBeans, createItemClickListener());
        // Kept in a local variable for the anonymous callback below. The adapter callback
        // dismisses the guide overlay.
        AlbumDetailActivity base92Activity = this;
        mAdapter.setOnCallback(new AlbumDetailAdapter.OnCallback() {
            @Override
            public void onCallback() {
                base92Activity.onCallbackRequested();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A pull calls loadAlbumImages(true), so the header reloads along with page 1.
     */
    public final void setupSwipeRefresh() {
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mRefreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    /**
     * Pauses and then cancels any download for the removed group.
     */
    public final void cancelDownloads(String groupId) {
        ImageDownloadManager.getInstance().pauseDownload(this, groupId);

        ImageDownloadManager.getInstance().cancelDownload(this, groupId);
    }

    public ItemClickListener createItemClickListener() {
        return this::onDetailItemClick;
    }

    /**
     * Callbacks for the guide helper. Each adapter call checks mAdapter, because the helper may
     * call before setup is done. onRetry ignores its page argument and reloads from page 1.
     */
    public final Base92Callbacks.Callback createCallbacks() {
        return new Base92Callbacks.Callback() {
            @Override
            public void showFooterLoading() {
                if (mAdapter != null) {
                    mAdapter.showLoadingFooter();
                }
            }

            @Override
            public void hideFooter() {
                if (mAdapter != null) {
                    mAdapter.hideLoadingFooter();
                }
            }

            public void clearAdapter() {
                if (mAdapter != null) {
                    mAdapter.clear();
                }
            }

            @Override
            public void showFooterNoMore() {
                if (mAdapter != null) {
                    mAdapter.showEmptyFooter();
                }
            }

            @Override
            public void onRetry(int pageNo) {
                postGuideEventZero();

                loadAlbumImages(true);
            }

            @Override
            public boolean hasData() {
                // The guide counts data as present only when the adapter exists and mBeans is not
                // empty.
                return mAdapter != null && mBeans != null && mBeans.size() > 0;
            }
        };
    }

    /**
     * Reads all launch extras. A missing or empty group id leads to finishWithParamError.
     */
    public final void readIntentExtras() {
        if (!getIntent().hasExtra(KEY_GROUP_ID)) {
            finishWithParamError();
        }

        // May be null when the screen was started without a bean.
        mCloudGroup = getIntent().getParcelableExtra(KEY_ALBUM_BEAN);
        mGroupId = getIntent().getStringExtra(KEY_GROUP_ID);
        showDialog = getIntent().getBooleanExtra(KEY_IS_SHOW_DIALOG, false);
        isGroupVisible = getIntent().getIntExtra(KEY_IS_GROUP_VISIBLE, 0);

        if (TextUtils.isEmpty(mGroupId)) {
            finishWithParamError();
        }
    }

    public final void initAppBarListener() {
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * Stores whether the grid is at its top and re-evaluates the refresh gate.
     */
    public final void setListAtTop(boolean listAtTop) {
        this.recyclerViewIsTop = listAtTop;

        updateAppBarRefreshEnabled();
    }

    /**
     * Order matters. mRefreshLayout and mTitleTv must be found before the app bar listener is
     * added, because its first callback uses them. The grid and container views must exist before
     * setupRecyclerView and bindClickListeners.
     */
    public final void findViews() {
        mTitleTv =  findViewById(R.id.tv_title);

        mRefreshLayout = findViewById(R.id.swiperefresh_container);

        setupSwipeRefresh();
        mAppBarLayout = findViewById(R.id.appbar_container);

        initAppBarListener();

        mGroupNameTv =  findViewById(R.id.tv_group_name);
        mCountsTv =  findViewById(R.id.tv_counts);
        mGroupPersonList =  findViewById(R.id.ll_group_person);
        mRecyclerContainer= findViewById(R.id.cons_recycler);
        mRecyclerView = findViewById(R.id.recycler_group);
        mAlbumTitleLayout = findViewById(R.id.ll_album_title);
        mAlbumLabelTv = findViewById(R.id.tv_album_label);
        mAlbumSelectTextTv=  findViewById(R.id.tv_album_select);
        mAlbumSelectTextTv.setText(LanguageUtil.getString("albumAllPhoto", R.string.albumAllPhoto));
        mSubscribeTv = findViewById(R.id.tv_subscribe);
        mChooseContainer = findViewById(R.id.choose_type_container);
        creatorLayout = findViewById(R.id.creator_layout_container);
        creatorHeader = findViewById(R.id.iv_creator_header);
        creatorName = findViewById(R.id.tv_creator_name);

        setupRecyclerView();

        bindClickListeners();

    }

    /**
     * NO_POSITION, meaning no item is fully visible, for example an empty grid, counts as at top,
     * so refresh stays possible on an empty album.
     */
    public final void checkListAtTop() {
        int firstVisible = mLayoutManager.findFirstCompletelyVisibleItemPosition();

        boolean atTop = firstVisible == 0 || firstVisible == RecyclerView.NO_POSITION;
        setListAtTop(atTop);
    }

    public final void updateAppBarRefreshEnabled() {
        mRefreshLayout.setEnabled(appbarExpanded && recyclerViewIsTop);
    }

    /**
     * Worked values: a factor of 0.3 gives 0, 0.5 gives 0.1 and 0.69 gives 0.29, then 0.7 jumps
     * straight to 0.7, and a fully collapsed bar (1.0) gives full opacity.
     */
    public final void updateTitleAlpha(float factor) {
        // 折叠比例低于0.4时标题完全透明，0.4到0.7之间透明度为比例减0.4，之后等于比例
        if (factor < 0.4f) {
            mTitleTv.setAlpha(0.0f);
        } else if (factor < 0.7f) {
            mTitleTv.setAlpha(factor - 0.4f);
        } else {
            mTitleTv.setAlpha(factor);
        }
    }

    /**
     * Opens the full-screen image flow at the tapped position. The whole list goes through
     * BigImageFlowDataCache under key 7, which matches key_FromType, together with the current
     * pageNumber, so that screen receives the list and the page counter. An item not found in
     * mBeans does nothing.
     */
    private void onDetailItemClick(Object item) {
        DetailPageBean model = (DetailPageBean) item;
        int index = mBeans.indexOf(model);
        if (index >= 0) {
            // 跳转详情页
            Intent intent = new Intent(getThisPage(), BigImageFlowActivity.class);
            intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);
            Bundle bundle =new Bundle();
            BigImageFlowDataCache.put(7, mBeans);
            bundle.putInt("Key_Index", index);
            bundle.putString("Key_GroupId",mGroupId);

            bundle.putBoolean("Key_IsOwner", isOwner);
            bundle.putInt("Key_PageNum", pageNumber);
            bundle.putInt("key_FromType", 7);
            bundle.putInt("Key_AlbumRole", mAlbumRole);
            intent.putExtra("Key_Args", bundle);
            getThisPage().startActivity(intent);

            // A state of 2 is left unchanged; any other state is set to 1.
            if (model.mLoadedDetailStates != 2) model.mLoadedDetailStates = 1;
            if(mCloudGroup!=null){
                reportEventWithLabel("Collection", String.valueOf(mCloudGroup.getAlbumId()));
            }
        }
    }

    /**
     * Role 0 falls back to the base page name. Role 1 uses the album page name, and any other role
     * uses the default UGC page name.
     */
    @Override
    public String getPageSimpleName() {
        return mAlbumRole != 0 ? (mAlbumRole == 1 ? Analytics.getInstance().ugcAlbumPage : Analytics.getInstance().ugcDefaultPage) : super.getPageSimpleName();
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.rootView);
    }

    /**
     * Warms Glide's cache with the small thumbnails of a new page before the adapter binds them.
     * The destroyed check stops once the activity is gone.
     */
    public void preloadImages(List<DetailPageBean> list) {
        if (list != null && list.size() > 0) {
            for (DetailPageBean detailPageBean : list) {
                if (!isDestroyed()) {
                    Glide.with(this)
                            .load(detailPageBean.smallUrl)
                            .apply(new RequestOptions())
                            .preload();
                }
            }
        }
    }

    private void onCallbackRequested() {
        final Base92Callbacks callbacks = this.callbacks;
        if (callbacks != null) {
            callbacks.dismiss();
        }
    }

    private void onPullRefresh() {
        loadAlbumImages(true);
    }

    /**
     * The popup is built once, with "all photos" selected at first, and then reused. Click
     * listeners are attached again on each show. Each row sets its own selected state, clears the
     * other two and applies its filter through onChoosePhotoType.
     */
    public final void showChoosePopup() {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_window_choose_photo_type, null);

            mAllPhotoTv = view.findViewById(R.id.tv_all_photo);
            mMyUploadPhotoTv = view.findViewById(R.id.tv_my_upload_photo);
            mOtherPhotoTv=view.findViewById(R.id.tv_other_photo);

            mAllPhotoTv.setSelected(true);
            mMyUploadPhotoTv.setSelected(false);
            mOtherPhotoTv.setSelected(false);

            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);

            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        int[] location = new int[2];
        mChooseContainer.getLocationInWindow(location);

        DebugLog.d("AccountFragment", " mChooseContainer 位置:"+ location[0]+","+location[1]);

        // Shown directly below the filter control, with no offset.
        mPopupWindow.showAsDropDown(mChooseContainer, 0, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        mAllPhotoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                if(mAllPhotoTv!=null){
                    mAllPhotoTv.setSelected(true);
                }
                if(mMyUploadPhotoTv!=null){
                    mMyUploadPhotoTv.setSelected(false);
                }
                if(mOtherPhotoTv!=null){
                    mOtherPhotoTv.setSelected(false);
                }

                onChoosePhotoType(v.getId());
            }
        });
        mMyUploadPhotoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if(mAllPhotoTv!=null){
                    mAllPhotoTv.setSelected(false);
                }
                if(mMyUploadPhotoTv!=null){
                    mMyUploadPhotoTv.setSelected(true);
                }
                if(mOtherPhotoTv!=null){
                    mOtherPhotoTv.setSelected(false);
                }
                onChoosePhotoType(v.getId());
            }
        });

        mOtherPhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if(mAllPhotoTv!=null){
                    mAllPhotoTv.setSelected(false);
                }
                if(mMyUploadPhotoTv!=null){
                    mMyUploadPhotoTv.setSelected(false);
                }
                if(mOtherPhotoTv!=null){
                    mOtherPhotoTv.setSelected(true);
                }
                onChoosePhotoType(v.getId());
            }
        });
    }
    /**
     * Opens the detail screen with request code 99, records a view for the item's group and sets
     * the wallpaper file flag to 1.
     */
    public final void openWallpaper(DetailPageBean pager) {
        DetailNavigator.openDetail(this, pager, 99);
        EventTracker.trackGroupView(this, pager.groupId, 9);

        WallpaperData.getInstance().setWallpaperFileFlag(1);
    }

    /**
     * A followed value of 2 shows the unsubscribed style (selected, white text, settings hidden).
     * A value of 1 shows the subscribed style with settings visible. Any other value leaves the
     * button as it is.
     */
    public final void refreshSubscribeButton() {
        if (mCloudGroup != null) {
            if (mCloudGroup.getFollowed() == 2) {
                mSubscribeTv.setSelected(true);
                mSubscribeTv.setTextColor(getResources().getColor(R.color.white));
                mSubscribeTv.setText(LanguageUtil.getString("setWallpaper", R.string.setWallpaper));
                settingView.setVisibility(View.GONE);

            } else if (mCloudGroup.getFollowed() == 1) {
                mSubscribeTv.setSelected(false);
                mSubscribeTv.setTextColor(getResources().getColor(R.color.black_333333));
                mSubscribeTv.setText(LanguageUtil.getString("setWallpaperAlready", R.string.setWallpaperAlready));
                settingView.setVisibility(View.VISIBLE);

            }

        }
    }

    public void startAdapterPlayback() {
        mAdapter.resumePlayback();
    }

    /**
     * Stores the file path, then opens the detail at once if the live service is already running.
     * Otherwise it keeps the item in pagerTemp and asks for the service. The result comes back as
     * EventOpenLiveServiceResult.
     */
    public final void saveAndOpenDetail(DetailPageBean data) {
        WallpaperData.getInstance().putPath(data.path, 1);

        if (LiveWallpaperHelper.isLiveServiceOpened(this, 201)) {
            openWallpaper(data);
            LiveWallpaperHelper.refreshService(this, 201);
        } else {
            pagerTemp = data;
            LiveWallpaperHelper.openLiveService(this, 201);
        }
    }

    public final void onChooseTypeClick(View v) {
        showChoosePopup();
    }

    /**
     * Applies a rename or a permission change made on the settings screen. Events for other albums
     * are ignored except for the relayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroupName(EventChangeGroupName event) {
        if (event == null || mCloudGroup == null) {
            return;
        }
        if (event.albumId.equals(String.valueOf(mCloudGroup.getAlbumId()))) {
            mCloudGroup.setAlbumName(event.name);
            mGroupNameTv.setText(event.name);

        }
        // The label is redrawn only when permissions actually changed. A value other than 1 or 2
        // makes the label visible while keeping its old text.
        if (event.albumId.equals(String.valueOf(mCloudGroup.getAlbumId())) && event.permissions != mCloudGroup.getPermissions()) {
            mCloudGroup.setPermissions(event.permissions);
            mAlbumLabelTv.setVisibility(View.VISIBLE);
            if (event.permissions == 1) {
                mAlbumLabelTv.setText(LanguageUtil.getString("albumPermissionsOpen", R.string.albumPermissionsOpen));
            } else if (event.permissions == 2) {
                mAlbumLabelTv.setText(LanguageUtil.getString("albumPermissionsIntimate", R.string.albumPermissionsIntimate));
            }
        }

        // Relayout, so the changed text widths resize the title row.
        mGroupNameTv.requestLayout();
        mAlbumLabelTv.requestLayout();
        mAlbumTitleLayout.requestLayout();
    }

    /**
     * Logs the bad launch parameters and closes the screen.
     */
    public final void finishWithParamError() {
        DebugLog.e(TAG, "参数异常");
        finish();
    }
}
