/*
 * Custom layout showing third-party login icons for Sina, WeChat and QQ and passing taps to a host
 * callback. A tap goes through a fast-click guard, then the callback receives the matching type
 * code; the host decides whether to proceed and calls loginWith, which starts
 * ThirdTransparentLoginActivity with that code as "click_type". The constructing context must be
 * an Activity because it is cast and later used to start activities. The WeChat and QQ icons are
 * shown and wired only when GarteLinApplication.isTrackingEnabled is set and UMShareAPI reports
 * the app installed.
 */
package com.gartelin.part.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;

import unnamed.ClickUtils;
import unnamed.Logger;

/**
 * 描述:第三方登录自定义控件
 */
public class ThirdLoginView extends RelativeLayout {
    /**
     * Type codes given to the callback and forwarded as the "click_type" extra.
     */
    public static int SINA_TYPE = 101;
    public static int WEIXIN_TYPE = 102;
    public static int QQ_TYPE = 103;

    private ImageView sinaView;
    private ImageView weixinView;
    private ImageView qqView;
    private Activity activity;

    public ThirdLoginView(Context context) {
        this(context, null);
    }

    public ThirdLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // A non-Activity context, such as an application context used for inflation, makes this
        // cast throw ClassCastException.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.third_login_part_view, this, true);
        initViews();
    }

    public interface OnThirdLoginClickListener {
        void onLoginTypeClick(int type);
    }

    private OnThirdLoginClickListener callback;

    /**
     * 第三方登录点击时的回调
     */
    public void setClickListener(OnThirdLoginClickListener cb) {
        this.callback = cb;
    }

    private void initViews() {
        sinaView = (ImageView) findViewById(R.id.login_sina);
        weixinView = (ImageView) findViewById(R.id.login_weixin);
        qqView = (ImageView) findViewById(R.id.login_qq);
        // Sina is always wired here; WeChat and QQ get listeners only in updateShareIcons, and
        // only when their app is installed.
        sinaView.setOnClickListener(itemClickListener);
        qqView.setOnClickListener(itemClickListener);
        updateShareIcons();
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            switch (view.getId()) {
                case R.id.login_sina:
                    // With no callback set, the tap is ignored.
                    if (callback != null) callback.onLoginTypeClick(SINA_TYPE);
                    break;
                case R.id.login_weixin:
                    if (callback != null) callback.onLoginTypeClick(WEIXIN_TYPE);
                    break;
                case R.id.login_qq:
                    if (callback != null) callback.onLoginTypeClick(QQ_TYPE);
                    break;
                default:
                    break;
            }
        }
    };

    private void startTransparentLogin(int type) {
        Intent intent = new Intent(activity, ThirdTransparentLoginActivity.class);
        intent.putExtra("click_type", type);
        activity.startActivity(intent);
    }

    /**
     * When the tracking flag is off, nothing changes: WeChat and QQ keep their layout visibility
     * but have no click listener.
     */
    public void updateShareIcons() {
        if (GarteLinApplication.isTrackingEnabled) {
            boolean installWechat = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
            if (installWechat) {
                weixinView.setVisibility(View.VISIBLE);
                weixinView.setOnClickListener(itemClickListener);
            } else {
                weixinView.setVisibility(View.GONE);
            }
            Logger.log("oneKeyLogin", "installWeixin:" + installWechat);
            boolean instalQQ = false;
            // The QQ check is wrapped so that any exception counts as not installed and hides the
            // icon.
            try {
                instalQQ = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("oneKeyLogin", "installQQ:" + instalQQ);
            if (instalQQ) {
                qqView.setVisibility(View.VISIBLE);
                qqView.setOnClickListener(itemClickListener);
            } else {
                qqView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry point for the host once its own checks pass, such as the agreement checkbox in
     * PhonePasswordLoginActivity.
     */
    public void loginWith(int type) {
        startTransparentLogin(type);
    }
}
