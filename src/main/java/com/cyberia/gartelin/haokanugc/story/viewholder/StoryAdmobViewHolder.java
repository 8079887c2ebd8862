/*
 * Binds one ad item in a list. renderView fetches the bean for its position from the ItemCallBack
 * and shows the loading overlay until the bean carries an adWrapper. makeSureIsADType pads the
 * body text with leading blanks to leave room for a small ad sign, then after layout shows either
 * that sign or a separately placed logo. Tapping the sign or logo opens a small popup above the
 * sign; tapping the popup's text sends an ad log and asks the callback to clear the item at
 * mPosition. makeSureIsADType leaves the text untouched unless renderView has already set mBean.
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

public class StoryAdmobViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {
    public ImageView mAdmobHeader, mAdmobMainImage;
    public TextView mAdmobTitle;
    public TextView mAdmobTvBody;
    public TextView mAdmobButton;
    public GlideCircleTransform mBorderTransform;
    public BaseActivity mActivity;
    public View mLoadingLayout, mErrorLayout;
    /**
     * Sent in the ad log as a string, so a null id is logged as "null".
     */
    public Integer mViewId;
    /**
     * Position from the latest renderView; passed to onItemClear and logged one-based.
     */
    public int mPosition;
    public DetailPageBean mBean;
    public ItemCallBack mItemCallBack;
    public LinearLayout ll_sign_ad;
    public TextView tvAdLogo;
    public TextView tv_sign_ad;//广告文字

    /**
     * Inflates the item layout without attaching it to the parent; RecyclerView attaches it later.
     * Looks up every view once here so that rebinding never searches the tree again.
     */
    public StoryAdmobViewHolder(BaseActivity activity, ViewGroup parent, Integer viewId, ItemCallBack i) {
        super(LayoutInflater.from(activity).inflate(R.layout.cv_story_admob_ad_item, parent, false));
        mActivity = activity;
        mViewId = viewId;
        mItemCallBack = i;
        mBorderTransform = new GlideCircleTransform(activity);
        mAdmobHeader = itemView.findViewById(R.id.native_ad_iv_header);
        mAdmobTitle = itemView.findViewById(R.id.native_ad_tv_title);
        mAdmobTvBody = itemView.findViewById(R.id.native_ad_tv_content);
        mAdmobButton = itemView.findViewById(R.id.native_ad_tv_click);

        mLoadingLayout = itemView.findViewById(R.id.loading_frame);
        mErrorLayout = itemView.findViewById(R.id.error_layout);

        TextView tvErrorTips = mErrorLayout.findViewById(R.id.tv_error_tips);
        tvErrorTips.setText("Click to reload");

        ll_sign_ad = itemView.findViewById(R.id.ll_sign_ad);
        tv_sign_ad = itemView.findViewById(R.id.tv_sign_ad);
        tvAdLogo = itemView.findViewById(R.id.tv_ad_logo);
        // The sign and the logo open the same popup because makeSureIsADType shows at most one of
        // them at a time.
        tvAdLogo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //屏蔽广告逻辑
                showHideAdPopupWindow();
            }
        });
        ll_sign_ad.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //屏蔽广告逻辑
                showHideAdPopupWindow();
            }
        });
    }

    private void hideLoadingLayout() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new popup on each tap, positions it above ll_sign_ad, and dims the activity window
     * until the popup is dismissed.
     */
    private void showHideAdPopupWindow() {
        LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow 点击隐藏广告");
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_story_window_hide_ads, null);
        TextView tvHideAdsPopup = contentView.findViewById(R.id.tv_hide_ad);
        tvHideAdsPopup.setText(MultiLang.getString("hideAd", R.string.hideAd));
        // The last argument makes the popup focusable, so it takes key and touch focus while it is
        // shown.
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

        // The popup has not been shown yet, so it is measured with UNSPECIFIED specs to get its
        // natural size for placement.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int popupWidth = contentView.getMeasuredWidth();
        final int popupHeight = contentView.getMeasuredHeight();

        final int location[] = new int[2];
        ll_sign_ad.getLocationInWindow(location);// 获取ll_sign_ad在窗口中的位置, 用于定位popup窗口
        LogHelper.d("item_hide_popup_window", "位置:"+location[0] + "," +location[1]);
        LogHelper.d("item_hide_popup_window", "popupWidth, popupHeight:"+popupWidth + "," +popupHeight);
        // Centres the popup over the sign, then shifts it right by 47dp. For example, with the
        // sign at x=100, sign width 60, popup width 200 and 47dp=141px: 100+30-100+141 = 171.
        final int offX = location[0] + ll_sign_ad.getWidth()/2 - popupWidth/2  + DisplayUtil.dip2px(mActivity, 47);
        // Places the popup's bottom edge on the sign's top edge, so a sign at y=900 with a popup
        // 120px tall gives offY 780.
        final int offY = location[1] - popupHeight;
        LogHelper.d("item_hide_popup_window", "offX ,offY:"+offX + "," +offY);
        //显示PopupWindow
        popupWindow.showAtLocation(ll_sign_ad, Gravity.NO_GRAVITY, offX, offY);

        // The same LayoutParams object is changed again in the dismiss listener, so alpha goes
        // back to 1 however the popup is closed.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        tvHideAdsPopup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The log is sent only when an ad is loaded, but the clear request and the dismiss
                // still run either way.
                if (mBean != null && mBean.adWrapper != null) {
                    new EventTrackLogBuilder()
                            .action("3")
                            .gaid(App.sGaid)
                            .adId(mBean.getAdvId())
                            .viewId(String.valueOf(mViewId))
                            .adType(3)
                            .location(mPosition + 1)
                            .sendAdLog();
                }
                // mPosition and mBean come from the latest renderView, so the callback clears
                // whatever this holder is currently bound to.
                mItemCallBack.onItemClear(mPosition, mBean);
                popupWindow.dismiss();
            }
        });
    }


    private void showLoadingLayout() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Resets both the sign and the logo to GONE, then treats only bean types 12 to 15 as ads. Each
     * early return leaves them hidden.
     */
    public void makeSureIsADType(String originDesc) {
        if (mActivity == null || ll_sign_ad == null) {
            return;
        }
        ll_sign_ad.setVisibility(View.GONE);
        tvAdLogo.setVisibility(View.GONE);
        if (mBean == null || mAdmobTvBody == null) {
            return;
        }
        // Sets the unpadded text first, so the early return for a missing tv_sign_ad still shows
        // the plain description.
        mAdmobTvBody.setText(originDesc);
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
            // INVISIBLE keeps both views in the layout, so they can be measured and positioned
            // before one of them is shown.
            ll_sign_ad.setVisibility(View.INVISIBLE);
            tvAdLogo.setVisibility(View.INVISIBLE);
            // Width of one blank in the body's own paint. It is the unit used to turn the sign's
            // pixel width into a count of leading spaces.
            float blankWidth = StaticLayout.getDesiredWidth(" ", 0, 1, mAdmobTvBody.getPaint());

            String signText = MultiLang.getString("ad", R.string.ad);
            float signTextWidth = StaticLayout.getDesiredWidth(signText, 0, signText.length(), tv_sign_ad.getPaint());
            //向上取整
            int spaceWidth = (int) (signTextWidth + ScaleUtils.dip2px(mActivity,10)) + ScaleUtils.dip2px(mActivity,6);
            // The room is the sign text's width plus 10dp, truncated, plus 6dp, and it is divided
            // by the blank width with rounding up. For example, with a sign text of 20.5px,
            // 10dp=20 and 6dp=12: (int)40.5+12 = 52, and 52/5.5 = 9.45, which rounds up to 10
            // blanks.
            int numOfBlank = new BigDecimal(spaceWidth).divide(new BigDecimal(blankWidth), RoundingMode.UP).intValue();
            // Records the blank count on the bean so the padding length travels with the item's
            // data.
            mBean.numOfBlank = numOfBlank;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < numOfBlank; i++) {
                sb.append(" ");
            }
            sb.append(originDesc);

            // The sign and the logo are both sized to exactly one text line of the body.
            int tvTextHeight = mAdmobTvBody.getLineHeight();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ll_sign_ad.getLayoutParams();
            layoutParams.height = tvTextHeight;
            ll_sign_ad.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams)tvAdLogo.getLayoutParams();
            layoutParams2.height = tvTextHeight;

            // A one-element array lets the posted runnable write a value that the second runnable
            // can read.
            final int[] mTvBodyHeight = {0};
            // 记录 mAdmobTvBody 的高度, 用于决定显示 ll_sign_ad 还是定位 tvAdLogo
            mAdmobTvBody.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout, when getHeight is no longer 0. It was queued before the
                    // sign's runnable, so it normally runs first.
                    mTvBodyHeight[0] = mAdmobTvBody.getHeight();
                    LogHelper.d("layoutParams", "mAdmobTvBody.getHeight() height:"+mAdmobTvBody.getHeight() + ",mAdmobTvBody.getWidth() width:"+mAdmobTvBody.getWidth());
                }
            });

            tvAdLogo.setLayoutParams(layoutParams2);

            // Chooses between the sign and the logo only after the body's height is known.
            ll_sign_ad.post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.d("layoutParams", "ll_sign_ad.getHeight() height:" + ll_sign_ad.getHeight() + ",ll_sign_ad.getWidth() width:" + ll_sign_ad.getWidth() + ",mTvBodyHeight[0]:"+mTvBodyHeight[0]);
                    // A height of 0 means the body has no laid-out height, so the sign is shown
                    // over the padded blanks instead of the logo.
                    if (mTvBodyHeight[0] == 0) {
                        ll_sign_ad.setVisibility(View.VISIBLE);
                        tvAdLogo.setVisibility(View.GONE);
                    } else {
                        // Raises the logo by the body's height plus 86dp, and moves it 16dp from
                        // the left. For a body 120px tall with 86dp=258px, the bottom margin is
                        // 378px.
                        int bottomMargin = mTvBodyHeight[0] + DisplayUtil.dip2px(mActivity, 86);
                        int leftMargin = DisplayUtil.dip2px(mActivity, 16);
                        layoutParams2.bottomMargin = bottomMargin;
                        layoutParams2.leftMargin = leftMargin;
                        tvAdLogo.setLayoutParams(layoutParams2);
                        tvAdLogo.setVisibility(View.VISIBLE);
                        ll_sign_ad.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // The padded string is what the final setText shows. For types that are not ads, the
            // original text is shown unchanged.
            originDesc = sb.toString();
        }
        mAdmobTvBody.setText(originDesc);
    }

    /**
     * Runs on every bind: it refetches the bean and position, then chooses overlays. A non-null
     * adWrapper clears both overlays, and a null one shows loading and hides the error view.
     */
    @Override
    public void renderView(int pos) {
        super.renderView(pos);
        mBean = mItemCallBack.getItemBean(pos);
        mPosition = pos;
        if (mBean.adWrapper != null) {
            hideLoadingLayout();
            hideErrorLayout();
        } else {
            showLoadingLayout();
        }
    }

    /**
     * Hides loading when it shows the error, so the two overlays never appear together.
     */
    public void showErrorLayout() {
        mErrorLayout.setVisibility(View.VISIBLE);
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }
}
