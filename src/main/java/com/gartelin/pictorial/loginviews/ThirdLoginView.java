/*
 * Inflates a row of platform login icons into this RelativeLayout and turns taps on the QQ and
 * Sina icons into a ThirdPlatform value for a callback supplied by the host. Every constructor
 * funnels into the four-argument one, which stores the host Activity, inflates the layout and
 * wires the icons. An install check through UMShareAPI then shows or hides the QQ icon. The host
 * sets the callback with setClickListener and the policy flag with setSelectPolicy.
 */
package com.gartelin.pictorial.loginviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartelin.pictorial.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.AppContext;
import unnamed.ClickUtils;
import unnamed.LogUtil;
import unnamed.ThirdPlatform;
import unnamed.ToastUtil;

/**
 * Row of third-party login icons. A click reaches the callback only after it passes ClickUtils and
 * the policy flag has been set.
 */
public class ThirdLoginView extends RelativeLayout {
    public String logTag = "LoginHelper_ThirdLoginView";

    public ImageView sinaLoginIcon;
    public ImageView wechatIcon;
    public ImageView qqLoginIcon;
    public boolean policySelected;
    public LoginPlatformCallback clickCallback;
    /**
     * Taken from the constructor's context and passed to UMShareAPI for the install checks.
     */
    public Activity activity;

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

        // The cast throws ClassCastException unless the view is built with an Activity context.
        activity = (Activity) context;
        // Attaching to this view makes the icons its children, so bindViews can find them; field
        // initializers, loginClickListener included, have already run by this point.
        LayoutInflater.from(context).inflate(R.layout.third_login_part_view, this, true);
        bindViews();
    }

    // Shows the QQ login button only when the QQ client is installed
    public void refreshQqButton() {
        boolean installWeixin = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);

        LogUtil.log(logTag, "installWeixin:" + installWeixin);
        boolean installQQ = false;
        // A failing QQ check is caught and leaves installQQ false, so the icon is hidden.
        try {
            installQQ = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log(logTag, "installQQ:" + installQQ);

        if (installQQ) {
            qqLoginIcon.setVisibility(View.VISIBLE);
            qqLoginIcon.setOnClickListener(loginClickListener);
        } else {
            qqLoginIcon.setVisibility(View.GONE);
        }
    }

    public final void bindViews() {
        sinaLoginIcon = findViewById(R.id.login_sina);
        qqLoginIcon = findViewById(R.id.login_qq);
        sinaLoginIcon.setOnClickListener(loginClickListener);
        qqLoginIcon.setOnClickListener(loginClickListener);
        refreshQqButton();
    }

    public void setClickListener(LoginPlatformCallback callback) {
        clickCallback = callback;
    }

    /**
     * Starts false, so until the host passes true, every tap that gets past the fast-click check
     * only shows the privacy toast.
     */
    public void setSelectPolicy(boolean policy) {
        policySelected = policy;
    }

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fast-click check comes first, so a dropped repeat tap shows no policy toast
            // either.
            if (ClickUtils.isFastClick(v)) return;
            if (!policySelected) {
                ToastUtil.show(AppContext.get(), getResources().getString(R.string.agreePrivacyTips));
                return;
            }
            // Ids other than the two icons do nothing, and with no callback set a tap is silently
            // ignored.
            switch (v.getId()) {
                case R.id.login_qq:
                    if (clickCallback != null) {
                        clickCallback.onPlatformSelected(ThirdPlatform.QQ);
                    }
                    break;
                case R.id.login_sina:
                    if (clickCallback != null) {
                        clickCallback.onPlatformSelected(ThirdPlatform.SINA);
                    }
                    break;
            }
        }
    };

    public interface LoginPlatformCallback {
        void onPlatformSelected(ThirdPlatform platform);
    }
}
