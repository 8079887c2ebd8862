/*
 * Binds one full-screen picture item of a story feed and handles the taps on it. renderView asks
 * the NormalWorkItemCallBack for the DetailPageBean at a position, keeps it in mBean, loads the
 * picture through Glide with a thumbnail and one retry, and fills the author, follow, like,
 * comment, location and folded description views. onClick and the zoom listener's double tap drive
 * likes, follows, comments, sharing, deletion and wallpaper download. Actions that need a login
 * first store a pending runnable and open the login screen. Likes and follows change mBean locally
 * before the network call and announce the change on EventBus, while image loads and like
 * rollbacks compare a captured bean with mBean so that a holder rebound to another item ignores
 * late results.
 */
package com.cyberia.gartelin.haokanugc.story.viewholder;


import unnamed.UserManager;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.event.EventWallpaperDownSuccess;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.glide.progressinterceptor.ProgressInterceptor;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DialogUtils;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.FormatUtil;
import com.cyberia.gartelin.foundation.util.HomeTextSpanUtil;
import com.cyberia.gartelin.foundation.util.LinkMovementMethodOverride;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.foundation.util.ScaleUtils;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bigimageflow.MyZoomCallBack;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnZoomTouchListener;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.locationpage.LocationActivity;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.haokanugc.story.ContentOfWallpaperAndStoryView;
import com.cyberia.gartelin.haokanugc.story.adapter.StoryFlowAdapter;
import com.cyberia.gartelin.haokanugc.story.callback.NormalWorkItemCallBack;
import com.cyberia.gartelin.haokanugc.story.dialog.StoryCommentDialog;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonClickSpan;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.wallpaper.wallpaperdownload.DownloadSaveImgUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ShareDialog;
import io.reactivex.Scheduler;

/**
 * Registers itself as the click listener for all its tappable views, so every registered tap
 * arrives in onClick and is told apart by view id.
 */
public class StoryNormalImageViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
    public View mProgressBar;
    public ImageView imageview_only;
    public ImageView mIvDoubleClickView;
    public ImageView mPortrait;
    public TextView mTvName;
    public ImageView mFollowBtn;
    public TextView mTvDesc;
    public ImageView mTvZan;
    public TextView mTvZanCount;
    public TextView mTvTime;
    public TextView mTvLocation;
    public ViewGroup mTopLayout;
    public ViewGroup mRightLayout;
    public ViewGroup mBottomLayout;
    public TextView mTvExpand;
    public ConstraintLayout mDescRelative;
    public FrameLayout mIvImageContainer;
    public ImageView mCoverView;
    public View divider;
    public RelativeLayout rl_video_time;
    public TextView tv_video_time_current;
    public TextView tv_video_time_total;
    public View mStorySeekbarLayout;
    public ImageView mIvComment;
    public ImageView mShareWallPaper;
    public TextView mTvCommentNum;
    public ContentOfWallpaperAndStoryView content_wallpapper_story;
    public LinearLayout mUserConstraint;
    public LinearLayout ll_sign_ad;
    public TextView tv_sign_ad;

    /**
     * True while the description is shown cut to two lines with the expand label. renderView
     * resets it for each new item, and setTvDesc resets it whenever the expand label is hidden.
     */
    public boolean mIsFold = true;
    /**
     * Sent as the view id on every tracking log and on the permission status log, so it is
     * expected to be set by the constructor before any tap.
     */
    public Integer mViewId;
    public NormalWorkItemCallBack mItemCallBack;
    /**
     * Raised by the like model's onBegin and lowered by each of its end callbacks; likeWallpaper
     * ignores taps while it is set.
     */
    public boolean mIsCollecting = false;
    /**
     * The item currently bound; async callbacks capture it first and compare later to detect that
     * the holder has been rebound.
     */
    public DetailPageBean mBean;
    public int mPosition;
    public BaseActivity mContext;
    public GlideCircleTransform mCircleTransform;
    public UserFollowModel userFollowModel;
    public boolean mCanScrollDesc;
    public boolean mHasScrolledDesc;

    public ModelLike modelLike;
    public String groupId = "";

    public StoryCommentDialog mStoryCommentDialog;
    public boolean isFirstTimeLoadFirstItem = true;
    /**
     * Stays 0 when the device reports no navigation bar; it is subtracted from the screen height
     * when the picture is given back its full-screen size.
     */
    public int heightNavigationBar = 0;

    /**
     * Holds the spans returned by the last HomeTextSpanUtil.setStoryDesc call, replaced on each
     * render of the description.
     */
    public ArrayList<AtPersonClickSpan> mAtPersonClickSpans;
    public float mDownDesc;
    /**
     * Unsent comment draft reported by the comment dialog, handed back the next time a dialog is
     * opened so the text survives closing it.
     */
    public String contentOfCommentHasEdit = "";
    /**
     * Set when a download starts and cleared on success, listener failure or exception; both
     * download entry points return early while it is set.
     */
    public boolean isDownloadingWallpaper = false;

    /**
     * The only message code the handler below acts on; other codes are ignored.
     */
    public static final int MSG_DownLoad_Wallpaper = 0;
    @SuppressLint("HandlerLeak")
    public final Handler handler_story_wallpaper = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DownLoad_Wallpaper:
                    Bundle bundle = msg.getData();
                    // A message without data carries nothing to download, so it is dropped.
                    if (bundle == null) return;
                    String authorName = bundle.getString("authorName");
                    String wallpaperGroupId = bundle.getString("wallpaperGroupId");
                    String authorId = bundle.getString("authorId");
                    int workType = bundle.getInt("workType");
                    String urlDownLoad = bundle.getString("urlDownLoad");
                    reqPermissionForDownloadWallpaper(authorName, wallpaperGroupId, authorId, workType, urlDownLoad);
                    break;
            }
        }
    };
    /**
     * Checks the item fields and the in-progress flag, asks for storage read and write permission
     * when the helper says it is needed, and downloads only once that is settled.
     */
    private void reqPermissionForDownloadWallpaper(String authorName, String wallpaperGroupId,
                                                   String authorId, int workType, String urlDownLoad) {
        if (TextUtils.isEmpty(authorName) || TextUtils.isEmpty(wallpaperGroupId) || TextUtils.isEmpty(authorId) ||
                isDownloadingWallpaper) {
            return;
        }

        String[] arr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.
                READ_EXTERNAL_STORAGE};
        // When no request is needed the download starts at once on the else branch below.
        boolean isNeed = ReqPermissionHelper.getInstance().needReq(mContext, arr);
        if (isNeed) {
            ReqPermissionHelper.getInstance().reqPermission(mContext, arr, 1001, 1002, true,
                    MultiLang.getString("grantCamPermission", R.string.grantCamPermission),
                    MultiLang.getString("openSettings", R.string.openSettings),
                    new ReqPermissionHelper.AfterPerListener() {
                        @Override
                        public void onResult(String[] reqPerArr, List<String> succPerList, List<String> failPerList) {
                            if (mViewId != null) {
                                ReqPermissionHelper.getInstance().logPermissionsStatus(String.valueOf(mViewId), succPerList, failPerList);
                            }
                            // The download runs only when every requested permission (both of the
                            // two) was granted; any denial ends the flow without a message here.
                            if (succPerList != null && (reqPerArr.length == succPerList.size())) {
                                downLoadCurrentWallpaper(authorName, wallpaperGroupId, authorId, workType, urlDownLoad);
                            }
                        }
                    });
        } else {
            downLoadCurrentWallpaper(authorName, wallpaperGroupId, authorId, workType, urlDownLoad);
        }
    }
    /**
     * Repeats the guard because the permission callback can arrive later, after another download
     * has started.
     */
    private void downLoadCurrentWallpaper(String authorName, String wallpaperGroupId,
                                          String authorId, int workType, String urlDownLoad) {
        if (TextUtils.isEmpty(authorName) || TextUtils.isEmpty(wallpaperGroupId) || TextUtils.isEmpty(authorId) ||
                isDownloadingWallpaper) {
            return;
        }
        LogHelper.d("mainwallpaper", "downLoadWallpaper");
        // Set on the calling thread before the io work is scheduled, so a second call made in
        // between already sees it.
        isDownloadingWallpaper = true;
        // A dedicated io worker runs the blocking fetch and save; it disposes itself at the end of
        // the task.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's value for the original size;
                    // get() blocks this worker until the bitmap is decoded and throws on failure,
                    // which lands in the catch below.
                    Bitmap bitmap = (Bitmap) Glide.with(mContext).asBitmap().load(urlDownLoad).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // The saver instance is given the author name and the listener before
                    // saveFile, so the callbacks of this save report to this holder.
                    DownloadSaveImgUtils.getInstance(mContext).initUserName(authorName);
                    DownloadSaveImgUtils.getInstance(mContext).setWallpaperDownloadListener(new DownloadSaveImgUtils.wallpaperDownloadListener() {
                        @Override
                        public void onDownloadFailed() {
                            isDownloadingWallpaper = false;
                            LogHelper.d("mianwallpaper", "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadSuccess() {
                            LogHelper.d("mainwallpaper", "onDownloadSuccess");
                            isDownloadingWallpaper = false;
                            // Tracking, the EventBus event and the toast are posted to the main
                            // handler so they run on its thread whatever thread the saver calls
                            // back on.
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    new EventTrackLogBuilder().action(String.valueOf(81)).groupId(wallpaperGroupId).targetUserId(authorId).viewId(String.valueOf(mViewId)).workType(workType).sendLog();
                                    EventBus.getDefault().post(new EventWallpaperDownSuccess(wallpaperGroupId));
                                    ToastManager.showCenter(mContext, MultiLang.getString("downloadSuccess", R.string.downloadSuccess));
                                }
                            });
                        }

                        @Override
                        public void onDownloading() {

                        }
                    });
                    DownloadSaveImgUtils.getInstance(mContext).saveFile(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    isDownloadingWallpaper = false;
                    LogHelper.d("mianwallpaper", "onDownloadFailed:" + e.toString());
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showCenter(mContext, MultiLang.getString("downloadFailed", R.string.downloadFailed));
                        }
                    });
                }
                // Runs on both the success and failure path, releasing the worker after one task.
                worker.dispose();
            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    public StoryNormalImageViewHolder(BaseActivity context, ViewGroup parent, Integer viewId, NormalWorkItemCallBack itemCallBack) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        super(LayoutInflater.from(context).inflate(R.layout.cv_story_recycler_item, parent, false));
        mItemCallBack = itemCallBack;
        // Called before mContext, mViewId and the views are assigned, so the callback sees this
        // holder with those fields still null; itemCallBack must not be null.
        mItemCallBack.onCreate(this);

        mContext = context;
        mCircleTransform = new GlideCircleTransform(mContext);
        mViewId = viewId;

        mProgressBar = itemView.findViewById(R.id.progress_bar);
        imageview_only = (ImageView) itemView.findViewById(R.id.imageview_only);
        mIvDoubleClickView = itemView.findViewById(R.id.iv_double_click);
        mPortrait = (ImageView) itemView.findViewById(R.id.iv_user_icon);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mFollowBtn = (ImageView) itemView.findViewById(R.id.follow);
        mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        mTvZan = itemView.findViewById(R.id.mIvLike);
        mTvZanCount = itemView.findViewById(R.id.mTvLikeNum);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvLocation = itemView.findViewById(R.id.tv_location);
        mTopLayout = (ViewGroup) itemView.findViewById(R.id.toplayout);
        mRightLayout = (ViewGroup) itemView.findViewById(R.id.mRightLayout);
        mBottomLayout = (ViewGroup) itemView.findViewById(R.id.bottom_ly);
        mTvExpand = (TextView) itemView.findViewById(R.id.tv_expand);
        mDescRelative = (ConstraintLayout) itemView.findViewById(R.id.desc_rl);
        mIvImageContainer = itemView.findViewById(R.id.image_only_container);
        mCoverView = itemView.findViewById(R.id.iv_coverview);
        divider = itemView.findViewById(R.id.divider);
        rl_video_time = itemView.findViewById(R.id.rl_video_time);
        tv_video_time_current = itemView.findViewById(R.id.tv_video_time_current);
        tv_video_time_total = itemView.findViewById(R.id.tv_video_time_total);
        mStorySeekbarLayout = itemView.findViewById(R.id.story_video_layout);

        mIvComment = itemView.findViewById(R.id.mIvComment);
        mShareWallPaper = itemView.findViewById(R.id.share_wallpaper);
        mTvCommentNum = itemView.findViewById(R.id.mTvCommentNum);
        content_wallpapper_story = itemView.findViewById(R.id.content_wallpapper_story);
        mUserConstraint = itemView.findViewById(R.id.mUserConstraint);
        ll_sign_ad = itemView.findViewById(R.id.ll_sign_ad);
        tv_sign_ad = itemView.findViewById(R.id.tv_sign_ad);

        mTvZan.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
        mTvDesc.setOnClickListener(this);

        // Touches on the description also go through this listener, in addition to the click
        // listener set above.
        mTvDesc.setOnTouchListener(new LinkMovementMethodOverride());
        mTvExpand.setOnClickListener(this);
        itemView.setOnClickListener(this);

        mIvComment.setOnClickListener(this);
        mShareWallPaper.setOnClickListener(this);
        mTvCommentNum.setOnClickListener(this);
        mTvZanCount.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);

        // The navigation bar height feeds the zoom listener and the full-screen height restored by
        // resumeZoomStatus.
        if (ImmersionBar.hasNavigationBar(mContext)) {
            heightNavigationBar = ImmersionBar.getNavigationBarHeight(mContext);
        }

        // Double taps, single taps and the end of a zoom gesture on the picture report back
        // through the two callbacks below, each reading the current mBean.
        OnZoomTouchListener zoomTouchListener = new OnZoomTouchListener(mContext, heightNavigationBar,
                new OnDoubleClickListener.MyClickCallBack() {
                    @Override
                    public void doubleClick() {
                        new EventTrackLogBuilder().viewId(String.valueOf(mViewId)).
                                groupId(mBean.groupId).
                                tagId(mBean.tagId).
                                imgCount(mBean.childs.size()).
                                targetUserId(mBean.authorId).
                                workType(mBean.getWorkType()).
                                action("83").
                                sendLog();
                        //先判断是否登录，如果没有登录跳转到登录界面
                        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                            App.sLoginPendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };
                            Intent i = new Intent(mContext, LoginGuideActivity.class);
                            mContext.startActivity(i);
                        } else {
                            // A double tap only ever likes: an item already liked is left as is,
                            // but the heart animation still plays.
                            if ("0".equals(mBean.isCollect)) {
                                likeWallpaper(null);
                            }
                            LogHelper.d("doubleclick", "onDoubleTap video:");
                            mIvDoubleClickView.setVisibility(View.VISIBLE);
                            MyAnimationUtil.doubleClickBigSmallAnimation(mIvDoubleClickView);
                        }
                    }

                    @Override
                    public void oneClick() {
                        // A single tap flips the overlay flag and passes mBean, which selects the
                        // animated branch of setTopBottomLayoutState.
                        mBean.isShowImageText = !mBean.isShowImageText;
                        setTopBottomLayoutState(mBean);
                    }
                },
                new MyZoomCallBack() {
                    @Override
                    public void onZoomComplete() {
                        new EventTrackLogBuilder().viewId(String.valueOf(mViewId)).
                                groupId(mBean.groupId).
                                tagId(mBean.tagId).
                                imgCount(mBean.childs.size()).
                                targetUserId(mBean.authorId).
                                workType(mBean.getWorkType()).
                                action("84").
                                sendLog();
                    }
                });
        imageview_only.setOnTouchListener(zoomTouchListener);


        // CENTER_CROP fills the view and crops whatever overflows, keeping the aspect ratio.
        imageview_only.setScaleType(ImageView.ScaleType.CENTER_CROP);


    }

    @Override
    public void renderView(int position) {
        divider.setVisibility(View.GONE);
        //story 每一页的底部seekbar 都要隐藏
        mStorySeekbarLayout.setVisibility(View.GONE);
        LogHelper.d("WallPagerView", "renderView before mPosition:" + position);

        // With no bean for the position the holder keeps its previous content, only with the
        // divider and seekbar hidden.
        mBean = mItemCallBack.getItemBean(position);
        if (null == mBean) {
            return;
        }
        this.groupId = mBean.groupId;
        // Cleared so spans from the previously bound item are never kept for this one.
        mAtPersonClickSpans = null;

        mPosition = position;
        mCanScrollDesc = false;
        mHasScrolledDesc = false;


        // The original picture is requested only for groups already in App.sWallpaperHDCache,
        // which loadImage fills after an original load succeeds.
        loadImage(0, App.sWallpaperHDCache.contains(groupId));
        mTvName.setText("@" + mBean.authorName);
        Glide.with(mContext).load(mBean.authorUrl).placeholder(R.drawable.ic_story_avatar).error(R.drawable.ic_story_avatar).transform(mCircleTransform).into(mPortrait);
        mIsFold = true;
        if (isFirstTimeLoadFirstItem) {
            isFirstTimeLoadFirstItem = false;
            setTvDesc(true);
        }
        setTvDesc(true);
        // Must run before the location block, whose max width depends on whether the follow button
        // ended up visible.
        setFollowBtnState(true);
        setLikeState();
        refreshCommentNum();
        if (TextUtils.isEmpty(mBean.poiTitle)) {
            mTvLocation.setVisibility(View.GONE);
        } else {
            mTvLocation.setVisibility(View.VISIBLE);
            mTvLocation.setText(mBean.poiTitle);
            // Room left for the location shrinks with the controls on the same row, e.g. if dip2px
            // turns 175 into 525 px on a 1080 px screen, the label can use 555 px.
            if (mFollowBtn.getVisibility() == View.VISIBLE) {
                mTvLocation.setMaxWidth(App.sScreenW - DisplayUtil.dip2px(mContext, 175.0F));
            } else if (null != UserManager.getInstance().userId && UserManager.getInstance().userId.equals(mBean.authorId)) {
                mTvLocation.setMaxWidth(App.sScreenW - DisplayUtil.dip2px(mContext, 75.0F));
            } else {
                mTvLocation.setMaxWidth(App.sScreenW - DisplayUtil.dip2px(mContext, 115.0F));
            }
        }
        // Passing null never matches mBean, so the overlays take their state at once without
        // animation.
        setTopBottomLayoutState(null);
        if (mItemCallBack != null) {
            // Lets the callback prefetch the next picture after this one is set up.
            mItemCallBack.cacheNextImage(position);
        }
    }

    /**
     * Loads the picture for mBean into imageview_only, and the cover for video items, retrying
     * once on failure.
     */
    private void loadImage(final int retryCount, final boolean showHD) {

        // The spinner is shown only for items without a video URL; each load's listener hides it
        // when the load ends.
        if (TextUtils.isEmpty(mBean.videoUrl)) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        // Captured to tell, when a load completes, whether the holder still shows the same item.
        final DetailPageBean tmpBean = mBean;

        // Nothing is requested once the activity is destroyed, since Glide.with is called with
        // that activity.
        if (mContext.isDestory()) {
            return;
        }
        if (!TextUtils.isEmpty(mBean.videoUrl)) {
            // 加载封面图
            loadImgWithCache(mCoverView, mBean.smallUrl, mBean.url, retryCount, tmpBean);
        }
        // Without HD the small URL serves as thumbnail and url as the main picture; with a cached
        // HD group the original URL replaces url.
        if (!showHD) {
            loadImgWithCache(imageview_only, mBean.smallUrl, mBean.url, retryCount, tmpBean);
        } else {
            if (App.sWallpaperHDCache.contains(mBean.groupId)) {// 加载原图，并且 程序之前已经缓存过此原图
                loadImgWithCache(imageview_only, mBean.smallUrl, mBean.originUrl, retryCount, tmpBean);
            } else {
                // Here url acts as the thumbnail while originUrl loads; both cache the fetched
                // source data on disk.
                RequestBuilder<Drawable> thumbnailRequest = Glide.with(imageview_only.getContext()).load(tmpBean.url).transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory)).diskCacheStrategy(DiskCacheStrategy.DATA);
                RequestBuilder<Drawable> mainRequest = Glide.with(imageview_only.getContext()).asDrawable().load(tmpBean.originUrl).thumbnail(thumbnailRequest).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressInterceptor.removeListener(tmpBean.originUrl);
                        boolean hasCache = false;
                        // Retries at most once: the first failure (count 0) posts loadImage(1,
                        // true) for the same bean, a second failure has count 1 and just hides the
                        // spinner.
                        if (retryCount < 1 && tmpBean == mBean) {
                            //如果是重复加载
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.d("WallPagerView", "loadImage retry!!!! imageUrl = " + tmpBean.originUrl);
                                    loadImage(1, true);
                                }
                            });
                            // Returning true tells Glide the failure is handled, so the target's
                            // own failure handling is not called.
                            hasCache = true;
                            return hasCache;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        return hasCache;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressInterceptor.removeListener(tmpBean.originUrl);
                        mProgressBar.setVisibility(View.GONE);
                        LogHelper.d("WallPagerView", "loadImage mPosition : " + mPosition + ",showHD:" + showHD + " ,onResourceReady:" + tmpBean.originUrl);
                        return false;
                    }
                });
                // The group is marked in the HD cache even if the holder has meanwhile moved on,
                // so later binds of that item ask for the original directly.
                mainRequest.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (!App.sWallpaperHDCache.contains(tmpBean.groupId)) {
                            App.sWallpaperHDCache.add(tmpBean.groupId);
                        }
                        // The holder was rebound to another item before this load finished.
                        if (tmpBean != mBean) {
                            return;
                        }
                        imageview_only.setImageDrawable(resource);
                        // The picture is drawn only for the still-bound item, and its size is
                        // reset to full screen after a new drawable arrives.
                        resumeZoomStatus(imageview_only);
                    }
                });

            }
        }

    }

    /**
     * Loads imgURL into targetView with thumbnail as a faster preview, retrying loadImage once
     * without HD and drawing only if tmpBean is still bound.
     */
    private void loadImgWithCache(final ImageView targetView, String thumbnail, final String imgURL, final int retryCount, final DetailPageBean tmpBean) {
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext).load(thumbnail).transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory)).diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestBuilder<Drawable> mainRequest = Glide.with(mContext).load(imgURL).thumbnail(thumbnailRequest).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                boolean hasCache = false;
                // Same single retry as in loadImage: count 0 retries via loadImage(1, false),
                // count 1 gives up and hides the spinner.
                if (retryCount < 1 && tmpBean == mBean) {
                    //如果是重复加载
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.d("WallPagerView", "loadImage retry!!!! imageUrl = " + tmpBean.url);
                            loadImage(1, false);
                        }
                    });
                    hasCache = true;
                    return hasCache;
                }
                mProgressBar.setVisibility(View.GONE);
                return hasCache;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                LogHelper.d("WallPagerView", "loadImgWithCache mPosition : " + mPosition + " ,onResourceReady:" + imgURL);
                return false;
            }
        });

        mainRequest.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The holder was rebound to another item before this load finished.
                if (tmpBean != mBean) {
                    return;
                }
                targetView.setImageDrawable(resource);
            }
        });
    }

    /**
     * Cuts the description to two lines with room left for the localized more label, once the
     * TextView has laid out the text.
     */
    private void postTextExpand() {

        // Posted to the TextView so line count and layout reflect the text just set; before layout
        // getLayout can be null.
        mTvDesc.post(() -> {
            if (TextUtils.isEmpty(mBean.content)) {
                mDescRelative.setVisibility(View.GONE);
            } else {
                HomeTextSpanUtil.INSTANCE.setStoryDesc(mContext, mTvDesc, mBean.content, mBean.contentExtra,
                        mIsFold);
                // The line count is taken from the full text just rendered, before any cut.
                int lineCount = mTvDesc.getLineCount();
                mDescRelative.setVisibility(View.VISIBLE);
                if (mIsFold) {
                    if (lineCount > 2) {
                        mTvDesc.setMaxLines(2);
                        mTvExpand.setVisibility(View.VISIBLE);
                        Layout layout = mTvDesc.getLayout();

                        String displayTxt = mTvDesc.getText().toString();
                        int secondLineStartIndex = layout.getLineEnd(0);
                        int secondLineEndIndex = layout.getLineEnd(1);

                        boolean fFindMoreMaxWidth = false;
                        String resultDesc = "";
                        // Width of the more label, reserved at the end of the second line.
                        int findMoreWidth = getTheTextNeedWidth(mTvDesc.getPaint(), MultiLang.getString("descMore", R.string.descMore));
                        float rightWidth = layout.getLineRight(1) + findMoreWidth;
                        // e.g. with a layout width of 1000, a second line ending at 950 and a
                        // label of 80, 1030 exceeds 1000, so three characters are dropped from the
                        // end index and the line is measured again until it fits.
                        while (rightWidth > mTvDesc.getLayout().getWidth()) {
                            //表示只要有一行超过显示的范围
                            fFindMoreMaxWidth = true;
                            //防止健壮性，减3以防万一
                            if (secondLineEndIndex > 3) {
                                secondLineEndIndex -= 3;
                            }
                            //根据行的最终的显示字符个数将过长的字符去掉
                            mTvDesc.setText(mTvDesc.getText().subSequence(0, secondLineEndIndex));
                            rightWidth = mTvDesc.getLayout().getLineRight(1) + findMoreWidth;
                        }

                        // 去掉第二行末尾不完整的单词
                        if (fFindMoreMaxWidth && mTvDesc.getLineCount() > 1) {
                            secondLineStartIndex = layout.getLineEnd(0);
                            layout.getLineEnd(1);
                            // The part of the second line up to the current end is split on
                            // spaces; with more than one piece the last piece is removed, e.g. "a
                            // quick bro" drops "bro" and ends after "quick ", while a single-word
                            // line is kept.
                            String simpleDesc1 = mTvDesc.getText().toString().substring(secondLineStartIndex, secondLineEndIndex);
                            String[] lastWordOfAline = simpleDesc1.split(" ");
                            if (lastWordOfAline != null && lastWordOfAline.length > 1) {
                                String lastWord = lastWordOfAline[lastWordOfAline.length - 1];
                                if (!TextUtils.isEmpty(lastWord)) {
                                    secondLineEndIndex -= lastWord.length();
                                }
                            }
                        }
                        // The cut is applied to mBean.content rather than the shown text, and the
                        // shorter text is rendered again, replacing the stored spans.
                        if (secondLineEndIndex > 0) {
                            resultDesc = mBean.content.substring(0, secondLineEndIndex);
                            mAtPersonClickSpans = HomeTextSpanUtil.INSTANCE.setStoryDesc(mContext, mTvDesc, resultDesc, mBean.contentExtra,
                                    mIsFold);
                        }
                    } else {
                        // Two lines or fewer, or an expanded description, shows every line and
                        // hides the expand label.
                        mTvDesc.setMaxLines(lineCount);
                        mTvExpand.setVisibility(View.GONE);
                    }
                } else {
                    mTvDesc.setMaxLines(lineCount);
                    mTvExpand.setVisibility(View.GONE);
                }

            }
        });
    }
    /**
     * Sums per-character widths; each step of the int += truncates toward zero, so widths 10.6 and
     * 10.6 give 20, not 21.2.
     */
    private int getTheTextNeedWidth(Paint paint, String text) {
        float temp[];
        temp = new float[text.length()];
        paint.getTextWidths(text, temp);
        int need_len = 0;
        for (float x : temp) {
            need_len += x;
        }
        return need_len;
    }

    /**
     * Only "1" selects the like button; any other value, including null, leaves it unselected.
     */
    public void setLikeState() {
        if ("1".equals(mBean.isCollect)) {
            mTvZan.setSelected(true);
        } else {
            mTvZan.setSelected(false);
        }

        // A count of 0 shows the localized like label instead of a number, e.g. 12 shows "12" and
        // 0 shows the label.
        mTvZanCount.setText(mBean != null && mBean.collectNum != 0 ? String.valueOf(mBean.collectNum) : MultiLang.getString("zanText", R.string.zanText));
    }

    /**
     * Flips the button from its own current selection, not from mBean, and then shows mBean's
     * count.
     */
    public void setCollectState() {
        if (mTvZan.isSelected()) {
            mTvZan.setSelected(false);
        } else {
            mTvZan.setSelected(true);
        }
        mTvZanCount.setText(mBean != null && mBean.collectNum != 0 ? String.valueOf(mBean.collectNum) : MultiLang.getString("zanText", R.string.zanText));
    }

    /**
     * Shows or hides the top, bottom and right overlays by mBean.isShowImageText; only when target
     * is mBean does it animate.
     */
    public void setTopBottomLayoutState(DetailPageBean target) {
        if (mBean != target) {
            // True hides all three overlays, and the callback is told the change was instant by
            // passing true.
            if (mBean.isShowImageText) {
                mTopLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                mRightLayout.setVisibility(View.GONE);
                if (null != mItemCallBack) {
                    mItemCallBack.onHideFloatView(true);
                }
            } else {
                mTopLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.VISIBLE);
                if (null != mItemCallBack) {
                    mItemCallBack.onShowFloatView(true);
                }
            }
        } else {// Normal
            LogHelper.d("MainWallpaperRecy", "onClick--default");
            // The animated branch passes false to the callback; the right panel uses setAnimation,
            // the other two startAnimation.
            if (mBean.isShowImageText) {
                Animation animationTop = AnimationUtils.loadAnimation(mContext, R.anim.view_top_out);
                mTopLayout.startAnimation(animationTop);
                mTopLayout.setVisibility(View.GONE);
                if (null != mItemCallBack) {
                    mItemCallBack.onHideFloatView(false);
                }
                Animation animationBottom = AnimationUtils.loadAnimation(mContext, R.anim.view_bottom_out);
                mBottomLayout.startAnimation(animationBottom);
                mBottomLayout.setVisibility(View.GONE);


                Animation animationRight = AnimationUtils.loadAnimation(mContext, R.anim.activity_out_left2right);
                mRightLayout.setAnimation(animationRight);
                mRightLayout.setVisibility(View.GONE);
            } else {
                Animation animationTop = AnimationUtils.loadAnimation(mContext, R.anim.view_top_in);
                mTopLayout.setVisibility(View.VISIBLE);
                mTopLayout.startAnimation(animationTop);
                if (null != mItemCallBack) {
                    mItemCallBack.onShowFloatView(false);
                }
                Animation animationBottom = AnimationUtils.loadAnimation(mContext, R.anim.view_bottom_in);
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout.startAnimation(animationBottom);

                Animation animationRight = AnimationUtils.loadAnimation(mContext, R.anim.activity_in_right2left);
                mRightLayout.setAnimation(animationRight);
                mRightLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decides between the follow button and the post time on the author row; isAtFirstTime
     * separates a fresh bind from a follow tap.
     */
    public void setFollowBtnState(boolean isAtFirstTime) {
        // A null user id (not logged in) never matches, so such users get the follow logic below.
        if (null != UserManager.getInstance().userId && UserManager.getInstance().userId.equals(mBean.authorId)) {
            mFollowBtn.setVisibility(View.GONE);
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createtime));
        } else {
            // Any non-zero value counts as followed: on bind the time shows and the button hides,
            // after a tap the followed image stays visible for 1000 ms before the button hides.
            if (mBean.isFllow != 0) {
                if (isAtFirstTime) {
                    mTvTime.setVisibility(View.VISIBLE);
                    mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createtime));
                    mFollowBtn.setVisibility(View.GONE);
                } else {
                    mFollowBtn.setImageResource(R.drawable.iv_story_followed);
                    App.sMainHanlder.postDelayed(() -> mFollowBtn.setVisibility(View.GONE), 1000);
                }
            } else {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createtime));
                mFollowBtn.setVisibility(View.VISIBLE);
                mFollowBtn.setImageResource(R.drawable.iv_story_follow);
            }
        }
    }

    /**
     * Renders the description folded or expanded and schedules the two-line cut.
     */
    public void setTvDesc(boolean isFold) {
        // Runs first because for ad items it prepends spaces to mBean.content, which the code
        // below reads.
        makeSureIsADType(mBean);
        mCanScrollDesc = false;
        String desc = mBean.content;
        content_wallpapper_story.setVisibility(View.VISIBLE);
        mDescRelative.setVisibility(View.VISIBLE);
        // Items with no content or no author name hide the description area and the
        // wallpaper/story view and give the user row a 10dp bottom margin instead of 6dp.
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(mBean.authorName) || TextUtils.isEmpty(mBean.content)) {
            mDescRelative.setVisibility(View.GONE);
            content_wallpapper_story.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUserConstraint.getLayoutParams();
            params.setMargins(0, 0, 0, DisplayUtil.dip2px(mContext, 10.0F));
            mUserConstraint.setLayoutParams(params);
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUserConstraint.getLayoutParams();
        params.setMargins(0, 0, 0, DisplayUtil.dip2px(mContext, 6.0F));
        mUserConstraint.setLayoutParams(params);

        // A hidden expand label means the text fit or was already expanded, so the holder's fold
        // flag goes back to true; the isFold argument still governs this render.
        if (mTvExpand.getVisibility() == View.GONE) {
            mIsFold = true;
        }
        content_wallpapper_story.setFoldStatus(isFold);

        mAtPersonClickSpans = HomeTextSpanUtil.INSTANCE.setStoryDesc(mContext, mTvDesc, desc, mBean.contentExtra,
                isFold);
        // The full text is rendered now; the posted cut may replace it once layout is known.
        postTextExpand();
    }

    /**
     * Hides the ad badge, and for ad items pads the description with enough leading spaces for the
     * badge to sit over them.
     */
    public void makeSureIsADType(DetailPageBean mBean) {
        if (null == mContext) {
            return;
        }
        if (null == ll_sign_ad) {
            return;
        }
        ll_sign_ad.setVisibility(View.GONE);
        if (null == mBean) {
            return;
        }
        if (null == mTvDesc) {
            return;
        }
        boolean isAd = false;
        // Types 12 to 15 are the ones treated as ads here; every other type keeps the badge
        // hidden.
        if (mBean.type == 12 || mBean.type == 13 || mBean.type == 14 || mBean.type == 15) {
            isAd = true;
        }

        if (isAd) {
            if (null == tv_sign_ad) {
                return;
            }
            ll_sign_ad.setVisibility(View.INVISIBLE);
            float singleSpaceWidth = StaticLayout.getDesiredWidth(" ", 0, 1, mTvDesc.getPaint());
            String ad = MultiLang.getString("ad", R.string.ad);
            int adWidth = (int) (StaticLayout.getDesiredWidth(ad, 0, ad.length(), tv_sign_ad.getPaint()) + ScaleUtils.dip2px(mContext, 10)) + ScaleUtils.dip2px(mContext, 6);
            // Spaces needed are the badge width divided by one space width, rounded up, e.g. a 72
            // px badge over 8 px spaces gives 9.
            mBean.numOfBlank = new BigDecimal(adWidth).divide(new BigDecimal(singleSpaceWidth), RoundingMode.UP).intValue();
            StringBuilder extendStr1 = new StringBuilder();
            for (int i = 0; i < mBean.numOfBlank; i++) {
                extendStr1.append(" ");
            }
            // The startsWith check keeps repeated binds from stacking more spaces, since the
            // padding is written into the bean itself.
            if (mBean.content == null || !mBean.content.startsWith(extendStr1.toString())) {
                mBean.content = extendStr1 + mBean.content;
            }
            // The badge gets the height of one description line so it covers the first line's
            // leading spaces.
            int trueHeight = mTvDesc.getLineHeight();
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ll_sign_ad.getLayoutParams();
            lp.height = trueHeight;
            ll_sign_ad.setLayoutParams(lp);
            ll_sign_ad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows or unfollows mBean's author, updating the bean and button before the request.
     */
    public void followUser(boolean isFollow) {
        // Written before the request; the error callbacks below only show toasts.
        mBean.isFllow = isFollow ? 1 : 0;
        setFollowBtnState(false);
        if (null == userFollowModel) {
            userFollowModel = new UserFollowModel(mContext);
        }
        // Captured so the success callback reports the author that was tapped even if the holder
        // has been rebound.
        final DetailPageBean followBean = mBean;
        userFollowModel.followUser(mContext, mBean.authorId, isFollow, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataEmpty() {
                ToastManager.showShort(mContext, MultiLang.getString("noContentNow", R.string.noContentNow));
            }

            @Override
            public void onDataFailed(String err) {
                ToastManager.showShort(mContext, err);
            }

            @Override
            public void onNetError() {
                ToastManager.showNetErrorToast(mContext);
            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser response) {
                if (null != mItemCallBack) {
                    mItemCallBack.onItemFollowSuccess(followBean);
                }
                // Other screens learn of the new follow state from this event; the log action is
                // "8" for follow and "-8" for unfollow.
                EventBus.getDefault().post(new EventFollowUserChange(followBean.authorId, isFollow));
                new EventTrackLogBuilder().
                        viewId(String.valueOf(mViewId)).
                        action(isFollow ? "8" : "-8").
                        toUserId(followBean.authorId).
                        sendLog();
            }
        });
    }

    /**
     * A count of 0 shows the localized comment label; other counts go through
     * FormatUtil.formatRank with no suffix.
     */
    public void refreshCommentNum() {
        if (null == mBean) {
            return;
        }
        mTvCommentNum.setText(mBean.commentNum == 0 ? MultiLang.getString("comment", R.string.comment) : FormatUtil.INSTANCE.formatRank(mBean.commentNum, ""));
        LogHelper.d("[____Comments_count_change____]", "commentNum = " + mBean.commentNum);
        // Keeps an already opened comment dialog's count in step with the bean.
        if (mStoryCommentDialog != null) {
            mStoryCommentDialog.setCommentCount(mBean.commentNum);
        }
    }

    /**
     * The callback owner removes the item; this holder only passes its position and bean.
     */
    public void deleteWallpaper() {
        if (mItemCallBack != null) {
            mItemCallBack.onItemDelete(mPosition, mBean);
        }
    }

    public void likeWallpaper(@Nullable final View mIvLike) {
        try {
            // While a request is in flight, further toggles are ignored so the local state stays
            // in step with the server.
            if (mIsCollecting) {
                return;
            }
            if (null != mIvLike) {
                MyAnimationUtil.clickBigSmallAnimation(mIvLike);
            }
            // The bean is toggled locally first, and the count never goes below 0. Only "1" counts
            // as liked, as on the button.
            boolean isAdd = !"1".equals(mBean.isCollect);
            String groupId = mBean.groupId;
            // Captured so rollback and logging act on the item that was tapped even after a
            // rebind.
            final DetailPageBean likeBean = mBean;
            if (isAdd) {
                mBean.collectNum += 1;
                mBean.isCollect = "1";
            } else {
                mBean.collectNum = Math.max(0, mBean.collectNum - 1);
                mBean.isCollect = "0";
            }

            // Posted before the request so listeners show the new state at once; a rollback posts
            // a second event.
            EventBus.getDefault().post(new EventCollectChange(mBean.authorId, groupId, mBean.isCollect, mBean.collectNum));

            if (null == modelLike) {
                modelLike = new ModelLike(mContext);
            }
            // The model is created lazily and reused for later likes from this holder.
            modelLike.like(mContext, groupId, "0", groupId, mBean.authorId, isAdd, new onDataResponseListener<Object>() {
                @Override
                public void onBegin() {
                    mIsCollecting = true;
                }

                @Override
                public void onDataEmpty() {
                    // An empty result clears the flag but keeps the local change.
                    mIsCollecting = false;
                }

                @Override
                public void onDataFailed(String err) {
                    mIsCollecting = false;
                    rollbackLike(likeBean, isAdd);
                    ToastManager.showShort(mContext, err);
                }

                @Override
                public void onNetError() {
                    mIsCollecting = false;
                    rollbackLike(likeBean, isAdd);
                    ToastManager.showNetErrorToast(mContext);

                }

                @Override
                public void onDataSucess(Object result) {
                    mIsCollecting = false;
                    LogHelper.d("likelog", "---onCollectChange---ModelLike.like = " + groupId + ", isAdd=" + isAdd);
                    UmengMaiDianManager.onEvent(mContext, "img_like");
                    EventTrackLogBuilder logger = new EventTrackLogBuilder().
                            viewId(String.valueOf(mViewId)).
                            groupId(likeBean.groupId).
                            tagId(likeBean.tagId).
                            imgCount(likeBean.childs.size()).
                            targetUserId(likeBean.authorId).
                            workType(likeBean.getWorkType());
                    if (isAdd) {
                        logger.action(String.valueOf(1));
                    } else {
                        logger.action(String.valueOf(-1));

                    }
                    logger.sendLog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes a local like change, e.g. liked 5/"0" to 6/"1", failure gives 5/"0"; unliking from
     * 0/"1" stays at 0/"0", failure gives 1/"1".
     */
    private void rollbackLike(DetailPageBean bean, boolean isAdd) {
        if (isAdd) {
            bean.collectNum = Math.max(0, bean.collectNum - 1);
            bean.isCollect = "0";
        } else {
            bean.collectNum += 1;
            bean.isCollect = "1";
        }
        EventBus.getDefault().post(new EventCollectChange(bean.authorId, bean.groupId, bean.isCollect, bean.collectNum));
        // The views are refreshed only if the holder still shows that bean; otherwise only the
        // event carries the correction.
        if (bean == mBean) {
            setLikeState();
        }
    }

    /**
     * Opens a new comment dialog for mBean each time, seeded with any unsent draft.
     */
    public void showCommentDialog() {
        try {
            mStoryCommentDialog = new StoryCommentDialog();
            // Whatever the user typed without sending is kept in the holder for the next dialog.
            mStoryCommentDialog.setSaveContentWithOutPublish(new StoryCommentDialog.SaveContentWithOutPublishListener() {
                @Override
                public void saveContentWithOutPublish(@NonNull String notSendSuccessContent) {
                    contentOfCommentHasEdit = notSendSuccessContent;
                }
            });
            mStoryCommentDialog.setDataWithContent(mContext, 2, mBean, contentOfCommentHasEdit);
            mStoryCommentDialog.show(mContext.getSupportFragmentManager(), "comment");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every tap on the holder's views by view id; taps flagged as quick repeats are
     * ignored.
     */
    @Override
    public void onClick(final View v) {
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_user_icon:
            case R.id.tv_name:
                // Items of type 13 without an adWrapper ignore this tap.
                if (mBean.type == 13 && mBean.adWrapper == null) return;

                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", mBean.authorId);
                mContext.startActivity(intent);
                break;
            case R.id.tv_expand:
                mIsFold = false;
                setTvDesc(false);
                break;
            case R.id.follow:
                if (mBean.type == 13 && mBean.adWrapper == null) return;

                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    // Without a token the tap is stored as App.sLoginPendingRunnable, replaying
                    // onClick(v), and the login screen opens with "jumpToStory" set; like, comment
                    // and location do the same.
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent i = new Intent(mContext, LoginGuideActivity.class);
                    i.putExtra("jumpToStory", true);
                    mContext.startActivity(i);
                } else {
                    // Only 1 opens the unfollow confirmation, which unfollows only on the
                    // tv_confirm button; any other value follows directly.
                    if (mBean.isFllow == 1) {
                        new AlertDialogCancelFollow(mContext, mBean.authorName, mBean.authorUrl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_confirm) {
                                    followUser(false);
                                }
                            }
                        }).show();
                    } else {
                        followUser(true);
                    }
                }
                // This log is sent for every follow tap that passed the first check, including
                // those sent to the login screen.
                if (mBean != null) {
                    new EventTrackLogBuilder().
                            viewId(String.valueOf(mViewId)).
                            groupId(mBean.groupId).
                            tagId(mBean.tagId).
                            imgCount(mBean.childs.size()).
                            targetUserId(mBean.authorId).
                            workType(mBean.getWorkType()).
                            action("86").
                            sendLog();
                }
                break;
            case R.id.mIvLike:
            case R.id.mTvLikeNum:
                if (mBean.type == 13 && mBean.adWrapper == null) return;

                new EventTrackLogBuilder().
                        viewId(String.valueOf(mViewId)).
                        groupId(mBean.groupId).
                        tagId(mBean.tagId).
                        imgCount(mBean.childs.size()).
                        targetUserId(mBean.authorId).
                        workType(mBean.getWorkType()).
                        action("82").
                        sendLog();
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {// 如果没有登录先进行登录
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent i = new Intent(mContext, LoginGuideActivity.class);
                    i.putExtra("jumpToStory", true);
                    mContext.startActivity(i);
                } else {
                    String tmpString = mBean.cameraInfo + "";
                    likeWallpaper(v);
                }
                break;
            case R.id.mIvComment:
            case R.id.mTvCommentNum:
                // Comments use the adapter's ITEM_TYPE_AD_WORK_POST constant for the same
                // adWrapper check.
                if (mBean.type == StoryFlowAdapter.ITEM_TYPE_AD_WORK_POST && mBean.adWrapper == null) return;
                new EventTrackLogBuilder().
                        viewId(String.valueOf(mViewId)).
                        groupId(mBean.groupId).
                        tagId(mBean.tagId).
                        imgCount(mBean.childs.size()).
                        targetUserId(mBean.authorId).
                        workType(mBean.getWorkType()).
                        action("85").
                        sendLog();
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {// 如果没有登录先进行登录
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent i = new Intent(mContext, LoginGuideActivity.class);
                    i.putExtra("jumpToStory", true);
                    mContext.startActivity(i);
                } else {
                    showCommentDialog();
                }
                break;
            case R.id.share_wallpaper:
                if(null == mBean){
                    return;
                }
                if (mBean.type == 13 && mBean.adWrapper == null) return;
                boolean noVideo = TextUtils.isEmpty(mBean.videoUrl);
                // The share dialog can start a delete, routed to showDeleteDialog, or a download,
                // routed through a thread and the main-looper handler.
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setData(mContext, mBean, String.valueOf(mViewId));
                shareDialog.show(mContext.getSupportFragmentManager(), "feed");
                shareDialog.setMListener(() -> {
                    //删除壁纸逻辑
                    showDeleteDialog();
                });
                shareDialog.setDownLoadWallpaperListener(new ShareDialog.DownloadListener() {
                    @Override
                    public void downloadWallpaper() {
                        if (mBean == null) {
                            return;
                        }
                        //保存到本地
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // The thread reads mBean when it runs and sends the author name,
                                // group id, author id, work type and the display url, not
                                // originUrl.
                                Message msg = new Message();
                                msg.what = MSG_DownLoad_Wallpaper;
                                Bundle bundle = new Bundle();
                                bundle.putString("authorName", mBean.authorName);
                                bundle.putString("wallpaperGroupId", mBean.groupId);
                                bundle.putString("authorId", mBean.authorId);
                                bundle.putInt("workType", mBean.getWorkType());
                                bundle.putString("urlDownLoad", mBean.url);
                                msg.setData(bundle);
                                handler_story_wallpaper.sendMessage(msg);
                            }
                        }.start();
                    }
                });
                break;
            case R.id.tv_desc:
                // Tapping the description expands it when the expand label shows and folds it
                // again otherwise.
                if (mTvExpand != null) {
                    if (mTvExpand.getVisibility() == View.VISIBLE) {
                        mIsFold = false;
                        setTvDesc(mIsFold);
                    } else {
                        mIsFold = true;
                        setTvDesc(mIsFold);
                    }
                }
                break;
            case R.id.tv_location:
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {// 如果没有登录先进行登录
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent i = new Intent(mContext, LoginGuideActivity.class);
                    i.putExtra("jumpToStory", true);
                    mContext.startActivity(i);
                } else {
                    Intent locactionIntent = new Intent(mContext, LocationActivity.class);
                    // The location screen gets the item's lanlon as "latlon" and its poiTitle as
                    // "title".
                    locactionIntent.putExtra("latlon", mBean.lanlon);
                    locactionIntent.putExtra("title", mBean.poiTitle);
                    mContext.startActivity(locactionIntent);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before deleting, and only for the logged-in author's own item.
     */
    private void showDeleteDialog() {
        if (mBean == null) {
            return;
        }

        // mBean.authorId must not be null here; for other users nothing is shown.
        if (mBean.authorId.equals(UserManager.getInstance().userId)) {
            DialogUtils.dialog(mContext, MultiLang.getString("tips", R.string.tips), MultiLang.getString("contentDelete", R.string.contentDelete), null, MultiLang.getString("ok", R.string.ok), MultiLang.getString("cancel", R.string.cancel), new DialogUtils.OnClickListener() {
                @Override
                public void Yes() {
                    deleteWallpaper();
                    // After deleting, the bar setup is rebuilt with the navigation bar hidden and
                    // a transparent status bar.
                    ImmersionBar.with(mContext).reset().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).transparentStatusBar().init();
                }

                @Override
                public void No() {

                }
            });
        }

    }

    /**
     * Items of type 13 skip this reset; otherwise a visible picture is put back to full screen.
     */
    public void refreshViewZoomStatus() {
        if (mBean.type == 13) return;

        if (null != imageview_only && View.VISIBLE == imageview_only.getVisibility()) {
            resumeZoomStatus(imageview_only);
        }
    }

    /**
     * Posted to the main handler; the view must sit in a FrameLayout, since its params are cast to
     * FrameLayout.LayoutParams.
     */
    private void resumeZoomStatus(final View targetView) {
        App.sMainHanlder.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) targetView.getLayoutParams();
                lp.width = App.sScreenW;
                // Height leaves room for the navigation bar, e.g. 2340 px minus a 126 px bar gives
                // 2214 px; margins go back to 0.
                lp.height = App.sScreenH - heightNavigationBar;
                lp.leftMargin = 0;
                lp.topMargin = 0;
                targetView.setLayoutParams(lp);
            }
        });
    }
}
