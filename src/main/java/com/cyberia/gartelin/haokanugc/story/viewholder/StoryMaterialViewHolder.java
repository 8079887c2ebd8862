/*
 * Binds one material-ad item in a story list. renderView takes the item bean for a position from
 * the callback and fills the avatar, name, description and action button, then shows either a
 * cover image or a video area sized from the ad's width and height. Playback runs through a
 * FullScreenPlayerManager obtained from the callback. The holder gives the manager its Surface and
 * video URL, and it reacts to the manager's events by toggling the cover, play button and loading
 * bar. Ad taps are routed to AdAppUtils, and the ad badge opens a popup that logs a hide action
 * and asks the callback to clear the item.
 */
package com.cyberia.gartelin.haokanugc.story.viewholder;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.StoryLoadingBarView;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.HttpStatusManager;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ScaleUtils;
import com.cyberia.gartelin.haokanugc.adplugins.AdAppUtils;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.story.callback.ItemCallBack;
import com.cyberia.gartelin.http.bean.MaterialAdBean;
import com.cyberia.gartelin.manager.BaseItemAllScreenFlowPlayerCallBack;
import com.cyberia.gartelin.manager.FullScreenPlayerManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bumptech.glide.Glide;

/**
 * Implements the player callback so the manager can ask this holder for its surface and URL and
 * can report state changes. The manager's isThis check decides whether this holder's surface
 * events reach the player.
 */
public class StoryMaterialViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements BaseItemAllScreenFlowPlayerCallBack {

    public ImageView mIvAdHeader;
    public TextView mTvAdTitle;
    public ImageView mIvImageSource;

    public TextView mTvDesc;
    public TextView mTvAdClick;


    /**
     * Created once per holder and reused for every avatar load in renderView.
     */
    public GlideCircleTransform mBorderTransform;

    /**
     * Comes from the callback and may be null, so every use below checks it first.
     */
    public FullScreenPlayerManager mVideoManager;//视频管理器
    public TextureView mTextureView;
    public FrameLayout mVideoLayout;
    public StoryLoadingBarView mStoryLoadingBarView;
    public ImageView mCoverView;
    public float percent = 0;
    public float current = 0;
    /**
     * Only stored and returned for the manager through setIsSeekMode and getIsSeekMode.
     */
    public boolean isSeekMode = false;
    public ImageView mIvPlayBtn;
    public View mLoadingLayout;
    public View mErrorLayout;
    public MaterialItemCallback mItemCallBack;


    /**
     * Created when the TextureView's texture becomes available and released when it is destroyed.
     * It is null between those points, and getSurface passes that null on to the manager.
     */
    public Surface mSurface;
    public BaseActivity mActivity;
    /**
     * Sent as text to AdAppUtils.handleClick and to the hide-ad log.
     */
    public Integer mViewId;
    public MaterialAdBean mAdBean;

    /**
     * Set by renderView from the callback and null until the first bind. onPlayStarted reads it
     * without a check.
     */
    public DetailPageBean mDetailPageBean;

    public LinearLayout ll_sign_ad;
    public TextView tv_sign_ad;

    /**
     * Adapter position of the last bind. The click handler passes it as is, while the hide-ad log
     * sends it plus one.
     */
    public int mPosition;

    public StoryMaterialViewHolder(BaseActivity activity, ViewGroup viewGroup, Integer viewId, MaterialItemCallback callback) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        super(LayoutInflater.from(activity).inflate(R.layout.cv_story_material_ad_item, viewGroup, false));
        mActivity = activity;
        mViewId = viewId;

        mItemCallBack = callback;

        // The callback is notified before the manager is read and before any child view is looked
        // up.
        mItemCallBack.onCreate(this);
        // May be null. The surface listener, the click handler and the player callbacks all check
        // for that.
        mVideoManager = mItemCallBack.getAliListPlayerManager();
        mIvAdHeader = itemView.findViewById(R.id.iv_ad_head);
        mTvAdTitle = itemView.findViewById(R.id.tv_name);
        mIvImageSource = itemView.findViewById(R.id.iv_ad_img_source);

        mTvAdClick = itemView.findViewById(R.id.tv_ad_click);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        // These views share one listener, which dispatches on the view id inside mClickListener.
        mIvAdHeader.setOnClickListener(mClickListener);
        mTvAdTitle.setOnClickListener(mClickListener);
        mIvImageSource.setOnClickListener(mClickListener);
        mTvAdClick.setOnClickListener(mClickListener);
        mTvDesc.setOnClickListener(mClickListener);

        mBorderTransform = new GlideCircleTransform(mActivity);

        mVideoLayout = itemView.findViewById(R.id.videolayout);
        mTextureView = itemView.findViewById(R.id.videoview);
        mIvPlayBtn = itemView.findViewById(R.id.iv_playvideo);
        mStoryLoadingBarView = itemView.findViewById(R.id.story_loading_bar);
        mCoverView = itemView.findViewById(R.id.iv_coverview);
        mLoadingLayout = itemView.findViewById(R.id.loading_frame);
        mErrorLayout = itemView.findViewById(R.id.error_layout);
        ((TextView) mErrorLayout.findViewById(R.id.tv_error_tips)).setText("Click to reload");
        // Each surface event is passed to the manager only when this holder is the one it is
        // playing, so other holders' textures never redirect playback.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The Surface is created even when there is no manager, so getSurface can still
                // return it later. Only the active holder makes the manager attach it.
                mSurface = new Surface(surfaceTexture);
                if (mVideoManager == null) return;
                if (mVideoManager.isThis(StoryMaterialViewHolder.this)) {
                    mVideoManager.setSurface();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (mVideoManager == null) return;
                if (mVideoManager.isThis(StoryMaterialViewHolder.this)) {
                    mVideoManager.reDraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The Surface wrapping this texture is released here, and returning true lets the
                // TextureView release the SurfaceTexture itself.
                if (mSurface != null) {
                    // Releasing the wrapper and clearing the field means getSurface never returns
                    // a Surface whose texture is gone.
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (mVideoManager == null) return;
                if (mVideoManager.isThis(StoryMaterialViewHolder.this)) {
                    mVideoManager.reDraw();
                }

            }
        });

        // OnDoubleClickListener separates single taps from double taps. Only a single tap acts, by
        // forwarding to videoLayoutClick.
        mVideoLayout.setOnTouchListener(new OnDoubleClickListener(mActivity, new OnDoubleClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                videoLayoutClick(mVideoLayout);
            }

            @Override
            public void doubleClick() {

            }
        }));

        ll_sign_ad = itemView.findViewById(R.id.ll_sign_ad);
        tv_sign_ad = itemView.findViewById(R.id.tv_sign_ad);
        // Tapping the ad badge opens the hide-ad popup anchored above the badge.
        ll_sign_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideAdPopupWindow();
            }
        });
    }

    @Override
    public void onCurrentPosition(long current, long total) {

    }

    @Override
    public void onLoopingStart() {

    }

    //视频播放起来
    @Override
    public void onRenderingStartListener() {

        // The cover hides on the first rendered frame. If the manager's isOnResume is false, the
        // video is paused at once, so playback that starts while the screen is not resumed does
        // not continue.
        if (mCoverView != null) {//封面消失  //第一时间消失
            mCoverView.setVisibility(View.GONE);
            if (mVideoManager != null && !mVideoManager.isOnResume) {
                mVideoManager.pauseVideo();
            }
            hideLoadingBarView();
        }
    }

    @Override
    public void showCoverView() {
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Surface  getSurface() {
        return mSurface;
    }

    @Override
    public String getVideoUrl() {
        // Returns an empty string while no ad is bound.
        return mAdBean==null?"":mAdBean.getAdvVideoUrl();
    }

    @Override
    public void setIsSeekMode(boolean isSeek) {
        isSeekMode = isSeek;
    }

    @Override
    public boolean getIsSeekMode() {
        return isSeekMode;
    }

    @Override
    public void onLoadingProgress(int percent, float networkSpeed) {

    }

    @Override
    public void onPlayCompletion() {
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
        // The cover and play button come back so the user can start the video again. mIvPlayBtn is
        // not null-checked here.
        mIvPlayBtn.setVisibility(View.VISIBLE);
        hideLoadingBarView();
    }

    @Override
    public void onPlayError() {
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
        // An error shows the cover and the loading bar, not the error layout.
        showLoadingBarView();
    }

    @Override
    public void onPlayInitalized() {
        showLoadingBarView();

        mIvPlayBtn.setVisibility(View.GONE);//默认无
    }

    @Override
    public void onPlayPaused() {
        mIvPlayBtn.setVisibility(View.VISIBLE);
        hideLoadingBarView();
    }

    @Override
    public void onPlayStarted() {
        mIvPlayBtn.setVisibility(View.GONE);
        // Audio focus is requested only when the item is not muted. mDetailPageBean must already
        // be set by renderView before playback starts.
        if (!mDetailPageBean.isMute) {
            if (mVideoManager != null) {
                mVideoManager.requestAudioFocus();
            }
        }
        hideLoadingBarView();
    }

    @Override
    public void onPlayStopped() {
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
            // The loading bar hides on stop only while a network connection is reported. Offline
            // it keeps its current state.
            if (HttpStatusManager.checkNetWorkConnect(mActivity)) {
                hideLoadingBarView();
            }
        }
    }

    @Override
    public void onLoadingBegin() {
        showLoadingBarView();
    }

    @Override
    public void onLoadingEnd() {
        hideLoadingBarView();
    }

    /**
     * Shows the bar and starts its animation. hideLoadingBarView stops the animation before hiding
     * the bar, so the two always change together.
     */
    private void showLoadingBarView() {
        if (mStoryLoadingBarView == null) return;
        mStoryLoadingBarView.setVisibility(View.VISIBLE);
        mStoryLoadingBarView.startAnimator();
    }

    private void hideLoadingBarView() {
        if (mStoryLoadingBarView == null) return;
        mStoryLoadingBarView.stopAnimator();
        mStoryLoadingBarView.setVisibility(View.GONE);
    }

    /**
     * The loading and error layouts are kept apart: showing one hides the other.
     */
    private void showLoadingLayout() {
        mLoadingLayout.setVisibility(View.VISIBLE);

        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    private void hideLoadingLayout() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    public void videoLayoutClick(View v) {
        // CommonUtil.isQuickClick filters repeated taps on the same view. A tap it flags is
        // ignored.
        if (CommonUtil.isQuickClick(v)) {
            LogHelper.d("doubleclick", "has login:");
            return;
        }
        if (mVideoManager == null) return;
        // The manager decides what a tap does for this holder.
        mVideoManager.videoLayoutClick(this);
        LogHelper.d("doubleclick", "onSingleTapConfirmed");
    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ad_head:
                case R.id.tv_name:
                case R.id.tv_desc:
                case R.id.tv_ad_click:

                    // Both beans come from renderView. Before the first bind a tap does nothing.
                    if (mDetailPageBean == null) return;
                    if (mAdBean == null) return;

                    // Third-party click links are sent first, and only when the list is not empty.
                    // The main click handling follows in every case.
                    if (mAdBean.getClickLinks() != null && mAdBean.getClickLinks().size() > 0) {
                        LogHelper.d("requestAdThirdUrl", "requestAdThirdUrl：" + mAdBean.getClickLinks().toString());
                        // The return value is discarded; the instance call runs before the static
                        // handler uses it.
                        AdAppUtils.getInstance(mActivity);
                        AdAppUtils.handleThirdRequestUrl(mAdBean.getClickLinks());
                    }

                    // The literal 1 is the same ad type that the hide-ad log sends with adType(1).
                    AdAppUtils.handleClick(mActivity, mViewId + "", mPosition, mAdBean.getAdvId(), 1, mAdBean.getLinkType(), mAdBean.getAdvLink(),mAdBean.getAdvLinkScheme());
                    break;
                default:
                    break;
            }
        }
    };

    private void showHideAdPopupWindow() {
        LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow 点击隐藏广告");
        // Inflated with no parent, so the popup gets its size from the measure call below.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_story_window_hide_ads, null);
        TextView hideAdView = view.findViewById(R.id.tv_hide_ad);
        hideAdView.setText(MultiLang.getString("hideAd", R.string.hideAd));
        // A focusable popup sized to wrap its content.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own views.
                return false;
            }
        });
        View contentView = window.getContentView();
        // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural size before it
        // is shown.
        contentView.measure(0, 0);

        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int offy = 0;
        int[] location = new int[2];
        ll_sign_ad.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        LogHelper.d("item_hide_popup_window", "位置:" + location[0] + "," + location[1]);
        LogHelper.d("item_hide_popup_window", "popupWidth, popupHeight:" + popupWidth + "," + popupHeight);

        // The popup is centred on the badge and then shifted right by 47dp. For example, with the
        // badge at x=600, width 100, a popup width of 200 and density 3: 600 + 50 - 100 + 141 =
        // 691.
        int offX = location[0] + ll_sign_ad.getWidth() / 2 - popupWidth / 2 + DisplayUtil.dip2px(mActivity, 47);
        // This puts the popup's bottom edge on the badge's top edge. With the badge at y=1000 and
        // a popup height of 120, offy is 880.
        offy = location[1] - popupHeight;
        LogHelper.d("item_hide_popup_window", "offX ,offY:" + offX + "," + offy);

        window.showAtLocation(ll_sign_ad, Gravity.NO_GRAVITY, offX, offy);

        // Dims the whole activity window to 0.4 alpha while the popup is shown. The dismiss
        // listener restores 1 on the same params object.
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
        hideAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log is sent only when the wrapper holds a material ad. It reads the id from
                // mAdBean and reports a one-based position.
                if (mDetailPageBean != null && mDetailPageBean.adWrapper != null && mDetailPageBean.adWrapper.getMaterialAdBean() != null) {
                    new EventTrackLogBuilder()
                            .action("3")
                            .gaid(App.sGaid)
                            .adId(mAdBean.getAdvId())
                            .viewId(mViewId + "")
                            .adType(1)
                            .location(mPosition + 1)
                            .sendAdLog();
                }


                // The item is cleared before the popup is dismissed, and the dismiss restores the
                // window alpha.
                mItemCallBack.onItemClear(mPosition, mDetailPageBean);
                window.dismiss();
            }
        });


    }


    //前提:首先必须是广告,再进行广告标识设置
    public void makeSureIsADType(String content, TextView tvDesc) {
        // The badge starts hidden. For detail types 12 to 15, the badge sits over the start of the
        // description, and the text is padded with spaces whose total width covers it.
        if (mActivity == null) return;
        if (ll_sign_ad == null) return;
        ll_sign_ad.setVisibility(View.GONE);
        if (mDetailPageBean == null) return;
        if (tvDesc == null) return;
        boolean isADTemplates = mDetailPageBean.type == 12 ||
                mDetailPageBean.type == 13 ||
                mDetailPageBean.type == 14 ||
                mDetailPageBean.type == 15;
        if (isADTemplates) { //仅仅帖子是广告的模板情况 验证算法

            if (tv_sign_ad == null) return;

            ll_sign_ad.setVisibility(View.INVISIBLE);

            // The width of one space in the description's paint is the unit for the padding.
            float blankWidth = StaticLayout.getDesiredWidth(" ", 0, 1, tvDesc.getPaint());

            String markToAD = MultiLang.getString("ad", R.string.ad);

            float adMarkWidth = StaticLayout.getDesiredWidth(markToAD, 0, markToAD.length(), tv_sign_ad.getPaint());

            // The badge width is the label width plus 10dp and then 6dp. For example, with a label
            // of 40.5px at density 3: 40.5 + 30 = 70.5, cast to 70, plus 18 gives 88.
            int adMarkFinalWidth = (int) (adMarkWidth + ScaleUtils.dip2px(mActivity, 10)) + ScaleUtils.dip2px(mActivity, 6);

            BigDecimal goal = new BigDecimal(adMarkFinalWidth);

            // goal has scale 0, so the quotient is a whole number rounded up. With 88 and a space
            // width of 9.3, the result is 9.46, rounded up to 10 spaces.
            BigDecimal finalGoal = goal.divide(new BigDecimal(blankWidth), RoundingMode.UP);

            int numOfBlank = finalGoal.intValue();

            // The space count is stored on the bean for other code that reads it.
            mDetailPageBean.numOfBlank = numOfBlank;
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < numOfBlank; i++) {
                sb.append(" ");
            }
            sb.append(content);

            int aaLineHeight = tvDesc.getLineHeight();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll_sign_ad.getLayoutParams();
            // The badge gets one description line of height so it lines up with the first line of
            // text.
            layoutParams.height = aaLineHeight;
            ll_sign_ad.setLayoutParams(layoutParams);
            ll_sign_ad.setVisibility(View.VISIBLE);

            content = sb.toString();

        }

        // For other types the content is set unchanged.
        tvDesc.setText(content);
    }


    @Override
    public void renderView(int position) {
        super.renderView(position);
        // The bean is fetched fresh on every bind, because holders are recycled between positions.
        mDetailPageBean = mItemCallBack.getItemBean(position);
        mPosition = position;
        // Without a wrapper only the loading layout is shown, and the other views keep the
        // previous bind's content.
        if (mDetailPageBean.adWrapper != null) { //show the view
            mAdBean = mDetailPageBean.adWrapper.getMaterialAdBean();
            // A wrapper with no ad bean leaves every view as it was.
            if (mAdBean != null) {
                hideLoadingLayout();
                hideErrorLayout();
                Glide.with(mActivity).load(mAdBean.getAdvHeadUrl()).placeholder(R.drawable.ic_defaultportrait).error(R.drawable.ic_defaultportrait).transform(mBorderTransform).into(mIvAdHeader);
                mTvAdTitle.setText(mAdBean.getAdvNickname());

                makeSureIsADType(mAdBean.getAdvDes(), mTvDesc);


                mTvAdClick.setText(mAdBean.getAdvBtnText());

                if (!TextUtils.isEmpty(mAdBean.getAdvBtnText())) {
                    mTvAdClick.setVisibility(View.VISIBLE);

                    // Colours are applied only when they are valid hex. Otherwise a recycled
                    // holder keeps the previous colour.
                    if (isMatchColors(mAdBean.getAdvBtnColor())) { //判断是否是颜色 是则赋值
                        mTvAdClick.setBackgroundColor(parseHexColor(mAdBean.getAdvBtnColor()));
                    }

                    if (isMatchColors(mAdBean.getAdvBtnTextColor())) { //判断是否是颜色 是则赋值
                        mTvAdClick.setTextColor(parseHexColor(mAdBean.getAdvBtnTextColor()));
                    }

                    mTvAdClick.setText(mAdBean.getAdvBtnText());
                } else {
                    mTvAdClick.setVisibility(View.GONE);
                }


                // A video URL shows the video area with its cover. Otherwise the cover URL loads
                // into the plain image view.
                if (!TextUtils.isEmpty(mAdBean.getAdvVideoUrl())) {
                    Glide.with(mActivity).load(mAdBean.getAdvCoverUrl()).into(mCoverView);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mIvImageSource.setVisibility(View.GONE);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();

                    int advWidth = mAdBean.getAdvWidth();
                    int advHeight = mAdBean.getAdvHeight();

                    // If either dimension is missing, the layout params stay as the last bind left
                    // them.
                    if (advWidth > 0 && advHeight > 0) {

                        // Both ratios are rounded to two decimals with HALF_DOWN. For example,
                        // 720x1280 gives 0.56.
                        float aa = BigDecimal.valueOf(advWidth).divide(BigDecimal.valueOf(advHeight), 2, RoundingMode.HALF_DOWN).floatValue();
                        float a = BigDecimal.valueOf(App.sScreenW).divide(BigDecimal.valueOf(App.sScreenH), 2, RoundingMode.HALF_DOWN).floatValue();

                        // A ratio below 0.8 fills the whole screen. Otherwise the height follows
                        // the ad's ratio at screen width: 1920x1080 on a screen 1080 wide gives
                        // 1080*1080/1920 = 607 with integer division.
                        if (aa < 0.8f) { //过高 贴近2:3
                            if (aa <= a) {//非常高
                                layoutParams.width = App.sScreenW;
                                layoutParams.height = App.sScreenH;
                                
                            }else { //中等

                                layoutParams.width = App.sScreenW;
                                layoutParams.height = App.sScreenH;

                            }
                        } else { //非常低
                            layoutParams.width = App.sScreenW;
                            // Multiplying before dividing keeps integer precision.
                            layoutParams.height = advHeight * layoutParams.width / advWidth;
                        }

                        mVideoLayout.setLayoutParams(layoutParams);

                        // The cover gets the same size as the video area, so it covers it exactly.
                        ViewGroup.LayoutParams layoutParams1 = mCoverView.getLayoutParams();
                        layoutParams1.width = layoutParams.width;
                        layoutParams1.height = layoutParams.height;
                        mCoverView.setLayoutParams(layoutParams1);

                    }

                } else {
                    Glide.with(mActivity).load(mAdBean.getAdvCoverUrl()).into(mIvImageSource);

                    mVideoLayout.setVisibility(View.GONE);
                    mIvImageSource.setVisibility(View.VISIBLE);


                }

            }


        } else {
            showLoadingLayout();
        }

    }

    /**
     * 判断字符串是否是十六进制颜色值
     *
     * @param hexColor 需要判断的数值
     * @return 是否是颜色数值
     */
    private boolean isMatchColors(String hexColor) {
        if (TextUtils.isEmpty(hexColor)) return false;
        // Accepts # followed by exactly six or three hex digits. Other forms, such as eight digits
        // with alpha, return false.
        String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(hexColor);
        boolean isColor = matcher.matches();
        return isColor;
    }

    // Color.parseColor 不支持 #RGB 简写，先展开为 #RRGGBB
    private static int parseHexColor(String hexColor) {
        // The short form repeats each digit, so #f0a becomes #ff00aa. It is only called after
        // isMatchColors has accepted the string.
        if (hexColor.length() == 4) {
            char r = hexColor.charAt(1);
            char g = hexColor.charAt(2);
            char b = hexColor.charAt(3);
            hexColor = "#" + r + r + g + g + b + b;
        }
        return Color.parseColor(hexColor);
    }

    /**
     * Like showLoadingLayout, it hides the other layout so the two are never shown together.
     */
    public void showErrorLayout() {
        mErrorLayout.setVisibility(View.VISIBLE);

        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }


    public void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }


    /**
     * Adds the player manager accessor to ItemCallBack. This holder also calls onCreate,
     * getItemBean and onItemClear on it.
     */
    public interface MaterialItemCallback extends ItemCallBack{
        FullScreenPlayerManager getAliListPlayerManager();
    }

}
