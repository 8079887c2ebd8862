/*
 * Splash screen that leaves for the main screen when the account has a token, and for the login
 * guide otherwise. onCreate logs a launch event, posts that routing 2500 ms out on the shared main
 * handler, then requests ad configs. If a splash ad shows, the deadline moves to 4000 ms, and
 * closing or clicking the ad routes at once. skipSplash and launcherHome share one runnable and
 * the mIsDestory flag, so only the latest delay counts and routing runs at most once.
 */
package com.gartelin.haokanugc.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewGenerateBase;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.adsystem.base.ModelAdConfig;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.main.MainActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 启动页
 */
public class ActivitySplash extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Fallback time in milliseconds before leaving the splash when no ad changes it.
     */
    public final long mStayTime = 2500L;

    private ViewGroup mAdViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StatusBarUtil.setStatusBarTransparnet(this);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);

        mAdViewContainer = findViewById(R.id.adviewcontainer);

        HashMap<String, String> map = new HashMap<>();
        map.put("eid", "0");
        UmengMaiDianManager.onEvent(this, "pull_app", map);

        // Posted before the ad request, so the splash still leaves on time if ad configs fail or
        // never arrive.
        skipSplash(mStayTime);

        getAdConfig();
    }

    private void getAdConfig() {
        ModelAdConfig.getAdConfigs(this, App.sPID, App.sCity, new onDataResponseListener<List<AdConfigBean>>() {

            // Begin, empty, failure and network-error outcomes do nothing; the fallback posted in
            // onCreate still routes.
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String errorMsg) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataSucess(List<AdConfigBean> entity) {
                // launcherHome sets mIsDestory, so a response arriving after routing is dropped.
                if (mIsDestory) {
                    return;
                }

                AdConfigBean adConfig = AdViewRouter.getAdConfigByRate(0);
                AdViewRouter.routerAdView(ActivitySplash.this, mAdViewContainer, adConfig, new AdViewRouter.onAdRouterListener() {
                    @Override
                    public void onAdSuccess(AdViewGenerateBase.IadViewHolder adViewHolder) {
                        if (mIsDestory) {
                            return;
                        }
                        //广告显示成功，
                        skipSplash(4000L);
                    }

                    // No ad leaves the current deadline in place.
                    @Override
                    public void onAdNo() {

                    }

                    @Override
                    public void onAdClose() {
                        //开屏关闭跳转
                        skipSplash(0);
                    }

                    // A click routes at once, the same as closing the ad.
                    @Override
                    public void onADClicked() {
                        skipSplash(0);
                    }
                });
            }
        });
    }

    /**
     * 跳转splash
     *
     * @param delay 毫秒
     */
    public void skipSplash(long delay) {
        // Removing first makes each call replace the pending launch rather than add a second one;
        // a negative delay only cancels it.
        App.sMainHanlder.removeCallbacks(mLaunchHomeRunnable);

        if (delay >= 0) {
            App.sMainHanlder.postDelayed(mLaunchHomeRunnable, delay);
        }
    }

    private Runnable mLaunchHomeRunnable = new Runnable() {
        @Override
        public void run() {
            launcherHome();
        }
    };

    public void launcherHome() {
        if (mIsDestory) {
            return;
        }
        // Set before starting the next screen, so any runnable or ad callback firing later returns
        // early.
        mIsDestory = true;

        // A non-empty token goes to MainActivity, an empty or null one to LoginGuideActivity.
        Intent intent = !TextUtils.isEmpty(HkAccount.getInstance().mToken)
                ? new Intent(this, MainActivity.class) : new Intent(this, LoginGuideActivity.class);
        startActivity(intent);
        finish();
        startActivityAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

}
