/*
 * Shows one story feed card that is either an image post or a video post, adding an optional ad
 * call-to-action button and a popup for hiding the ad. renderView puts a placeholder item (no ad
 * wrapper and no group id) into a loading state; otherwise it lets the parent bind the card and
 * then sizes the image or shows the video. Both clickable views share one listener: the button
 * reports the ad click, and the ad sign opens the hide popup. That popup dims the activity window
 * until it is dismissed, and its hide action logs the removal and asks the item callback to delete
 * the item.
 */
package com.cyberia.gartelin.haokanugc.story.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.adplugins.AdAppUtils;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.story.callback.NormalWorkVideoItemCallBack;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bumptech.glide.Glide;

public class StoryWorkPostViewHolder extends StoryNormalVideoViewHolder {
    public TextView mTvAdClick;

    public StoryWorkPostViewHolder(BaseActivity rootActivity, ViewGroup mRvStory, Integer mViewId, NormalWorkVideoItemCallBack mNormalVideoItemCallBack) {
        super(rootActivity, mRvStory, mViewId, mNormalVideoItemCallBack);
        // The loading and error layouts are looked up here, so every show or hide helper below
        // relies on this constructor having run.
        this.mTvAdClick = itemView.findViewById(R.id.tv_ad_click);
        this.mLoadingLayout = itemView.findViewById(R.id.loading_frame);
        this.mErrorLayout = itemView.findViewById(R.id.error_layout);

        ((TextView) mErrorLayout.findViewById(R.id.tv_error_tips)).setText("Click to reload");

        mTvAdClick.setOnClickListener(this.mOnClickListener);
        ll_sign_ad.setOnClickListener(this.mOnClickListener);
    }


    public View mLoadingLayout;
    public View mErrorLayout;

    private void showLoadingLayout() {
        this.mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the loading state also hides any visible error, so one call clears both overlays when
     * a card is rebound.
     */
    private void hideLoadingLayout() {
        this.mLoadingLayout.setVisibility(View.GONE);
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void showErrorLayout() {
        // Calling hideLoadingLayout first means only the error overlay is left showing; that call
        // hides the error too, so the order of these two lines matters.
        hideLoadingLayout();
        this.mErrorLayout.setVisibility(View.VISIBLE);
    }

    public void hideErrorLayout() {
        this.mErrorLayout.setVisibility(View.GONE);

    }


    @Override
    public void renderView(int position) {
        mBean = mItemCallBack.getItemBean(position);
        // A bean with no ad wrapper and no group id is treated as a not-yet-loaded slot: only the
        // loading frame is shown and the parent binding is skipped.
        if (mBean != null && mBean.adWrapper == null && TextUtils.isEmpty(mBean.groupId)) {
            showLoadingLayout();
            mVideoLayout.setVisibility(View.GONE);
            imageview_only.setVisibility(View.GONE);
            return;
        }

        super.renderView(position);
        hideLoadingLayout();
        hideErrorLayout();

        // An empty video URL means an image post: the still image is shown in its container and
        // the video and seek bar are hidden.
        if(TextUtils.isEmpty(mBean.videoUrl)) {
            imageview_only.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
            mStorySeekbarLayout.setVisibility(View.GONE);
            mIvImageContainer.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mBean.url).into(imageview_only);

            ViewGroup.LayoutParams clParams = imageview_only.getLayoutParams();
            ViewGroup.LayoutParams containerParams = mIvImageContainer.getLayoutParams();
            int videoWidth = mBean.width;
            int videoHeight = mBean.height;
            // When either dimension is zero or missing, the layout params are left as they were
            // before.
            if (videoWidth > 0 && videoHeight > 0) {
                int width_mVideoLayout;
                int height_mVideoLayout;


                // Ratios are kept to two decimals, rounded half down, e.g. 720/1280 = 0.5625 gives
                // 0.56.
                BigDecimal bd = BigDecimal.valueOf(videoWidth).divide(BigDecimal.valueOf(videoHeight), 2, RoundingMode.HALF_DOWN);
                float whRatio = bd.floatValue();

                BigDecimal bd2 = BigDecimal.valueOf(App.sScreenW).divide(BigDecimal.valueOf(App.sScreenH), 2, RoundingMode.HALF_DOWN);
                float whRatio_screen = bd2.floatValue();

                // An image with a ratio under 0.8 gets the full screen size in both branches; any
                // wider image fills the screen width.
                if (whRatio < 0.8f) {
                    if (whRatio <= whRatio_screen) {
                        width_mVideoLayout = App.sScreenW;
                        height_mVideoLayout = App.sScreenH;

                    } else {
                        width_mVideoLayout = App.sScreenW;
                        height_mVideoLayout = App.sScreenH;
                    }
                } else {
                    width_mVideoLayout = App.sScreenW;
                    // The height is scaled to keep the aspect ratio, e.g. a 1200x900 image on a
                    // 1080 px wide screen gives 900*1080/1200 = 810.
                    height_mVideoLayout = videoHeight * width_mVideoLayout / videoWidth;

                }

                LogHelper.d("whScale_video", "videoWidth:" + videoWidth + "，videoHeight：" + videoHeight);
                LogHelper.d("whScale_video", "whScale_video:" + whRatio + "，whScale_screen:" + whRatio_screen);
                LogHelper.d("whScale_video", "App.sScreenW:" + App.sScreenW);
                LogHelper.d("whScale_video", "width_mVideoLayout:" + width_mVideoLayout + "，height_mVideoLayout:" + height_mVideoLayout);

                clParams.width =width_mVideoLayout;
                clParams.height = height_mVideoLayout;
                imageview_only.setLayoutParams(clParams);
                // Any touch handler left on the image view by an earlier binding is cleared.
                imageview_only.setOnTouchListener(null);

                // The container gets the same size as the image so the two stay aligned.
                containerParams.width =width_mVideoLayout;
                containerParams.height = height_mVideoLayout;
                mIvImageContainer.setLayoutParams(containerParams);
            }

        } else {
            mVideoLayout.setVisibility(View.VISIBLE);
            mIvImageContainer.setVisibility(View.GONE);
        }

        //渲染广告按钮
        if (!TextUtils.isEmpty(mBean.getAdvBtnText())) {
            mTvAdClick.setVisibility(View.VISIBLE);
            // Only a string of '#' followed by six or three hex digits reaches Color.parseColor;
            // any other value leaves the earlier background color in place.
            boolean validateColor = isMatchColors(mBean.getAdvBtnColor());
            if (validateColor) {
                mTvAdClick.setBackgroundColor(Color.parseColor(mBean.getAdvBtnColor()));
            }
            boolean validateTextColor = isMatchColors(mBean.getAdvBtnTextColor());
            if (validateTextColor) {
                mTvAdClick.setTextColor(Color.parseColor(mBean.getAdvBtnTextColor()));
            }
            mTvAdClick.setText(mBean.getAdvBtnText());
        } else {
            mTvAdClick.setVisibility(View.GONE);
        }

    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_ad_click) {
                if (mBean == null) return;

                // Third-party click links are passed on before the click itself is handled, but
                // only when the list is non-empty.
                if (mBean.getClickLinks() != null && mBean.getClickLinks().size() > 0) {

                    LogHelper.d("requestAdThirdUrl", "requestAdThirdUrl：" + mBean.getClickLinks().toString());
                    AdAppUtils adAppUtils = AdAppUtils.getInstance(mContext);
                    adAppUtils.handleThirdRequestUrl(mBean.getClickLinks());

                }

                // The view id is sent as a string, and mPosition is passed unchanged.
                AdAppUtils.handleClick(mContext, String.valueOf(mViewId), mPosition, mBean.getAdvId(), 2, mBean.getLinkType(), mBean.getAdvLink(), mBean.getAdvLinkScheme());

            } else if (i == R.id.ll_sign_ad) {
                showHideAdPopupWindow();

            }
        }
    };

    private boolean isMatchColors(String colors) {
        // Accepts '#' plus exactly six or three hex digits with either letter case, such as
        // #FF8800 or #f80; a value with an alpha channel, such as #80FF8800, fails to match.
        String pattern = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(colors);
        return m.matches();
    }

    //点击广告标识，弹出隐藏广告的PopupWindow
    private void showHideAdPopupWindow() {
        LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow 点击隐藏广告");

        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.layout_story_window_hide_ads, null);
        TextView tvHideAd = popupWindow_view.findViewById(R.id.tv_hide_ad);
        tvHideAd.setText(MultiLang.getString("hideAd",R.string.hideAd));

        //宽高自适应，可获取焦点
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets touches go on to the popup's own views, so the hide button can
        // still receive clicks.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }
        });

        View contentView = popupWindow.getContentView();
        // Measuring with zero specs (unspecified) gives the content's natural wrap size before the
        // popup is shown, which the offsets below need.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        final int[] location = new int[2];
        ll_sign_ad.getLocationInWindow(location);
        LogHelper.d("item_hide_popup_window","位置:"+location[0]+","+location[1]);
        LogHelper.d("item_hide_popup_window","popupWidth, popupHeight:"+popupWidth+","+popupHeight);
        // Centers the popup on the ad sign and then shifts it right by 47 dp, e.g. sign at x=900
        // and 60 px wide with a 200 px popup gives 900+30-100 = 830 px plus 47 dp.
        int offX = location[0] + ll_sign_ad.getWidth() / 2 - popupWidth / 2+ DisplayUtil.dip2px(mContext,33+14);
        // Subtracting the popup height places its bottom edge at the top of the ad sign.
        int offY = location[1] - popupHeight;
        LogHelper.d("item_hide_popup_window","offX ,offY:"+offX+","+offY);
        popupWindow.showAtLocation(ll_sign_ad, Gravity.NO_GRAVITY, offX, offY);

        //变灰效果
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // The whole activity window is dimmed to 40% while the popup is open; the dismiss listener
        // restores full opacity using the same params object.
        lp.alpha = 0.4f;
        mContext.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                mContext.getWindow().setAttributes(lp);
            }
        });

        tvHideAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传该广告item移除埋点
                if (mBean != null&& mBean.adWrapper!=null) {

                    String viewId = String.valueOf(mViewId);
                    new EventTrackLogBuilder().action("3").gaid(App.sGaid)
                            .adId(mBean.getAdvId()).viewId(viewId).adType(2).location(mPosition + 1).sendAdLog();
                }
                // The delete callback runs for any item, ad or not, and only after that is the
                // popup dismissed.
                mItemCallBack.onItemDelete(mPosition, mBean);
                popupWindow.dismiss();
            }
        });
    }




}
