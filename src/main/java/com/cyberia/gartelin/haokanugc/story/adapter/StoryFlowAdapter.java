/*
 * Adapter for a vertical feed of story cards, which picks one of six card kinds for each
 * DetailPageBean in mData and builds the matching holder. It also keeps lists of the holders it
 * has created, so it can later play a chosen video, refresh comment, like, follow and zoom state,
 * or show an ad error without a rebind. Each holder gets an anonymous callback that reads beans
 * from mData, reports deletes through onStoryDeleteListener, preloads upcoming images, and
 * forwards float-view requests. setRecyclerView records how long ordinary cards stay visible, and
 * onResume and onPause switch that tracking on and off together with Glide loading. A wallpaper
 * download starts as a main-thread message, passes a storage-permission check, then fetches and
 * saves the bitmap on a worker thread.
 */
package com.cyberia.gartelin.haokanugc.story.adapter;


import io.reactivex.Scheduler;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventWallpaperDownSuccess;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.eventtracking.ExposureItem;
import com.cyberia.gartelin.eventtracking.ItemExposureHelper;
import com.cyberia.gartelin.eventtracking.OnItemExposeListener;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.basedetailpage.DetailPageBaseViewModel;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.cyberia.gartelin.haokanugc.story.callback.ItemCallBack;
import com.cyberia.gartelin.haokanugc.story.callback.NormalWorkItemCallBack;
import com.cyberia.gartelin.haokanugc.story.callback.NormalWorkVideoItemCallBack;
import com.cyberia.gartelin.haokanugc.story.dialog.StoryCommentDialog;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryAdmobViewHolder;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryFacebookViewHolder;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryMaterialViewHolder;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryNormalImageViewHolder;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryNormalVideoViewHolder;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryWorkPostViewHolder;
import com.cyberia.gartelin.manager.FullScreenPlayerManager;
import com.cyberia.gartelin.wallpaper.wallpaperdownload.DownloadSaveImgUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import unnamed.TaskManager;

/**
 * Positions passed to getContentItemViewType and to the callbacks' getItemBean index mData
 * directly, with no header offset applied here.
 */
public class StoryFlowAdapter extends DefaultHFRecyclerAdapter {

    /**
     * The two content types 1 and 2 depend on whether a bean has a videoUrl, while 12 to 15 match
     * the bean type codes they are mapped from.
     */
    public static int ITEM_TYPE_VIDEO = 1;
    public static int ITEM_TYPE_IMAGE = 2;
    public static int ITEM_TYPE_AD_ADMOB = 12;
    public static int ITEM_TYPE_AD_WORK_POST = 13;
    public static int ITEM_TYPE_AD_MATERIAL = 14;
    public static int ITEM_TYPE_AD_FACEBOOK = 15;

    /**
     * Read once when the class is initialised, so a later change to App.sScreenW does not reach
     * this constant.
     */
    public static final int SCREEN_WIDTH = App.sScreenW; //屏幕的宽
    public static final int SEEK_SCOPE = 200;
    public List<DetailPageBean> mData = new ArrayList<>();
    public ModelLike modelLike;
    public UserFollowModel userFollowModel;
    public FullScreenPlayerManager mVideoManager;

    /**
     * Every created video, image and work-post holder is appended here, and this class only
     * appends to it, so the refresh and play loops below walk all holders created so far,
     * including ones now off screen.
     */
    public ArrayList<StoryNormalImageViewHolder> mViewHolders = new ArrayList<>();
    /**
     * Material ad holders, searched by attempPlayMaterialVideo to find the one whose ad video URL
     * matches.
     */
    public ArrayList<StoryMaterialViewHolder> mMaterialViewHolders = new ArrayList<>();
    public ItemExposureHelper itemExposureHelper;
    /**
     * Cards currently counted as exposed, each with the time it became visible; entries are
     * removed once the card leaves the screen.
     */
    public List<ExposureItem<DetailPageBean>> exposureItemList = new ArrayList<>();
    public onStoryDeleteListener mOnStoryDeleteListener;
    public StoryCommentDialog mStoryCommentDialog;

    /**
     * Guard against overlapping downloads: set before the worker starts and cleared on success, on
     * reported failure, or on an exception.
     */
    public boolean isDownloadingWallpaper = false;

    public int mDescWidth;
    public int mDescHeigh;

    public GlideCircleTransform mCircleTransform;
    public BaseActivity mContext;

    public String TAG = "StoryFlowAdapter";

    /**
     * The bean whose follow call has just succeeded; refershFollowUserState uses it to skip a
     * forced refresh of that holder, then resets it to null.
     */
    public DetailPageBean mExceptTimeBean;
    public String contentOfCommentHasEdit = "";

    /**
     * Passed to every holder and written into tracking logs as a string, so null here becomes the
     * text "null" in those logs.
     */
    public Integer mViewId;

    /**
     * Holders of every ad type plus work-post cards, searched by adapter position in
     * updateAdWrapperErrorStatus.
     */
    public ArrayList<DefaultHFRecyclerAdapter.DefaultViewHolder> mAdWrapperViewHolders = new ArrayList<>();

    public int mPositionShow;

    /**
     * Stays 0 on devices that ImmersionBar reports as having no navigation bar.
     */
    public int heightNavigationBar = 0;

    public OnFloatViewClickListener mOnFloatViewClickListener;

    public static final int MSG_DownLoad_Wallpaper = 0;
    /**
     * Runs on the main looper, so messages can be posted from any thread and the permission
     * request still starts on the UI thread. The Bundle must carry the five keys read below;
     * missing strings come back null and stop the request at its empty check.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler_story_wallpaper = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DownLoad_Wallpaper:
                    Bundle arguments = msg.getData();
                    // A message with no data Bundle is ignored.
                    if (arguments == null) {
                        return;
                    }
                    String authorName = arguments.getString("authorName");
                    String wallpaperGroupId = arguments.getString("wallpaperGroupId");
                    String authorId = arguments.getString("authorId");
                    int workType = arguments.getInt("workType");
                    String urlDownLoad = arguments.getString("urlDownLoad");
                    reqPermissionForDownloadWallpaper(authorName, wallpaperGroupId, authorId, workType, urlDownLoad);
                    break;
            }
        }
    };


    /**
     * Implemented by the host screen; each holder callback forwards the boolean it gets without
     * change and does nothing while no listener is set.
     */
    public interface OnFloatViewClickListener {
        void hideFloatView(Boolean hide);
        void showFloatView(Boolean show);
    }

    public void setOnFloatViewClickListener(OnFloatViewClickListener onFloatViewClickListener) {
        this.mOnFloatViewClickListener = onFloatViewClickListener;
    }

    /**
     * The adapter keeps the caller's list object, not a copy, so later edits to that list by the
     * caller are what the adapter sees.
     */
    public StoryFlowAdapter(BaseActivity context, List<DetailPageBean> wallpaperList) {
        mContext = context;
        mData = wallpaperList;
        mCircleTransform = new GlideCircleTransform(context);
        // Text area width is the screen width less 31 dp converted to pixels; for example, 1080 px
        // at density 3 gives 1080 − 93 = 987 px.
        mDescWidth = App.sScreenW - DisplayUtil.dip2px(mContext, 31);
        mDescHeigh = mContext.getResources().getDimensionPixelSize(R.dimen.wallpaperdesc_maxh);
        if (ImmersionBar.hasNavigationBar(context)) {
            heightNavigationBar = ImmersionBar.getNavigationBarHeight(context);
        }
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as empty, so no content rows are shown.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        DetailPageBean bean = mData.get(position);
        // Ad types are checked first, so an ad bean that also has a videoUrl still gets its ad
        // holder.
        if (bean.type == 12) {
            return ITEM_TYPE_AD_ADMOB;
        } else if (bean.type == 13) {
            return ITEM_TYPE_AD_WORK_POST;
        } else if (bean.type == 14) {
            return ITEM_TYPE_AD_MATERIAL;
        } else if (bean.type == 15) {
            return ITEM_TYPE_AD_FACEBOOK;
        } else {
            // Any other bean is an image card when videoUrl is null or empty and a video card
            // otherwise.
            if (TextUtils.isEmpty(bean.videoUrl)) {
                return ITEM_TYPE_IMAGE;
            }
            return ITEM_TYPE_VIDEO;
        }
    }

    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(mContext).inflate(R.layout.cv_story_recycler_item, parent, false);
        // Admob and Facebook holders register only in mAdWrapperViewHolders, so the loops over
        // mViewHolders never reach them.
        if (viewType == ITEM_TYPE_AD_ADMOB) {
            StoryAdmobViewHolder admobViewHolder = new StoryAdmobViewHolder(mContext, parent, mViewId,
                    new ItemCallBack() {
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                // Ad cards report a delete straight to the listener, with no server request,
                // unlike image and video cards, which go through deleteImg.
                @Override
                public void onItemClear(int adapterPositionAmendWithHeader, DetailPageBean itemBean) {
                    if (mOnStoryDeleteListener != null) {
                        mOnStoryDeleteListener.onDeleteSuccessful(adapterPositionAmendWithHeader, itemBean);
                    }
                }

                @Override
                public void onCreate(DefaultHFRecyclerAdapter.DefaultViewHolder holder) {
                    mAdWrapperViewHolders.add(holder);
                }

            });
            return admobViewHolder;
        } else if (viewType == ITEM_TYPE_AD_FACEBOOK){
            StoryFacebookViewHolder facebookViewHolder = new StoryFacebookViewHolder(mContext, parent, mViewId,
                    new ItemCallBack() {
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemClear(int adapterPositionAmendWithHeader, DetailPageBean itemBean) {
                    if (mOnStoryDeleteListener != null) {
                        mOnStoryDeleteListener.onDeleteSuccessful(adapterPositionAmendWithHeader, itemBean);
                    }
                }

                @Override
                public void onCreate(DefaultHFRecyclerAdapter.DefaultViewHolder holder) {
                    mAdWrapperViewHolders.add(holder);
                }
            });
            return facebookViewHolder;

        } else if (viewType == ITEM_TYPE_AD_MATERIAL) {
            StoryMaterialViewHolder materialViewHolder = new StoryMaterialViewHolder(mContext, parent, mViewId,
                    new StoryMaterialViewHolder.MaterialItemCallback() {
                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemClear(int adapterPositionAmendWithHeader, DetailPageBean itemBean) {
                    if (mOnStoryDeleteListener != null) {
                        mOnStoryDeleteListener.onDeleteSuccessful(adapterPositionAmendWithHeader, itemBean);
                    }
                }

                @Override
                public FullScreenPlayerManager getAliListPlayerManager() {
                    return mVideoManager;
                }

                // The cast holds because this callback is given only to a StoryMaterialViewHolder;
                // the holder goes in both lists so it can be found for video play and for error
                // display.
                @Override
                public void onCreate(DefaultHFRecyclerAdapter.DefaultViewHolder holder) {
                    mMaterialViewHolders.add((StoryMaterialViewHolder) holder);
                    mAdWrapperViewHolders.add(holder);
                }
            });
            return materialViewHolder;
        } else if (viewType == ITEM_TYPE_AD_WORK_POST) {
            StoryWorkPostViewHolder postViewHolder = new StoryWorkPostViewHolder(mContext, parent, mViewId,
                    new NormalWorkVideoItemCallBack() {

                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                // A work-post card is removed on the client only; the listener is told of success
                // right away.
                @Override
                public void onItemDelete(int adapterPositionAmendWithHeader, DetailPageBean itemBean) {
                    if (mOnStoryDeleteListener != null) {
                        mOnStoryDeleteListener.onDeleteSuccessful(adapterPositionAmendWithHeader, itemBean);
                    }
                }

                @Override
                public void onItemFollowSuccess(DetailPageBean exceptTimeBean) {
                    // Remembered so the next refershFollowUserState leaves this card's follow
                    // button unforced.
                    mExceptTimeBean = exceptTimeBean;
                }

                @Override
                public FullScreenPlayerManager getPlayerManager() {
                    return mVideoManager;
                }

                @Override
                public void onCreate(StoryNormalImageViewHolder holder) {
                    mViewHolders.add(holder);
                    mAdWrapperViewHolders.add(holder);
                }

                // Preloads at most the next five images into Glide's disk cache. With
                // currentPosition 10 and 13 beans, min is 13 and the loop preloads positions 11
                // and 12; beans without a url are skipped.
                @Override
                public void cacheNextImage(int currentPosition) {
                    int min = Math.min(currentPosition + 5 + 1, mData.size());
                    while (++currentPosition < min) {
                        if (mData.get(currentPosition).url != null && !TextUtils.isEmpty(mData.get(currentPosition).url)) {
                            RequestBuilder<Drawable> preload = Glide.with(mContext).load(mData.get(currentPosition).url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            preload.preload();
                        }
                    }
                }

                @Override
                public void onShowFloatView(boolean show) {
                    if (mOnFloatViewClickListener != null) {
                        mOnFloatViewClickListener.showFloatView(show);
                    }
                }

                @Override
                public void onHideFloatView(boolean hide) {
                    if (mOnFloatViewClickListener != null) {
                        mOnFloatViewClickListener.hideFloatView(hide);
                    }
                }
            });
            return postViewHolder;
        } else if (viewType == ITEM_TYPE_VIDEO) {
            StoryNormalVideoViewHolder videoViewHolder = new StoryNormalVideoViewHolder(mContext, parent, mViewId,
                    new NormalWorkVideoItemCallBack() {

                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemDelete(int adapterPositionAmendWithHeader, DetailPageBean itemBean) {
                    // Video and image deletes need a server request, so they go through deleteImg,
                    // which reports begin, success or failure.
                    deleteImg(adapterPositionAmendWithHeader, itemBean);
                }

                @Override
                public void onItemFollowSuccess(DetailPageBean exceptTimeBean) {
                    mExceptTimeBean = exceptTimeBean;
                }

                @Override
                public FullScreenPlayerManager getPlayerManager() {
                    return mVideoManager;
                }

                @Override
                public void onCreate(StoryNormalImageViewHolder holder) {
                    // Video holders go into mViewHolders, where tryPlayFistVideo and
                    // attempPlayVideo find them with instanceof checks.
                    mViewHolders.add(holder);
                }

                @Override
                public void cacheNextImage(int currentPosition) {
                    // Same preload window as the work-post callback: the next five positions,
                    // clipped to the list end.
                    int min = Math.min(currentPosition + 5 + 1, mData.size());
                    while (++currentPosition < min) {
                        if (mData.get(currentPosition).url != null && !TextUtils.isEmpty(mData.get(currentPosition).url)) {
                            RequestBuilder<Drawable> preload = Glide.with(mContext).load(mData.get(currentPosition).url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            preload.preload();
                        }
                    }
                }

                @Override
                public void onShowFloatView(boolean show) {
                    if (mOnFloatViewClickListener != null) {
                        mOnFloatViewClickListener.showFloatView(show);
                    }
                }

                @Override
                public void onHideFloatView(boolean hide) {
                    if (mOnFloatViewClickListener != null) {
                        mOnFloatViewClickListener.hideFloatView(hide);
                    }
                }
            });
            return videoViewHolder;
        } else {
            StoryNormalImageViewHolder imageViewHolder = new StoryNormalImageViewHolder(mContext, parent, mViewId,
                    new NormalWorkItemCallBack() {

                @Override
                public DetailPageBean getItemBean(int position) {
                    return mData.get(position);
                }

                @Override
                public void onItemDelete(int adapterPositionAmendWithHeader, DetailPageBean itemBean) {
                    // Same server-backed delete as video cards.
                    deleteImg(adapterPositionAmendWithHeader, itemBean);
                }

                @Override
                public void onItemFollowSuccess(DetailPageBean exceptTimeBean) {
                    mExceptTimeBean = exceptTimeBean;
                }

                @Override
                public void onCreate(StoryNormalImageViewHolder holder) {
                    mViewHolders.add(holder);
                }

                @Override
                public void cacheNextImage(int currentPosition) {
                    int min = Math.min(currentPosition + 5 + 1, mData.size());
                    while (++currentPosition < min) {
                        if (mData.get(currentPosition).url != null && !TextUtils.isEmpty(mData.get(currentPosition).url)) {
                            RequestBuilder<Drawable> preload = Glide.with(mContext).load(mData.get(currentPosition).url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            preload.preload();
                        }
                    }
                }


                @Override
                public void onShowFloatView(boolean show) {
                    if (mOnFloatViewClickListener != null) {
                        mOnFloatViewClickListener.showFloatView(show);
                    }
                }

                @Override
                public void onHideFloatView(boolean hide) {
                    if (mOnFloatViewClickListener != null) {
                        mOnFloatViewClickListener.hideFloatView(hide);
                    }
                }
            });
            return imageViewHolder;
        }
    }

    @Override
    public void onViewAttachedToWindow(DefaultHFRecyclerAdapter.DefaultViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        LogHelper.d(TAG, "onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DefaultHFRecyclerAdapter.DefaultViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogHelper.d(TAG, "onViewDetachedFromWindow");
    }

    @Deprecated
    public void refreshTvCommentNum() {
        // Refreshes every registered holder, whether or not it is on screen.
        for (int i = 0; i < mViewHolders.size(); i++) {
            StoryNormalImageViewHolder storyNormalImageViewHolder = mViewHolders.get(i);
            storyNormalImageViewHolder.refreshCommentNum();
        }
    }

    /**
     * The argument is compared with each holder's bean groupId, not its author id; an empty value
     * does nothing.
     */
    public void refreshDialogCommentNum(String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        for (int i = 0; i < mViewHolders.size(); i++) {
            StoryNormalImageViewHolder storyNormalImageViewHolder = mViewHolders.get(i);
            if (authorId.equals(storyNormalImageViewHolder.mBean.groupId)) {
                storyNormalImageViewHolder.refreshCommentNum();
            }
        }
    }

    /**
     * videoUrl must not be null. If several holders share the URL, the last one in creation order
     * wins; when none match, null is still handed to playFirstVideo.
     */
    public void tryPlayFistVideo(String videoUrl) {
        if (mViewHolders.size() > 0) {
            StoryNormalVideoViewHolder needPlayVideoViewHolder = null;
            for (StoryNormalImageViewHolder viewHolder : mViewHolders) {
                if (viewHolder instanceof StoryNormalVideoViewHolder) {
                    StoryNormalVideoViewHolder storyNormalVideoViewHolder = (StoryNormalVideoViewHolder) viewHolder;
                    if (videoUrl.equals(storyNormalVideoViewHolder.mBean.videoUrl)) {
                        needPlayVideoViewHolder = storyNormalVideoViewHolder;
                    }
                }
            }
            if (mVideoManager != null) {
                mVideoManager.playFirstVideo(needPlayVideoViewHolder);
            }
        }
    }

    /**
     * Unlike tryPlayFistVideo, this starts playback only when the manager is not already on the
     * matched holder, so calling it again for the playing card changes nothing.
     */
    public void attempPlayVideo(String videoUrl) {
        if (mViewHolders.size() > 0) {
            StoryNormalVideoViewHolder needPlayVideoViewHolder = null;
            for (StoryNormalImageViewHolder viewHolder : mViewHolders) {
                if (viewHolder instanceof StoryNormalVideoViewHolder) {
                    StoryNormalVideoViewHolder storyNormalVideoViewHolder = (StoryNormalVideoViewHolder) viewHolder;
                    if (videoUrl.equals(storyNormalVideoViewHolder.mBean.videoUrl)) {
                        needPlayVideoViewHolder = storyNormalVideoViewHolder;
                    }
                }
            }
            if (mVideoManager != null) {
                LogHelper.d("StoryFlowAdapter", "attempPlayVideo: " + mVideoManager.isThis(needPlayVideoViewHolder));
                // A null match still reaches isThis and, when that is false, videoLayoutClick, so
                // a missing URL match is passed on to the manager.
                if (!mVideoManager.isThis(needPlayVideoViewHolder)) {
                    LogHelper.d("BaseVideoPlayerManager", "attempPlayVideo videoLayoutClick playVideo");
                    mVideoManager.videoLayoutClick(needPlayVideoViewHolder);
                }
            }
        }
    }

    /**
     * Holders with no ad bean or an empty ad video URL are skipped; among the rest the last match
     * wins, and it is played only if the manager is not already on it.
     */
    public void attempPlayMaterialVideo(String videoUrl) {
        if (mMaterialViewHolders.size() > 0) {
            StoryMaterialViewHolder needPlayVideoViewHolder = null;
            for (StoryMaterialViewHolder viewHolder : mMaterialViewHolders) {
                if (viewHolder == null) {
                    continue;
                }
                if (viewHolder.mAdBean == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(viewHolder.mAdBean.getAdvVideoUrl())) {
                    if (videoUrl.equals(viewHolder.mAdBean.getAdvVideoUrl())) {
                        needPlayVideoViewHolder = viewHolder;
                    }
                }
            }
            if (mVideoManager != null) {
                LogHelper.d("StoryFlowAdapter", "attempPlayVideo materialPlayItem: " + mVideoManager.isThis(needPlayVideoViewHolder));
                if (!mVideoManager.isThis(needPlayVideoViewHolder)) {
                    mVideoManager.videoLayoutClick(needPlayVideoViewHolder);
                }
            }
        }
    }

    public void setVideoManager(FullScreenPlayerManager fullScreenPlayerManager) {
        mVideoManager = fullScreenPlayerManager;
    }

    /**
     * For each holder whose bean is still in mData, every one not at positionShow refreshes its
     * zoom state. With positionShow 3, a holder showing index 5 refreshes and the one showing
     * index 3 is left as is.
     */
    public void refreshWallpaperZoomStatus(int positionShow) {
        this.mPositionShow = positionShow;
        if (mViewHolders.size() > 0) {
            for (int i = 0; i < mViewHolders.size(); i++) {
                StoryNormalImageViewHolder holder = mViewHolders.get(i);
                if (holder == null || mData.size() <= 0) {
                    continue;
                }
                // Holders created for beans that have since left mData are skipped, so indexOf
                // below never returns -1 for a refreshed holder.
                if (!mData.contains(holder.mBean)) {
                    continue;
                }
                if (positionShow != mData.indexOf(holder.mBean)) {
                    holder.refreshViewZoomStatus();
                }
            }
        }
    }

    /**
     * Asks the server to delete every image of the bean's groupId and turns the outcome into
     * listener calls; the row is removed only by the listener on success.
     */
    public void deleteImg(int adapterPositionAmendWithHeader, DetailPageBean itemBean) {
        new DetailPageBaseViewModel(mContext).deleteImgs(itemBean.groupId, new onDataResponseListener<Object>() {

            @Override
            public void onBegin() {
                if (mOnStoryDeleteListener != null) {
                    mOnStoryDeleteListener.onDeleteBegin();
                }
            }

            @Override
            public void onDataSucess(Object o) {
                // The position and bean captured when the delete started are passed back, so the
                // listener should check the position is still valid if the list changed meanwhile.
                if (mOnStoryDeleteListener != null) {
                    mOnStoryDeleteListener.onDeleteSuccessful(adapterPositionAmendWithHeader, itemBean);
                }
            }

            @Override
            public void onDataFailed(String errorInfo) {
                if (mOnStoryDeleteListener != null) {
                    mOnStoryDeleteListener.onDeleteFailed();
                }
            }

            // An empty response counts as a failed delete, just as an error does.
            @Override
            public void onDataEmpty() {
                if (mOnStoryDeleteListener != null) {
                    mOnStoryDeleteListener.onDeleteFailed();
                }
            }

            @Override
            public void onNetError() {
                if (mOnStoryDeleteListener != null) {
                    mOnStoryDeleteListener.onDeleteFailed();
                }
                // A network error shows the toast even when no listener is set.
                ToastManager.showNetErrorToast(mContext);
            }
        });
    }

    public void setOnStoryDeleteListener(onStoryDeleteListener onStoryDeleteListener) {
        this.mOnStoryDeleteListener = onStoryDeleteListener;
    }

    /**
     * Begin is called first, then exactly one of success or failure for each deleteImg call,
     * depending on which response callback fires.
     */
    public interface onStoryDeleteListener {
        void onDeleteSuccessful(int position, DetailPageBean itemBean);

        void onDeleteFailed();

        void onDeleteBegin();
    }


    /**
     * Out-of-range positions, ad beans and video beans return early, so only an image bean at a
     * valid index can have its image-text flag cleared.
     */
    public void resetImageState(int position) {
        if (null == mData || mData.isEmpty() || position >= mData.size()) {
            return;
        }

        DetailPageBean detailPageBean = mData.get(position);
        if (detailPageBean.type == 12 ||
                detailPageBean.type == 13 ||
                detailPageBean.type == 14 ||
                detailPageBean.type == 15) {
            return;
        }
        if (!TextUtils.isEmpty(mData.get(position).videoUrl)) {
            return;
        }

        // The flag is cleared on the bean, but every registered holder resets its top and bottom
        // layout, not only the one showing this bean.
        if (mData.get(position).isShowImageText) {
            mData.get(position).isShowImageText = false;
            for (int i = 0; i < mViewHolders.size(); i++) {
                mViewHolders.get(i).setTopBottomLayoutState(null);
            }
        }
    }

    /**
     * Passing force true makes a holder rebuild its follow button from current state; the holder
     * showing mExceptTimeBean gets false.
     */
    public void refershFollowUserState() {
        for (int i = 0; i < mViewHolders.size(); i++) {
            StoryNormalImageViewHolder holder = mViewHolders.get(i);
            boolean force = holder.mBean != mExceptTimeBean;//如果相等说明已经更新过了.第一次进来的时候为空
            holder.setFollowBtnState(force);
        }
        // Cleared after one pass, so the next refresh forces every holder again unless another
        // follow succeeds first.
        mExceptTimeBean = null;
    }

    /**
     * Reapplies collect and like state to every registered holder, on screen or not.
     */
    public void refreshLikeStates() {
        for (int i = 0; i < mViewHolders.size(); i++) {
            StoryNormalImageViewHolder holder = mViewHolders.get(i);
            holder.setCollectState();
            holder.setLikeState();
        }
    }

    /**
     * Must be called before onResume and onPause have any tracking effect, because they do nothing
     * while itemExposureHelper is null.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        itemExposureHelper = new ItemExposureHelper();
        itemExposureHelper.setRecyclerItemExposeListener(recyclerView, new OnItemExposeListener() {

            @Override
            public void onItemViewVisible(boolean isExposure, int position) {
                // Empty or null data ends the callback early, before getContentItemViewType
                // indexes mData.
                if (mData == null || mData.size() <= 0) {
                    return;
                }

                // This check covers all six content types, so it passes for any bean; the real
                // filter is the bean type test below.
                int contentItemViewType = getContentItemViewType(position);
                if (contentItemViewType == ITEM_TYPE_VIDEO
                        || contentItemViewType == ITEM_TYPE_IMAGE
                        || contentItemViewType == ITEM_TYPE_AD_MATERIAL
                        || contentItemViewType == ITEM_TYPE_AD_WORK_POST
                        || contentItemViewType == ITEM_TYPE_AD_ADMOB
                        || contentItemViewType == ITEM_TYPE_AD_FACEBOOK) {

                    DetailPageBean itemBean = mData.get(position);

                    // Only beans whose type field is 1 or 2 are timed; beans of any other type
                    // code pass the first check but are never timed.
                    if (itemBean.type == ITEM_TYPE_VIDEO
                            || itemBean.type == ITEM_TYPE_IMAGE) {
                        // The first entry whose data equals this bean decides the outcome, and the
                        // method returns without adding another, so a bean is never listed twice.
                        if (exposureItemList.size() > 0) {
                            Iterator<ExposureItem<DetailPageBean>> iterator = exposureItemList.iterator();
                            while (iterator.hasNext()) {
                                ExposureItem<DetailPageBean> exposureItem = iterator.next();
                                boolean isNowAdd = Objects.equals(itemBean, exposureItem.getData());
                                if (isNowAdd) {
                                    // On disappearance the time on screen is measured. Shown at
                                    // 1000 ms and hidden at 1800 ms gives 800, which is reported;
                                    // 300 would be dropped silently. In both cases the entry is
                                    // removed.
                                    if (!isExposure && exposureItem.getStartTime() > 0) {
                                        long endTime = System.currentTimeMillis() - exposureItem.getStartTime();
                                        if (endTime > 500) {
                                            //上报 卡片曝光时长
                                            new EventTrackLogBuilder()
                                                    .action(String.valueOf(4))
                                                    .groupId(itemBean.groupId)
                                                    .targetUserId(itemBean.authorId)
                                                    .tagId(itemBean.tagId)
                                                    .viewId(String.valueOf(mViewId))
                                                    .stayTime(endTime)
                                                    .workType(itemBean.getWorkType())
                                                    .addLogData();
                                            LogHelper.d(TAG, "上报曝光时长");
                                        }
                                        iterator.remove();
                                    }
                                    // When a listed bean is reported visible again, this return
                                    // keeps its original start time.
                                    return;
                                } else {
                                    continue;
                                }
                            }
                        }
                        // A bean not yet listed starts timing only when it becomes visible; a hide
                        // event for an unlisted bean is ignored.
                        if (isExposure) {
                            ExposureItem<DetailPageBean> exposureItem = new ExposureItem<>();
                            exposureItem.setData(itemBean);
                            exposureItem.setPosition(position);
                            exposureItem.setStartTime(System.currentTimeMillis());
                            exposureItemList.add(exposureItem);
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the list as logically visible and re-runs exposure handling for the rows now on
     * screen, then lets Glide continue paused loads.
     */
    public void onResume() {
        if (itemExposureHelper != null) {
            itemExposureHelper.setIsRecyclerViewVisibleInLogic(true);
            itemExposureHelper.handleCurrentVisibleItems();
        }

        Glide.with(mContext).resumeRequests();
    }

    /**
     * The reverse of onResume: the helper re-evaluates visible rows with the list marked hidden,
     * and Glide stops starting new loads.
     */
    public void onPause() {
        if (itemExposureHelper != null) {
            itemExposureHelper.setIsRecyclerViewVisibleInLogic(false);
            itemExposureHelper.handleCurrentVisibleItems();
        }
        Glide.with(mContext).pauseRequests();
    }

    /**
     * Resets the held comment text to empty.
     */
    public void clearContentOfCommentHasEdit() {
        contentOfCommentHasEdit = "";
    }

    /**
     * 在指定位置的广告条目上显示错误布局
     */
    public void updateAdWrapperErrorStatus(int position) {
        // Matches by getAdapterPosition, so position must be in the adapter's own numbering; only
        // Admob, material and work-post holders respond, and others are passed over.
        for (int i = 0; i < mAdWrapperViewHolders.size(); i++) {
            DefaultHFRecyclerAdapter.DefaultViewHolder adWrapperViewHolder = (DefaultHFRecyclerAdapter.DefaultViewHolder) mAdWrapperViewHolders.get(i);
            if (adWrapperViewHolder instanceof StoryAdmobViewHolder) {
                if (adWrapperViewHolder.getAdapterPosition() == position) {
                    StoryAdmobViewHolder holder = (StoryAdmobViewHolder) adWrapperViewHolder;
                    holder.showErrorLayout();
                }
            } else if (adWrapperViewHolder instanceof StoryMaterialViewHolder) {
                if (adWrapperViewHolder.getAdapterPosition() == position) {
                    StoryMaterialViewHolder holder = (StoryMaterialViewHolder) adWrapperViewHolder;
                    holder.showErrorLayout();
                }
            } else if (adWrapperViewHolder instanceof StoryWorkPostViewHolder) {
                if (adWrapperViewHolder.getAdapterPosition() == position) {
                    StoryWorkPostViewHolder holder = (StoryWorkPostViewHolder) adWrapperViewHolder;
                    holder.showErrorLayout();
                }
            }
        }
    }

    /**
     * Runs only after the permission check has passed; the same empty-field and busy guard is
     * repeated because it is also reached from the permission callback later.
     */
    private void downLoadCurrentWallpaper(String authorName, String wallpaperGroupId, String authorId, int workType, String urlDownLoad) {
        if (TextUtils.isEmpty(authorName) ||
                TextUtils.isEmpty(wallpaperGroupId) ||
                TextUtils.isEmpty(authorId) ||
                isDownloadingWallpaper) {
            return;
        }
        LogHelper.d("mainwallpaper", "downLoadWallpaper");
        // Set on the calling thread before scheduling, so a second call made before the worker
        // runs is already rejected.
        isDownloadingWallpaper = true;
        Scheduler.Worker worker = null;
        worker = TaskManager.getInstance().getWorker();
        // A separate variable is needed because worker is assigned twice and so cannot be captured
        // by the Runnable; the task disposes this worker itself when done.
        Scheduler.Worker finalWorker = worker;
        worker.schedule(new Runnable() {

            @Override
            public void run() {
                try {
                    // get() blocks until the bitmap is loaded, which is why this runs on a worker
                    // thread; Integer.MIN_VALUE for both sides asks Glide for the image at its
                    // original size.
                    Bitmap wallpaperBitmap = Glide.with(mContext)
                            .asBitmap()
                            .load(urlDownLoad)
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    DownloadSaveImgUtils.getInstance(mContext).initUserName(authorName);
                    // The listener is set on the shared DownloadSaveImgUtils instance before
                    // saveFile, so its success or failure reaches this call's ids.
                    DownloadSaveImgUtils.getInstance(mContext).setWallpaperDownloadListener(
                            new DownloadSaveImgUtils.wallpaperDownloadListener() {

                        @Override  public void onDownloading() {
                        }

                        @Override public void onDownloadSuccess() {
                            LogHelper.d("mainwallpaper", "onDownloadSuccess");
                            isDownloadingWallpaper = false;
                            // Logging, the EventBus post and the toast go to the main thread
                            // because this callback may arrive on the worker.
                            App.sMainHanlder.post(new Runnable() {

                                @Override public void run() {
                                    //上报 壁纸下载成功
                                    new EventTrackLogBuilder()
                                            .action(String.valueOf(81))
                                            .groupId(wallpaperGroupId)
                                            .targetUserId(authorId)
                                            .viewId(String.valueOf(mViewId))
                                            .workType(workType)
                                            .sendLog();
                                    EventBus.getDefault().post(new EventWallpaperDownSuccess(wallpaperGroupId));
                                    ToastManager.showCenter(mContext, MultiLang.getString("downloadSuccess", R.string.downloadSuccess));
                                }
                            });
                        }

                        @Override public void onDownloadFailed() {
                            // A failure reported by the saver only clears the flag and shows no
                            // message, unlike an exception, which shows a toast.
                            isDownloadingWallpaper = false;
                            LogHelper.d("mianwallpaper", "onDownloadFailed");
                        }
                    });
                    DownloadSaveImgUtils.getInstance(mContext)
                            .saveFile(wallpaperBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The flag is cleared here as well, so a failed fetch does not block later
                    // downloads.
                    isDownloadingWallpaper = false;
                    LogHelper.d("mianwallpaper", "onDownloadFailed" + ":" + e.toString());
                    App.sMainHanlder.post(new Runnable() {

                        @Override public void run() {
                            ToastManager.showCenter(mContext, MultiLang.getString("downloadFailed", R.string.downloadFailed));
                        }
                    });
                }
                // Reached after both the success path and the exception path, so the worker is
                // released either way.
                finalWorker.dispose();
            }
        });
    }

    /**
     * Called only from the main-thread handler. It checks the same guard, then downloads at once
     * if storage access is already held, otherwise asks for it first.
     */
    private void reqPermissionForDownloadWallpaper(String authorName, String wallpaperGroupId,
                                                   String authorId, int workType, String urlDownLoad) {
        if (TextUtils.isEmpty(authorName) ||
                TextUtils.isEmpty(wallpaperGroupId) ||
                TextUtils.isEmpty(authorId) ||
                isDownloadingWallpaper) {
            return;
        }
        String[] permissionArray = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        // needReq is false when both storage permissions are already granted, so the download
        // starts with no dialog.
        boolean needReq = ReqPermissionHelper.getInstance().needReq(mContext, permissionArray);
        if (!needReq) {
            downLoadCurrentWallpaper(authorName, wallpaperGroupId, authorId, workType, urlDownLoad);
            return;
        }
        // 1001 and 1002 are the request codes, true enables the go-to-settings prompt, and the two
        // strings are the prompt texts.
        ReqPermissionHelper.getInstance().reqPermission(mContext, permissionArray,
                1001,
                1002,
                true,
                MultiLang.getString("grantCamPermission", R.string.grantCamPermission),
                MultiLang.getString("openSettings", R.string.openSettings),
                new ReqPermissionHelper.AfterPerListener() {

            @Override public void onResult(String[] reqArray, List<String> startArray, List<String> deniedArray) {
                if (mViewId != null) {
                    ReqPermissionHelper.getInstance().logPermissionsStatus(String.valueOf(mViewId), startArray, deniedArray);
                }

                // Continues only when startArray has as many entries as were requested; with two
                // asked and one returned, nothing is downloaded.
                if (startArray == null || reqArray.length != startArray.size()) {
                    return;
                }

                // The guard inside downLoadCurrentWallpaper runs again here, since another
                // download may have begun while the dialog was open.
                downLoadCurrentWallpaper(authorName, wallpaperGroupId, authorId, workType, urlDownLoad);
            }
        });
    }

    /**
     * Must be set before holders are created, because each holder gets mViewId when it is built
     * and does not see later changes.
     */
    public void setViewId(Integer viewId) {
        mViewId = viewId;
    }
}
