/*
 * Binds a Facebook ad item in the same way as the Admob holder, but with a simpler sign.
 * renderView only fetches the bean and stores the position. makeSureIsADType pads the text of a
 * TextView the caller passes in and shows ll_sign_ad right away, with no logo and no layout pass.
 * Tapping the sign opens the same hide-ad popup; its text logs the ad with type 4 and asks the
 * callback to clear the item.
 */
package com.cyberia.gartelin.haokanugc.story.viewholder;

import android.text.StaticLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.ScaleUtils;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.story.callback.ItemCallBack;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StoryFacebookViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {

    public ImageView mheader;
    public TextView mTvTitle;
    public TextView mButton;
    public TextView mTvBody;
    public BaseActivity mContext;
    public LinearLayout ll_sign_ad;
    public TextView tv_sign_ad;
    public View mAdView;
    public DetailPageBean mBean;
    public int mViewId;
    public int mPosition;
    public ItemCallBack mItemCallBack;
    public LinearLayout mAdChoiceContainer;
    public GlideCircleTransform mBorderTransform;

    public StoryFacebookViewHolder(BaseActivity context,
                                   ViewGroup parent, Integer viewId, ItemCallBack i) {
        super(LayoutInflater.from(context).inflate(R.layout.cv_story_facebook_ad_item, parent, false));

        mContext = context;
        // A null view id falls back to 0, so the log never contains "null".
        mViewId = viewId == null ? 0 : viewId;
        mItemCallBack = i;
        mAdView = itemView;
        mheader = mAdView.findViewById(R.id.native_iv_ad_header);
        mTvTitle = mAdView.findViewById(R.id.native_tv_ad_title);
        mButton = mAdView.findViewById(R.id.native_ad_tv_click);
        mTvBody = mAdView.findViewById(R.id.native_ad_body);
        mBorderTransform = new GlideCircleTransform(mContext);

        // Only ll_sign_ad has a click listener; this layout has no separate logo view.
        ll_sign_ad = itemView.findViewById(R.id.ll_sign_ad);
        tv_sign_ad = itemView.findViewById(R.id.tv_sign_ad);

        // 点击广告标识, 弹出隐藏广告窗口
        ll_sign_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideAdPopupWindow();
            }
        });
    }

    /**
     * Same placement and dimming as the Admob holder: the popup sits above the sign, shifted 47dp
     * right, and the window alpha drops to 0.4 until dismiss.
     */
    private void showHideAdPopupWindow() {
        LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow 点击隐藏广告");
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_story_window_hide_ads, null);
        TextView tvHideAdsPopup = contentView.findViewById(R.id.tv_hide_ad);
        tvHideAdsPopup.setText(MultiLang.getString("hideAd", R.string.hideAd));
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int popupWidth = contentView.getMeasuredWidth();
        final int popupHeight = contentView.getMeasuredHeight();

        final int location[] = new int[2];
        ll_sign_ad.getLocationInWindow(location);// 获取ll_sign_ad在窗口中的位置, 用于定位popup窗口
        LogHelper.d("item_hide_popup_window", "位置:"+location[0] + "," +location[1]);
        LogHelper.d("item_hide_popup_window", "popupWidth, popupHeight:"+popupWidth + "," +popupHeight);
        // For example, with the sign at x=100, width 60, popup width 200 and 47dp=141px, the
        // result is 171.
        int offX = location[0] + ll_sign_ad.getWidth()/2 - popupWidth/2  + DisplayUtil.dip2px(mContext, 47);
        int offY = location[1] - popupHeight;
        LogHelper.d("item_hide_popup_window", "offX ,offY:"+offX + "," +offY);
        //显示PopupWindow
        popupWindow.showAtLocation(ll_sign_ad, Gravity.NO_GRAVITY, offX, offY);

        // The dismiss listener reuses this same params object to restore alpha to 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mContext.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });

        tvHideAdsPopup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // There is no null check here, unlike the Admob holder, so renderView must have
                // set mBean before the popup text is tapped.
                new EventTrackLogBuilder()
                        .action("3")
                        .gaid(App.sGaid)
                        .adId(mBean.getAdvId())
                        .viewId(String.valueOf(mViewId))
                        .adType(4)
                        .location(mPosition + 1)
                        .sendAdLog();
                mItemCallBack.onItemClear(mPosition, mBean);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * tvTemp is the TextView that receives the text; its paint and line height drive the padding.
     * Only bean types 12 to 15 get padding.
     */
    public void makeSureIsADType(String originDesc, TextView tvTemp) {
        if (mContext == null || ll_sign_ad == null) {
            return;
        }
        ll_sign_ad.setVisibility(View.GONE);
        if (mBean == null) {
            return;
        }
        // Returns before any setText, so a null target leaves whatever text was there before.
        if (tvTemp == null) {
            return;
        }
        boolean isADType = false;
        if (mBean.type == 12) {
            isADType = true;
        } else if (mBean.type == 13) {
            isADType = true;
        } else if (mBean.type == 14) {
            isADType = true;
        } else if (mBean.type == 15) {
            isADType = true;
        }
        if (isADType) {
            if (tv_sign_ad == null) {
                return;
            }
            // Kept INVISIBLE while its height is set, and then made VISIBLE at the end of this
            // branch.
            ll_sign_ad.setVisibility(View.INVISIBLE);
            float blankWidth = StaticLayout.getDesiredWidth(" ", 0, 1, tvTemp.getPaint());

            String signText = MultiLang.getString("ad", R.string.ad);
            float signTextWidth = StaticLayout.getDesiredWidth(signText, 0, signText.length(), tv_sign_ad.getPaint());
            //向上取整
            int spaceWidth = (int) (signTextWidth + ScaleUtils.dip2px(mContext,10)) + ScaleUtils.dip2px(mContext,6);
            // Same rule as the Admob holder: (int)(sign text width + 10dp) + 6dp, divided by the
            // blank width and rounded up. For example, a 52px space with 5.5px blanks gives 10
            // blanks.
            int numOfBlank = new BigDecimal(spaceWidth).divide(new BigDecimal(blankWidth), RoundingMode.UP).intValue();
            mBean.numOfBlank = numOfBlank;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < numOfBlank; i++) {
                sb.append(" ");
            }
            sb.append(originDesc);

            // The sign's height matches one text line of the target view.
            int tvTextHeight = tvTemp.getLineHeight();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ll_sign_ad.getLayoutParams();
            layoutParams.height = tvTextHeight;
            ll_sign_ad.setLayoutParams(layoutParams);
            // Shown at once, with no post or body-height check like the Admob version.
            ll_sign_ad.setVisibility(View.VISIBLE);

            originDesc = sb.toString();
        }

        // Sets the padded text for ad types and the original text for every other type.
        tvTemp.setText(originDesc);
    }

    /**
     * Only records the bean and position; it has no loading or error state.
     */
    @Override
    public void renderView(int pos) {
        super.renderView(pos);
        mBean = mItemCallBack.getItemBean(pos);
        mPosition = pos;
    }
}
