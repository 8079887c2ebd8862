/*
 * Shows one video entry of a detail feed. It sizes a frame from the entry's width and height and
 * loads a cover image, using a small thumbnail first. It hands its TextureView surface to a shared
 * player manager taken from the item callback. Each surface event and control first checks
 * mVideoManager.isThis(this), so only the item the manager points at drives playback. The player
 * reports back through the callback methods here, which switch the cover, loading dot, time label
 * and voice icon. renderContentViews relies on the views that initContentViews finds.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;


import unnamed.UserManager;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.EmptyResultModel;
import com.cyberia.gartelin.manager.BaseItemBigImgFlowPlayerCallBack;
import com.cyberia.gartelin.manager.BaseVideoPlayerManager;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;
import com.cyberia.gartelin.manager.PlayerSurfaceDestoryCallback;

import java.math.BigDecimal;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import unnamed.PreferenceUtil;
import com.bumptech.glide.RequestBuilder;

/**
 * Implements the player and surface-destroy callbacks so the shared manager can push playback
 * events to this item and read its surface and URL.
 */
public class BaseItem0Video extends BaseItem0 implements BaseItemBigImgFlowPlayerCallBack, PlayerSurfaceDestoryCallback {
    public static final String TAG = "BaseItem0Video";

    /**
     * Output target for the player; its listener below creates and replaces mSurface.
     */
    public TextureView mTextureView;

    public FrameLayout mVideoLayout;

    public TextView mTvVoiceMuteTips;

    /**
     * Wraps the current SurfaceTexture. It is null until the first texture is available, and each
     * new texture releases the previous Surface before a new one is made.
     */
    public Surface mSurface;

    /**
     * Shared across items and obtained from the callback. It may be null, so most handlers check
     * it before use.
     */
    public BigFlowViewPlayerManager mVideoManager;

    public ImageView mIvCoverImageView;
    /** The play button over the cover, shown while the video is not playing. */
    public ImageView mIvPlayBtn;

    public TextView mTvVideoTime;
    public ImageView mVideoLoadingPoint;
    public ImageView mIvDoubleClickView;
    public ImageView mIvCollect;

    //视频时间相关
    public long current = 0;
    public long duration = 0;
    /**
     * Parsed from the callback's view id string. It stays null when that string is empty, and the
     * tracking events then send the text "null".
     */
    public Integer mViewId;
    public BaseItemVideoCallBack mVideoCallBack;

    @Override
    public String getVideoUrl() {
        return mBean == null ? "" : mBean.videoUrl;
    }

    @Override
    public boolean isMute() {
        if (mBean != null) {
            return mBean.isMute;
        }
        return false;
    }

    /**
     * Writes the flag, position and length to preferences, each in its own apply, then delegates
     * to onStoryClick. It does nothing when mCallBack is null.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallBack != null) {
                SharedPreferences preferences = PreferenceUtil.getPreferences(mContext);
                preferences.edit().putBoolean("From_StoryFlowActivity", true).apply();
                preferences.edit().putLong("key_video_time", current).apply();
                preferences.edit().putLong("key_video_time_all", duration).apply();
                mCallBack.onStoryClick(mPosition, mBean);
            }
        }
    };

    public BaseItem0Video(BaseActivity context, ViewGroup parent, BaseItemVideoCallBack callBack) {
        super(context, parent, callBack);

        init();
    }

    /**
     * Wires the same story listener to the four link views inherited from the base item.
     */
    private void init() {

        ll_stroy_or_wp.setOnClickListener(clickListener);
        ll_stroy_or_wp_rtl.setOnClickListener(clickListener);
        ll_goto_bigflow.setOnClickListener(clickListener);
        rl_goto_bigflow.setOnClickListener(clickListener);
    }

    /**
     * Frame height is screen width × h/w, capped at 1.333. With a 1080 screen, a 720×1280 video
     * gives 1.777, capped to 1439 px, while 1920×1080 gives 0.5625, or 607 px. If either dimension
     * is 0 the frame stays square. The local named screenWidth holds this height.
     */
    @Override
    public void renderContentViews() {
        int screenWidth = App.sScreenW;
        int w = mBean.width, h = mBean.height;
        if (w != 0 && h != 0) {
            float radio = h / ((float) w);
            if (radio > 1.333f) {
                radio = 1.333f;
            }
            screenWidth = (int) (App.sScreenW * radio);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();
        lp.height = screenWidth;
        mVideoLayout.setLayoutParams(lp);

        mTvVideoTime.setText("");
        // The smallUrl image is shown while the full url loads; both are cached on disk.
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(mContext)
                .load(mBean.smallUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide
                .with(mContext)
                .load(mBean.url)
                .thumbnail(thumbnailRequest)
                .dontAnimate()
                .placeholder(R.color.glide_placeholder)
                .error(R.color.glide_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(mIvCoverImageView);
        // Resets a reused item: cover shown, voice icon and time label hidden.
        mIvCoverImageView.setVisibility(View.VISIBLE);
        mIvVoice.setVisibility(View.GONE);
        mTvVideoTime.setVisibility(View.GONE);

        // Shows the loading view without animating the dot.
        showVideoLoadingViewWithAnim(false);

        // A muted entry always shows the mute icon; otherwise the icon follows the global voice
        // flag.
        if (mBean.isMute) {
            setIvVoiceImage(false);
        } else {
            setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initContentViews() {
        // The callback must be a BaseItemVideoCallBack, or this cast throws ClassCastException.
        mVideoCallBack = (BaseItemVideoCallBack) mCallBack;
        mVideoManager = mVideoCallBack.getVideoManager();
        //获取viewid
        String vid = mVideoCallBack.getAliyunViewId();
        // parseInt throws NumberFormatException on a non-numeric id.
        if (!TextUtils.isEmpty(vid)) {
            mViewId = Integer.parseInt(vid);
        }
        // The image pager is hidden and the video layout shown in its place.
        itemView.findViewById(R.id.viewpager).setVisibility(View.GONE);
        mVideoLayout = (FrameLayout) itemView.findViewById(R.id.videolayout);
        mVideoLayout.setVisibility(View.VISIBLE);
        mTvVideoTime = (TextView) mVideoLayout.findViewById(R.id.tv_videoduration);
        mIvDoubleClickView = (ImageView) itemView.findViewById(R.id.iv_double_click);
        mIvCollect = (ImageView) itemView.findViewById(R.id.collect);
        mTvVoiceMuteTips = (TextView) itemView.findViewById(R.id.mute_voice_tips);

        // Repeated quick clicks are ignored, and the voice toggles only while the manager is
        // playing this item.
        mIvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isQuickClick(v)) {
                    return;
                }
                if (mVideoManager == null) {
                    return;
                }
                if (mVideoManager.isThis(BaseItem0Video.this)) {
                    mVideoManager.toogleVoiceState();
                }
            }
        });
        mTextureView = (TextureView) mVideoLayout.findViewById(R.id.videoview);

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                LogHelper.d("BaseVideoPlayerManager_BIG", "onSurfaceTextureAvailable");
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = new Surface(surfaceTexture);
                if (mVideoManager == null) {
                    return;
                }
                LogHelper.d("BaseVideoPlayerManager_BIG", "mVideoManager != null");
                if (mVideoManager.isThis(BaseItem0Video.this)) {
                    mVideoManager.setSurface();
                    LogHelper.d("BaseVideoPlayerManager_BIG", "onSurfaceTextureAvailable setSurface");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                LogHelper.d("BaseVideoPlayerManager_BIG", "onSurfaceTextureSizeChanged");
                if (mVideoManager == null) {
                    return;
                }
                if (mVideoManager.isThis(BaseItem0Video.this)) {
                    mVideoManager.reDraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                LogHelper.d("BaseVideoPlayerManager_BIG", "onSurfaceTextureDestroyed");
                if (mVideoManager == null) {
                    return true;
                }
                if (mVideoManager.isThis(BaseItem0Video.this)) {
                    mVideoManager.videoLayoutClick(null, BaseItem0Video.this);

                    mVideoManager.pauseVideo();
                    mVideoManager.stopVideo();
                    mVideoManager.clearSurface();

                    if (mIvCoverImageView != null) {
                        mIvCoverImageView.setVisibility(View.VISIBLE);
                    }
                }
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (mVideoManager == null) {
                    return;
                }
                if (mVideoManager.isThis(BaseItem0Video.this)) {
                    mVideoManager.reDraw();
                }
            }
        });

        mIvCoverImageView = (ImageView) mVideoLayout.findViewById(R.id.iv_coverview);
        mVideoLoadingPoint = (ImageView) mVideoLayout.findViewById(R.id.video_loading_point);
        mIvPlayBtn = (ImageView) mVideoLayout.findViewById(R.id.iv_playvideo);

        // OnDoubleClickListener splits touches into single and double taps.
        mVideoLayout.setOnTouchListener(new OnDoubleClickListener(mContext, new OnDoubleClickListener.MyClickCallBack() {
            @Override
            public void doubleClick() {

                // Logs action "83" with the entry's ids and child count. mBean.childs must be
                // non-null here.
                new EventTrackLogBuilder()
                        .viewId(String.valueOf(mCallBack.getAliyunViewId()))//拓展字段
                        .groupId(mBean.groupId)
                        .tagId(mBean.tagId)
                        .imgCount(mBean.childs.size())
                        .targetUserId(mBean.authorId)
                        .workType(mBean.getWorkType())
                        .action("83")
                        .sendLog();

                // Without a login token, a pending runnable is stored on App and the login guide
                // opens. With a token, collecting runs only when isCollect is "0", and the heart
                // animation plays either way.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(mVideoLayout);
                        }
                    };
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                } else {
                    if ("0".equals(mBean.isCollect)) {//已收藏时不再重复收藏
                        collect(mIvCollect);
                    }
                    LogHelper.d("doubleclick", "onDoubleTap video:");
                    mIvDoubleClickView.setVisibility(View.VISIBLE);
                    MyAnimationUtil.doubleClickBigSmallAnimation(mIvDoubleClickView);
                }
            }

            @Override
            public void oneClick() {
                if (CommonUtil.isQuickClick(mVideoLayout)) {
                    LogHelper.d("doubleclick", "has login:");
                    return;
                }
                if (mVideoManager.isThis(BaseItem0Video.this)) {
                    mVideoManager.toogleVoiceState();
                }
                LogHelper.d("doubleclick", "onSingleTapConfirmed");
            }
        }));
    }

    /**
     * Stops the dot animation and hides the loading view. Because that view is now GONE,
     * showVideoDuration can show the time label.
     */
    public void hideVideoLoadingView() {
        mVideoLoadingView.setVisibility(View.GONE);
        mVideoLoadingPoint.clearAnimation();
        showVideoDuration();
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(long startTime, long endTime) {
        double seconds = (double) (endTime - startTime) / 1000;
        long roundedSeconds = Math.round(seconds);
        int time = (int) roundedSeconds;
        int timeHour = time / 3600;
        int timeMin = time % 3600 / 60;
        // Seconds are the BigDecimal remainder modulo 60; %02.0f prints them with no decimals.
        BigDecimal totalSeconds = new BigDecimal(roundedSeconds);
        BigDecimal single = totalSeconds.divideAndRemainder(new BigDecimal("60"))[1];
        double timeSec = single.doubleValue();

        if (timeHour > 9) {
            return String.format("%02d:%02d:%02.0f", timeHour, timeMin, timeSec);
        } else if (timeHour > 0) {
            return String.format("%01d:%02d:%02.0f", timeHour, timeMin, timeSec);
        } else if (timeMin > 9) {
            return String.format("%02d:%02.0f", timeMin, timeSec);
        } else {
            return String.format("%02d:%02.0f", timeMin, timeSec);
        }
    }

    @Override
    public void onCurrentPosition(final long current, long duration) {
        this.current = current;
        this.duration = duration;
        setVideoDuration(current, duration);
        if (current == duration) {
            //播放完成，发送日志
            onVideoPlayEndTrack();
            LogHelper.d(TAG, "onInfo InfoCode.CurrentPosition video end ");
        }
    }

    @Override
    public void onLoadingBegin() {
        showVideoLoadingViewWithAnim(true);
    }

    @Override
    public void onLoadingProgress(int percent, float networkSpeed) {

    }

    @Override
    public void onLoadingEnd() {
        hideVideoLoadingView();
    }

    @Override
    public void onLoopingStart() {
        //发送热播数据,发送日志
        onVideoStart();
        onVideoPlayRestartTrack();
        onVideoPlayStartTrack();
    }

    @Override
    public void onPlayStarted() {
        if (mBean != null) {
            if (mBean.isMute) {
                setIvVoiceImage(false);
            } else {
                if (mVideoManager != null) {
                    setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
                }
            }
            if (mVideoManager != null && !mBean.isMute) {
                if (!BaseVideoPlayerManager.sVoiceOn) {
                    mVideoManager.requestAudioFocus();
                }
            }
        }
        showVideoDuration();
        onVideoPlayStartTrack();
    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayStopped() {
        if (mIvCoverImageView != null) {
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayInitalized() {
        //发送热播数据
        onVideoStart();
    }

    @Override
    public void onPlayCompletion() {
        if (mIvCoverImageView != null) {
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayError() {
        if (mIvCoverImageView != null) {
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    public void onDestory() {

    }

    @Override
    public void onRenderingStartListener() {
        if (mIvCoverImageView != null) {
            LogHelper.d("BaseVideoPlayerManager_BIG", "onRenderingStartListener mIvCoverImageView gone");
            mIvCoverImageView.setVisibility(View.GONE);
            if (mVideoManager != null && !mVideoManager.isOnResume) {
                mVideoManager.pauseVideo();
            }
        }
        if (mVideoLoadingPoint != null && mVideoLoadingPoint.getVisibility() == View.VISIBLE) {
            hideVideoLoadingView();
        }
    }

    /**
     * Sends a show record for the entry's groupId through EmptyResultModel.
     */
    public void onVideoStart() {
        //发送热播数据
        new EmptyResultModel().groupshow(mBean.groupId);
    }

    /**
     * Start, end and restart events differ only in action code: 44, -44 and 80.
     */
    public void onVideoPlayStartTrack() {
        new EventTrackLogBuilder()
                .action(String.valueOf(44))
                .groupId(mBean.groupId)
                .targetUserId(mBean.authorId)
                .viewId(String.valueOf(mViewId))
                .addLogData();
    }

    public void onVideoPlayEndTrack() {
        new EventTrackLogBuilder()
                .action(String.valueOf(-44))
                .groupId(mBean.groupId)
                .targetUserId(mBean.authorId)
                .viewId(String.valueOf(mViewId))
                .addLogData();
    }

    public void onVideoPlayRestartTrack() {
        new EventTrackLogBuilder()
                .action(String.valueOf(80))//循环播放
                .groupId(mBean.groupId)
                .targetUserId(mBean.authorId)
                .viewId(String.valueOf(mViewId))
                .addLogData();
    }

    @Override
    public void showVideoDuration() {
        if (mVideoLoadingView.getVisibility() == View.GONE) {
            mTvVideoTime.setVisibility(View.VISIBLE);
            App.sMainHanlder.removeCallbacks(mFadeOutVideoDurationRun);
            App.sMainHanlder.postDelayed(mFadeOutVideoDurationRun, 3000);
        }
        if (mIvVoice.getVisibility() == View.GONE) {
            mIvVoice.setVisibility(View.VISIBLE);
            App.sMainHanlder.removeCallbacks(mFadeOutVideoVoice);
            App.sMainHanlder.postDelayed(mFadeOutVideoVoice, 5000);
        }
    }

    /**
     * Each fade runnable acts only if its view is still visible: it starts the fade-out animation,
     * then sets the view GONE.
     */
    public Runnable mFadeOutVideoVoiceTips = new Runnable() {
        @Override
        public void run() {
            if (mTvVoiceMuteTips.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_out);
                mTvVoiceMuteTips.startAnimation(animation);
                mTvVoiceMuteTips.setVisibility(View.GONE);
            }
        }
    };

    public Runnable mFadeOutVideoDurationRun = new Runnable() {
        @Override
        public void run() {
            if (mTvVideoTime.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_out);
                mTvVideoTime.startAnimation(animation);
                mTvVideoTime.setVisibility(View.GONE);
            }
        }
    };
    public Runnable mFadeOutVideoVoice = new Runnable() {
        @Override
        public void run() {
            if (mIvVoice.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_out);
                mIvVoice.startAnimation(animation);
                mIvVoice.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Showing the loading view also hides the time label; the dot animates only when withAnim is
     * true.
     */
    public void showVideoLoadingViewWithAnim(boolean withAnim) {
        mVideoLoadingView.setVisibility(View.VISIBLE);
        if (mTvVideoTime.getVisibility() == View.VISIBLE) {
            mTvVideoTime.setVisibility(View.GONE);
        }
        if (withAnim) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_loading_anim);
            mVideoLoadingPoint.startAnimation(animation);
        }
    }


    /**
     * Text updates only while the label is visible, so a hidden label keeps its last text until
     * the next tick.
     */
    public void setVideoDuration(long current, long duration) {
        if (mTvVideoTime.getVisibility() == View.VISIBLE) {
            String mTvVideoTimeStr = formatTime(current, duration);
            mTvVideoTime.setText(mTvVideoTimeStr);
        }
    }

    @Override
    public void hideCoverView() {
        if (mIvCoverImageView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvCoverImageView, "alpha", 1.0f, 0f);
            animator.setDuration(100);
            animator.start();
        }
    }

    @Override
    public void showCoverView() {
        if (mIvCoverImageView != null) {
            LogHelper.d(TAG, "showCoverView");
            LogHelper.d("BaseVideoPlayerManager_BIG", "onRenderingStartListener mIvCoverImageView visiable");
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void destroyToShowCoverView() {
        if (mIvCoverImageView != null) {
            LogHelper.d(TAG, "showCoverView");
            LogHelper.d("BaseVideoPlayerManager_BIG", "destroyToShowCoverView mIvCoverImageView visiable");
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvCoverImageView, "alpha", 0f, 1.0f);
            animator.setDuration(10);
            animator.start();
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setVideoMute(boolean bl) {

        if (mBean != null) {
            mBean.isMute = bl;
        }
    }

    @Override
    public void setIvVoiceImage(boolean voiceOn) {
        if (mIvVoice == null) {
            return;
        }
        if (voiceOn) {
            mIvVoice.setImageResource(R.drawable.ic_videovoice_preview);
        } else {
            if (mBean.isMute) {
                mIvVoice.setImageResource(R.drawable.ic_videovoicemute_preview);
            } else {
                mIvVoice.setImageResource(R.drawable.ic_videovoiceclose_preview);
            }
        }
    }

    @Override
    public void showVoiceMuteTips() {
        if (mIvVoice.getVisibility() == View.VISIBLE && mTvVideoTime.getVisibility() == View.VISIBLE) {
            mTvVoiceMuteTips.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_fade_in);
            mTvVoiceMuteTips.startAnimation(animation);
            App.sMainHanlder.removeCallbacks(mFadeOutVideoVoiceTips);
            App.sMainHanlder.postDelayed(mFadeOutVideoVoiceTips, 1000);
        }
    }

    @Override
    public Surface getSurface() {
        return mSurface;
    }
}
