/*
 * Binds one list item to a direct material ad and shows it either as an image or as a video played
 * through a shared BigFlowViewPlayerManager. renderView reads the DetailPageBean and ad config
 * from ItemCallBack. It shows the loading layout while the bean has no AdWrapper and otherwise
 * calls renderAdView, which sizes and fills the views from the MaterialAdBean. The TextureView
 * listener keeps mSurface in step with the texture and forwards surface events to the manager only
 * when isThis reports that this holder owns playback. Player callbacks switch the cover image,
 * loading indicator, duration text and voice icon. Clicks either open the ad through AdAppUtils
 * or, from the logo, show a popup that logs a hide event and asks the callback to clear the item.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.adplugins.AdAppUtils;
import com.cyberia.gartelin.haokanugc.adplugins.AdType;
import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.http.bean.MaterialAdBean;
import com.cyberia.gartelin.manager.BaseItemBigImgFlowPlayerCallBack;
import com.cyberia.gartelin.manager.BaseVideoPlayerManager;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;
import com.cyberia.gartelin.manager.PlayerSurfaceDestoryCallback;
import com.cyberia.gartelin.manager.VideoplayerManager;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View holder that shows a material (direct) ad as an image or a video item.
 */
public class ItemMaterialAdWrapperViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements
        BaseItemBigImgFlowPlayerCallBack, PlayerSurfaceDestoryCallback {
    public static final String TAG = "ItemMaterialAdWrapperViewHolder";
    /**
     * Largest height-to-width ratio used for the media area. For example, a 1000x2000 ad has ratio
     * 2.0, which is capped to 1.25, so on a 1080 px wide screen the media is 1350 px high.
     */
    public static final float sItemMaxHW = 1.25f;
    /**
     * Adapter position from the last renderView. The retry handler compares it with the 1-based
     * config index, and the hide log reports it as mPosition + 1.
     */
    public int mPosition;

    public ItemCallBack mItemCallBack;

    /**
     * Bean for the current position. Whether its adWrapper is null decides between the loading
     * layout and the ad content.
     */
    public DetailPageBean mDetailPageBean;

    public BaseActivity mActivity;
    public ImageView mIvAdHeader;
    public TextView mTvAdTitle;
    public TextView mTvAdLogo;
    /**
     * Set from the AdWrapper in renderAdView. The mute flag is stored on this bean, so the mute
     * state travels with the ad data and not with the recycled holder.
     */
    public MaterialAdBean mAdBean;
    public GlideCircleTransform mBorderTransform;
    /**
     * Sent as a string to AdAppUtils.handleClick and as the view id of the hide event log.
     */
    public Integer mViewId;
    /**
     * Shows the image of an image material ad
     */
    public ImageView mIvImageSource;

    public TextView mTvAdClick;
    public TextView mTvDesc;
    public View material_ad_container_root;
    public View mUserLayout;
    public FrameLayout mVideoLayout; // holds the TextureView and its cover image
    public TextView mTvVideoTime;
    public TextureView mTextureView;
    public ImageView mIvCoverImageView;
    public ImageView mIvVoice; // video sound state

    public ImageView mVideoLoadingPoint; // video loading indicator
    public View mVideoLoadingView;

    public View mLoadingLayout; // shown while the ad data is loading
    public View mErrorLayout; // shown when loading the ad data failed
    /**
     * Created in the constructor unless one already exists, and replaceable through
     * setItemVideoManager. Several holders can share it, and isThis decides which holder currently
     * owns playback.
     */
    public BigFlowViewPlayerManager mVideoManager;
    /**
     * Wraps the TextureView's SurfaceTexture. It is null while no texture is available.
     */
    public Surface mSurface;
    /**
     * Refreshed on every renderView. The error layout's reload handler uses it to find the ad
     * entry for this position.
     */
    public ResponseBody_AdConfig.AdConfigResult mAdConfigResult;
    public ItemMaterialAdWrapperViewHolder(BaseActivity activity, ViewGroup parent, Integer viewId, ItemCallBack
            itemCallBack) {
        // The layout is inflated without attaching it to the parent, because the RecyclerView
        // attaches item views itself.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_material_ad_wrapper_item, parent, false));
        mItemCallBack = itemCallBack;
        mActivity = activity;
        mViewId = viewId;
        makeSureVideoManager();
        initViews();
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(long startTime, long endTime) {
        // Formats the span between the two positions as h:mm:ss or mm:ss
        double roundedSeconds = Math.round((endTime - startTime) / 1000.0);
        // Worked example: start 0 and end 3725400 ms give 3725.4 s, rounded to 3725. That is 1
        // hour, 2 minutes and 5 seconds, so the result is "1:02:05". An end of 65000 ms gives 65 s
        // and "01:05".
        int time = (int) roundedSeconds;
        int hours = time / 3600;
        int minutes = (time % 3600) / 60;
        BigDecimal bigDecimal = new BigDecimal(roundedSeconds);

        // Seconds are the remainder of the rounded total divided by 60, taken with BigDecimal and
        // formatted with no decimals.
        BigDecimal divideSecondsBigDecimal = bigDecimal.divideAndRemainder(BigDecimal.valueOf(60L))[1];
        double seconds = divideSecondsBigDecimal.doubleValue();
        // Ten or more hours get two-digit hours. One to nine hours get a single digit. Under an
        // hour, only minutes and seconds are shown.
        if (hours > 9) {
            return String.format("%02d:%02d:%02.0f", hours, minutes, seconds);
        } else if (hours > 0) {
            return String.format("%01d:%02d:%02.0f", hours, minutes, seconds);
        } else if (minutes > 9) {
            return String.format("%02d:%02.0f", minutes, seconds);
        } else {
            return String.format("%02d:%02.0f", minutes, seconds);
        }
    }


    /**
     * Reports the third party click links and opens the ad target.
     */
    private void handleClickType() {
        // With no ad bound, a click does nothing.
        if (mAdBean == null) {
            return;
        }

        // Third-party click links are reported only when the list is non-empty. The ad target is
        // opened whether or not there are any.
        if (mAdBean.getClickLinks() != null && mAdBean.getClickLinks().size() > 0) {
            LogHelper.d("requestAdThirdUrl", "requestAdThirdUrl\uff1a" + mAdBean.getClickLinks().toString());
            // getInstance is called only for its effect with this activity. Its return value is
            // not kept, and the following call is static.
            AdAppUtils.getInstance(mActivity);
            AdAppUtils.handleThirdRequestUrl(mAdBean.getClickLinks());
        }
        // Passes the view id as a string, the list position, the ad id, the constant 1, and the
        // ad's link type, link and scheme.
        AdAppUtils.handleClick(mActivity, String.valueOf(mViewId), mPosition, mAdBean.getAdvId(), 1, mAdBean.getLinkType
                (), mAdBean.getAdvLink(), mAdBean.getAdvLinkScheme());
    }

    /**
     * Hides the loading layout
     */
    private void hideLoadingLayout() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the whole ad root view
     */
    private void hideRootView() {
        // Hides both the inner view_container and the item view itself, so the item takes no
        // visible space.
        if (itemView != null) {
            itemView.findViewById(R.id.view_container).setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        mIvAdHeader = itemView.findViewById(R.id.iv_header);
        mTvAdTitle = itemView.findViewById(R.id.tv_name);
        mTvAdLogo = itemView.findViewById(R.id.img_ad_logo);
        mIvImageSource = itemView.findViewById(R.id.iv_ad_img_source);
        // Both media views start hidden. renderAdView turns on exactly one of them, depending on
        // the ad type.
        mIvImageSource.setVisibility(View.GONE);
        mVideoLayout = itemView.findViewById(R.id.videolayout);
        mVideoLayout.setVisibility(View.GONE);
        mTextureView = mVideoLayout.findViewById(R.id.videoview);
        mIvCoverImageView = mVideoLayout.findViewById(R.id.iv_coverview);
        mIvVoice = mVideoLayout.findViewById(R.id.iv_videovoice);

        mTvAdClick = itemView.findViewById(R.id.tv_ad_click);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        material_ad_container_root = itemView.findViewById(R.id.material_ad_container_root);
        mUserLayout = itemView.findViewById(R.id.user_layout);
        // Six views share one listener, and mClickListener decides the action from the view id.
        mIvAdHeader.setOnClickListener(mClickListener);
        mTvAdTitle.setOnClickListener(mClickListener);
        mTvAdLogo.setOnClickListener(mClickListener);
        mIvImageSource.setOnClickListener(mClickListener);
        mTvAdClick.setOnClickListener(mClickListener);
        mTvDesc.setOnClickListener(mClickListener);
        // One circle transform is created per holder and reused for every header image load.
        mBorderTransform = new GlideCircleTransform(mActivity);
        mVideoLoadingPoint = mVideoLayout.findViewById(R.id.video_loading_point);
        mTvVideoTime = mVideoLayout.findViewById(R.id.tv_videoduration);

        mVideoLoadingView = itemView.findViewById(R.id.video_loading_layout);
        mLoadingLayout = itemView.findViewById(R.id.loading_frame);
        mErrorLayout = itemView.findViewById(R.id.error_layout);
        ((TextView) mErrorLayout.findViewById(R.id.tv_error_tips)).setText("Click to reload");
        // Reload the ad configured for this position
        mErrorLayout.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading is shown first, so if no config entry matches, the loading layout stays
                // visible and the error layout stays hidden.
                showLoadingLayout();
                if (mAdConfigResult != null) {
                    List<ResponseBody_AdConfig.AdInfoDetail> content = mAdConfigResult.getContent();
                    if(content!=null&&content.size()>0){
                        for (int i = 0; i < content.size(); i++) {
                            ResponseBody_AdConfig.AdInfoDetail adInfoDetail = content.get(i);
                            // Config indexes are 1-based, so index 3 matches position 2. Every
                            // matching entry starts its own load, with the last argument set to
                            // true.
                            if(adInfoDetail.getIndex()-1==mPosition){
                                AdAppUtils.getInstance(mActivity).loadAdWrappers(mActivity, mAdConfigResult.getPageId(), adInfoDetail,true);
                            }
                        }
                    }
                }
            }
        });


        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                LogHelper.d(TAG, "onSurfaceTextureAvailable");
                // A new Surface is created even when this holder does not own playback, so the
                // manager can fetch it later through getSurface.
                mSurface = new Surface(surfaceTexture);
                if (mVideoManager == null) {
                    return;
                }
                LogHelper.d(TAG, "mVideoManager != null");
                // Only the owning holder asks the manager to attach the new surface.
                if (mVideoManager.isThis(ItemMaterialAdWrapperViewHolder.this)) {
                    mVideoManager.setSurface();
                    LogHelper.d(TAG, "setSurface");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                LogHelper.d(TAG, "onSurfaceTextureSizeChanged");
                if (mVideoManager == null) {
                    return;
                }
                if (mVideoManager.isThis(ItemMaterialAdWrapperViewHolder.this)) {
                    // Size changes trigger a redraw only for the owning holder.
                    mVideoManager.reDraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                LogHelper.d(TAG, "onSurfaceTextureDestroyed");
                // The manager is told about the loss through videoLayoutClick before mSurface is
                // released, so getSurface still returns the old surface during that call.
                if (mVideoManager != null && mVideoManager.isThis(ItemMaterialAdWrapperViewHolder.this)) {
                    mVideoManager.videoLayoutClick(null, ItemMaterialAdWrapperViewHolder.this);
                }
                // Release and null out the surface, so getSurface returns null until a new texture
                // becomes available.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                // Runs for every new frame and asks the manager to redraw only when this holder
                // owns playback.
                if (mVideoManager == null) {
                    return;
                }
                if (mVideoManager.isThis(ItemMaterialAdWrapperViewHolder.this)) {
                    mVideoManager.reDraw();
                }
            }
        });
        // A single tap on the video toggles the sound. A double tap is handled but does nothing.
        mVideoLayout.setOnTouchListener(new OnDoubleClickListener(mActivity, new OnDoubleClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                // Taps that follow too quickly on the same view are ignored.
                if (CommonUtil.isQuickClick(mVideoLayout)) {
                    LogHelper.d("doubleclick", "has login:");
                    return;
                }
                if (mVideoManager.isThis(ItemMaterialAdWrapperViewHolder.this)) {
                    mVideoManager.toogleVoiceState();
                }
                LogHelper.d("doubleclick", "onSingleTapConfirmed");
            }

            @Override
            public void doubleClick() {

            }
        }));
        // Toggle the sound when the voice icon is clicked
        mIvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored when they come too quickly, when there is no manager, or when
                // another holder owns playback.
                if (CommonUtil.isQuickClick(view)) {
                    return;
                }
                if (mVideoManager == null) {
                    return;
                }
                if (mVideoManager.isThis(ItemMaterialAdWrapperViewHolder.this)) {
                    mVideoManager.toogleVoiceState();
                }
            }
        });
    }


    /**
     * When the player is torn down, the cover image is shown again over the empty texture.
     */
    @Override
    public void destroyToShowCoverView() {
        if (mIvCoverImageView != null) {
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getVideoUrl() {
        // Returns an empty string when no ad is bound.
        return mAdBean == null ? "" : mAdBean.getAdvVideoUrl();
    }

    @Override
    public void setVideoMute(boolean isMute) {
        if (mAdBean != null) {
            // Stored on the ad bean. It is a no-op when no ad is bound.
            mAdBean.isMute = isMute;
        }
    }

    @Override
    public void showVoiceMuteTips() {

    }

    @Override
    public void showCoverView() {
        // The same visibility change as destroyToShowCoverView, guarded against a missing view.
        if (mIvCoverImageView != null) {
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCoverView() {
        if (mIvCoverImageView != null) {
            mIvCoverImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading layout
     */
    private void showLoadingLayout() {
        // Showing loading also hides the error layout, so the two are never visible together
        // through this method.
        mLoadingLayout.setVisibility(View.VISIBLE);
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the whole ad root view
     */
    private void showRootView() {
        // Reverses hideRootView. renderAdView calls it before filling a recycled holder that may
        // have been hidden.
        if (itemView != null) {
            itemView.findViewById(R.id.view_container).setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a popup below the ad logo that lets the user hide this ad.
     */
    private void showHideAdPopupWindow() {
        LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow \u70b9\u51fb\u9690\u85cf\u5e7f\u544a");
        View popupWindowView = LayoutInflater.from(mActivity).inflate(R.layout.layout_popup_window_hide_ads, null);
        final TextView view = popupWindowView.findViewById(R.id.tv_hide_ad);
        view.setText(MultiLang.getString("hideAd", R.string.hideAd));
        // Wrap-content popup created as focusable, the fourth argument, so it takes input focus
        // while shown.
        final PopupWindow window = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        // The interceptor returns false, so touches go on to the popup's normal handling.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // do not consume the touch
                return false;
            }
        });
        int[] location1 = new int[2];
        mTvAdLogo.getLocationInWindow(location1);
        LogHelper.d("item_hide_popup_window", "\u4f4d\u7f6e:" + location1[0] + "," + location1[1]);
        // Anchored below the ad logo and shifted 18 dp to the left.
        window.showAsDropDown(mTvAdLogo, -DisplayUtil.dip2px(mActivity, 18), 0);
        // Dim the window while the popup is shown
        final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hide event with action "3" is logged only when the bean, its wrapper and the
                // ad are all present. The location is 1-based.
                if (mDetailPageBean != null && mDetailPageBean.adWrapper != null && mAdBean != null) {
                    new EventTrackLogBuilder().action("3").gaid(App.sGaid).adId(mAdBean.getAdvId())
                            .viewId(mViewId + "").adType(1).location(
                                    mPosition + 1).sendAdLog();
                }
                // The callback removes the item even when no log was sent. Dismissing afterwards
                // also restores the window alpha.
                if (mItemCallBack != null) {
                    mItemCallBack.onItemClear(mDetailPageBean);
                }
                window.dismiss();
            }
        });
    }

    /**
     * Clicks from any id not listed below are ignored.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Header, name, image, button and description open the ad. The logo opens the hide
            // popup instead.
            switch (view.getId()) {
                case R.id.iv_header:
                case R.id.iv_ad_img_source:
                case R.id.tv_name:
                case R.id.tv_ad_click:
                case R.id.tv_desc: {
                    handleClickType();
                    break;
                }
                case R.id.img_ad_logo:
                    showHideAdPopupWindow();
                    break;
            }
        }
    };

    /**
     * Returns false for null or empty input. Otherwise the whole string must be "#" followed by
     * exactly 6 or 3 hex digits, so "#1a2b3c" passes and "#ffzzzz" fails.
     */
    private boolean isMatchColors(String colors) {
        if (TextUtils.isEmpty(colors)) {
            return false;
        }
        String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(colors);
        return matcher.matches();
    }


    private void makeSureVideoManager() {
        if (mVideoManager == null) {
            // The player is created for the BIGIMGFLOW page type and cast to
            // BigFlowViewPlayerManager. This only happens while no manager is set.
            mVideoManager = (BigFlowViewPlayerManager) new VideoplayerManager(mActivity).getVideoManager(VideoplayerManager.PAGETYPE.BIGIMGFLOW);
        }
    }

    /**
     * Renders the ad content
     *
     * @param adWrapper
     */
    private void renderAdView(AdWrapper adWrapper) {
        // A null wrapper hides the whole item.
        if (adWrapper == null) {
            hideRootView();
            return;
        }
        // mAdBean is replaced before the type check, so a rejected wrapper can leave it null for
        // the other callbacks.
        mAdBean = adWrapper.getMaterialAdBean();
        if (adWrapper.getAdType() != AdType.MATERIALDIRECT || mAdBean == null) {
            hideRootView();
            return;
        }
        showRootView();
        // Despite its name, this holds the target media height. It defaults to the screen width, a
        // square area, when the ad gives no size. For example, a 1080x608 ad on a 1080 px screen
        // has rate about 0.563 and gets 608 px.
        int sScreenW = 0;
        sScreenW = App.sScreenW;
        // Height follows the ad's aspect ratio, capped at sItemMaxHW
        if (mAdBean.getAdvWidth() != 0 && mAdBean.getAdvHeight() != 0) {
            float rate = (float) mAdBean.getAdvHeight() / mAdBean.getAdvWidth();
            if (rate > sItemMaxHW) {
                rate = sItemMaxHW;
            }
            sScreenW = (int) (App.sScreenW * rate);
        }
        // An ad type of 1 is an image. Any other value is rendered as a video.
        if (mAdBean.getAdvType() == 1) {
            // image ad
            mIvImageSource.setVisibility(View.VISIBLE);
            // The image height is overridden only when the ad reports a positive height. Otherwise
            // the layout's own height is kept.
            if (mAdBean.getAdvHeight() > 0) {
                ViewGroup.LayoutParams lp = mIvImageSource.getLayoutParams();
                lp.height = sScreenW;
                mIvImageSource.setLayoutParams(lp);
            }
            mVideoLayout.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(mAdBean.getAdvCoverUrl())
                    .into(mIvImageSource);
        } else {
            //show video
            mVideoLayout.setVisibility(View.VISIBLE);
            mIvImageSource.setVisibility(View.GONE);
            // The cast requires the video layout to sit inside a FrameLayout. Its height is always
            // set, including the square default.
            FrameLayout.LayoutParams video_lp = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();
            video_lp.height = sScreenW;
            mVideoLayout.setLayoutParams(video_lp);
            //**********load cover image*****************************************************************
            Glide.with(mActivity)
                    .load(mAdBean.getAdvCoverUrl())
                    .dontAnimate()
                    .placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(mIvCoverImageView);
            // The cover stays visible until onRenderingStartListener hides it at the first
            // rendered frame.
            mIvCoverImageView.setVisibility(View.VISIBLE);

            // A muted ad passes false, which setIvVoiceImage turns into the mute icon because the
            // bean is muted.
            if (mAdBean.isMute) {
                setIvVoiceImage(false);
            } else {
                setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
            }
        }
        // ad header
        Glide.with(mActivity)
                .load(mAdBean.getAdvHeadUrl())
                .placeholder(R.drawable.ic_defaultportrait)
                .error(R.drawable.ic_defaultportrait)
                .transform(mBorderTransform)
                .into(this.mIvAdHeader);
        mTvAdTitle.setText(mAdBean.getAdvNickname());
        // The description is only ever made visible here, and its text is set either way.
        if (!TextUtils.isEmpty(mAdBean.getAdvDes())) {
            mTvDesc.setVisibility(View.VISIBLE);
        }
        mTvDesc.setText(mAdBean.getAdvDes());
        mTvAdClick.setText(mAdBean.getAdvBtnText());
        // The voice icon starts hidden. showVideoDuration later shows it for 5 seconds.
        mIvVoice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty((mAdBean.getAdvBtnText()))) {
            mTvAdClick.setVisibility(View.VISIBLE);
            // invalid color values keep the default colors
            if (isMatchColors(mAdBean.getAdvBtnColor())) {
                mTvAdClick.setBackgroundColor(Color.parseColor(mAdBean.getAdvBtnColor()));
            }
            if (isMatchColors(mAdBean.getAdvBtnTextColor())) {
                mTvAdClick.setTextColor(Color.parseColor(mAdBean.getAdvBtnTextColor()));
            }
            mTvAdClick.setText(mAdBean.getAdvBtnText());
        } else {
            mTvAdClick.setVisibility(View.GONE);
        }

        LogHelper.d("colorsMatch", "#ffzzzz" + ":" + isMatchColors("#ffzzzz"));
        LogHelper.d("colorsMatch", "mAdBean.getAdvBtnColor()" + ":" + isMatchColors(mAdBean.getAdvBtnColor()));

    }


    public void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Stops the rotating indicator and then shows the duration and voice icon.
     */
    public void hideVideoLoadingView() {
        mVideoLoadingView.setVisibility(View.GONE);
        mVideoLoadingPoint.clearAnimation();
        showVideoDuration();
    }

    @Override
    public boolean isMute() {
        // Returns false when no ad is bound.
        if (mAdBean != null) {
            return mAdBean.isMute;
        }
        return false;
    }

    @Override
    public void onCurrentPosition(long currentPositon, long duration) {
        // Only logs when playback reaches the end. The duration text is updated through
        // setVideoDuration instead.
        if (currentPositon == duration) {
            LogHelper.d(TAG, "onInfo InfoCode.CurrentPosition " + "video end ");
        }
    }

    @Override
    public void onLoadingBegin() {
        // Shows the loading view with its rotation and hides the duration text.
        showVideoLoadingViewWithAnim(true);
    }

    @Override
    public void onLoadingEnd() {
        // Only brings back the duration. The loading view itself is hidden when rendering starts.
        showVideoDuration();
    }

    @Override
    public void onLoadingProgress(int progress, float speed) {

    }

    @Override
    public void onLoopingStart() {

    }

    @Override
    public void onPlayCompletion() {
        // The cover returns after completion, an error or a stop.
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

    @Override
    public void onPlayInitalized() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayStarted() {
        // The icon follows the ad's mute flag first and then the global sVoiceOn. Audio focus is
        // requested only for an unmuted ad while sVoiceOn is false.
        if (mAdBean != null) {// a muted ad takes precedence
            if (mAdBean.isMute) {
                setIvVoiceImage(false);
            } else if (mVideoManager != null) {
                setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
            }
            if (mVideoManager != null && !mAdBean.isMute && !BaseVideoPlayerManager.sVoiceOn) {
                mVideoManager.requestAudioFocus();
            }
        }
        showVideoDuration();
    }

    @Override
    public void onPlayStopped() {
        if (mIvCoverImageView != null) {
            mIvCoverImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRenderingStartListener() {
        if (mIvCoverImageView != null) {
            // At the first frame the cover is removed. If the manager reports it is not resumed,
            // playback is paused right away.
            mIvCoverImageView.setVisibility(View.GONE);
            if (mVideoManager != null && !mVideoManager.isOnResume) {
                mVideoManager.pauseVideo();
            }
        }
        // The loading view is hidden only when its indicator is currently visible.
        if (mVideoLoadingPoint != null && mVideoLoadingPoint.getVisibility() == View.VISIBLE) {
            hideVideoLoadingView();
        }
    }

    @Override
    public void renderView(int position) {
        super.renderView(position);
        mPosition = position;
        // getItemBean is declared non-null, so the bean is used without a check.
        mDetailPageBean = mItemCallBack.getItemBean(position);
        mAdConfigResult = mItemCallBack.getItemAdConfigResult();
        // A failed ad load hides the item instead of showing an error.
        if (mDetailPageBean.isLoadAdFailed()) {
            // no ad: hide the item instead of showing an error
            hideRootView();
            return;
        }
        // Without a wrapper the item shows loading and renderAdView is not called. A later
        // renderView with a wrapper fills it in.
        if (mDetailPageBean.adWrapper == null) {
            showLoadingLayout();
        } else {
            hideLoadingLayout();
            hideErrorLayout();
            renderAdView(mDetailPageBean.adWrapper);
        }
    }

    /**
     * Replaces the manager created in the constructor. Later isThis checks then go to the new
     * manager.
     */
    public void setItemVideoManager(BigFlowViewPlayerManager videoManager) {
        mVideoManager = videoManager;
    }

    @Override
    public Surface getSurface() {
        // Null while the TextureView has no available texture.
        return mSurface;
    }

    @Override
    public void setIvVoiceImage(boolean isVoiceOff) {
        if (mIvVoice == null) {
            return;
        }
        // True selects the preview icon. False selects the mute icon when the ad is muted, and
        // otherwise the close icon.
        if (isVoiceOff) {
            mIvVoice.setImageResource(R.drawable.ic_videovoice_preview);
        } else {
            if (mAdBean.isMute) {
                mIvVoice.setImageResource(R.drawable.ic_videovoicemute_preview);
            } else {
                mIvVoice.setImageResource(R.drawable.ic_videovoiceclose_preview);
            }
        }

    }

    /**
     * Implemented by the adapter or page. It supplies beans and config per position and receives
     * removal requests.
     */
    public interface ItemCallBack {

        @NonNull
        DetailPageBean getItemBean(int position);

        void onCreate(ItemAdmobAdWrapperViewHolder holder);

        void onItemClear(DetailPageBean mDetailPageBean);

        void updateAdWrapper(int mPosition, AdWrapper adWrapper);

        ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult();
    }

    /**
     * Text changes only while the duration view is visible. formatTime is given (current,
     * duration), so it shows the remaining time, for example 30000 of 95000 ms shows "01:05".
     */
    public void setVideoDuration(long currentPositon, long duration) {
        if (mTvVideoTime.getVisibility() == View.VISIBLE) {
            mTvVideoTime.setText(formatTime(currentPositon, duration));
        }
    }

    @Override
    public void showVideoDuration() {
        mTvVideoTime.setVisibility(View.VISIBLE);

        // The voice icon is shown, and its fade scheduled, only when it was hidden. Repeated calls
        // while it is visible do not restart the 5 second timer.
        if (mIvVoice.getVisibility() == View.GONE) {
            mIvVoice.setVisibility(View.VISIBLE);
            // Any pending fade is removed first, so only one fade is ever queued on the main
            // handler.
            App.sMainHanlder.removeCallbacks(mFadeOutVideoVoice);
            App.sMainHanlder.postDelayed(mFadeOutVideoVoice, 5 * 1000);// fade out after 5 seconds
        }
    }

    /**
     * Posted on App.sMainHanlder. It plays the fade-out animation and then sets the icon to GONE,
     * but only if the icon is still visible.
     */
    public Runnable mFadeOutVideoVoice = new Runnable() {
        @Override
        public void run() {
            if (mIvVoice.getVisibility() == View.VISIBLE) {
                Animation fade_out_alpha = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
                mIvVoice.startAnimation(fade_out_alpha);
                mIvVoice.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The error layout is not shown here. The item is hidden and the loading layout is cleared
     * instead.
     */
    public void showErrorLayout() {
        // errors are not shown for ads, the item is hidden instead
        hideLoadingLayout();
        hideRootView();

        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            mLoadingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * With showAnim false the loading view appears without the rotating indicator. The duration
     * text is hidden in both cases.
     */
    public void showVideoLoadingViewWithAnim(boolean showAnim) {
        mVideoLoadingView.setVisibility(View.VISIBLE);
        if (mTvVideoTime.getVisibility() == View.VISIBLE) {
            mTvVideoTime.setVisibility(View.GONE);
        }
        if (showAnim) {
            Animation rotate = AnimationUtils.loadAnimation(mActivity, R.anim.view_loading_anim);
            mVideoLoadingPoint.startAnimation(rotate);
        }
    }
}
